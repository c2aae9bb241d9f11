package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.company.android.wholemag.bean.UpdateElement;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

	static String row(UpdateElement e) {
		return e.getFilename() + "|" + e.getProgress() + "|" + e.getBook_id() + "|" + e.getRealurl() + "|" + e.getDownloadaddress() + "|"
				+ e.getNumber() + "|" + e.isDownloading() + "|" + e.getCover() + "|" + e.getPostdate() + "|" + e.getFinishORpause();
	}

	static WMNewspaper mark(int page, int position, String title) {
		WMNewspaper n = new WMNewspaper();
		n.setNewspaperID("103");
		n.setNewspaperName("沃城日报");
		n.setPostdate("2013-05-22");
		n.setThumbnail("t103");
		n.setPaperPage(page);
		n.setPosition(position);
		n.setDescription(title);
		return n;
	}

	/** Download rows saved, progress and state kept by the file's realurl (the button from the progress), deleted. */
	@Test
	public void downloads() {
		WholeMagDatas.initDatabase();
		WholeMagDatas.initDatabase();
		DBProvider db = new DBProvider(RuntimeEnvironment.getApplication(), "wholemag");
		assertTrue(db.isTableExits("downloadtable") && db.isTableExits("subscibetable") && db.isTableExits("bookmarktable"));
		assertFalse(db.isTableExits("nosuchtable"));
		db.saveDownload("沃城日报", "0", "103", "103.zip", "u103", "103", "0", "c103", "2013-05-22");
		db.saveDownload("财经周刊", "0", "302", "302.zip", "u302", "302", "0", "c302", "2013-05-20");
		assertEquals("沃城日报|0|103|103.zip|u103|103|false|c103|2013-05-22|" + R.drawable.button15, row(db.getDownload().get(0)));
		db.updateDownload("沃城日报", "40", "103", "103.zip", "u103", "0", "1", "c103", "2013-05-22");
		assertEquals("沃城日报|40|103|103.zip|u103|103|true|c103|2013-05-22|" + R.drawable.button15, row(db.getDownload().get(0)));
		db.updateDownload("沃城日报", "100", "103", "103.zip", "", "0", "0", "", "");
		List<UpdateElement> l = db.getDownload();
		assertEquals("沃城日报|100|103|103.zip|u103|103|false|c103|2013-05-22|" + R.drawable.finish, row(l.get(0)));
		assertEquals("财经周刊|0|302|302.zip|u302|302|false|c302|2013-05-20|" + R.drawable.button15, row(l.get(1)));
		assertTrue(db.deleteDownload("沃城日报", "103"));
		assertFalse(db.deleteDownload("沃城日报", "103"));
		assertFalse(db.deleteDownload("财经周刊", "103"));
		assertEquals(1, db.getDownload().size());
		assertEquals("302", db.getDownload().get(0).getBook_id());
		db.close();
	}

	/** Bookmarks saved and read back, deleted by issue, page, date and position; subscriptions saved. */
	@Test
	public void bookmarksAndSubscriptions() {
		WholeMagDatas.initDatabase();
		DBProvider db = new DBProvider(RuntimeEnvironment.getApplication(), "wholemag");
		db.saveBookMark(mark(1, 1, "高考考点周边实行交通管制"));
		db.saveBookMark(mark(2, 1, "本市住宅成交量环比回落"));
		db.saveBookMark(mark(1, 0, "沃城机场新航站楼投入使用"));
		WMNewspaper n = db.getBookMark().get(0);
		assertEquals("103|沃城日报|2013-05-22|t103|1|1|高考考点周边实行交通管制", n.getNewspaperID() + "|" + n.getNewspaperName() + "|"
				+ n.getPostdate() + "|" + n.getThumbnail() + "|" + n.getPaperPage() + "|" + n.getPosition() + "|" + n.getDescription());
		db.deleteBookMark("103", 1, "2013-05-22", 1);
		db.deleteBookMark("103", 1, "2013-05-21", 0);
		List<WMNewspaper> l = db.getBookMark();
		assertEquals(2, l.size());
		assertEquals("本市住宅成交量环比回落|沃城机场新航站楼投入使用", l.get(0).getDescription() + "|" + l.get(1).getDescription());
		db.saveSubscibe("1");
		db.saveSubscibe("3");
		db.close();
		SQLiteDatabase sql = RuntimeEnvironment.getApplication().openOrCreateDatabase("wholemag", 0, null);
		Cursor c = sql.rawQuery("select * from subscibetable", null);
		String ids = "";
		while (c.moveToNext())
			ids += c.getString(0) + ",";
		c.close();
		sql.close();
		assertEquals("1,3,", ids);
	}
}
