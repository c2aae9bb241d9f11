package com.company.android.wholemag.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.company.android.wholemag.bean.UpdateElement;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.google.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：下载列表、订阅（自动更新）、书签
 */
public class DBProvider {

	private SQLiteDatabase db;

	public DBProvider(Context context, String name) {
		db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
	}

	public boolean isTableExits(String table) {
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { table });
		boolean exits = c.moveToFirst();
		c.close();
		return exits;
	}

	public void createDownLoadTable() {
		db.execSQL("create table downloadtable (filename text, progress integer, book_id text, realurl text,"
				+ " downloadaddress text, number text, downloading text, cover text, postdate text)");
	}

	public void createSubscibeTable() {
		db.execSQL("create table subscibetable (newspaperID text)");
	}

	public void createBookMarkTable() {
		db.execSQL("create table bookmarktable (newspaperID text, newspaperName text, postdate text, thumbnail text,"
				+ " paperPage integer, position integer, description text, comments text)");
	}

	/** 加入下载列表 */
	public void saveDownload(String filename, String progress, String book_id, String realurl,
			String downloadaddress, String number, String downloading, String cover, String postdate) {
		db.execSQL("insert into downloadtable values (?,?,?,?,?,?,?,?,?)", new Object[] { filename, progress,
				book_id, realurl, downloadaddress, number, downloading, cover, postdate });
	}

	/** 下载列表；按钮图片由进度得出：下载完为finish，否则为等待下载的button15 */
	public List<UpdateElement> getDownload() {
		List<UpdateElement> list = new ArrayList<UpdateElement>();
		Cursor c = db.rawQuery("select * from downloadtable", null);
		while (c.moveToNext()) {
			UpdateElement e = new UpdateElement();
			e.setFilename(c.getString(0));
			e.setProgress(c.getInt(1));
			e.setBook_id(c.getString(2));
			e.setRealurl(c.getString(3));
			e.setDownloadaddress(c.getString(4));
			e.setNumber(c.getString(5));
			e.setDownloading("1".equals(c.getString(6)));
			e.setCover(c.getString(7));
			e.setPostdate(c.getString(8));
			e.setFinishORpause(e.getProgress() >= 100 ? R.drawable.finish : R.drawable.button15);
			list.add(e);
		}
		c.close();
		return list;
	}

	/** 保存下载进度和状态，按文件保存地址realurl找到下载项（参数顺序同saveDownload；
	 * 调用处第3个参数有时是number、第6个总是"0"，所以只存进度和状态） */
	public void updateDownload(String filename, String progress, String book_id, String realurl,
			String downloadaddress, String number, String downloading, String cover, String postdate) {
		db.execSQL("update downloadtable set progress=?, downloading=? where realurl=?", new Object[] {
				progress, downloading, realurl });
	}

	public boolean deleteDownload(String filename, String number) {
		return db.delete("downloadtable", "filename=? and number=?", new String[] { filename, number }) > 0;
	}

	/** 加入自动更新列表 */
	public void saveSubscibe(String newspaperID) {
		db.execSQL("insert into subscibetable values (?)", new Object[] { newspaperID });
	}

	public void saveBookMark(WMNewspaper n) {
		db.execSQL("insert into bookmarktable values (?,?,?,?,?,?,?,?)", new Object[] { n.getNewspaperID(),
				n.getNewspaperName(), n.getPostdate(), n.getThumbnail(), n.getPaperPage(), n.getPosition(),
				n.getDescription(), n.getComments() });
	}

	public List<WMNewspaper> getBookMark() {
		List<WMNewspaper> list = new ArrayList<WMNewspaper>();
		Cursor c = db.rawQuery("select * from bookmarktable", null);
		while (c.moveToNext()) {
			WMNewspaper n = new WMNewspaper();
			n.setNewspaperID(c.getString(0));
			n.setNewspaperName(c.getString(1));
			n.setPostdate(c.getString(2));
			n.setThumbnail(c.getString(3));
			n.setPaperPage(c.getInt(4));
			n.setPosition(c.getInt(5));
			n.setDescription(c.getString(6));
			n.setComments(c.getString(7));
			list.add(n);
		}
		c.close();
		return list;
	}

	public void deleteBookMark(String newspaperID, int paperPage, String postdate, int position) {
		db.execSQL("delete from bookmarktable where newspaperID=? and paperPage=? and postdate=? and position=?",
				new Object[] { newspaperID, paperPage, postdate, position });
	}

	public void close() {
		db.close();
	}
}
