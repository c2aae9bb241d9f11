package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;

@RunWith(RobolectricTestRunner.class)
public class TopTest {
	private TabActivity tabs;
	private Activity top;

	private void startTop() throws Exception {
		WMTopActivity.position = 0; // as the splash's onPause does; the host does not pause it
		tabs = (TabActivity) Host.start();
		Host.nextStarted(1000); // help pages
		top = tabs.getCurrentActivity();
		final ListView hot = (ListView) top.findViewById(R.id.wmtop_hot_list);
		Host.waitFor(() -> hot.getCount() > 2, 5000);
	}

	/** Scrolls the list to its end, as a user's fling stops there, and waits for the page counter. */
	private static String scrollToEnd(ListView list, final TextView more) throws Exception {
		list.setSelection(list.getCount() - 1);
		Host.settle(200);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.waitFor(() -> !more.getText().toString().equals("加载中……"), 5000);
		return more.getText().toString();
	}

	private static String column(ListView list, int id) {
		String s = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v != null)
				s += ((TextView) v).getText().toString().trim() + ",";
		}
		return s;
	}

	private static void assertColumn(final String expected, final ListView list, final int id) throws Exception {
		Host.waitFor(() -> column(list, id).equals(expected), 5000);
		assertEquals(expected, column(list, id));
	}

	private Bundle tapRow(ListView list, int position) throws Exception {
		Host.settle(200);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		return Host.nextStarted(500).getExtras();
	}

	@Test
	public void hotNewsTypesPagesAndHeader() throws Exception {
		startTop();
		ListView types = (ListView) top.findViewById(R.id.wmtop_hot_type);
		final ListView list = (ListView) top.findViewById(R.id.wmtop_hot_list);
		TextView more = (TextView) top.findViewById(R.id.hot_load_more_tv);
		final ViewPager vp = (ViewPager) top.findViewById(R.id.wmtop_hot_vp);
		assertEquals("热点\n要闻\n财经\n生活\n", Host.texts(types));
		assertEquals("更多（1/7）", more.getText().toString());
		assertEquals("全市启动文明交通月活动,央行维持基准利率不变,", column(list, R.id.news_text));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent info = Host.nextStarted(500);
		assertEquals(NewInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("全市启动文明交通月活动", info.getStringExtra("title"));
		assertEquals("5", info.getStringExtra("article_id"));
		// the header pictures turn: the title follows the picture shown
		Host.waitFor(() -> vp.getCurrentItem() != 0, 15000);
		String[] heads = { "沃城机场新航站楼投入使用", "沃城地铁三号线开通试运营", "消费升级带来新机遇" };
		assertEquals(heads[vp.getCurrentItem()], ((TextView) top.findViewById(R.id.wmtop_hot_title)).getText().toString());

		types.performItemClick(types.getChildAt(1), 1, 1);
		Host.waitFor(() -> list.getCount() == 6, 5000);
		assertEquals("更多（1/2）", more.getText().toString());
		assertEquals("更多（2/2）", scrollToEnd(list, more));
		assertEquals(8, list.getCount());
		Bundle b = tapRow(list, 6);
		assertEquals("沃城地铁三号线开通试运营", b.getString("paper_title"));
		assertEquals("101", b.getString("paper_id"));
		assertEquals("沃城日报", b.getString("NewspaperName"));
		assertEquals("2013-05-20", b.getString("Postdate"));

		// 热点 with two news, again (the header's last timer stops), then with none (the loading ends)
		java.util.Map<String, java.util.List<String[]>> d = ReflectionHelpers.getStaticField(contentserver.ContentServer.class, "D");
		java.util.List<String[]> all = d.get("articles");
		try {
			synchronized (d) { d.put("articles", all.subList(0, 2)); }
			types.performItemClick(types.getChildAt(0), 0, 0);
			Host.waitFor(() -> vp.getAdapter().getCount() == 2, 5000);
			assertEquals(2, vp.getAdapter().getCount());
			assertEquals(2, list.getCount());
			final java.util.concurrent.ExecutorService turner = ReflectionHelpers.getField(top, "scheduledExecutorService");
			types.performItemClick(types.getChildAt(0), 0, 0);
			Host.waitFor(() -> ReflectionHelpers.getField(top, "scheduledExecutorService") != turner, 5000);
			assertTrue(turner.isShutdown());
			synchronized (d) { d.put("articles", new java.util.ArrayList<>()); }
			types.performItemClick(types.getChildAt(0), 0, 0);
			Host.waitFor(() -> "服务器有问题，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 5000);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			vp.getChildAt(0).performClick();
		} finally {
			synchronized (d) { d.put("articles", all); }
		}
	}

	@Test
	public void pagingPastTheLastHotPage() throws Exception {
		startTop();
		ListView list = (ListView) top.findViewById(R.id.wmtop_hot_list);
		TextView more = (TextView) top.findViewById(R.id.hot_load_more_tv);
		// two idle scrolls at the end in a row load one page
		list.setSelection(list.getCount() - 1);
		Host.settle(200);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, 0);
		l.onScrollStateChanged(list, 0);
		Host.waitFor(() -> list.getCount() > 4, 5000);
		Host.settle(500);
		assertEquals("更多（2/7）", more.getText().toString());
		assertEquals(9, list.getCount());
		for (int p = 3; p <= 7; p++)
			assertEquals("更多（" + p + "/7）", scrollToEnd(list, more));
		assertEquals(30, list.getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		scrollToEnd(list, more);
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, top.findViewById(R.id.hot_load_more_layout).getVisibility());
		assertEquals(30, list.getCount());
	}

	/** The simple home's news: an answer for a tab left since does not replace the tab's news. */
	@Test
	public void simpleTopKeepsTheTabsNews() throws Exception {
		Activity simple = Host.open(new Intent(Host.start(), SimpleWMTopActivity.class));
		final View news = simple.findViewById(R.id.wmhomerecommendnewsscroleview);
		final java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1), late = new java.util.concurrent.CountDownLatch(1);
		java.net.ResponseCache.setDefault(new java.net.ResponseCache() { // 要闻's answer comes after 财经's
			public java.net.CacheResponse get(java.net.URI u, String m, java.util.Map<String, java.util.List<String>> h) {
				if (u.toString().contains("IndexPageNewsServlet?id=1&")) {
					asked.countDown();
					try {
						late.await(5, java.util.concurrent.TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
				return null;
			}

			public java.net.CacheRequest put(java.net.URI u, java.net.URLConnection c) {
				return null;
			}
		});
		try {
			simple.findViewById(R.id.wmnews2).performClick();
			assertTrue(asked.await(5, java.util.concurrent.TimeUnit.SECONDS));
			simple.findViewById(R.id.wmnews3).performClick();
			Host.waitFor(() -> Host.texts(news).contains("新区产业园签约十个项目"), 5000);
			final String shown = Host.texts(news);
			assertTrue(shown.contains("新区产业园签约十个项目"));
			late.countDown();
			assertFalse(Host.waitFor(() -> !Host.texts(news).equals(shown), 3000));
		} finally {
			late.countDown();
			java.net.ResponseCache.setDefault(null);
		}
	}

	@Test
	public void recommendSelectsAndOpensIssue() throws Exception {
		startTop();
		top.findViewById(R.id.wmtop_recommend).performClick();
		Host.settle(200);
		GridView grid = (GridView) top.findViewById(R.id.wmtop_recommend_gv);
		View card = top.findViewById(R.id.wmtop_recommend_clickview);
		assertEquals("2013-05-22\n2013-05-22\n2013-05-20\n", Host.texts(grid));
		assertTrue(Host.texts(card).startsWith("沃城日报\n2013-05-22\n"));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("财经周刊\n2013-05-20\n每周一期的财经杂志，解读市场与政策。\n", Host.texts(card));
		final ImageView cover = (ImageView) top.findViewById(R.id.wmtop_recommend_selectimageview);
		Host.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 221, 5000);
		assertEquals(301, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
		card.performClick();
		Intent page = Host.nextStarted(500);
		assertEquals(WMPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("302", page.getStringExtra("paper_id"));
		assertEquals("财经周刊", page.getStringExtra("NewspaperName"));
	}

	@Test
	public void rankingsTypeChooserAndCategoryMenu() throws Exception {
		startTop();
		top.findViewById(R.id.wmtop_rank).performClick();
		ListView rank = (ListView) top.findViewById(R.id.wmtop_rank_list);
		assertColumn("沃城日报,都市晚报,财经周刊,", rank, R.id.wmtop_list_name);
		top.findViewById(R.id.wmtop_rank_name).performClick();
		assertColumn("财经周刊,都市晚报,沃城日报,", rank, R.id.wmtop_list_name);
		top.findViewById(R.id.wmtop_rank_type).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(12, d.getListView().getCount());
		d.getListView().performItemClick(null, 5, 5); // 财经
		assertColumn("财经周刊,", rank, R.id.wmtop_list_name);
		rank.performItemClick(rank.getChildAt(0), 0, 0);
		Intent open = Host.nextStarted(500);
		assertEquals("http://127.0.0.1:8808/NPI/servlet/menuURLServlet?paper_id=3", open.getStringExtra("preview"));
		Activity menu = Host.open(open);
		assertTrue(menu instanceof WMCategoryMenuActivity);
		ListView rows = (ListView) menu.findViewById(R.id.wmcategoryListView);
		assertEquals(2, rows.getCount());
		Bundle b = tapRow(rows, 1);
		assertEquals("301", b.getString("paper_id"));
		assertEquals("2013-05-13", b.getString("Postdate"));
	}

	@Test
	public void newsTipsListsReadAllAndAdd() throws Exception {
		startTop();
		top.findViewById(R.id.wmtop_broke).performClick();
		ListView tips = (ListView) top.findViewById(R.id.wmbrokethenewslistview);
		Host.settle(200);
		assertEquals("小区门口积水严重\n解放路路灯不亮\n", Host.texts(tips));
		top.findViewById(R.id.wmtop_broke_pass_tv).performClick();
		Host.settle(200);
		assertEquals("菜市场秤不准\n公交站牌信息过时\n", Host.texts(tips));
		top.findViewById(R.id.wmtop_broke_new_tv).performClick();
		Host.settle(200);
		assertTrue(Host.texts(tips).contains("广场舞音乐扰民\n自行车乱停放\n"));
		tips.performItemClick(tips.getChildAt(0), 0, 0);
		Activity read = Host.open(Host.nextStarted(500));
		String readTitle = ((TextView) read.findViewById(R.id.wmbrokethenewset1)).getText().toString();
		assertFalse(read.findViewById(R.id.wmbrokethenewset1).isEnabled());
		assertEquals(View.INVISIBLE, read.findViewById(R.id.wmbrokethenewsbtn3).getVisibility());
		assertEquals(Host.texts(tips).split("\n")[0], readTitle);

		top.findViewById(R.id.wmtop_broke_all).performClick();
		Activity all = Host.open(Host.nextStarted(500));
		assertTrue(Host.waitFor(() -> Host.texts(all.findViewById(R.id.wmbrokethenewslistview)).contains("广场舞音乐扰民\n自行车乱停放\n小区门口积水严重\n"), 5000));

		top.findViewById(R.id.wmtop_broke_ib).performClick();
		Activity add = Host.open(Host.nextStarted(500));
		((EditText) add.findViewById(R.id.wmbrokethenewset2)).setText("路口红绿灯坏了");
		add.findViewById(R.id.wmbrokethenewsbtn3).performClick();
		assertEquals("爆料已提交，请耐心等待审核。", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		top.findViewById(R.id.wmtop_broke_new_tv).performClick();
		Host.settle(200);
		assertTrue(Host.texts(tips).contains("无标题\n"));

		// 设置 → WO的爆料
		tabs.getTabWidget().getChildTabViewAt(4).performClick();
		Host.settle(300);
		ListView settings = (ListView) tabs.getCurrentActivity().findViewById(R.id.wmsettinglistview);
		settings.performItemClick(settings.getChildAt(1), 1, 1);
		Activity mine = Host.open(Host.nextStarted(500));
		ListView mineList = (ListView) mine.findViewById(R.id.wmsettingdlistview);
		assertTrue(Host.waitFor(() -> Host.texts(mineList).contains("无标题\n解放路路灯不亮\n菜市场秤不准\n"), 5000));
		int row = 0;
		while (!"无标题".equals(mineList.getAdapter().getItem(row)))
			row++;
		mineList.performItemClick(mineList.getChildAt(row), row, row);
		Activity tip = Host.open(Host.nextStarted(500));
		assertEquals("路口红绿灯坏了", ((TextView) tip.findViewById(R.id.wmbrokethenewset2)).getText().toString());
	}

	/** 栏目: of two quick taps on the papers' types only the last one's papers show; 更多's loadurl loads its page. */
	@Test
	public void categoriesShowTheLastTypeTapped() throws Exception {
		startTop();
		tabs.getTabHost().setCurrentTabByTag("wmcategories");
		Activity cat = tabs.getCurrentActivity();
		cat.findViewById(R.id.wmtitle3).performClick();
		final View papers = cat.findViewById(R.id.wmcategoriescommend3);
		Host.waitFor(() -> Host.texts(papers).contains("都市晚报"), 5000); // 民生
		cat.findViewById(R.id.wmnews2).performClick(); // 新闻: 沃城日报
		cat.findViewById(R.id.wmnews6).performClick(); // 财经: 财经周刊
		Host.waitFor(() -> Host.texts(papers).contains("财经周刊"), 5000);
		Host.settle(1000);
		assertEquals(1, ((ListView) cat.findViewById(R.id.wmcategoriescommendlistview3)).getAdapter().getCount());
		assertFalse(Host.texts(papers).contains("沃城日报"));

		WMMoreActivity more = (WMMoreActivity) Host.open(new Intent(tabs, WMMoreActivity.class));
		android.webkit.WebView wv = new android.webkit.WebView(more);
		more.loadurl(wv, "http://127.0.0.1:8808/NPI/servlet/versionServlet");
		Host.settle(500);
		assertEquals("http://127.0.0.1:8808/NPI/servlet/versionServlet", org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl());
	}
}
