package com.company.android.wholemag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMPageForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.ImageDownloader;
import com.company.android.wholemag.tools.WMDrawLineView;

/**
 * 报刊版面页面：版面图上标出文章区域，左右滑动翻版
 */
public class WMPageActivity extends Activity {

	//为1时用红框标出首页点击的文章
	public static int ifDraw = 0;
	String paper_id = null;
	String NewspaperName = null;
	String Postdate = null;
	String Thumbnail = null;
	String paper_title = null;
	String activityName = null;
	boolean isLocal = false;
	int page = 1;
	int totalPage = 1;
	TextView wmpagetitle;
	ViewFlipper flipper;
	GestureDetector detector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmpage);
		WholeMagDatas.pageActivity = this;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			paper_id = b.getString("paper_id");
			NewspaperName = b.getString("NewspaperName");
			Postdate = b.getString("Postdate");
			Thumbnail = b.getString("Thumbnail");
			paper_title = b.getString("paper_title");
			activityName = b.getString("activityName");
			isLocal = b.getBoolean("isLocal");
			page = b.getInt("position") + 1;
		}
		ifDraw = "wmTop".equals(activityName) ? 1 : 0;
		wmpagetitle = (TextView) findViewById(R.id.wmpagetitle);
		flipper = (ViewFlipper) findViewById(R.id.wmpageViewFlipper);
		findViewById(R.id.page_menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				turnPage(velocityX < 0 ? 1 : -1);
				return true;
			}
		});
		new FetchPage().execute("");
	}

	/** 翻版，d为1下一版，-1上一版 */
	private void turnPage(int d) {
		if (page + d > totalPage) {
			Toast.makeText(this, "已经是最后一版了！", Toast.LENGTH_SHORT).show();
		} else if (page + d < 1) {
			Toast.makeText(this, "已经是第一版了！", Toast.LENGTH_SHORT).show();
		} else {
			ifDraw = 0;
			page += d;
			new FetchPage().execute("");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (detector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	class FetchPage extends AsyncTask<String, Integer, WMPageForm> {
		@Override
		protected void onPreExecute() {
			findViewById(R.id.wmpageloading).setVisibility(View.VISIBLE);
			findViewById(R.id.wmpageerror).setVisibility(View.GONE);
		}

		@Override
		protected WMPageForm doInBackground(String... params) {
			return WholeMagDatas.getPageForm(paper_id, null, page, isLocal);
		}

		@Override
		protected void onPostExecute(WMPageForm form) {
			findViewById(R.id.wmpageloading).setVisibility(View.GONE);
			if (form == null) {
				findViewById(R.id.wmpageerror).setVisibility(View.VISIBLE);
				return;
			}
			totalPage = form.getTotalPage();
			if (Thumbnail == null) {
				Thumbnail = form.getThumbnail();
			}
			wmpagetitle.setText(NewspaperName + " 第" + page + "版");
			flipper.removeAllViews();
			flipper.addView(pageView(form));
		}
	}

	/** 版面图，上面盖一层WMDrawLineView响应文章区域的点击 */
	private View pageView(WMPageForm form) {
		int newsPosition = 0;
		for (int i = 0; i < form.getPics().size(); i++) {
			if (paper_title != null && paper_title.equals(form.getPics().get(i).getTitle())) {
				newsPosition = i;
			}
		}
		int w = WholeMagDatas.getDeviceWidth();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w * form.getHeight() / form.getWidth());
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageDownloader.getInstance().download(form.getThumbnail(), image, false, null);
		WMDrawLineView line = new WMDrawLineView(this, form, paper_id, NewspaperName, Postdate, Thumbnail,
				page, null, isLocal, newsPosition, activityName);
		line.setClickable(true);
		FrameLayout fl = new FrameLayout(this);
		fl.addView(image, lp);
		fl.addView(line, lp);
		ScrollView sv = new ScrollView(this);
		sv.addView(fl);
		return sv;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "目录");
		menu.add(0, 2, 2, "往期");
		if (!isLocal) {
			menu.add(0, 3, 3, "下载");
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bundle b = new Bundle();
		b.putBoolean("isLocal", isLocal);
		b.putString("paper_id", paper_id);
		b.putString("NewspaperName", NewspaperName);
		b.putString("Postdate", Postdate);
		b.putString("Thumbnail", Thumbnail);
		Intent i = new Intent(this, WMMenuActivity.class);
		switch (item.getItemId()) {
		case 2:
			// 往期：在日历上选日期
			i = new Intent(Intent.ACTION_PICK, null, this, WMCalendarActivity.class);
			break;
		case 3:
			// 加入下载列表，由下载页面下载
			DBProvider db = new DBProvider(this, "wholemag");
			db.saveDownload(NewspaperName, "0", paper_id, paper_id + ".zip",
					WholeMagConstants.WMSERVER_BASE_URL + "downloadServlet?paper_id=" + paper_id,
					paper_id, "0", Thumbnail, Postdate);
			db.close();
			Toast.makeText(this, "已加入下载列表", Toast.LENGTH_SHORT).show();
			i = new Intent(this, WMDownLoadActivity.class);
			break;
		}
		i.putExtras(b);
		startActivity(i);
		return true;
	}
}
