package com.company.android.wholemag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.demo.ShareAct;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewInfoTest {
	static final String TITLE = "央行维持基准利率不变", BASE = "http://127.0.0.1:8808/NPI/servlet/";

	/** The home screen's hot list: its second news row (article 24, maybe below the screen's edge) opens NewInfo. */
	static Activity openArticle(Activity top) throws Exception {
		ListView list = (ListView) top.findViewById(R.id.wmtop_hot_list);
		Host.waitFor(() -> list.getCount() >= 4, 10000);
		while (Host.nextStarted(0) != null);
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent i = Host.nextStarted(2000);
		assertEquals(NewInfo.class.getName(), i.getComponent().getClassName());
		return Host.open(i);
	}

	static TextView text(Activity a) {
		return (TextView) a.findViewById(R.id.new_info_text);
	}

	@Test
	@Config(qualifiers = "land")
	public void readArticle() throws Exception {
		Activity top = ((TabActivity) Host.start()).getCurrentActivity();
		Activity a = openArticle(top);
		assertEquals(TITLE, ((TextView) a.findViewById(R.id.new_info_title)).getText().toString());
		assertTrue(text(a).getText().toString().contains("央行宣布维持基准利率不变。"));
		ImageView img = (ImageView) a.findViewById(R.id.new_info_img);
		Host.waitFor(() -> img.getDrawable() instanceof BitmapDrawable, 10000);
		assertEquals(234, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());

		shadowOf(a).clickMenuItem(2); // 阅读模式: night, then day
		assertEquals(Color.BLACK, ((ColorDrawable) a.findViewById(R.id.new_bg).getBackground()).getColor());
		assertEquals(Color.WHITE, text(a).getCurrentTextColor());
		shadowOf(a).clickMenuItem(2);
		assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.new_bg).getBackground()).getColor());
		assertEquals(Color.BLACK, text(a).getCurrentTextColor());

		shadowOf(a).clickMenuItem(3); // 字体缩放 26#, kept for the next article
		float density = a.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(16 * density, text(a).getTextSize(), 0.1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals(26 * density, text(a).getTextSize(), 0.1);
		Activity again = openArticle(top);
		assertEquals(26 * density, text(again).getTextSize(), 0.1);

		shadowOf(again).clickMenuItem(4); // 自动翻页 on, then off
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		int y = again.findViewById(R.id.new_scroll).getScrollY();
		assertTrue("scrolled " + y, y > 10);
		Instrumentation in = ReflectionHelpers.getField(again, "mInstrumentation");
		in.callActivityOnPause(again); // stops while away, goes on on return
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(y, again.findViewById(R.id.new_scroll).getScrollY());
		in.callActivityOnResume(again);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(again.findViewById(R.id.new_scroll).getScrollY() > y);
		y = again.findViewById(R.id.new_scroll).getScrollY();
		shadowOf(again).clickMenuItem(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(y, again.findViewById(R.id.new_scroll).getScrollY());
	}

	@Test
	public void shareAndComment() throws Exception {
		Activity a = openArticle(((TabActivity) Host.start()).getCurrentActivity());
		Host.waitFor(() -> ((ImageView) a.findViewById(R.id.new_info_img)).getDrawable() != null, 10000);
		shadowOf(a).clickMenuItem(6); // 推荐转发: 短信推荐
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(share).clickOnItem(1);
		Intent sms = Host.nextStarted(1000);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我正在通过“沃看报纸”阅读新闻：\n" + TITLE + "\n" + BASE + "EmpTextServlet?article_id=24", sms.getStringExtra("sms_body"));
		Map<String, List<String[]>> data = ReflectionHelpers.getStaticField(ContentServer.class, "D");
		String[] art = data.get("articles").stream().filter(r -> r[0].equals("24")).findFirst().get();
		art[6] = ""; // a reply without the title: a toast, no message
		try {
			shadowOf(a).clickMenuItem(6);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Host.waitFor(() -> "获取标题失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 5000);
			assertEquals("获取标题失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
			assertNull(Host.nextStarted(300));
		} finally {
			art[6] = TITLE;
		}

		shadowOf(a).clickMenuItem(6); // 转发新浪微博: sign-in first, the share page 4 s later
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent i = Host.nextStarted(1000);
		assertTrue(AccessTokenKeeper.readAccessToken(a).isSessionValid());
		assertEquals(ShareAct.class.getName(), i.getComponent().getClassName());
		Activity s = Host.open(i);
		Host.waitFor(() -> s.findViewById(R.id.hot_pb).getVisibility() != android.view.View.VISIBLE, 10000);
		s.findViewById(R.id.btnSend).performClick();
		assertEquals("我正在通过“沃看报纸”阅读新闻：\n" + TITLE + "\n" + BASE + "EmpTextServlet?article_id=24", StatusesAPI.lastText);
		assertEquals(i.getStringExtra("picUrl"), StatusesAPI.lastPic);
		assertTrue(new java.io.File(StatusesAPI.lastPic).isFile());
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		// no local picture, a reply without the short link, the picture taken off: the text alone
		Activity s2 = Host.open(new Intent(i).putExtra("picUrl", "/none").putExtra("url", BASE + "paperMenuServlet?paper_id=301"));
		Host.waitFor(() -> s2.findViewById(R.id.hot_pb).getVisibility() != android.view.View.VISIBLE, 10000);
		s2.findViewById(R.id.ivDelPic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		s2.findViewById(R.id.btnSend).performClick();
		assertEquals(i.getStringExtra("tmptxt"), StatusesAPI.lastText);
		assertNull(StatusesAPI.lastPic);

		List<String[]> comments = data.get("comments");
		int n = comments.size();
		try {
			shadowOf(a).clickMenuItem(7); // 评论: submit, then the article's comments
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.discusstv)).setText("降息还要再等等。");
			((RatingBar) d.findViewById(R.id.discussrb)).setRating(4);
			d.findViewById(R.id.wmsettingbtn1).performClick();
			assertEquals("评论已提交，请耐心等待审核。", ShadowToast.getTextOfLatestToast());
			shadowOf(a).clickMenuItem(7);
			ShadowDialog.getLatestDialog().findViewById(R.id.wmsettingbtn2).performClick();
			i = Host.nextStarted(1000);
			assertEquals("24", i.getStringExtra("article_id"));
			String t = Host.texts(Host.open(i).getWindow().getDecorView());
			assertTrue(t, t.contains("文章评论") && t.contains("利率不变，在预期之中。\n评分：3\n降息还要再等等。\n评分：4"));
		} finally {
			comments.subList(n, comments.size()).clear();
		}
	}
}
