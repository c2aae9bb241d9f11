/*
 * Shows three switchable panels (finished downloads, bookmarks and the download queue) and runs
 * the queue one item at a time. Rows come from DBProvider: onResume merges unfinished rows into
 * the shared queue list, then checkDownloading picks the next item, stores it in update and starts
 * a downloadTask thread. That thread polls its part threads once a second and posts progress
 * messages to handler. The handler ignores messages for anything but update; at 100 it saves the
 * row, moves it to the finished panel, unzips it and starts the next item. The paused flag is
 * shared: row buttons set it and the task thread passes it to its part threads on each poll.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.company.android.wholemag.bean.UpdateElement;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.FileDownloadThread;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.tools.WMALazyAdapter;
import com.company.android.wholemag.tools.WMBLazyAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class SimpleWMFavoriteActivity extends Activity implements
		TabHost.OnTabChangeListener {
	WMALazyAdapter aadapter;
	WMBLazyAdapter badapter;
	ListView alistview;
	ListView blistview;
	List<UpdateElement> anewspapers = new ArrayList<UpdateElement>(); // 无网络启动时也可收下载完的项
	List<WMNewspaper> bnewspapers;
	/**
	 * Position of the row whose delete button was pressed last; the dialog's confirm callback
	 * reads it later, after the click handler has returned.
	 */
	int clickedposition = -1;
	public static int position = 0;
	/**
	 * Written by the pause/resume button on the current row and read by downloadTask once per
	 * poll, which copies it to each part thread.
	 */
	boolean paused = false;
	/**
	 * Download queue. DlAdapter keeps this same list object, so onResume and the handler change it
	 * in place (clear, addAll, remove) rather than replacing it.
	 */
	List<UpdateElement> list = null;
	ListView dlistview = null;
	DlAdapter dapater = null;
	/**
	 * The one item being downloaded, or null when idle. The handler compares message objects
	 * against it by identity, and checkDownloading starts nothing while it is set.
	 */
	UpdateElement update = null;
	List<UpdateElement> failed = new ArrayList<UpdateElement>(); // 下载失败的项，回到本页时再试
	/**
	 * Widgets of the row that shows update, captured in DlAdapter.getView so the handler can move
	 * the bar and percentage without rebuilding the list.
	 */
	ProgressBar currentdownloadbar = null;
	TextView currentdownloadprogress = null;

	/**
	 * The three tab buttons above the panels.
	 */
	LinearLayout wml1;
	LinearLayout wml2;
	LinearLayout wml3;

	/**
	 * Panels for finished downloads, bookmarks and the queue; only one is visible at a time.
	 */
	LinearLayout wma;
	LinearLayout wmb;
	LinearLayout wmd;

	PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause, so each acquire is paired with one release.
	 */
	WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.simplewmdownload);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on while this screen is in front.
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		DBProvider db = new DBProvider(SimpleWMFavoriteActivity.this,
				"wholemag");
		// Loads every download row once; onResume later drops the finished ones so only pending
		// items stay in the queue.
		list = db.getDownload();
		db.close();
		alistview = (ListView) findViewById(R.id.wmaListView);
		/** 收藏 */
		blistview = (ListView) findViewById(R.id.wmbListView);
		/** 下载 */
		dlistview = (ListView) findViewById(R.id.wmdownlist);

		wma = (LinearLayout) findViewById(R.id.wma);
		wmb = (LinearLayout) findViewById(R.id.wmb);
		wmd = (LinearLayout) findViewById(R.id.wmd);

		// The finished-downloads panel starts as the visible one.
		wmb.setVisibility(View.GONE);
		wmd.setVisibility(View.GONE);

		wml1 = (LinearLayout) findViewById(R.id.wml1);
		wml2 = (LinearLayout) findViewById(R.id.wml2);
		wml3 = (LinearLayout) findViewById(R.id.wml3);

		// Each tab gets a third of the device width; for a width of 720 that is 240 for each tab.
		LayoutParams ll = new LayoutParams(WholeMagDatas.getDeviceWidth() / 3,
				LayoutParams.FILL_PARENT);
		wml1.setLayoutParams(ll);
		wml2.setLayoutParams(ll);
		wml3.setLayoutParams(ll);

		// Each tab listener shows its own panel, hides the other two and swaps the selected
		// background onto itself.
		wml1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wma.setVisibility(View.VISIBLE);
				wmb.setVisibility(View.GONE);
				wmd.setVisibility(View.GONE);

				wml1.setBackgroundResource(R.drawable.anniu1xuanzhong);
				wml2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
				wml3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			}
		});

		wml2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wma.setVisibility(View.GONE);
				wmb.setVisibility(View.VISIBLE);
				wmd.setVisibility(View.GONE);

				wml1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
				wml2.setBackgroundResource(R.drawable.anniu1xuanzhong);
				wml3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			}
		});

		wml3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wma.setVisibility(View.GONE);
				wmb.setVisibility(View.GONE);
				wmd.setVisibility(View.VISIBLE);

				wml1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
				wml2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
				wml3.setBackgroundResource(R.drawable.anniu1xuanzhong);
			}
		});

		// Without a network no adapter is built, so dapater, aadapter and badapter stay null;
		// onResume and the handler check for null before using them.
		if (Utils.CheckNetwork()) {
			setupA();
			setupB();
			setupD();
		}
	}

	/**
	 * Reads all download rows and keeps only those with progress of 100 or more as the finished
	 * panel's data.
	 */
	private void setupA() {

		DBProvider db = new DBProvider(SimpleWMFavoriteActivity.this,
				"wholemag");
		anewspapers = db.getDownload();
		db.close();
		List<UpdateElement> tpl = new ArrayList<UpdateElement>();
		for (UpdateElement ue : anewspapers) {
			if (ue.getProgress() >= 100) {
				tpl.add(ue);
			}
		}
		anewspapers = tpl;
		aadapter = new WMALazyAdapter(SimpleWMFavoriteActivity.this,
				anewspapers);
		alistview.setAdapter(aadapter);
		alistview.setDivider(null);
		// Rows in the finished panel do nothing when clicked.
		alistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	/**
	 * Loads bookmarks into bnewspapers; onResume later refreshes this same list object in place
	 * when the bookmark flag is set.
	 */
	private void setupB() {
		DBProvider db = new DBProvider(SimpleWMFavoriteActivity.this,
				"wholemag");
		bnewspapers = db.getBookMark();
		db.close();
		badapter = new WMBLazyAdapter(SimpleWMFavoriteActivity.this,
				bnewspapers);
		blistview.setAdapter(badapter);
		blistview.setDivider(null);
		blistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the bookmarked paper online (isLocal false), starting at position 0.
				Intent i = new Intent(SimpleWMFavoriteActivity.this,
						WMPageActivity.class);
				Bundle b = new Bundle();
				b.putString("paper_id", bnewspapers.get(arg2).getNewspaperID());
				b.putString("NewspaperName", bnewspapers.get(arg2)
						.getNewspaperName());
				b.putString("Postdate", bnewspapers.get(arg2).getPostdate());
				b.putString("Thumbnail", bnewspapers.get(arg2).getThumbnail());
				b.putInt("position", 0);
				b.putBoolean("isLocal", false);
				i.putExtras(b);
				startActivity(i);
			}
		});
	}

	/**
	 * Binds the queue list to a DlAdapter that holds the same list object.
	 */
	private void setupD() {
		dapater = new DlAdapter(SimpleWMFavoriteActivity.this, list);
		dlistview.setAdapter(dapater);
		dlistview.setBackgroundColor(Color.TRANSPARENT);
		dlistview.setDivider(null);
		dlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening is refused while the item is downloading or its progress is anything
				// other than exactly 100.
				if (list.get(position).isDownloading()
						|| list.get(position).getProgress() != 100) {
					Toast.makeText(SimpleWMFavoriteActivity.this, "请等待下载完毕",
							Toast.LENGTH_SHORT).show();
				} else {
					String realname = list.get(position).getRealurl();
					if (null != realname && realname.length() != 0) {
						// The folder name is realurl up to its last dot: for "paper12.zip" the dot
						// is at index 7, giving "paper12".
						int tempposition = realname.lastIndexOf(".");
						String unzipfilename = realname.substring(0,
								tempposition);
						String downdir = Environment
								.getExternalStorageDirectory()
								+ "/wholemag/";
						/** 判断是否解压文件已经存在 **/
						File wenjianjia = new File(downdir + "/"
								+ unzipfilename);
						// If the unpacked folder is missing, the archive must still be on storage
						// to unpack it; otherwise the user is told to check the card.
						if (!wenjianjia.exists()) {
							File dir = new File(downdir + realname);
							if (!dir.exists()) {
								Toast.makeText(SimpleWMFavoriteActivity.this,
										"请检查sdcard是否装载", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							try {
								Toast.makeText(SimpleWMFavoriteActivity.this,
										"正在解压，请稍等", Toast.LENGTH_SHORT)
										.show();
								final InputStream is = new FileInputStream(dir);
								// The callback repeats this same click; on that second pass the
								// folder exists, so the flow skips unpacking and opens the paper.
								Utils.unzip(SimpleWMFavoriteActivity.this, is, downdir + "/" + unzipfilename, new Runnable() { // 在后台解压，解压完再打开
									public void run() {
										dlistview.performItemClick(view, position, id);
									}
								});
								// Returns so that nothing is opened before unpacking ends.
								return;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
						// Paths to the unpacked menu.xml, book.xml and the folder itself are
						// handed to WMMenuActivity as a local paper.
						String menu_xml = downdir + "/" + unzipfilename + "/"
								+ "menu.xml";
						String book_xml = downdir + "/" + unzipfilename + "/"
								+ "book.xml";
						String n_xml = downdir + "/" + unzipfilename + "/";

						Bundle b = new Bundle();
						b.putBoolean("isLocal", true);
						b.putString("book_xml", book_xml);
						b.putString("menu_xml", menu_xml);
						b.putString("n_xml", n_xml);
						b.putString("paper_id", unzipfilename);
						b.putString("NewspaperName", list.get(position).getFilename());
						b.putString("Postdate", list.get(position).getPostdate());
						b.putString("Thumbnail", list.get(position).getCover());
						Intent i = new Intent(SimpleWMFavoriteActivity.this,
								WMMenuActivity.class);
						i.putExtras(b);
						startActivity(i);
					}
				}

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		DBProvider db = new DBProvider(SimpleWMFavoriteActivity.this,
				"wholemag");
		// Fresh read of the download rows, so items added elsewhere since the last visit can join
		// the queue.
		List<UpdateElement> temp = db.getDownload();
		List<UpdateElement> tpl = new ArrayList<UpdateElement>();
		for (UpdateElement ue : temp) {
			if (ue.getProgress() < 100) {
				tpl.add(ue);
			}
		}
		// Only counts are compared: if the list holds 2 items and the table now has 3 unfinished
		// rows, the third row is appended.
		if (tpl.size() > list.size()) {
			list.addAll(tpl.subList(list.size(), tpl.size()));
		}
		db.close();

		// Finished entries are then removed in place so the adapter, which holds this list object,
		// sees the change.
		List<UpdateElement> tplt = new ArrayList<UpdateElement>();
		for (UpdateElement ue : list) {
			if (ue.getProgress() < 100) {
				tplt.add(ue);
			}
		}
		list.clear();
		list.addAll(tplt);

		// An empty queue shows the placeholder view in place of the list.
		LinearLayout wmdnoresult = (LinearLayout) findViewById(R.id.wmdnoresult);
		if (list == null || list.size() == 0) {
			wmdnoresult.setVisibility(View.VISIBLE);
			wmdnoresult.setFocusable(true);
			wmdnoresult.setClickable(true);
			dlistview.setVisibility(View.GONE);
		} else {
			wmdnoresult.setVisibility(View.GONE);
			dlistview.setVisibility(View.VISIBLE);
		}
		// Clearing failed means items that failed earlier are tried again each time the screen
		// comes back.
		failed.clear();
		// Starts the next pending item if none is running.
		checkDownloading();
		if (dapater != null)
			dapater.notifyDataSetChanged();

		LinearLayout wmanoresult = (LinearLayout) findViewById(R.id.wmanoresult);
		if (anewspapers == null || anewspapers.size() == 0) {
			wmanoresult.setVisibility(View.VISIBLE);
			wmanoresult.setFocusable(true);
			wmanoresult.setClickable(true);
			alistview.setVisibility(View.GONE);
		} else {
			wmanoresult.setVisibility(View.GONE);
			alistview.setVisibility(View.VISIBLE);
		}

		// The shared bookmark flag triggers a reload into the existing list; it is reset
		// afterwards so the next resume skips the reload.
		if (WholeMagDatas.bookmarkupdate && bnewspapers != null) {
			DBProvider db1 = new DBProvider(SimpleWMFavoriteActivity.this,
					"wholemag");
			List<WMNewspaper> tbnewspapers = db1.getBookMark();
			db1.close();
			bnewspapers.clear();
			bnewspapers.addAll(tbnewspapers);
			if (badapter != null)
				badapter.notifyDataSetChanged();
			WholeMagDatas.bookmarkupdate = false;
		}

		LinearLayout wmbnoresult = (LinearLayout) findViewById(R.id.wmbnoresult);
		if (bnewspapers == null || bnewspapers.size() == 0) {
			wmbnoresult.setVisibility(View.VISIBLE);
			wmbnoresult.setFocusable(true);
			wmbnoresult.setClickable(true);
			blistview.setVisibility(View.GONE);
		} else {
			wmbnoresult.setVisibility(View.GONE);
			blistview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	/**
	 * Does nothing while update is set; otherwise it takes the first queued item whose progress is
	 * 0 and that has not failed during this visit.
	 */
	private void checkDownloading() {
		if (update == null) {
			for (int i = 0; i < list.size(); i++) {
				UpdateElement temp = list.get(i);
				if (temp.getProgress() == 0 && !failed.contains(temp)) {
					// update must be set before download() runs, because downloadTask copies
					// update into its item field when the task is built.
					update = temp;
					update.setDownloading(true);
					// An address that download() refuses is reported through the handler like any
					// failed download, which marks the item failed and moves on to the next one.
					if (!download(update.getDownloadaddress(), update.getRealurl()))
						handler.obtainMessage(-1, update).sendToTarget(); // 地址无效
					break;
				}
			}
		}
	}

	/**
	 * Downloads one URL into one file using FileDownloadThread parts, reporting progress to
	 * handler once a second and -1 on any failure.
	 */
	public class downloadTask extends Thread {
		private int threadNum = 5;
		private int blockSize;
		private int downloadedSize = 0;
		private int fileSize = 0;
		private int downloadSizeMore;
		String urlStr;
		String fileName;
		String threadNo;
		/**
		 * Field initializers run at construction, so this is the update set just before; the
		 * handler uses it to drop messages from tasks that are no longer current.
		 */
		UpdateElement item = update; // 本任务所下的下载项

		public downloadTask(String urlStr, int threadNum, String fileName) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			FileDownloadThread[] fds = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(this.urlStr);
				URLConnection conn = url.openConnection();
				// The content length from the connection decides the block ranges. With 1000 bytes
				// and one thread the block is 1000 and the range is 0 to 999; with three threads
				// each block is 333 and the remainder is 1.
				fileSize = conn.getContentLength();
				blockSize = fileSize / threadNum;
				downloadSizeMore = (fileSize % threadNum);

				File file = new File(fileName);
				for (int i = 0; i < threadNum; i++) {
					FileDownloadThread fdt = new FileDownloadThread(url, file,
							blockSize * i, (i + 1) * blockSize - 1);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				// Poll loop: it ends only when every part reports finished.
				while (!finished) {
					// Reset on each pass to the remainder plus each part's current count, so the
					// total is recomputed rather than added up over passes.
					downloadedSize = downloadSizeMore;
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						fds[i].setPaused(paused);
						downloadedSize += fds[i].getDownloadSize();
						if (!fds[i].isFinished()) {
							finished = false;
							// A part that is not finished and whose thread has ended is treated as
							// a failure of the whole download.
							if (!fds[i].isAlive())
								throw new IOException(fds[i].getName() + " failed");
						}
					}
					// Percentage of the content length, cut to an int: 512 of 2048 bytes gives 25.
					int progress = Double
							.valueOf((downloadedSize * 1.0 / fileSize) * 100)
							.intValue();
					Message mess = Message.obtain();
					mess.what = progress;
					mess.obj = item;
					// what carries the percentage and obj names the item, so the handler can tell
					// which download sent it.
					handler.sendMessage(mess);
					Thread.sleep(1000);// 线程暂停1秒，单位毫秒
				}
				// The download also fails if all parts finished with fewer bytes than the content
				// length.
				if (downloadedSize < fileSize)
					throw new IOException(urlStr + " ended early");
			} catch (Exception e) {
				// Any exception, including the two thrown above, becomes a -1 message for this
				// item.
				handler.obtainMessage(-1, item).sendToTarget();
			}
		}
	}

	/**
	 * Returns false for a null URL or one shorter than 5 characters. Otherwise it makes sure the
	 * download folder exists, starts a one-thread downloadTask and returns true at once, before
	 * any data arrives.
	 */
	public boolean download(String url, String downloadFileName) {

		if (url != null && url.length() >= 5) {
			String dowloadDir = Environment.getExternalStorageDirectory()
					+ "/wholemag/";
			File file = new File(dowloadDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			int downloadTN = 1;
			int fileNameStart = url.lastIndexOf("/");
			String fileNameAfter = "";
			if ("".equals(downloadFileName))
				fileNameAfter = url.substring(fileNameStart);
			else
				fileNameAfter = downloadFileName;
			new downloadTask(url, downloadTN, dowloadDir + fileNameAfter).start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the item's progress and downloading flag back to its table row; the downloading flag
	 * is stored as "1" or "0", and the argument after the download address is always "0".
	 */
	private void updateDownloadTable(UpdateElement updateitem) {
		DBProvider db = null;
		db = new DBProvider(SimpleWMFavoriteActivity.this, "wholemag");
		db.updateDownload(updateitem.getFilename(),
				String.valueOf(updateitem.getProgress()),
				updateitem.getBook_id(), updateitem.getRealurl(),
				updateitem.getDownloadaddress(), "0",
				updateitem.isDownloading() ? "1" : "0",
				updateitem.getCover(), updateitem.getPostdate());
		db.close();

	}

	@Override
	public void onTabChanged(String tabId) {
		// A tab change only calls the base onContentChanged.
		super.onContentChanged();
	}

	/**
	 * Created while the activity is being built, so it runs on the main thread and may touch
	 * views; what is the progress percentage, or -1 for a failure.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int progress = msg.what;
			if (update == null || msg.obj != update)
				return; // 已结束的下载发来的消息
			// A failure marks the item failed for this visit and starts the next pending one.
			if (progress < 0) { // 下载失败
				Toast.makeText(SimpleWMFavoriteActivity.this,
						update.getFilename() + "下载失败！", Toast.LENGTH_SHORT).show();
				update.setDownloading(false);
				failed.add(update);
				update = null;
				checkDownloading();
				return;
			}
			if (currentdownloadbar != null)
				currentdownloadbar.setProgress(progress);
			if (currentdownloadprogress != null)
				currentdownloadprogress.setText(new StringBuilder().append(
						progress).append("%").toString());
			if (dapater != null)
				dapater.notifyDataSetChanged();
			// On completion the row is saved, moved from the queue to the finished list, and both
			// lists get new adapters.
			if (progress == 100) {
				update.setFinishORpause(R.drawable.button16);
				update.setProgress(100);
				update.setDownloading(false);
				updateDownloadTable(update);
				anewspapers.add(update);
				aadapter = new WMALazyAdapter(SimpleWMFavoriteActivity.this,
						anewspapers);
				alistview.setAdapter(aadapter);
				list.remove(update);
				dapater = new DlAdapter(SimpleWMFavoriteActivity.this, list);
				dlistview.setAdapter(dapater);

				String realname = update.getRealurl();

				if (null != realname && realname.length() != 0) {
					int tempposition = realname.lastIndexOf(".");
					String unzipfilename = realname
							.substring(0, tempposition);
					String downdir = Environment.getExternalStorageDirectory()
							+ "/wholemag/";
					/** 判断是否解压文件已经存在 **/
					File wenjianjia = new File(downdir + "/" + unzipfilename);
					// Unpacks only if the folder is not already there, using the two-argument
					// unzip with no callback, then deletes the archive.
					if (!wenjianjia.exists()) {
						File dir = new File(downdir + realname);
						if (!dir.exists()) {
							Toast.makeText(SimpleWMFavoriteActivity.this,
									"请检查sdcard是否装载", Toast.LENGTH_SHORT).show();
							// With the archive missing, the item is still dropped as current so
							// the queue can go on.
							update = null;
							checkDownloading();
							return;
						}
						try {
							Toast.makeText(SimpleWMFavoriteActivity.this,
									"正在解压，请稍等", Toast.LENGTH_SHORT).show();
							InputStream is = new FileInputStream(dir);
							Utils.unzip(is, downdir + "/" + unzipfilename);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						dir.delete();
					}
				}
				update = null;
				checkDownloading();
			} else {
				// Partial progress updates the stored percentage and sets the row's button image
				// from the paused flag.
				if (null != update) {
					if (!paused)
						update.setFinishORpause(R.drawable.button16);
					else
						update.setFinishORpause(R.drawable.button15);
					update.setProgress(progress);
				}
			}
		}
	};

	/**
	 * Adapter for the queue list; it holds the list object passed in, so changes made in place by
	 * the activity show after notifyDataSetChanged.
	 */
	public class DlAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<UpdateElement> list;

		public DlAdapter(Context context, List<UpdateElement> list) {
			layoutInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// its own widgets and listeners.
			View view = layoutInflater.inflate(R.layout.wmdownload_list_items,
					null);
			downElement element = new downElement();
			element.title = (TextView) view.findViewById(R.id.download_title);
			element.bar = (ProgressBar) view.findViewById(R.id.download_bar);
			element.finish = (ImageButton) view
					.findViewById(R.id.download_finish);
			element.kill = (ImageButton) view.findViewById(R.id.download_kill);
			element.progress = (TextView) view.findViewById(R.id.download_per);
			element.number = (TextView) view.findViewById(R.id.download_number);
			view.setTag(element);

			// The row for the current download hands its bar and text to the activity fields the
			// handler updates.
			if (update == list.get(position)) {
				currentdownloadbar = element.bar;
				currentdownloadprogress = element.progress;
			}
			element.bar.setProgress(list.get(position).getProgress());
			element.finish.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), list.get(position).getFinishORpause()));
			element.kill.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.button17));
			element.progress.setText(Integer.toString(list.get(position)
					.getProgress())
					+ "%");
			// Titles longer than 8 characters are cut to their first 8.
			if (list.get(position).getFilename().length() > 8) {
				element.title.setText(list.get(position).getFilename()
						.substring(0, 8));
			} else {
				element.title.setText(list.get(position).getFilename());
			}
			element.number.setText(list.get(position).getPostdate());
			// The row position is stored in the tag, and the listener reads it back from the tag
			// when clicked.
			element.finish.setTag(position);
			element.finish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// The button opens the paper only when the item's image id is
					// R.drawable.finish and its cover is not empty, using the same
					// unpack-then-open steps as a row click; performClick repeats this after
					// unpacking.
					if (list.get(position).getFinishORpause() == R.drawable.finish) {
						if (list.get(position).getCover().length() != 0) {

							String realname = list.get(position).getRealurl();

							if (null != realname
									&& realname.length() != 0) {
								int tempposition = realname.lastIndexOf(".");
								String unzipfilename = realname.substring(0,
										tempposition);
								String downdir = Environment
										.getExternalStorageDirectory()
										+ "/wholemag/";
								/** 判断是否解压文件已经存在 **/
								File wenjianjia = new File(downdir + "/"
										+ unzipfilename);
								if (!wenjianjia.exists()) {
									File dir = new File(downdir + realname);
									if (!dir.exists()) {
										Toast.makeText(
												SimpleWMFavoriteActivity.this,
												"请检查sdcard是否装载",
												Toast.LENGTH_SHORT).show();
										return;
									}
									try {
										Toast.makeText(
												SimpleWMFavoriteActivity.this,
												"正在解压，请稍等",
												Toast.LENGTH_SHORT).show();
										final InputStream is = new FileInputStream(dir);
										Utils.unzip(SimpleWMFavoriteActivity.this, is, downdir + "/" + unzipfilename, new Runnable() { // 在后台解压，解压完再打开
											public void run() {
												v.performClick();
											}
										});
										return;
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
								String menu_xml = downdir + "/"
										+ unzipfilename + "/" + "menu.xml";
								String book_xml = downdir + "/"
										+ unzipfilename + "/" + "book.xml";
								String n_xml = downdir + "/" + unzipfilename
										+ "/";

								Bundle b = new Bundle();
								b.putBoolean("isLocal", true);
								b.putString("book_xml", book_xml);
								b.putString("menu_xml", menu_xml);
								b.putString("n_xml", n_xml);
								b.putString("paper_id", unzipfilename);
								b.putString("NewspaperName", list.get(position).getFilename());
								b.putString("Postdate", list.get(position).getPostdate());
								b.putString("Thumbnail", list.get(position).getCover());
								Intent i = new Intent(
										SimpleWMFavoriteActivity.this,
										WMMenuActivity.class);
								i.putExtras(b);
								startActivity(i);
							}
						}
					} else {
						// Otherwise the button toggles paused, but only for the item currently
						// downloading; other rows ignore the click.
						if (list.get(position) == update) {
							if (paused) {
								paused = false;
								list.get(position).setFinishORpause(
										R.drawable.button15);
								((ImageButton) v).setImageBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.button15));
							} else {
								paused = true;
								list.get(position).setFinishORpause(
										R.drawable.button16);
								((ImageButton) v).setImageBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.button16));
							}
						}
					}
				}
			});
			element.kill.setTag(position);
			element.kill.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					clickedposition = position;

					// Deleting is allowed only for items not downloading; for the others the user
					// is asked to wait.
					if (!list.get(position).isDownloading()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SimpleWMFavoriteActivity.this);
						builder.setMessage("是否确认删除？");
						builder.setTitle("提示");
						builder.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {
									// 确认删除按钮单击响应事件
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										DBProvider db = new DBProvider(
												SimpleWMFavoriteActivity.this,
												"wholemag");
										boolean delsuccess;
										// The row is deleted by file name and number, and its
										// unpacked folder is removed whatever the result.
										UpdateElement temp = list
												.get(clickedposition);
										delsuccess = db.deleteDownload(temp
												.getFilename(), temp
												.getNumber());
										db.close();

										String realname = temp.getRealurl();
										// Requiring a dot past index 0 keeps substring from
										// receiving -1 and the folder name from being empty.
										int tempposition = realname != null ? realname
												.lastIndexOf(".") : -1;
										if (null != realname
												&& realname.length() != 0
												&& tempposition > 0) {
											String unzipfilename = realname
													.substring(0, tempposition);
											String downdir = Environment
													.getExternalStorageDirectory()
													+ "/wholemag/";
											File wenjianjia = new File(downdir
													+ "/" + unzipfilename);
											Utils.deleteFile(wenjianjia);
											// The row leaves the list only if the table delete
											// succeeded; otherwise a toast asks the user to try
											// again.
											if (delsuccess) {
												list.remove(clickedposition);
												dapater.notifyDataSetChanged();
											} else
												Toast.makeText(
														SimpleWMFavoriteActivity.this,
														"删除失败，请稍后重试！",
														Toast.LENGTH_SHORT).show();
										} else if (delsuccess) {
											list.remove(clickedposition);
											dapater.notifyDataSetChanged();
										}
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SimpleWMFavoriteActivity.this);
						builder.setMessage("请等待下载完毕！");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});

						builder.create().show();
					}
				}
			});
			return view;
		}

		private class downElement {
			TextView title;
			TextView progress;
			TextView number;
			ProgressBar bar;
			ImageButton finish;
			ImageButton kill;
		}
	}

	/**
	 * Returns true for every key, so no key reaches default handling; only Back does something,
	 * asking before it closes everything.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Closes the application's other activities and then this one.
							WholeMagApplication.getInstance().finishAll();
							SimpleWMFavoriteActivity.this.finish();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		return true;
	}
}
