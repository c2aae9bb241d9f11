package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	static void waitFor(BooleanSupplier ok) throws Exception {
		assertTrue(Host.waitFor(ok, 10000));
	}

	/** The app from its launcher, past the screens it starts on its own (the first start's help). */
	static TabActivity start() throws Exception {
		TabActivity main = (TabActivity) Host.start();
		Host.settle(300);
		while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null)
			;
		return main;
	}

	static int count(Activity a, int id) {
		return ((ListView) a.findViewById(id)).getAdapter().getCount();
	}

	static Intent click(Activity a, int list, int row) throws Exception {
		ListView l = (ListView) a.findViewById(list);
		l.performItemClick(l.getChildAt(row), row, row);
		return Host.nextStarted(2000);
	}

	static Intent menu(Activity a, int item) throws Exception {
		Shadows.shadowOf(a).clickMenuItem(item);
		return Host.nextStarted(2000);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.wmpagetitle)).getText().toString();
	}

	static Activity issue(String id) throws Exception {
		Intent i = new Intent(start(), WMPageActivity.class).putExtra("paper_id", id)
				.putExtra("NewspaperName", "沃城日报").putExtra("Postdate", "2013-05-22").putExtra("position", 0);
		Activity page = Host.open(i);
		waitFor(() -> title(page).endsWith("第1版"));
		return page;
	}

	/** A tap at (x, y) of view v, as the screen hands it to the activity. */
	static void touch(Activity a, View v, float x, float y) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, l[0] + x, l[1] + y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, l[0] + x, l[1] + y, 0));
	}

	/** A quick swipe across the screen: to the left (next) or to the right (back). */
	static void fling(Activity a, boolean next) {
		float x0 = next ? 280 : 40, x1 = next ? 40 : 280;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		for (int k = 1; k <= 4; k++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 4, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, 200, 0));
	}

	@Test
	public void categoriesOpenAPapersIssue() throws Exception {
		TabActivity main = start();
		main.getTabHost().setCurrentTabByTag("wmcategories");
		Activity cat = main.getCurrentActivity();
		waitFor(() -> Host.texts(cat.findViewById(R.id.wmcategoriescommend1)).matches("(?s).*沃城日报.*都市晚报.*财经周刊.*"));
		cat.findViewById(R.id.wm1news2).performClick();
		Host.settle(800);
		assertEquals(View.VISIBLE, cat.findViewById(R.id.wm1newsbg2).getVisibility());
		assertEquals(View.INVISIBLE, cat.findViewById(R.id.wm1newsbg1).getVisibility());
		assertEquals(0, count(cat, R.id.wmcategoriescommendlistview1));
		cat.findViewById(R.id.wmtitle2).performClick();
		waitFor(() -> Host.texts(cat.findViewById(R.id.wmcategoriescommend2)).matches("(?s).*财经周刊.*都市晚报.*沃城日报.*"));
		cat.findViewById(R.id.wmtitle3).performClick();
		cat.findViewById(R.id.wmnews6).performClick();
		waitFor(() -> Host.texts(cat.findViewById(R.id.wmcategoriescommend3)).contains("财经周刊"));
		assertEquals(1, count(cat, R.id.wmcategoriescommendlistview3));

		Activity issues = Host.open(click(cat, R.id.wmcategoriescommendlistview3, 0));
		assertTrue(Host.texts(issues.getWindow().getDecorView()).matches("(?s)财经周刊.*2013-05-20.*财经周刊.*2013-05-13.*"));
		Intent i = click(issues, R.id.wmcategoryListView, 1);
		assertEquals("301", i.getStringExtra("paper_id"));
		Activity page = Host.open(i);
		waitFor(() -> title(page).equals("财经周刊 第1版"));
	}

	@Test
	public void pageHotspotsAndTurning() throws Exception {
		Activity page = issue("103");
		ViewGroup frame = (ViewGroup) ((ViewGroup) ((ViewFlipper) page.findViewById(R.id.wmpageViewFlipper)).getChildAt(0)).getChildAt(0);
		waitFor(() -> ((ImageView) frame.getChildAt(0)).getDrawable() != null);
		View line = frame.getChildAt(1);
		// the screen draws the page: WMDrawLineView places its hotspots while drawing
		line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
		float scale = line.getWidth() / 350f;
		touch(page, line, 100 * scale, 30 * scale);
		assertEquals("该区域暂无内容！", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted(100));
		touch(page, line, 100 * scale, 285 * scale);
		Intent i = Host.nextStarted(1000);
		assertEquals(WMPageDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("103", i.getStringExtra("paper_id"));
		assertEquals(1, i.getIntExtra("page", 0));
		assertEquals(1, i.getIntExtra("position", 0));

		fling(page, false);
		assertEquals("已经是第一版了！", ShadowToast.getTextOfLatestToast());
		fling(page, true);
		waitFor(() -> title(page).endsWith("第2版"));
		fling(page, true);
		waitFor(() -> title(page).endsWith("第3版"));
		fling(page, true);
		assertEquals("已经是最后一版了！", ShadowToast.getTextOfLatestToast());
		Host.settle(300);
		assertEquals("沃城日报 第3版", title(page));
	}

	@Test
	public void contentsCalendarAndDownload() throws Exception {
		Activity page = issue("103");
		Activity contents = Host.open(menu(page, 1));
		assertTrue(Host.texts(contents.getWindow().getDecorView()).startsWith("《沃城日报》\n2013-05-22\n第1版 要闻\n第2版 经济\n第3版 生活"));
		Activity page3 = Host.open(click(contents, R.id.wmmenulist, 2));
		waitFor(() -> title(page3).equals("沃城日报 第3版"));

		Intent i = menu(page3, 2);
		assertEquals(Intent.ACTION_PICK, i.getAction());
		Activity cal = Host.open(i);
		View days = cal.findViewById(R.id.calendar);
		int w = days.getWidth() / 7, h = days.getHeight() / 7;
		assertEquals("2013年5月", ((TextView) cal.findViewById(R.id.datetxt)).getText().toString());
		touch(cal, days, 2 * w + w / 2, 5 * h + h / 2); // Tuesday 28th
		assertEquals("2013-05-28 没有报刊，请选择其他日期！", ShadowToast.getTextOfLatestToast());
		touch(cal, days, 2 * w + w / 2, 4 * h + h / 2); // Tuesday 21st
		i = Host.nextStarted(1000);
		assertEquals("102", i.getStringExtra("paper_id"));
		assertEquals("2013-05-21", i.getStringExtra("Postdate"));
		assertTrue(page3.isFinishing() && cal.isFinishing());

		i = menu(page, 3);
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		Activity dl = Host.open(i);
		File dir = new File(Environment.getExternalStorageDirectory(), "wholemag/103");
		waitFor(() -> new File(dir, "3.xml").exists() && Host.texts(dl.getWindow().getDecorView()).contains("100%"));
		assertTrue(new File(dir, "103.xml").exists());
	}

	@Test
	public void articleNextBookmarkAndContents() throws Exception {
		TabActivity main = start();
		Activity art = Host.open(new Intent(main, WMPageDetailActivity.class).putExtra("paper_id", "103")
				.putExtra("NewspaperName", "沃城日报").putExtra("Postdate", "2013-05-22").putExtra("page", 1));
		ViewFlipper f = (ViewFlipper) art.findViewById(R.id.wmpagedetailViewFlipper);
		waitFor(() -> f.getChildCount() == 3 && ((ImageView) f.getChildAt(0).findViewById(R.id.pageImageView)).getDrawable() != null);
		assertTrue(Host.texts(f.getCurrentView()).startsWith("沃城机场新航站楼投入使用\n"));
		fling(art, true);
		assertTrue(Host.texts(f.getCurrentView()).startsWith("高考考点周边实行交通管制\n"));
		Shadows.shadowOf(art).clickMenuItem(1);
		assertEquals("书签已添加", ShadowToast.getTextOfLatestToast());

		Activity m = Host.open(menu(art, 2));
		assertTrue(Host.texts(m.getWindow().getDecorView()).contains("第2版 经济"));
		m = Host.open(new Intent(main, WMDetailMenuActivity.class).putExtra("paper_id", "103")); // no page
		assertTrue(Host.texts(m.getWindow().getDecorView()).contains("第2版 经济"));
		Intent i = click(m, R.id.wmmenulist, 1);
		assertEquals(WMPageActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("position", 0));

		main.getTabHost().setCurrentTabByTag("wmfavorites");
		Activity fav = main.getCurrentActivity();
		fav.findViewById(R.id.wml3).performClick();
		Host.settle(300);
		assertTrue(Host.texts(fav.findViewById(R.id.wmbListView)).contains("高考考点周边实行交通管制"));
	}
}
