package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void hotWordsSearchAndNoResult() throws Exception {
		TabActivity main = (TabActivity) Host.start();
		Host.settle(300);
		while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null)
			;
		main.getTabHost().setCurrentTabByTag("wmsearch");
		ActivityGroup s = (ActivityGroup) main.getCurrentActivity();
		View go = s.findViewById(R.id.wmsearchimagebutton);
		TextView box = (TextView) s.findViewById(R.id.wmsearchedittext);
		go.performClick();
		assertEquals("请输入要搜索的内容！", ShadowToast.getTextOfLatestToast());
		Activity hotList = s.getLocalActivityManager().getCurrentActivity();
		assertTrue(hotList instanceof WMSearchHotList);

		ViewGroup hot = (ViewGroup) hotList.findViewById(R.id.wmsearchscrollview);
		TextView word = (TextView) ((ViewGroup) hot.getChildAt(0)).getChildAt(0);
		word.performClick();
		assertEquals("地铁", box.getText().toString());
		go.performClick();
		Activity result = s.getLocalActivityManager().getCurrentActivity();
		for (int i = 0; i < 100 && result.findViewById(R.id.wmsearchlistview) == null; i++)
			Host.settle(50);
		Host.settle(100);
		ListView list = (ListView) result.findViewById(R.id.wmsearchlistview);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Host.texts(list).startsWith("沃城地铁三号线开通试运营\n"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent i = Host.nextStarted(1000);
		assertEquals("101", i.getStringExtra("paper_id"));
		Activity art = Host.open(i);
		for (int k = 0; k < 100 && !Host.texts(art.getWindow().getDecorView()).contains("全长二十六公里"); k++)
			Host.settle(50);
		assertTrue(Host.texts(art.getWindow().getDecorView()).contains("沃城地铁三号线开通试运营"));

		box.setText("火星人");
		go.performClick();
		Activity none = s.getLocalActivityManager().getCurrentActivity();
		for (int k = 0; k < 100 && none.findViewById(R.id.wmsearchviewtext) == null; k++)
			Host.settle(50);
		assertEquals("您所搜索的内容“火星人”并不存在。", ((TextView) none.findViewById(R.id.wmsearchviewtext)).getText().toString());
	}
}
