/*
 * Shows four pages in a ViewFlipper, switched by four header tabs: finished download rows
 * (setupA), bookmark rows (setupB), a user collection list (setupC) and the unfinished download
 * queue (setupD). It also works through that queue one item at a time. onCreate loads rows from
 * DBProvider and builds the page adapters only when Utils.CheckNetwork() passes. onResume calls
 * reflush, which rebuilds the queue from the database, restarts queue processing and toggles the
 * empty-state panels. checkDownloading puts the next item into the shared update field and starts
 * a downloadTask thread, which posts progress to handler once a second. handler moves a finished
 * item into the finished list, extracts its archive under the wholemag folder on external storage,
 * and then starts the next item.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog.Builder;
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.company.android.wholemag.bean.UpdateElement;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.FileDownloadThread;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.tools.WMALazyAdapter;
import com.company.android.wholemag.tools.WMBLazyAdapter;
import com.company.android.wholemag.tools.WMCLazyAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGestureListener so the GestureDetector used in dispatchTouchEvent has a listener;
 * its callbacks here either return false or do nothing.
 */
public class WMFavoriteActivity extends Activity implements OnTabChangeListener, OnGestureListener {
	/**
	 * Holds the four pages in tab order 0 to 3. The tab click handler moves it with showNext and
	 * showPrevious, so its displayed child has to stay in step with pageposition.
	 */
	private ViewFlipper flipper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.wmdownload);

		powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
		// Keeps the device awake while the page is in front. The lock is not reference-counted, so
		// the single release in onPause undoes every acquire that reflush made.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		wakeLock.setReferenceCounted(false);

		DBProvider db = new DBProvider(this, "wholemag");
		// Holds all download rows, finished or not. reflush later drops those at 100 percent,
		// leaving only the queue.
		list = db.getDownload();
		db.close();

		alistview = (ListView) this.findViewById(R.id.wmaListView);
		blistview = (ListView) this.findViewById(R.id.wmbListView);
		dlistview = (ListView) this.findViewById(R.id.wmdownlist);
		flipper = (ViewFlipper) this.findViewById(R.id.wmViewFlipper);
		detector = new GestureDetector(this);

		a1 = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		a2 = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		a3 = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		a4 = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

		wml1 = (LinearLayout) this.findViewById(R.id.wml1);
		wml2 = (LinearLayout) this.findViewById(R.id.wml2);
		wml3 = (LinearLayout) this.findViewById(R.id.wml3);
		wml4 = (LinearLayout) this.findViewById(R.id.wml4);
		// Each tab is given a quarter of the device width so that all four fit in one row.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				WholeMagDatas.getDeviceWidth() / 4, LinearLayout.LayoutParams.FILL_PARENT);
		wml1.setLayoutParams(ll);
		wml2.setLayoutParams(ll);
		wml3.setLayoutParams(ll);
		wml4.setLayoutParams(ll);
		// The tags hold each tab's page index, which the click listener below reads back.
		wml1.setTag(0);
		wml2.setTag(1);
		wml3.setTag(2);
		wml4.setTag(3);
		OnClickListener ocl = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps the flipper one page for each unit of difference between the current and
				// the target index. For example, from page 3, tapping the tab tagged 1 calls
				// showPrevious twice; tapping the current tab only refreshes the header.
				if (pageposition > Integer.valueOf(v.getTag().toString())) {
					for (int i = pageposition; i > Integer.valueOf(v.getTag().toString()); i--) {
						flipper.showPrevious();
					}
				} else if (pageposition < Integer.valueOf(v.getTag().toString())) {
					for (int i = pageposition; i < Integer.valueOf(v.getTag().toString()); i++) {
						flipper.showNext();
					}
				}
				pageposition = Integer.valueOf(v.getTag().toString());
				resetTitleImage();
			}
		};
		wml1.setOnClickListener(ocl);
		wml2.setOnClickListener(ocl);
		wml3.setOnClickListener(ocl);
		wml4.setOnClickListener(ocl);

		// Without a network none of the page adapters are built, so dapater, badapter and
		// bnewspapers stay null. reflush checks each of them for null before using it.
		if(Utils.CheckNetwork()){
			setupA();
			setupB();
			setupC();
			setupD();
			resetTitleImage();
		}
	}

	WMALazyAdapter aadapter;
	ListView alistview;
	List<UpdateElement> anewspapers = new ArrayList<UpdateElement>(); // 无网络启动时也可收下载完的项

	/**
	 * Reloads the download rows and keeps only those at 100 percent or more as the finished list.
	 * handler appends to this same list when a download completes.
	 */
	private void setupA() {
		DBProvider db = new DBProvider(this, "wholemag");
		anewspapers = db.getDownload();
		db.close();
		List<UpdateElement> tpl = new ArrayList<UpdateElement>();
		for (UpdateElement ue : anewspapers) {
			if (ue.getProgress() >= 100) {
				tpl.add(ue);
			}
		}
		anewspapers = tpl;
		aadapter = new WMALazyAdapter(this, anewspapers);
		alistview.setAdapter(aadapter);
		alistview.setDivider(null);
		alistview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/*
	 * 书稿
	 */
	WMBLazyAdapter badapter;
	ListView blistview;
	List<WMNewspaper> bnewspapers;

	/**
	 * Loads bookmark rows from the database. reflush later refills this same list object in place,
	 * so badapter keeps seeing it.
	 */
	private void setupB() {
		DBProvider db = new DBProvider(this, "wholemag");
		bnewspapers = db.getBookMark();
		Log.i("autoPage", "bnewspapers---"+bnewspapers);
		db.close();
		badapter = new WMBLazyAdapter(this, bnewspapers);
		blistview.setAdapter(badapter);
		blistview.setDivider(null);
		blistview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/*
	 * 订阅
	 */
	WMCLazyAdapter cadapter;
	ListView clistview;
	List<WMNewspaper> cnewspapers;

	/**
	 * Finds the list view here rather than in onCreate, so clistview stays null until the network
	 * check passes. Both resetC and handlerC need it.
	 */
	private void setupC() {
		clistview = (ListView) this.findViewById(R.id.wmcListView);
		resetC();
		clistview.setDivider(null);
		clistview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/*
	 * 下载
	 */
	List<UpdateElement> list = null;
	ListView dlistview = null;
	DlAdapter dapater = null;
	/**
	 * The item being downloaded, or null when idle. At most one item downloads at a time, because
	 * checkDownloading starts one only while this is null, and handler sets it back to null on
	 * finish or failure.
	 */
	UpdateElement update = null;
	List<UpdateElement> failed = new ArrayList<UpdateElement>(); // 下载失败的项，回到本页时再试
	/**
	 * These point at the row views that show update. They are captured in DlAdapter.getView so
	 * handler can write progress without a full rebind.
	 */
	ProgressBar currentdownloadbar = null;
	TextView currentdownloadprogress = null;
	/**
	 * The position saved when a delete button is pressed; the confirm dialog's callback reads it
	 * later.
	 */
	int clickedposition = -1;
	/**
	 * downloadTask reads this each second and passes it to every FileDownloadThread. It is toggled
	 * only from the row whose item is update.
	 */
	boolean paused = false;
	private void setupD() {
		dapater = new DlAdapter(this, list);
		dlistview.setAdapter(dapater);
		dlistview.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		dlistview.setDivider(null);
		dlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens only items that are idle and at exactly 100 percent; anything else gets a
				// wait message.
				if (list.get(position).isDownloading() || list.get(position).getProgress() != 100) {
					Toast.makeText(WMFavoriteActivity.this, "请等待下载完毕", Toast.LENGTH_SHORT).show();
					return;
				}
				String realname = list.get(position).getRealurl();
				if (realname == null || realname.length() == 0) {
					return;
				}

				// The archive name minus its extension names the extraction folder; for example, a
				// real URL value of abc.zip extracts to wholemag/abc.
				int tempposition = realname.lastIndexOf(".");
				String unzipfilename = realname.substring(0, tempposition);
				String downdir = Environment.getExternalStorageDirectory() + "/wholemag/";
				File wenjianjia = new File(downdir + "/" + unzipfilename);
				// Extracts on the first open. If the folder is missing but the archive exists,
				// unzip runs with a callback that repeats this click; on the repeat the folder
				// exists and the code falls through to opening it.
				if (!wenjianjia.exists()) {
					File dir = new File(downdir + realname);
					if (!dir.exists()) {
						Toast.makeText(WMFavoriteActivity.this, "请检查sdcard是否装载", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					try {
						Toast.makeText(WMFavoriteActivity.this, "正在解压，请稍等", Toast.LENGTH_SHORT).show();
						final InputStream is = new FileInputStream(dir);
						Utils.unzip(WMFavoriteActivity.this, is, downdir + "/" + unzipfilename, new Runnable() { // 在后台解压，解压完再打开
							public void run() {
								dlistview.performItemClick(view, position, id);
							}
						});
						return;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				// Passes WMMenuActivity the paths to the extracted menu.xml and book.xml and to
				// the folder itself, flagged as local.
				String menu_xml = downdir + "/" + unzipfilename + "/" + "menu.xml";
				String book_xml = downdir + "/" + unzipfilename + "/" + "book.xml";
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
				Intent i = new Intent(WMFavoriteActivity.this, WMMenuActivity.class);
				i.putExtras(b);
				WMFavoriteActivity.this.startActivity(i);

			}
		});

	}

	/**
	 * Binds the queue rows. It shares the activity's list object, so removals made there appear
	 * after notifyDataSetChanged.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so each returned row
			// gets its own listeners and tags.
			View view = layoutInflater.inflate(R.layout.wmdownload_list_items, null);
			downElement element = new downElement();
			element.title = (TextView) view.findViewById(R.id.download_title);
			element.bar = (ProgressBar) view.findViewById(R.id.download_bar);
			element.finish = (ImageButton) view.findViewById(R.id.download_finish);
			element.kill = (ImageButton) view.findViewById(R.id.download_kill);
			element.progress = (TextView) view.findViewById(R.id.download_per);
			element.number = (TextView) view.findViewById(R.id.download_number);
			view.setTag(element);
			// Uses an identity check: the row for the active download hands its bar and percent
			// text to the fields that handler writes to each second.
			if (update == list.get(position)) {
				currentdownloadbar = element.bar;
				currentdownloadprogress = element.progress;
			}
			element.bar.setProgress(list.get(position).getProgress());
			element.finish.setImageBitmap(BitmapFactory.decodeResource(getResources(), list.get(position)
					.getFinishORpause()));// Finish
			element.kill.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.button17));
			element.progress.setText(Integer.toString(list.get(position).getProgress()) + "%");

			// Titles longer than 8 characters are cut to their first 8.
			if (list.get(position).getFilename().length() > 8) {
				element.title.setText(list.get(position).getFilename().substring(0, 8));
			} else {
				element.title.setText(list.get(position).getFilename());
			}
			element.number.setText(list.get(position).getPostdate());

			// The position tag lets the listener find its row's item when the button is clicked.
			element.finish.setTag(position);
			element.finish.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// The stored image resource doubles as state. The finish drawable means the
					// row can be opened; any other value is treated as pause or resume, which acts
					// only on the row that is currently downloading.
					if (list.get(position).getFinishORpause() == R.drawable.finish) {
						// Opens only when a cover value is present. The open steps follow the same
						// path as the list item click in setupD.
						if (!(list.get(position).getCover().length() == 0)) {
							String realname = list.get(position).getRealurl();
							if (realname == null || realname.length() == 0) {
								return;
							}
							int tempposition = realname.lastIndexOf(".");
							String unzipfilename = realname.substring(0, tempposition);
							String downdir = Environment.getExternalStorageDirectory()
									+ "/wholemag/";
							File wenjianjia = new File(downdir + "/" + unzipfilename);
							if (!wenjianjia.exists()) {
								File dir = new File(downdir + realname);
								if (!dir.exists()) {
									Toast.makeText(WMFavoriteActivity.this, "请检查sdcard是否装载",
											Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									Toast.makeText(WMFavoriteActivity.this, "正在解压，请稍等",
											Toast.LENGTH_SHORT).show();
									final InputStream is = new FileInputStream(dir);
									// After extraction the callback clicks this same button again,
									// so the open path runs with the folder now present.
									Utils.unzip(WMFavoriteActivity.this, is, downdir + "/" + unzipfilename, new Runnable() { // 在后台解压，解压完再打开
										public void run() {
											v.performClick();
										}
									});
									return;
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							String menu_xml = downdir + "/" + unzipfilename + "/" + "menu.xml";
							String book_xml = downdir + "/" + unzipfilename + "/" + "book.xml";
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
							Intent i = new Intent(WMFavoriteActivity.this, WMMenuActivity.class);
							i.putExtras(b);
							WMFavoriteActivity.this.startActivity(i);
						}
					} else {
						// Flips the shared paused flag and swaps the stored and shown image
						// between button15 and button16. downloadTask hands the new flag to its
						// threads on its next one-second poll.
						if (list.get(position) == update) {
							if (paused) {
								paused = false;
								list.get(position).setFinishORpause(R.drawable.button15);
								((ImageButton) v).setImageBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.button15));
							} else {
								paused = true;
								list.get(position).setFinishORpause(R.drawable.button16);
								((ImageButton) v).setImageBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.button16));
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
					// Stored in a field because the dialog's callback runs later, after this
					// method has returned.
					clickedposition = position;
					// Rows that are still downloading cannot be deleted; an information dialog is
					// shown instead.
					if (!list.get(position).isDownloading()) {
						Builder builder = new Builder(WMFavoriteActivity.this);
						builder.setMessage("是否确认删除？");
						builder.setTitle("提示");
						builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								DBProvider db = new DBProvider(WMFavoriteActivity.this, "wholemag");
								UpdateElement temp = list.get(clickedposition);
								// The database row is matched by filename and number. The list
								// entry is removed and the view refreshed only when this delete
								// reports success.
								boolean delsuccess = db.deleteDownload(temp.getFilename(),
										temp.getNumber());
								db.close();
								String realname = temp.getRealurl();
								int tempposition = realname != null ? realname.lastIndexOf(".") : -1;
								// Without a usable real URL there is no folder name to derive, so
								// only the list entry is handled.
								if (realname == null || realname.length() == 0 || tempposition <= 0) {
									if (delsuccess) {
										list.remove(clickedposition);
										dapater.notifyDataSetChanged();
									}
									return;
								}
								String unzipfilename = realname.substring(0, tempposition);
								String downdir = Environment.getExternalStorageDirectory()
										+ "/wholemag/";
								File wenjianjia = new File(downdir + "/" + unzipfilename);
								// The extracted folder is deleted whether or not the database
								// delete succeeded.
								Utils.deleteFile(wenjianjia);
								if (delsuccess) {
									list.remove(clickedposition);
									dapater.notifyDataSetChanged();
								} else {
									Toast.makeText(WMFavoriteActivity.this, "删除失败，请稍后重试！",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					} else {
						Builder builder = new Builder(WMFavoriteActivity.this);
						builder.setMessage("请等待下载完毕！");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.create().show();
					}
				}
			});
			return view;
		}

		/**
		 * Holds one row's views and is stored as the row's tag.
		 */
		private class downElement {
			TextView title;
			ProgressBar bar;
			ImageButton finish;
			ImageButton kill;
			TextView progress;
			TextView number;
		}
	}

	/**
	 * Expects msg.obj to be an entry of cnewspapers. It removes that entry, rewrites the count in
	 * the header text and sets a new adapter. It uses clistview, which is assigned only in setupC.
	 */
	public Handler handlerC = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TextView wmtitletextc = (TextView) WMFavoriteActivity.this.findViewById(R.id.wmtitletextc);
			cnewspapers.remove(msg.obj);
			wmtitletextc.setText("您当前已订阅报刊 " + cnewspapers.size()
					+ " 种，您可以将已订阅的报刊设置为每次登录客户端时自动下载更新。");
			cadapter = new WMCLazyAdapter(WMFavoriteActivity.this, cnewspapers);
			clistview.setAdapter(cadapter);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs from onResume and whenever the tab for page 0 is selected. Each call acquires the wake
	 * lock, and onPause releases it.
	 */
	public void reflush() {
		wakeLock.acquire();
		
		DBProvider db = new DBProvider(this, "wholemag");
		List<UpdateElement> temp = db.getDownload();

		List<UpdateElement> tpl = new ArrayList<UpdateElement>();
		for (UpdateElement ue : temp) {
			if (ue.getProgress() < 100) {
				tpl.add(ue);
			}
		}

		// Compares counts only. For example, if the database holds 5 unfinished rows and list
		// holds 3, rows at indexes 3 and 4 of the database result are appended, while the existing
		// objects, including update, stay in place.
		if (tpl.size() > list.size()) {
			list.addAll(tpl.subList(list.size(), tpl.size()));
		}
		db.close();
		/* 下载重启 */
		List<UpdateElement> tplt = new ArrayList<UpdateElement>();
		for (UpdateElement ue : list) {
			if (ue.getProgress() < 100) {
				tplt.add(ue);
			}
		}
		// Clears and refills the list rather than reassigning it, because DlAdapter holds this
		// same list object.
		list.clear();
		list.addAll(tplt);

		LinearLayout wmdnoresult = (LinearLayout) this.findViewById(R.id.wmdnoresult);
		if (list == null || list.size() == 0) {
			wmdnoresult.setVisibility(View.VISIBLE);
			wmdnoresult.setFocusable(true);
			wmdnoresult.setClickable(true);
			dlistview.setVisibility(View.GONE);
		} else {
			wmdnoresult.setVisibility(View.GONE);
			dlistview.setVisibility(View.VISIBLE);
		}
		// Clearing failed lets checkDownloading retry items that failed earlier.
		failed.clear();
		checkDownloading();
		if (dapater != null) {
			dapater.notifyDataSetChanged();
		}

		/* 订阅重新加载 */
		if (WholeMagDatas.subscribeupdate) {
			resetC();
			WholeMagDatas.subscribeupdate = false;
		}
		LinearLayout wmanoresult = (LinearLayout) this.findViewById(R.id.wmanoresult);
		if (anewspapers == null || anewspapers.size() == 0) {
			wmanoresult.setVisibility(View.VISIBLE);
			wmanoresult.setFocusable(true);
			wmanoresult.setClickable(true);
			alistview.setVisibility(View.GONE);
		} else {
			wmanoresult.setVisibility(View.GONE);
			alistview.setVisibility(View.VISIBLE);
		}

		/* 书稿 */
		if (WholeMagDatas.bookmarkupdate && bnewspapers != null) {
			DBProvider db1 = new DBProvider(this, "wholemag");
			List<WMNewspaper> tbnewspapers = db1.getBookMark();
			db1.close();
			bnewspapers.clear();
			bnewspapers.addAll(tbnewspapers);
			if (badapter != null) {
				badapter.notifyDataSetChanged();
			}
			WholeMagDatas.bookmarkupdate = false;
		}
		LinearLayout wmbnoresult = (LinearLayout) this.findViewById(R.id.wmbnoresult);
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
	protected void onStart() {
		super.onStart();
		Log.i("WMFavorite", "----- onStart------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("WMFavorite", "----- onResume------");
		reflush();
	}

	/**
	 * Replaces cnewspapers with the collection for the phone value from WholeMagDatas.getPhone,
	 * writes its size into the header text and sets a new adapter.
	 */
	private void resetC() {
		TextView wmtitletextc = (TextView) this.findViewById(R.id.wmtitletextc);
		Log.i("WMFavorite", "----- WholeMagDatas.getPhone(this)------"+ WholeMagDatas.getPhone(this));
		cnewspapers = WholeMagDatas.getUserCollectionForm(WholeMagDatas.getPhone(this), 1).getNewspapers();
		wmtitletextc.setText("您当前已订阅报刊 " + cnewspapers.size() + " 种，您可以将已订阅的报刊设置为每次登录客户端时自动下载更新。");
		cadapter = new WMCLazyAdapter(this, cnewspapers);
		clistview.setAdapter(cadapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	/**
	 * 检查待下载项
	 */
	private void checkDownloading() {

		// Starts the first queued item whose progress is exactly 0 and that has not failed since
		// the last reflush; items with partial progress are not started here. If download rejects
		// the address, a -1 message goes to handler, which marks the item failed and looks for the
		// next one.
		if (update == null) {
			for (int i = 0; i < list.size(); i++) {
				UpdateElement temp = list.get(i);
				if (temp.getProgress() == 0 && !failed.contains(temp)) {
					update = temp;
					update.setDownloading(true);
					if (!download(update.getDownloadaddress(), update.getRealurl()))
						handler.obtainMessage(-1, update).sendToTarget(); // 地址无效
					break;
				}
			}
		}

	}

	@Override
	public void onTabChanged(String tabId) {
		super.onContentChanged();
	}

	/**
	 * Returns false only for a null address or one shorter than 5 characters. Otherwise it starts
	 * a single-thread downloadTask and returns true before any data arrives.
	 */
	public boolean download(String urlStr, String downloadFileName) {
		if (urlStr == null || urlStr.length() < 5) {
			return false;
		}
		String dowloadDir = Environment.getExternalStorageDirectory() + "/wholemag/";
		File file = new File(dowloadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		int downloadTN = 1;
		int fileNameStart = urlStr.lastIndexOf("/");
		String fileNameAfter = "".equals(downloadFileName) ? urlStr.substring(fileNameStart)
				: downloadFileName;

		downloadTask downloadOld = new downloadTask(urlStr, downloadTN, dowloadDir + fileNameAfter);
		downloadOld.start();
		return true;
	}

	/**
	 * Each message carries either a progress value of 0 to 100 or -1 for failure in what, with the
	 * task's item in obj.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int progress = msg.what;
			// Messages whose item is no longer update are dropped, since they come from a download
			// that has already finished or failed.
			if (update == null || msg.obj != update) {
				return; // 已结束的下载发来的消息
			}
			if (progress < 0) { // 下载失败
				Toast.makeText(WMFavoriteActivity.this, update.getFilename() + "下载失败！", Toast.LENGTH_SHORT).show();
				update.setDownloading(false);
				failed.add(update);
				update = null;
				checkDownloading();
				return;
			}
			if (currentdownloadbar != null) {
				currentdownloadbar.setProgress(progress);
			}
			if (currentdownloadprogress != null) {
				currentdownloadprogress.setText(new StringBuilder().append(progress).append("%")
						.toString());
			}
			if (dapater != null) {
				dapater.notifyDataSetChanged();
			}

			// On completion, marks the item done and saves it to the database. It then moves the
			// item from the queue to the finished list, rebuilds both adapters and extracts the
			// archive.
			if (progress == 100) {
				if (update != null && update.getFilename() != null) {
					Toast.makeText(WMFavoriteActivity.this,
							update.getFilename() + "下载完毕！", Toast.LENGTH_SHORT).show();
				}
				update.setFinishORpause(R.drawable.button16);
				update.setProgress(100);
				update.setDownloading(false);
				updateDownloadTable(update);
				anewspapers.add(update);
				aadapter = new WMALazyAdapter(WMFavoriteActivity.this, anewspapers);
				alistview.setAdapter(aadapter);
				list.remove(update);
				dapater = new DlAdapter(WMFavoriteActivity.this, list);
				dlistview.setAdapter(dapater);
				// 解压文件
				String realname = update.getRealurl();
				if (realname == null || realname.length() == 0) {
					update = null;
					checkDownloading();
					return;
				}

				int tempposition = realname.lastIndexOf(".");
				String unzipfilename = realname.substring(0, tempposition);
				String downdir = Environment.getExternalStorageDirectory() + "/wholemag/";
				File wenjianjia = new File(downdir + "/" + unzipfilename);
				// Extracts synchronously on the UI thread, unlike the row click path, and then
				// deletes the archive. If the folder already exists, the archive is left in place.
				if (!wenjianjia.exists()) {
					File dir = new File(downdir + realname);
					if (!dir.exists()) {
						Toast.makeText(WMFavoriteActivity.this, "请检查sdcard是否装载",
								Toast.LENGTH_SHORT).show();
						update = null;
						checkDownloading();
						return;
					}
					try {
						Toast.makeText(WMFavoriteActivity.this, "正在解压，请稍等",
								Toast.LENGTH_SHORT).show();
						InputStream is = new FileInputStream(dir);

						Utils.unzip(is, downdir + "/" + unzipfilename);
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					dir.delete();
				}

				// Only now is the slot freed, so checkDownloading can start the next queued item.
				update = null;

				checkDownloading();
				aadapter.notifyDataSetChanged();

			} else {
				// For partial progress, the item's stored image follows the paused flag, and its
				// progress is saved for the next rebind.
				if (update != null) {
					if (!paused) {
						update.setFinishORpause(R.drawable.button16);
					} else {
						update.setFinishORpause(R.drawable.button15);
					}
					update.setProgress(progress);
				}
			}
		}
	};

	/**
	 * Saves the item's fields to the download table, writing its downloading state as 1 or 0.
	 */
	private void updateDownloadTable(UpdateElement updateitem) {
		DBProvider db = new DBProvider(this, "wholemag");
		db.updateDownload(updateitem.getFilename(),
				String.valueOf(updateitem.getProgress()), updateitem.getBook_id(),
				updateitem.getRealurl(), updateitem.getDownloadaddress(), "0",
				updateitem.isDownloading() ? "1" : "0", updateitem.getCover(),
				updateitem.getPostdate());
		db.close();
	}

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Fetches urlStr into fileName using threadNum FileDownloadThread workers over byte ranges. It
	 * polls them once a second and reports progress or failure to handler, tagged with item.
	 */
	public class downloadTask extends Thread {
		private int threadNum = 5;
		private int downloadedSize = 0;
		private int fileSize = 0;
		String urlStr;
		String threadNo;
		String fileName;
		private int blockSize;
		private int downloadSizeMore;
		/**
		 * Set when the task is constructed. checkDownloading constructs it right after assigning
		 * update, so this is the item being downloaded.
		 */
		UpdateElement item = update; // 本任务所下的下载项

		public downloadTask(String urlStr, int threadNum, String fileName) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;

		}

		public void run() {

			FileDownloadThread[] fds = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				fileSize = conn.getContentLength();
				// Splits the length into equal ranges and keeps the remainder in downloadSizeMore.
				// For example, 1000 bytes over 3 threads gives ranges 0-332, 333-665 and 666-998,
				// with a remainder of 1.
				blockSize = fileSize / threadNum;
				downloadSizeMore = (fileSize % threadNum);

				File file = new File(fileName);
				for (int i = 0; i < threadNum; i++) {
					FileDownloadThread fdt = new FileDownloadThread(url, file, i * blockSize,
							(i + 1) * blockSize - 1);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;

				}

				boolean finished = false;
				while (!finished) {
					// Each pass recomputes the total from the workers, starting from the
					// remainder, and forwards the current paused flag to every worker.
					downloadedSize = downloadSizeMore;
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						fds[i].setPaused(paused);
						downloadedSize += fds[i].getDownloadSize();
						if (!fds[i].isFinished()) {
							finished = false;
							// A worker that has stopped without finishing fails the whole task.
							if (!fds[i].isAlive()) {
								throw new IOException(fds[i].getName() + " failed");
							}
						}
					}
					// Computes a truncated percentage; for example, 512 of 1024 bytes gives 50.
					int progress = Double.valueOf(downloadedSize * 1.0 / fileSize * 100).intValue();
					Message mess = Message.obtain();
					mess.what = progress;
					mess.obj = item;
					handler.sendMessage(mess);
					// The one-second sleep also sets the pace of handler updates.
					sleep(1000);
				}
				// Ending with fewer bytes than the reported length counts as a failure.
				if (downloadedSize < fileSize) {
					throw new IOException(urlStr + " ended early");
				}
			} catch (Exception e) {
				handler.obtainMessage(-1, item).sendToTarget();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation first; confirming calls finishAll on the application and
		// finishes this activity. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Builder builder = new Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WholeMagApplication.getInstance().finishAll();
					WMFavoriteActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public static int position = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees each event first. The boolean callbacks below return false, so
		// events normally continue to super, and an exception from the detector falls back to
		// normal dispatch.
		try {
			if (detector != null && detector.onTouchEvent(ev)) {
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		} catch (Exception e) {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	GestureDetector detector = new GestureDetector(this);
	Animation a1, a2, a3, a4;
	int pageposition = 0;
	LinearLayout wml1;
	LinearLayout wml2;
	LinearLayout wml3;
	LinearLayout wml4;

	/**
	 * Highlights the tab that matches pageposition. Showing page 0 also calls reflush.
	 */
	private void resetTitleImage() {
		switch (pageposition) {
		case 0:
			wml1.setBackgroundResource(R.drawable.anniu1xuanzhong);
			wml2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml4.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			reflush();
			break;
		case 1:
			wml1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml2.setBackgroundResource(R.drawable.anniu1xuanzhong);
			wml3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml4.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			break;
		case 2:
			wml1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml3.setBackgroundResource(R.drawable.anniu1xuanzhong);
			wml4.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			break;
		case 3:
			wml1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wml4.setBackgroundResource(R.drawable.anniu1xuanzhong);
			break;
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "设置");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clears the menu before adding, so the single item is not added again each time the menu
		// opens.
		menu.clear();
		menu.add(0, 1, 1, "设置");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 1 is the one added in the menu methods above, and it opens SettingActivity.
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(this, SettingActivity.class);
			this.startActivity(intent);
			break;

		}
		return true;
	}

}
