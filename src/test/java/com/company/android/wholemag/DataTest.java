package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.company.android.wholemag.bean.WMFriend;
import com.company.android.wholemag.bean.WMNews;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMHomeRecommendForm;
import com.company.android.wholemag.form.WMPageForm;
import com.company.android.wholemag.host.Host;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.Utils;

import contentserver.ContentServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WholeMagDatas calls no screen uses, and the HTTP helpers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	static final String B = WholeMagConstants.WMSERVER_BASE_URL;
	Application app;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		app = Host.install();
	}

	static List<String> phones(List<WMFriend> l) {
		List<String> s = new ArrayList<String>();
		for (WMFriend f : l)
			s.add(String.valueOf(f.getFriendPhone()));
		return s;
	}

	static String first(WMHomeRecommendForm f, boolean news) {
		WMNewspaper n = f.getNewspapers().get(0);
		return news ? n.getNewsTitle() : n.getNewspaperName();
	}

	@Test
	public void friendsRankingsNewsAndRecommendations() throws Exception {
		WholeMagDatas.friendsForm = null;
		assertEquals(List.of("13000000002", "18600000003"), phones(WholeMagDatas.getFriendsForm("13000000001", 1).getFriends()));
		List<String> found = phones(WholeMagDatas.getSearchFriendsForm("13000000001", "186", 1).getFriends());
		assertTrue(found.contains("18600000003") && !found.contains("13000000002"));

		WholeMagDatas.setHotrankingForm();
		assertEquals("沃城日报", first(WholeMagDatas.hotrankingForm, false));
		assertEquals(3, WholeMagDatas.hotrankingForm.getNewspapers().size());
		assertEquals("沃城机场新航站楼投入使用", first(WholeMagDatas.hotnewsrankingForm, true));

		List<WMNews> p1 = WholeMagDatas.getAllNewsForm(1).getNews().get(0);
		List<WMNews> p2 = WholeMagDatas.getAllNewsForm(2).getNews().get(0);
		assertEquals(5, p1.size());
		assertFalse(p2.isEmpty());
		assertNotEquals(p1.get(0).getTitle(), p2.get(0).getTitle());

		WMHomeRecommendForm finance = WholeMagDatas.getHomeRecommendNewsForm(2);
		assertEquals("新区产业园签约十个项目", first(finance, true));
		assertEquals(5, finance.getNewspapers().size());
		assertEquals(3, finance.getTotalPage());
	}

	@Test
	public void versionAddress() {
		assertNull(WholeMagDatas.sendToServer("1", "0"));
		ContentServer.setNewestVersion("2.1");
		try {
			assertEquals("http://127.0.0.1:8808/NPI/download/wholemag_2.0.apk", WholeMagDatas.sendToServer("1", "0"));
		} finally {
			ContentServer.setNewestVersion("2.0");
		}
	}

	@Test
	public void phoneFromPassThrough() {
		int net = WholeMagDatas.netState, usernet = Global.usernet;
		String pass = WholeMagConstants.PHONE_PASS_URL;
		try {
			HttpClientConnector.getStringByUrl(B + "getUserLogServlet?iphone=" + Host.IMEI + "&movenet=0");
			WholeMagDatas.netState = 1;
			Global.usernet = 0;
			assertEquals(" ", WholeMagDatas.getUserFromHB(app));
			WholeMagDatas.netState = 2;
			Global.usernet = 1;
			assertEquals(" ", WholeMagDatas.getUserFromHB(app));
			Global.usernet = 0;
			HttpClientConnector.getStringByUrl(B + "getUserLogServlet?iphone=999&movenet=1");
			assertEquals(" ", WholeMagDatas.getUserFromHB(app));
			HttpClientConnector.getStringByUrl(B + "getUserLogServlet?iphone=" + Host.IMEI + "&movenet=1");
			assertEquals("13000000001", WholeMagDatas.getUserFromHB(app));
			WholeMagConstants.PHONE_PASS_URL = "http://127.0.0.1:9/tc.aspx"; // no answer
			assertEquals(" ", WholeMagDatas.getUserFromHB(app));
		} finally {
			WholeMagConstants.PHONE_PASS_URL = pass;
			WholeMagDatas.netState = net;
			Global.usernet = usernet;
		}
	}

	@Test
	public void pictureAndArticleText() {
		Bitmap b = WholeMagDatas.getHttpBitmap(B + "imageServlet?paper_id=101");
		assertEquals(221, b.getWidth());
		assertEquals(301, b.getHeight());

		WMPageForm text = WholeMagDatas.getPageForm("103", null, 1, false, 1);
		assertTrue(text.getPics().get(0).getContent().startsWith("沃城机场新航站楼投入使用\n"));
		assertEquals(B + "imageServlet?article_id=9", text.getPics().get(0).getImgs().get(0));
	}

	@Test
	public void httpHelpers() throws Exception {
		assertEquals("", HttpClientConnector.getStringByUrl("http://127.0.0.1:1/NPI/servlet/HotNewsTypeServlet"));

		byte[] png;
		try (InputStream in = new URL(B + "imageServlet?article_id=1").openStream()) {
			png = in.readAllBytes();
		}
		String reply = Utils.uploadFile("tip.png", new ByteArrayInputStream(png), B + "upLoadFileServlet");
		String stored = reply.substring(reply.indexOf("<msg>") + 5, reply.indexOf("</msg>"));
		assertTrue(stored, stored.startsWith(B + "upload/") && stored.endsWith(".png"));
		try (InputStream in = new URL(stored).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
	}
}
