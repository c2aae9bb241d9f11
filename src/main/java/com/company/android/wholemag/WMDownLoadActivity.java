/*
 * Lists the magazines recorded in the local download table and downloads them one at a time to a
 * wholemag folder on external storage. The list comes from DBProvider and is shared by the row
 * adapter, the click listeners and the message handler. checkDownloading picks the next entry with
 * zero progress and starts a downloadTask thread. That thread reports a percentage or -1 to the
 * handler once per second. The handler updates the row, unpacks a finished archive, and then calls
 * checkDownloading again to start the next entry.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.company.android.wholemag.bean.UpdateElement;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.FileDownloadThread;
import com.company.android.wholemag.tools.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WMDownLoadActivity extends Activity implements
		TabHost.OnTabChangeListener {
	public static int position = 0;

	/**
	 * Row index saved by the delete and re-download buttons, so their confirm-dialog callbacks,
	 * which run later, know which entry to act on.
	 */
	int clickedposition = -1;
	/**
	 * Shared with the download thread: downloadTask copies it into each FileDownloadThread once
	 * per second, and the handler uses it to choose between the play and pause icons.
	 */
	boolean paused = false;
	/**
	 * The same list instance is shared by this activity and each DlAdapter built here; onResume
	 * appends to it instead of replacing it.
	 */
	List<UpdateElement> list = null;

	ListView listview = null;

	DlAdapter apater = null;
	/**
	 * The entry being downloaded, or null when idle; checkDownloading only starts a download while
	 * this is null, so at most one runs at a time.
	 */
	UpdateElement update = null;
	List<UpdateElement> failed = new ArrayList<UpdateElement>(); // 下载失败的项，回到本页时再试
	/**
	 * These and the next field point at the current download's row views, set in getView, so the
	 * handler can move its bar and percent text directly.
	 */
	ProgressBar currentdownloadbar = null;
	TextView currentdownloadprogress = null;

	PowerManager powerManager = null;
	/**
	 * Full wake lock acquired in onResume and released in onPause, so it is held only while this
	 * page is in front.
	 */
	PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmdownload);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");
		listview = (ListView) findViewById(R.id.wmdownlist);
		DBProvider db = new DBProvider(this, "wholemag");
		list = db.getDownload();
		db.close();
		apater = new DlAdapter(this, list);
		listview.setAdapter(apater);
		listview.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		// 对ListView里的每一个Item进行点击
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only an entry that is idle and at 100 percent can be opened; any other tap just
				// asks the user to wait.
				if (!list.get(position).isDownloading()
						&& list.get(position).getProgress() == 100) {

					String realname = list.get(position).getRealurl();
					if (realname != null && realname.length() != 0) {
						// The archive name minus its extension names the unpacked folder, e.g.
						// "abc.zip" gives folder "abc" under wholemag.
						int tempposition = realname.lastIndexOf(".");
						String unzipfilename = realname.substring(0,
								tempposition);
						String downdir = Environment
								.getExternalStorageDirectory() + "/wholemag/";
						File wenjianjia = new File(downdir + "/"
								+ unzipfilename);
						if (!wenjianjia.exists()) {
							File dir = new File(downdir + realname);
							if (dir.exists()) {
								try {
									Toast.makeText(WMDownLoadActivity.this,
											"正在解压，请稍等", Toast.LENGTH_SHORT)
											.show();
									final InputStream is = new FileInputStream(dir);
									// The callback repeats this same click; on that second pass
									// the folder exists, so this branch is skipped and the reader
									// opens. The return ends the first pass before any intent is
									// built.
									Utils.unzip(WMDownLoadActivity.this, is, downdir + "/" + unzipfilename, new Runnable() { // 在后台解压，解压完再打开
										public void run() {
											listview.performItemClick(view, position, id);
										}
									});
									return;
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}

							} else {
								Toast
										.makeText(WMDownLoadActivity.this,
												"请检查sdcard是否装载",
												Toast.LENGTH_SHORT).show();
								return;
							}

						}
						// The reader receives the unpacked folder's menu.xml, book.xml and folder
						// path, with the folder name as paper_id and the list entry's name, date
						// and cover.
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
						Intent i = new Intent(WMDownLoadActivity.this,
								WMMenuActivity.class);
						i.putExtras(b);
						startActivity(i);
					}
				} else {
					Toast.makeText(WMDownLoadActivity.this, "请等待下载完毕",
							Toast.LENGTH_SHORT).show();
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
		DBProvider db = new DBProvider(WMDownLoadActivity.this, "wholemag");
		List<UpdateElement> temp = db.getDownload();
		// Only DB rows beyond the current length are appended, so existing entries keep their
		// in-memory progress; e.g. list size 3 and 5 DB rows adds rows 3 and 4.
		if (temp.size() > list.size()) {
			list.addAll(temp.subList(list.size(), temp.size()));
		}
		db.close();
		// Clearing failed lets entries that failed earlier be retried by checkDownloading below.
		failed.clear();
		checkDownloading();
		apater.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	/**
	 * Starts the first entry at zero progress that has not failed in this session, but only when
	 * nothing is downloading; otherwise it does nothing.
	 */
	private void checkDownloading() {
		if (update == null) {
			for (int i = 0; i < list.size(); i++) {
				UpdateElement temp = list.get(i);
				if (temp.getProgress() == 0 && !failed.contains(temp)) {
					update = temp;
					update.setDownloading(true);
					// update must be set before download() because downloadTask copies update into
					// its item field when constructed; a rejected address is posted as -1, so the
					// handler marks it failed and moves on.
					if (!download(update.getDownloadaddress(), update.getRealurl()))
						handler.obtainMessage(-1, update).sendToTarget(); // 地址无效
					break;
				}
			}
		}
	}

	/*****
	 * 改变mTabHost里tab的监听器
	 */
	public void onTabChanged(String tabId) {
		super.onContentChanged();
	}

	/**
	 * 在后台线程中把文件下载到sdcard的wholemag目录
	 * 
	 * @param url
	 *            下载地址
	 * @return 地址无效时返回false
	 */
	public boolean download(String url, String downloadFileName) {
		boolean flag = true;
		// A null URL or one shorter than five characters starts no thread and returns false.
		if ((url == null) || url.length() < 5) {
			flag = false;
		} else {// 下载文件
			String dowloadDir = Environment.getExternalStorageDirectory()
					+ "/wholemag/";
			File file = new File(dowloadDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			int downloadTN = 1;
			int fileNameStart = url.lastIndexOf("/");
			if ("".equals(downloadFileName)) {
				downloadFileName = url.substring(fileNameStart);
			}
			// A thread count of 1 makes downloadTask fetch the whole file as a single range.
			downloadTask downloadtask = new downloadTask(url, downloadTN,
					dowloadDir + downloadFileName);
			downloadtask.start();
		}
		return flag;
	}

	/**
	 * Built as a field, so it runs on the thread that created the activity, even for messages sent
	 * from downloadTask. what holds the percent or -1, and obj holds the entry the message is
	 * about.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			int progress = msg.what;
			if (update == null || msg.obj != update)
				return; // 已结束的下载发来的消息
			// On failure, the entry joins failed so checkDownloading skips it until the next
			// onResume, and the queue advances.
			if (progress < 0) { // 下载失败
				Toast.makeText(WMDownLoadActivity.this,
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
				currentdownloadprogress.setText(progress + "%");
			// On completion, the entry is marked finished and saved. The adapter is then rebuilt,
			// which re-points the current-row views through getView. Finally the archive is
			// unpacked before the next download starts.
			if (progress == 100) {
				// 下载完毕
				update.setFinishORpause(R.drawable.finish);
				update.setProgress(100);
				update.setDownloading(false);
				updateDownloadTable(update);
				apater = new DlAdapter(WMDownLoadActivity.this, list);
				listview.setAdapter(apater);

				String realname = update.getRealurl();
				if (realname != null && realname.length() != 0) {
					int tempposition = realname.lastIndexOf(".");
					String unzipfilename = realname.substring(0, tempposition);
					String downdir = Environment.getExternalStorageDirectory()
							+ "/wholemag/";
					File wenjianjia = new File(downdir + "/" + unzipfilename);
					if (!wenjianjia.exists()) {
						File dir = new File(downdir + realname);
						if (dir.exists()) {
							try {
								Toast.makeText(WMDownLoadActivity.this,
										"正在解压，请稍等", Toast.LENGTH_SHORT).show();
								InputStream is = new FileInputStream(dir);
								Utils.unzip(is, downdir + "/" + unzipfilename);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// The archive is deleted once unpacked, so later opens rely on the
							// folder alone.
							dir.delete();
						} else {
							Toast.makeText(WMDownLoadActivity.this,
									"请检查sdcard是否装载", Toast.LENGTH_SHORT).show();
							// With the archive missing, the entry stays marked finished, but
							// nothing is unpacked; the queue still advances.
							update = null;
							checkDownloading();
							return;
						}
					}
				}
				update = null;
				checkDownloading();

			} else {
				// For an intermediate percentage, only the entry's progress and icon change; the
				// bar itself was already moved above.
				if (update != null) {
					if (!paused) {
						update.setFinishORpause(R.drawable.pause);
					} else {
						update.setFinishORpause(R.drawable.play);
					}
					update.setProgress(progress);
				}
			}
		}
	};

	/**
	 * Builds rows from the shared list, and wires each row's open/pause, delete and re-download
	 * buttons to the activity's state.
	 */
	public class DlAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<UpdateElement> list;

		public DlAdapter(Context context, List<UpdateElement> list) {
			this.layoutInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, so each row's listeners and tags are always
			// set here.
			View view = layoutInflater.inflate(R.layout.download_list_items,
					null);

			downElement element = new downElement();

			element.title = (TextView) view.findViewById(R.id.download_title);
			element.bar = (ProgressBar) view.findViewById(R.id.download_bar);
			element.finish = (ImageButton) view
					.findViewById(R.id.download_finish);
			element.fresh = (ImageButton) view
					.findViewById(R.id.download_refresh);
			element.kill = (ImageButton) view.findViewById(R.id.download_kill);
			element.progress = (TextView) view.findViewById(R.id.download_per);
			element.number = (TextView) view.findViewById(R.id.download_number);
			view.setTag(element);
			// Compared by reference to the entry being downloaded, so only that row's views
			// receive live handler updates.
			if (update == list.get(position)) {
				currentdownloadbar = element.bar;
				currentdownloadprogress = element.progress;
			}
			element.bar.setProgress(list.get(position).getProgress());

			element.finish.setImageBitmap(BitmapFactory.decodeResource(
					WMDownLoadActivity.this.getResources(), list.get(position)
							.getFinishORpause()));
			element.fresh.setImageBitmap(BitmapFactory.decodeResource(
					WMDownLoadActivity.this.getResources(), R.drawable.refresh));
			element.kill.setImageBitmap(BitmapFactory.decodeResource(
					WMDownLoadActivity.this.getResources(), R.drawable.kill));
			element.progress.setText(Integer.toString(list.get(position)
					.getProgress())
					+ "%");
			// Titles longer than eight characters are cut to the first eight, e.g. "ABCDEFGHIJ"
			// shows "ABCDEFGH".
			if (list.get(position).getFilename().length() > 8) {
				element.title.setText(list.get(position).getFilename()
						.substring(0, 8));
			} else
				element.title.setText(list.get(position).getFilename());
			element.number.setText(list.get(position).getNumber());
			// The row index travels in the button tag, and the listener reads it back from the
			// clicked view.
			element.finish.setTag(position);
			element.finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// With the finished icon, the button only unpacks the archive in a background
					// thread, when the entry has a cover and the folder is missing; it does not
					// open the reader.
					if (list.get(position).getFinishORpause() == R.drawable.finish) {

						if (list.get(position).getCover().length() != 0) {

							String realname = list.get(position).getRealurl();
							if (realname != null && realname.length() != 0) {
								int tempposition = realname.lastIndexOf(".");
								String unzipfilename = realname.substring(0,
										tempposition);
								String downdir = Environment
										.getExternalStorageDirectory()
										+ "/wholemag/";
								File wenjianjia = new File(downdir + "/"
										+ unzipfilename);
								if (!wenjianjia.exists()) {
									File dir = new File(downdir + realname);
									if (dir.exists()) {
										try {
											Toast
													.makeText(
															WMDownLoadActivity.this,
															"正在解压，请稍等",
															Toast.LENGTH_SHORT)
													.show();
											final InputStream is = new FileInputStream(dir);
											new Thread() { // 在后台解压
												public void run() {
													Utils.unzip(is, downdir + "/" + unzipfilename);
												}
											}.start();
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}

									} else {
										Toast
												.makeText(
														WMDownLoadActivity.this,
														"请检查sdcard是否装载",
														Toast.LENGTH_SHORT)
												.show();

										return;

									}
								}

							}
						}
					} else {
						// For an unfinished entry, only the current download toggles paused; the
						// new value reaches the download threads on downloadTask's next
						// once-per-second pass.
						if (list.get(position) == update) {
							if (paused) {
								paused = false;
								list.get(position).setFinishORpause(
										R.drawable.pause);
								((ImageButton) v)
										.setImageBitmap(BitmapFactory
												.decodeResource(
														WMDownLoadActivity.this
																.getResources(),
														R.drawable.pause));
							} else {
								paused = true;
								list.get(position).setFinishORpause(
										R.drawable.play);
								((ImageButton) v)
										.setImageBitmap(BitmapFactory
												.decodeResource(
														WMDownLoadActivity.this
																.getResources(),
														R.drawable.play));
							}
						}
					}
				}

			});

			element.kill.setTag(position);
			element.kill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					clickedposition = position;
					// Deletion is offered only for entries not downloading; otherwise a notice is
					// shown.
					if (!list.get(position).isDownloading()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								WMDownLoadActivity.this);
						builder.setMessage("是否确认删除？");
						builder.setTitle("提示");
						builder.setPositiveButton("删除杂志",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										DBProvider db = new DBProvider(
												WMDownLoadActivity.this,
												"wholemag");
										UpdateElement temp = list
												.get(clickedposition);
										boolean delsuccess = db
												.deleteDownload(temp
														.getFilename(), temp
														.getNumber());
										db.close();
										String realname = temp.getRealurl();
										// A dot at index 0 or no dot at all gives no folder name,
										// so only the DB row is considered.
										int tempposition = realname != null ? realname
												.lastIndexOf(".") : -1;
										if (realname != null
												&& realname.length() != 0
												&& tempposition > 0) {

											String unzipfilename = realname
													.substring(0, tempposition);
											String downdir = Environment
													.getExternalStorageDirectory()
													+ "/wholemag/";
											File wenjianjia = new File(downdir
													+ "/" + unzipfilename);

											// The entry leaves the list only if both the folder
											// and the DB row were deleted; otherwise the user is
											// told to retry.
											if (Utils.deleteFile(wenjianjia) && delsuccess) {
												list.remove(clickedposition);
												apater
														.notifyDataSetChanged();
											} else {
												Toast
														.makeText(
																WMDownLoadActivity.this,
																"删除失败，请稍后重试！",
																Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											if (delsuccess) {
												list.remove(clickedposition);
												apater.notifyDataSetChanged();
											}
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
								WMDownLoadActivity.this);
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

			element.fresh.setTag(position);
			element.fresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					clickedposition = position;
					// Re-download is offered only for entries at 100 percent.
					if (list.get(position).getProgress() == 100) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								WMDownLoadActivity.this);
						builder.setMessage("是否确认重新下载？");
						builder.setTitle("提示");
						builder.setPositiveButton("重新下载杂志",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										UpdateElement updateitem = list
												.get(clickedposition);
										// Resetting progress to 0 and saving it makes this entry
										// eligible for checkDownloading, which starts it at once
										// if idle, or after the current download ends.
										updateitem.setProgress(0);
										updateitem
												.setFinishORpause(R.drawable.button15);
										updateitem.setDownloading(false);
										updateDownloadTable(updateitem);
										apater.notifyDataSetChanged();
										if (update == null) {
											checkDownloading();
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
								WMDownLoadActivity.this);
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
			ProgressBar bar;
			ImageButton finish;
			ImageButton fresh;
			ImageButton kill;
			TextView progress;
			TextView number;
			TextView title;
		}
	}

	/**
	 * Downloads a URL into a file through FileDownloadThread workers, and reports the combined
	 * progress to the handler every second until all workers finish or one fails.
	 */
	public class downloadTask extends Thread {
		private int threadNum = 5;
		private int blockSize;
		private int downloadSizeMore;
		private int downloadedSize = 0;
		private int fileSize = 0;

		String threadNo;
		String urlStr;
		String fileName;
		/**
		 * Captured at construction, so each message names the entry this task serves, even after
		 * update moves on.
		 */
		UpdateElement item = update; // 本任务所下的下载项

		public downloadTask(String urlStr, int threadNum, String fileName) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			FileDownloadThread fds[] = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(urlStr);
				// url.openConnection()返回一个URLConnection对象，它表示Java应用程序和URL之间的通信连接
				URLConnection conn = url.openConnection();
				// The whole size comes from the server's reported content length; it drives both
				// the split and the percentage.
				fileSize = conn.getContentLength();
				// 每条线程要下载的大小
				blockSize = fileSize / threadNum;
				// 整除后剩下的字节数
				downloadSizeMore = (fileSize % threadNum);
				File file = new File(fileName);
				// Worker i covers bytes blockSize*i to (i+1)*blockSize-1; e.g. size 1000 with 3
				// workers gives 0-332, 333-665 and 666-998.
				for (int i = 0; i < threadNum; i++) {
					FileDownloadThread fdt = new FileDownloadThread(url, file,
							blockSize * i, (i + 1) * blockSize - 1);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				while (!finished) {
					// 先把整除的余数搞定
					downloadedSize = downloadSizeMore;
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						fds[i].setPaused(paused);
						downloadedSize += fds[i].getDownloadSize();
						if (!fds[i].isFinished()) {
							finished = false;
							// A worker that stopped without finishing ends the task through the
							// exception path.
							if (!fds[i].isAlive()) {
								throw new IOException(fds[i].getName() + " failed");
							}
						}
					}

					// Integer percent of bytes done: 500 of 1000 gives 50.
					int progress = Double.valueOf(
							downloadedSize * 1.0 / fileSize * 100).intValue();

					// 更新update对象
					Message mess = Message.obtain();
					mess.what = progress;
					mess.obj = item;
					handler.sendMessage(mess);
					sleep(1000);// 1秒钟刷新一次阅览数据
				}
				// Finished workers whose total falls short of fileSize are reported as a failure.
				if (downloadedSize < fileSize) {
					throw new IOException(urlStr + " ended early");
				}
			} catch (Exception e) {
				// Any exception, including a bad URL or an interrupted sleep, is reported as -1
				// for this task's entry.
				handler.obtainMessage(-1, item).sendToTarget();
			}
		}

	}

	/**
	 * Writes the entry's fields back to the download table by name and number; the downloading
	 * flag is stored as "1" or "0".
	 */
	private void updateDownloadTable(UpdateElement updateitem) {
		DBProvider db = new DBProvider(WMDownLoadActivity.this, "wholemag");

		db.updateDownload(updateitem.getFilename(), String
				.valueOf(updateitem.getProgress()), updateitem.getNumber(),
				updateitem.getRealurl(), updateitem.getDownloadaddress(), "0",
				(updateitem.isDownloading() ? "1" : "0"),
				updateitem.getCover(), updateitem.getPostdate());
		db.close();
	}

	/* 返回操作的返回按钮监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks before closing the app; confirming calls finishAll and then finishes this
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							WholeMagApplication.getInstance().finishAll();
							WMDownLoadActivity.this.finish();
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
		// Returning true for every key code keeps every key from default handling, Back included.
		return true;
	}

}
