package com.company.android.wholemag;

import static com.company.android.wholemag.FavoritesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.*;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.data.*;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;
import com.company.android.wholemag.tools.*;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Activity settings() throws Exception {
		return tab((TabActivity) Host.start(), 4);
	}

	/** Opens item n of a list and returns the screen it starts. */
	static Activity item(Activity a, int list, int n) throws Exception {
		ListView l = a.findViewById(list);
		l.performItemClick(l.getChildAt(n), n, n);
		return Host.open(Host.nextStarted(1000));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String login(String pass) {
		return HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL + "loginUserServlet?iphone=13000000001&password=" + pass);
	}

	/** Whether a picture download of the first screens is still going on. */
	static boolean downloading() {
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				if (e.getClassName().startsWith(ImageDownloader.class.getName()))
					return true;
		return false;
	}

	/** WO的资料: a comma is refused; the profile is kept and shown again; its button opens the password screen. */
	@Test
	public void profile() throws Exception {
		Activity set = settings();
		Activity a = item(set, R.id.wmsettinglistview, 0);
		assertEquals("13000000001\n", texts(a, R.id.wmset1));
		String[] in = {"wo@example.com", "小沃", "30", "1,2", "王小沃"};
		int[] ids = {R.id.wmset2, R.id.wmset3, R.id.wmset5, R.id.wmset6, R.id.wmset10};
		int[] boxes = {R.id.RadioButton2, R.id.RadioButton13, R.id.wmset8checkBox5, R.id.wmset9checkBox12};
		for (int k = 0; k < ids.length; k++)
			type(a, ids[k], in[k]);
		for (int id : boxes)
			a.findViewById(id).performClick();
		a.findViewById(R.id.wmsettingbtn1).performClick();
		assertEquals("不能输入“，”等符号", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("13000000001,", WholeMagDatas.getUser(a));
		type(a, R.id.wmset6, in[3] = "12");
		a.findViewById(R.id.wmsettingbtn1).performClick();
		assertTrue(a.isFinishing());
		Activity b = item(set, R.id.wmsettinglistview, 0);
		for (int k = 0; k < ids.length; k++)
			assertEquals(in[k] + "\n", texts(b, ids[k]));
		for (int id : boxes)
			assertTrue(((CompoundButton) b.findViewById(id)).isChecked());
		assertFalse(((CompoundButton) b.findViewById(R.id.wmset8checkBox1)).isChecked());
		b.findViewById(R.id.wmbrokethenewsbtnimg).performClick();
		started(WMSettingBActivity.class);
	}

	/** Password: mismatched or incomplete entries refused; the server takes the new one with the right old one only. */
	@Test
	public void password() throws Exception {
		settings();
		Intent i = new Intent(WholeMagApplication.getInstance(), WMSettingBActivity.class);
		try {
			for (String[] p : new String[][] {{"123456", "654321", "654320"}, {"", "654321", "654321"}, {"000000", "111111", "111111"},
					{"123456", "654321", "654321"}, {"000000", "222222", "222222"}}) {
				Activity b = Host.open(i);
				type(b, R.id.wmset1, p[0]);
				type(b, R.id.wmset2, p[1]);
				type(b, R.id.wmset3, p[2]);
				int toasts = ShadowToast.shownToastCount();
				b.findViewById(R.id.wmsettingbtn1).performClick();
				boolean ok = !p[0].isEmpty() && p[1].equals(p[2]);
				assertEquals(ok, b.isFinishing());
				assertEquals(ok ? toasts : toasts + 1, ShadowToast.shownToastCount());
			}
			assertEquals("请填写完整正确的信息后再提交！", ShadowToast.getTextOfLatestToast());
			waitFor(() -> login("654321").contains("<result>1</result>"), 3000);
			assertTrue(login("111111").contains("<result>0</result>"));
			// kept only once the server took it
			waitFor(() -> "654321".equals(WholeMagDatas.getPass(WholeMagApplication.getInstance())), 3000);
		} finally {
			HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL
					+ "modifyPasswordServlet?iphone=13000000001&oldpassword=654321&newpassword=123456");
		}
	}

	/** WO的爆料 (and the points goods from its menu), WO的评论. */
	@Test
	public void tipsPointsComments() throws Exception {
		Activity set = settings();
		Activity d = item(set, R.id.wmsettinglistview, 1);
		Host.waitFor(() -> texts(d, R.id.wmsettingdlistview).contains("解放路路灯不亮"), 5000);
		String tips = texts(d, R.id.wmsettingdlistview);
		assertTrue(tips, tips.contains("解放路路灯不亮") && !tips.contains("小区门口积水严重"));
		ListView l = d.findViewById(R.id.wmsettingdlistview);
		int n = Arrays.asList(tips.split("\n")).indexOf("解放路路灯不亮");
		l.performItemClick(l.getChildAt(n), n, n);
		assertEquals("解放路中段多盏路灯一周未亮，夜间行人不便。", started(WMBroketheNewsAddActivity.class).getStringExtra("description"));
		shadowOf(d).clickMenuItem(1);
		Activity c = Host.open(started(WMSettingCActivity.class));
		assertEquals("您当前可用积分为 650 分。您可在下方礼物架中选择想要兑换的积分礼物。\n", texts(c, R.id.wmtitletextc));
		assertTrue(texts(c, R.id.wmcListView).matches("(?s)沃看报纸笔记本\n所需积分：\n200.0\n剩余数量：\n50\n.*沃城日报全年订阅.*"));
		click(c, R.id.wmcListView, 0, R.id.wmc_list_btn);
		assertEquals("对不起，您的积分不够！", ShadowToast.getTextOfLatestToast());
		Activity e = item(set, R.id.wmsettinglistview, 2);
		assertEquals("新航站楼很漂亮。\n评分：5\n利率不变，在预期之中。\n评分：3\n", texts(e, R.id.wmsettingelistview));
	}

	/** WO的设置: the MMS switch sent to the server, push stopped and resumed, about, cache size and clearing, help. */
	@Test
	public void switchesCacheHelp() throws Exception {
		Activity set = settings();
		File temp = new File(ImageLoader.cacheDir, "temp");
		Host.settle(300);
		waitFor(() -> !downloading(), 15000);
		for (File f : temp.listFiles())
			f.delete();
		Files.write(new File(temp, "pic").toPath(), new byte[2 << 20]);
		shadowOf(set).clickMenuItem(1);
		started(SettingActivity.class);
		ListView l = item(set, R.id.wmsettinglistview, 3).findViewById(R.id.wmnewsettinglistview);
		Map<String, String> mms = ReflectionHelpers.getStaticField(ContentServer.class, "mms");
		CheckBox c = l.getChildAt(0).findViewById(R.id.setting_checkBox), p = l.getChildAt(1).findViewById(R.id.setting_checkBox);
		assertTrue(c.isChecked() && p.isChecked() && !JPushInterface.stopped);
		c.performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的彩信开关已成功关闭"), 3000);
		assertEquals("0", mms.get("13000000001"));
		c.performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的彩信开关已成功开启"), 3000);
		assertEquals("1", mms.get("13000000001"));
		// no server: failure shown, the switch stays on
		WholeMagConstants.WMSERVER_BASE_URL = "http://127.0.0.1:9/NPI/servlet/";
		c.performClick();
		waitFor(() -> "彩信开关设置失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()), 3000);
		WholeMagConstants.WMSERVER_BASE_URL = MessagesTest.BASE;
		Host.settle(100);
		assertTrue(Global.getBoolean("caixin", set) && ((CheckBox) l.getChildAt(0).findViewById(R.id.setting_checkBox)).isChecked());
		p.performClick();
		assertTrue(JPushInterface.stopped);
		p.performClick();
		assertFalse(JPushInterface.stopped);
		l.getChildAt(2).performClick();
		assertTrue(Host.texts(Host.open(started(WMMoreActivity.class)).getWindow().getDecorView()).contains("沃看报纸手机客户端"));
		assertEquals("缓存清理\n2M\n", Host.texts(l.getChildAt(3)));
		l.getChildAt(3).performClick();
		confirm();
		waitFor(() -> "清理成功！".equals(ShadowToast.getTextOfLatestToast()), 3000);
		Host.settle(200);
		// left: only pictures that screens still open showed again
		assertTrue(Host.texts(l.getChildAt(3)).matches("缓存清理\n[0-9.]+K\n"));
		assertFalse(new File(temp, "pic").exists());
		l.getChildAt(4).performClick();
		Activity g = Host.open(started(WMSettingGActivity.class));
		g.findViewById(R.id.image0).performClick();
		assertEquals(1, ((ViewFlipper) g.findViewById(R.id.image0).getParent()).getDisplayedChild());
		g.findViewById(R.id.closebtn).performClick();
		assertTrue(g.isFinishing());
	}
}
