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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.bean.WMPagePic;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMPageForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.ImageDownloader;

import java.util.List;

/**
 * 文章页面：一个版面上的文章，左右滑动看本版其他文章
 */
public class WMPageDetailActivity extends Activity {

	String paper_id = null;
	String NewspaperName = null;
	String Postdate = null;
	String Thumbnail = null;
	String priview = null;
	boolean isLocal = false;
	int page = 1;
	int position = 0;
	List<WMPagePic> pics;
	ViewFlipper flipper;
	GestureDetector detector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmpagedetail);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			paper_id = b.getString("paper_id");
			NewspaperName = b.getString("NewspaperName");
			Postdate = b.getString("Postdate");
			Thumbnail = b.getString("Thumbnail");
			priview = b.getString("priview");
			isLocal = b.getBoolean("isLocal");
			page = b.getInt("page");
			position = b.getInt("position");
		}
		((TextView) findViewById(R.id.wmpagedetailtitle)).setText(NewspaperName);
		flipper = (ViewFlipper) findViewById(R.id.wmpagedetailViewFlipper);
		// 加载中
		flipper.addView(getLayoutInflater().inflate(R.layout.pagedetail_page_items, null));
		findViewById(R.id.pagedetail_menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (pics == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				if (velocityX < 0 && flipper.getDisplayedChild() == pics.size() - 1) {
					Toast.makeText(WMPageDetailActivity.this, "已经是本版最后一篇了！", Toast.LENGTH_SHORT).show();
				} else if (velocityX > 0 && flipper.getDisplayedChild() == 0) {
					Toast.makeText(WMPageDetailActivity.this, "已经是本版第一篇了！", Toast.LENGTH_SHORT).show();
				} else if (velocityX < 0) {
					flipper.showNext();
				} else {
					flipper.showPrevious();
				}
				return true;
			}
		});
		new FetchPage().execute("");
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
		protected WMPageForm doInBackground(String... params) {
			return WholeMagDatas.getPageForm(paper_id, priview, page, isLocal);
		}

		@Override
		protected void onPostExecute(WMPageForm form) {
			flipper.removeAllViews();
			if (form == null || form.getPics().size() == 0) {
				findViewById(R.id.error_text).setVisibility(View.VISIBLE);
				return;
			}
			if (Thumbnail == null) {
				Thumbnail = form.getThumbnail();
			}
			pics = form.getPics();
			for (WMPagePic pic : pics) {
				View v = getLayoutInflater().inflate(R.layout.pagedetail_page_items, null);
				v.findViewById(R.id.pagedetailProgressBar).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.pageTextView)).setText(pic.getTitle() + "\n" + pic.getContent());
				ImageView image = (ImageView) v.findViewById(R.id.pageImageView);
				if (pic.getImgs().size() > 0) {
					ImageDownloader.getInstance().download(pic.getImgs().get(0), image, false, null);
				} else {
					image.setVisibility(View.GONE);
				}
				flipper.addView(v);
			}
			flipper.setDisplayedChild(position);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "添加书签");
		menu.add(0, 2, 2, "本期目录");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1 && pics != null) {
			WMNewspaper n = new WMNewspaper();
			n.setNewspaperID(paper_id);
			n.setNewspaperName(NewspaperName);
			n.setPostdate(Postdate);
			n.setThumbnail(Thumbnail);
			n.setPaperPage(page);
			n.setPosition(flipper.getDisplayedChild());
			n.setDescription(pics.get(flipper.getDisplayedChild()).getTitle());
			DBProvider db = new DBProvider(this, "wholemag");
			db.saveBookMark(n);
			db.close();
			WholeMagDatas.bookmarkupdate = true;
			Toast.makeText(this, "书签已添加", Toast.LENGTH_SHORT).show();
		} else if (item.getItemId() == 2) {
			Bundle b = new Bundle();
			b.putBoolean("isLocal", isLocal);
			b.putString("paper_id", paper_id);
			b.putString("NewspaperName", NewspaperName);
			b.putString("Postdate", Postdate);
			b.putString("Thumbnail", Thumbnail);
			b.putInt("page", page);
			Intent i = new Intent(this, WMDetailMenuActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
		return true;
	}
}
