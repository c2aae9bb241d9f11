package com.company.android.wholemag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;
import com.company.android.wholemag.remote.WholeMagRemoteService;
import com.company.android.wholemag.service.DialogService;
import com.company.android.wholemag.tools.HttpClientConnector;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	static final String BASE = "http://127.0.0.1:8808/NPI/servlet/";

	/** The next activity started for class c (others skipped), waiting up to ms. */
	static Intent next(Class<?> c, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		for (Intent i; System.currentTimeMillis() < end;)
			if ((i = Host.nextStarted(end - System.currentTimeMillis())) != null && i.getComponent() != null
					&& i.getComponent().getClassName().equals(c.getName()))
				return i;
		return null;
	}

	/** The home screen waits 15 s before it asks the server for a newer version. */
	static void idle15s() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
	}

	@Test
	public void olderVersionGetsUpdateDialog() throws Exception {
		ContentServer.setNewestVersion("2.1");
		try {
			Host.start();
			idle15s();
			Activity d = Host.open(next(VersionDialog.class, 3000));
			String t = Host.texts(d.getWindow().getDecorView());
			assertTrue(t, t.contains("沃看报纸 2.1 已发布，是否更新？") && t.contains("您当前的版本是 2.0") && t.contains("立即更新"));
			d.findViewById(R.id.version_update).performClick();
			Intent view = Host.nextStarted(1000);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://127.0.0.1:8808/NPI/download/wholemag_2.0.apk", view.getDataString());
			assertTrue(d.isFinishing());
		} finally {
			ContentServer.setNewestVersion("2.0");
		}
	}

	@Test
	public void currentVersionGetsNoDialog() throws Exception {
		Host.start();
		idle15s();
		assertNull(next(VersionDialog.class, 1000));
	}

	@Test
	public void serverPopup() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		ContentServer.queueMessage("pop|13000000001|报名|读者活动报名|3,我要报名,,,NPI/servlet/providingNewsServlet?iphone=13000000001&title=popup-signup&text=t");
		ServiceController<DialogService> service = Robolectric.buildService(DialogService.class, shadowOf(app).getNextStartedService()).create();
		try {
			Intent pop = next(MyDialog.class, 5000);
			Activity d = Host.open(pop);
			String t = Host.texts(d.getWindow().getDecorView());
			assertTrue(t, t.contains("订阅沃城日报手机报，每天早上收到新闻摘要。") && t.contains("短信订阅") && t.contains("了解详情"));
			d.findViewById(R.id.mgsdialog_button1).performClick();
			Intent sms = Host.nextStarted(1000);
			assertEquals("vnd.android-dir/mms-sms", sms.getType());
			assertEquals("10655", sms.getStringExtra("address"));
			assertEquals("DY", sms.getStringExtra("sms_body"));
			Host.open(pop).findViewById(R.id.mgsdialog_button2).performClick();
			assertEquals(BASE + "EmpTextServlet?article_id=1", Host.nextStarted(1000).getDataString());

			// the service asks again 5 s later: the second popup's button is a request to the server
			d = Host.open(next(MyDialog.class, 8000));
			assertTrue(Host.texts(d.getWindow().getDecorView()).contains("读者活动报名"));
			d.findViewById(R.id.mgsdialog_button1).performClick();
			assertTrue(HttpClientConnector.getStringByUrl(BASE + "allProvidingNewsServlet?iphone=13000000001").contains("popup-signup"));
			d.findViewById(R.id.mgsdialog_close).performClick();
			assertEquals(DialogService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		} finally {
			service.destroy();
		}
	}

	@Test
	public void pushAndNetChange() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		ContentServer.queueMessage("push|13000000001|0|沃看报纸|新一期出版了|");
		ContentServer.queueMessage("push|13000000001|1|链接|" + BASE + "EmpTextServlet?article_id=2|");
		ContentServer.queueMessage("push|13000000001|0|沃看报纸|新一期出版了|");
		ContentServer.queueMessage("push|13000000001|1|链接|" + BASE + "EmpTextServlet?article_id=3|");
		ContentServer.queueMessage("push|13000000001|2|头条||10");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int k = 0; k < 6; k++) {
			if (k == 3)
				WholeMagActivity.systemRunning = 0; // the app has quit (finishAll)
			if (k == 5)
				WholeMagDatas.savePhoneNum(app, ""); // mobile network, no number: asked by IMEI
			Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.company.android.wholemag.google");
			app.sendBroadcast(push.putExtra(JPushInterface.EXTRA_MESSAGE, ""));
			int n = k + 1;
			Host.waitFor(() -> shadowOf(nm).size() == n, 3000);
		}
		List<Notification> ns = shadowOf(nm).getAllNotifications();
		assertEquals(6, ns.size());
		Intent[] to = new Intent[6];
		for (int k = 0; k < 6; k++)
			to[k] = shadowOf(ns.get(k).contentIntent).getSavedIntent();
		// news: NewInfo with the article
		assertEquals("沃城机场新航站楼投入使用", ns.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Activity news = Host.open(to[0]);
		assertEquals("沃城机场新航站楼投入使用", ((android.widget.TextView) news.findViewById(R.id.new_info_title)).getText().toString());
		// text while running: nothing to open; link while running: the browser
		assertNull(to[1].getComponent());
		assertEquals("新一期出版了", ns.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(BASE + "EmpTextServlet?article_id=2", to[2].getDataString());
		// after quitting: text opens the app, link opens the app with the link
		assertEquals(WholeMagActivity.class.getName(), to[3].getComponent().getClassName());
		assertEquals(WholeMagActivity.class.getName(), to[4].getComponent().getClassName());
		assertEquals(BASE + "EmpTextServlet?article_id=3", to[4].getStringExtra("urlStr"));
		// a second news item: each opens its own article
		assertEquals("10", to[5].getStringExtra("article_id"));

		// network change to wifi: server addresses from the server again, the device's IMEI as push alias
		WholeMagConstants.WMSERVER_BASE_URL = WholeMagConstants.WMSERVER_BASE_URL1 = "http://127.0.0.1:9/NPI/servlet/";
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.settle(100);
		assertEquals(BASE, WholeMagConstants.WMSERVER_BASE_URL);
		assertEquals(BASE, WholeMagConstants.WMSERVER_BASE_URL1);
		assertEquals(Host.IMEI, JPushInterface.alias);
	}

	@Test
	public void remoteCounter() throws Exception {
		WholeMagApplication app = (WholeMagApplication) RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, WholeMagRemoteService.class);
		ServiceController<WholeMagRemoteService> service = Robolectric.buildService(WholeMagRemoteService.class, bind).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WholeMagRemoteService.class), service.get().onBind(bind));
		app.bindService();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		app.invokeService();
		assertTrue(ShadowLog.getLogsForTag("WholeMagRemoteService").get(0).msg.endsWith("getCounter() 3"));
		assertEquals(3, app.remoteService.getCounter());
		app.releaseService();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		app.invokeService();
		app.releaseService();
		assertEquals(2, ShadowLog.getLogsForTag("WholeMagRemoteService").size());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		service.destroy();
	}
}
