package com.company.android.wholemag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;
import com.company.android.wholemag.tools.*;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import java.util.zip.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	static CountDownLatch go;
	static HttpServer slow;

	@After
	public void stopGate() {
		if (slow != null)
			slow.stop(0);
		slow = null;
	}

	/** A slow network for the issue zip: its byte ranges wait until go opens. Returns the servlet address through it. */
	static String gate() throws Exception {
		go = new CountDownLatch(1);
		slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", h -> {
			try {
				String r = h.getRequestHeaders().getFirst("Range");
				URLConnection c = new URL("http://127.0.0.1:8808" + h.getRequestURI()).openConnection();
				if (r != null && go.await(20, TimeUnit.SECONDS))
					c.setRequestProperty("Range", r);
				byte[] b = c.getInputStream().readAllBytes();
				h.sendResponseHeaders(r != null ? 206 : 200, b.length);
				h.getResponseBody().write(b);
			} catch (Exception e) {
			}
			h.close();
		});
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		return "http://127.0.0.1:" + slow.getAddress().getPort() + "/NPI/servlet/";
	}

	static Activity tab(TabActivity t, int n) throws Exception {
		t.getTabWidget().getChildTabViewAt(n).performClick();
		Host.settle(300);
		return t.getCurrentActivity();
	}

	static void waitFor(BooleanSupplier ok, long ms) throws Exception {
		assertTrue(Host.waitFor(ok, ms));
	}

	static void confirm() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(300);
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Host.settle(200);
	}

	/** Clicks view id in row n of list. */
	static void click(Activity a, int list, int n, int id) {
		((ListView) a.findViewById(list)).getChildAt(n).findViewById(id).performClick();
	}

	static Intent started(Class<?> c) throws Exception {
		Intent i = Host.nextStarted(1000);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static String texts(Activity a, int id) {
		return Host.texts(a.findViewById(id));
	}

	static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getCount();
	}

	static File issue(String name) {
		return new File(Environment.getExternalStorageDirectory(), "wholemag/" + name);
	}

	/** Adds the issue a page screen shows to the download list through its menu, the zip's address being base's. */
	static void download(Activity page, String base) throws Exception {
		String b = WholeMagConstants.WMSERVER_BASE_URL;
		WholeMagConstants.WMSERVER_BASE_URL = base;
		try {
			shadowOf(page).clickMenuItem(3);
		} finally {
			WholeMagConstants.WMSERVER_BASE_URL = b;
		}
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		started(WMDownLoadActivity.class);
	}

	/** The first download's button pauses and resumes it; then its data comes. */
	static void pauseResume(Activity a, BooleanSupplier paused) {
		click(a, R.id.wmdownlist, 0, R.id.download_finish);
		assertTrue(paused.getAsBoolean());
		click(a, R.id.wmdownlist, 0, R.id.download_finish);
		assertFalse(paused.getAsBoolean());
		go.countDown();
	}

	/** Opens a screen while the content server can't be reached. */
	static Activity openOffline(Intent i) throws Exception {
		String b = WholeMagConstants.WMSERVER_BASE_URL, b1 = WholeMagConstants.WMSERVER_BASE_URL1;
		WholeMagConstants.WMSERVER_BASE_URL = WholeMagConstants.WMSERVER_BASE_URL1 = "http://127.0.0.1:9/NPI/servlet/";
		try {
			Activity a = Host.open(i);
			Host.settle(500);
			return a;
		} finally {
			WholeMagConstants.WMSERVER_BASE_URL = b;
			WholeMagConstants.WMSERVER_BASE_URL1 = b1;
		}
	}

	/** Subscribed issues downloaded from their page menu; in the favourites one waiting is deleted, the other paused, resumed, unzipped, opened offline, deleted. */
	@Test
	public void downloadsInFavourites() throws Exception {
		String base = gate();
		TabActivity t = (TabActivity) Host.start();
		DBProvider db = new DBProvider(t, "wholemag"); // an issue downloaded before: 已下载 then has two
		db.saveDownload("财经周刊", "100", "301", "301.zip", WholeMagConstants.WMSERVER_BASE_URL + "downloadServlet?paper_id=301",
				"301", "0", WholeMagConstants.WMSERVER_BASE_URL + "imageServlet?paper_id=301", "2013-05-13");
		db.close();
		WMFavoriteActivity fav = (WMFavoriteActivity) tab(t, 3);
		click(fav, R.id.wml4);
		for (int n : new int[] {0, 1}) {
			click(fav, R.id.wmcListView, n, R.id.wmc_list_image);
			Intent i = started(WMPageActivity.class);
			assertFalse(i.getBooleanExtra("isLocal", true));
			download(Host.open(i), base);
		}
		db = new DBProvider(t, "wholemag"); // a row with no file name: it deletes
		db.saveDownload("无名", "0", "0", null, "", "9", "0", null, "2013-05-22");
		db.close();
		click(fav, R.id.wml1);
		assertTrue(texts(fav, R.id.wmdownlist).matches("(?s)沃城日报.*财经周刊.*无名.*"));
		click(fav, R.id.wmdownlist, 2, R.id.download_kill);
		confirm();
		click(fav, R.id.wmdownlist, 1, R.id.download_kill);
		confirm();
		assertEquals(1, count(fav, R.id.wmdownlist));
		pauseResume(fav, () -> fav.paused);
		waitFor(() -> ShadowToast.showedToast("沃城日报下载完毕！"), 8000);
		assertTrue(new File(issue("103"), "103.xml").exists() && new File(issue("103"), "3.xml").exists());
		assertFalse(issue("103.zip").exists());
		tab(t, 0);
		assertFalse(fav.wakeLock.isHeld()); // let go while another tab shows, taken again on return
		tab(t, 3);
		assertTrue(fav.wakeLock.isHeld());
		click(fav, R.id.wml2);
		assertEquals("财经周刊\n2013-05-13\n沃城日报\n2013-05-22\n", texts(fav, R.id.wmaListView));
		click(fav, R.id.wmaListView, 0, R.id.wma_list_fm1);
		Intent i = started(WMPageActivity.class);
		assertEquals("103 true", i.getStringExtra("paper_id") + " " + i.getBooleanExtra("isLocal", false));
		Activity page = openOffline(i);
		assertEquals("沃城日报 第1版", ((TextView) page.findViewById(R.id.wmpagetitle)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.wmpageerror).getVisibility());
		click(fav, R.id.wmaListView, 0, R.id.close1);
		Host.settle(200);
		assertEquals("财经周刊\n2013-05-13\n", texts(fav, R.id.wmaListView));
		click(fav, R.id.wmaListView, 0, R.id.close);
		Host.settle(200);
		assertEquals(0, count(fav, R.id.wmaListView));
		// a download saved with no file name ends and leaves the queue; a late 100% of it changes nothing
		db = new DBProvider(t, "wholemag");
		db.saveDownload("晨报", "0", "202", "", WholeMagConstants.WMSERVER_BASE_URL + "downloadServlet?paper_id=202", "202", "0", null, "2013-05-22");
		db.close();
		click(fav, R.id.wml1);
		waitFor(() -> ShadowToast.showedToast("晨报下载完毕！"), 8000);
		assertNull(fav.update);
		fav.handler.sendEmptyMessage(100);
		Host.settle(100);
		// a download left unfinished, the app started again with no network: 收藏 opens empty, its download's progress without a crash
		db = new DBProvider(t, "wholemag");
		db.saveDownload("都市晚报", "0", "202", "202.zip", "http://127.0.0.1:9/NPI/servlet/downloadServlet?paper_id=202", "202", "0", null, "2013-05-22");
		db.saveDownload("晨报", "0", "203", "203.zip", "http://127.0.0.1:9/NPI/servlet/downloadServlet?paper_id=203", "203", "0", null, "2013-05-22");
		db.close();
		shadowOf((ConnectivityManager) t.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		while (Host.nextStarted(0) != null); // the first start's help screen
		WholeMagDatas.bookmarkupdate = true; // a bookmark added before
		WMFavoriteActivity off = (WMFavoriteActivity) tab((TabActivity) Host.start(), 3);
		Host.settle(1500);
		assertEquals(0, count(off, R.id.wmaListView));
		// the downloads fail: told, each leaves the queue for the next and can be deleted
		waitFor(() -> ShadowToast.showedToast("都市晚报下载失败！") && ShadowToast.showedToast("晨报下载失败！") && off.update == null, 5000);
		assertFalse(off.list.get(0).isDownloading());
	}

	/** A bookmark added on an article, opened and deleted in the favourites; a subscription deleted on the server. */
	@Test
	public void bookmarksAndSubscriptions() throws Exception {
		TabActivity t = (TabActivity) Host.start();
		Intent d = new Intent(t, WMPageDetailActivity.class).putExtra("paper_id", "103").putExtra("NewspaperName", "沃城日报")
				.putExtra("Postdate", "2013-05-22").putExtra("page", 1).putExtra("position", 1);
		WMPageDetailActivity detail = (WMPageDetailActivity) Host.open(d);
		waitFor(() -> detail.pics != null, 3000);
		shadowOf(detail).clickMenuItem(1);
		assertEquals("书签已添加", ShadowToast.getTextOfLatestToast());
		WMFavoriteActivity fav = (WMFavoriteActivity) tab(t, 3);
		for (int a : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) // back, then 取消: the screen stays
			fav.dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(fav.isFinishing() || t.isFinishing());
		click(fav, R.id.wml3);
		assertTrue(texts(fav, R.id.wmbListView).matches("(?s)沃城日报.*高考考点周边实行交通管制.*"));
		click(fav, R.id.wmbListView, 0, R.id.wmb_list_fl);
		Intent i = started(WMPageDetailActivity.class);
		assertEquals("103 1 1", i.getStringExtra("paper_id") + " " + i.getIntExtra("page", 0) + " " + i.getIntExtra("position", 0));
		click(fav, R.id.wmbListView, 0, R.id.wmb_list_close);
		Host.settle(200);
		assertEquals(0, count(fav, R.id.wmbListView));
		click(fav, R.id.wml4);
		assertTrue(texts(fav, R.id.wmtitletextc).startsWith("您当前已订阅报刊 2 种"));
		click(fav, R.id.wmcListView, 1, R.id.wmc_list_btndel);
		confirm();
		String[] user = ReflectionHelpers.callStaticMethod(ContentServer.class, "user",
				ClassParameter.from(String.class, "13000000001"), ClassParameter.from(boolean.class, false));
		try {
			waitFor(() -> texts(fav, R.id.wmtitletextc).startsWith("您当前已订阅报刊 1 种"), 3000);
			assertEquals("沃城日报", texts(fav, R.id.wmcListView).split("\n")[0]);
			String subs = HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL + "userCollectionServlet?iphone=13000000001");
			assertTrue(subs, subs.contains("沃城日报") && !subs.contains("财经周刊"));
		} finally {
			user[5] = "1,3";
		}
	}

	/** The download screen the page menu opens: pause, resume, unzip, the contents offline, delete. */
	@Test
	public void downLoadScreen() throws Exception {
		String base = gate();
		Activity t = Host.start();
		download(Host.open(new Intent(t, WMPageActivity.class).putExtra("paper_id", "202").putExtra("NewspaperName", "都市晚报")), base);
		WMDownLoadActivity dl = (WMDownLoadActivity) Host.open(new Intent(t, WMDownLoadActivity.class));
		assertEquals("都市晚报\n202\n0%\n下载\n刷新\n删除\n", texts(dl, R.id.wmdownlist));
		// paused before its data comes, it takes none; resumed, it ends
		click(dl, R.id.wmdownlist, 0, R.id.download_finish);
		assertEquals(R.drawable.play, dl.list.get(0).getFinishORpause());
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.anyMatch(d -> d instanceof FileDownloadThread && ReflectionHelpers.<Boolean>getField(d, "paused")), 5000);
		go.countDown();
		Host.settle(2500);
		assertEquals("都市晚报\n202\n0%\n下载\n刷新\n删除\n", texts(dl, R.id.wmdownlist));
		click(dl, R.id.wmdownlist, 0, R.id.download_finish);
		assertFalse(dl.paused);
		waitFor(() -> dl.list.get(0).getProgress() == 100 && new File(issue("202"), "2.xml").exists(), 8000);
		Host.settle(200);
		assertEquals("都市晚报\n202\n100%\n下载\n刷新\n删除\n", texts(dl, R.id.wmdownlist));
		ListView l = dl.findViewById(R.id.wmdownlist);
		l.performItemClick(l.getChildAt(0), 0, 0);
		Intent i = started(WMMenuActivity.class);
		assertEquals("202 true", i.getStringExtra("paper_id") + " " + i.getBooleanExtra("isLocal", false));
		assertTrue(Host.texts(openOffline(i).findViewById(R.id.wmmenulist)).matches("(?s).*第1版 民生.*第2版 社区.*"));
		click(dl, R.id.wmdownlist, 0, R.id.download_kill);
		confirm();
		assertEquals(0, l.getCount());
		assertFalse(issue("202").exists());
		// downloads that can't be had: told, each leaves the queue for the next
		DBProvider db = new DBProvider(t, "wholemag");
		db.saveDownload("都市晚报", "0", "202", "202.zip", "http://127.0.0.1:9/NPI/servlet/downloadServlet?paper_id=202", "202", "0", null, "2013-05-22");
		db.saveDownload("无名", "0", "0", "0.zip", "", "9", "0", null, "2013-05-22"); // no address: fails in turn
		db.close();
		WMDownLoadActivity d = (WMDownLoadActivity) Host.open(new Intent(t, WMDownLoadActivity.class));
		waitFor(() -> ShadowToast.showedToast("都市晚报下载失败！") && ShadowToast.showedToast("无名下载失败！") && d.update == null, 5000);
	}

	/** The simple screens (R.string.simple "1"): an issue from the simple home, downloaded in the simple favourites. */
	@Test
	public void simpleScreens() throws Exception {
		String base = gate();
		Activity top = Host.open(new Intent(Host.start(), SimpleWMTopActivity.class));
		click(top, R.id.wmhomerecommendclickview);
		Intent p = started(WMPageActivity.class);
		String id = p.getStringExtra("paper_id"), name = p.getStringExtra("NewspaperName");
		assertEquals(texts(top, R.id.wmhomerecommendselectname), name + "\n");
		download(Host.open(p), base);
		ActivityController<SimpleWMFavoriteActivity> c = Robolectric.buildActivity(SimpleWMFavoriteActivity.class).setup();
		SimpleWMFavoriteActivity fav = c.get();
		click(fav, R.id.wml3);
		assertTrue(texts(fav, R.id.wmdownlist).contains(name));
		pauseResume(fav, () -> fav.paused);
		waitFor(() -> new File(issue(id), "1.xml").exists() && fav.list.isEmpty(), 8000);
		c.pause();
		assertFalse(fav.wakeLock.isHeld());
		c.resume();
		click(fav, R.id.wml1);
		assertTrue(texts(fav, R.id.wmaListView).contains(name));
		// offline with a bookmark added before and a download that can't be had: no crash; told, each leaves the queue for the next
		DBProvider db = new DBProvider(fav, "wholemag");
		db.saveDownload("都市晚报", "0", "202", "202.zip", "http://127.0.0.1:9/NPI/servlet/downloadServlet?paper_id=202", "202", "0", null, "2013-05-22");
		db.saveDownload("晨报", "0", "203", "203.zip", "http://127.0.0.1:9/NPI/servlet/downloadServlet?paper_id=203", "203", "0", null, "2013-05-22");
		db.close();
		shadowOf((ConnectivityManager) fav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WholeMagDatas.bookmarkupdate = true;
		SimpleWMFavoriteActivity off = Robolectric.buildActivity(SimpleWMFavoriteActivity.class).setup().get();
		waitFor(() -> ShadowToast.showedToast("都市晚报下载失败！") && ShadowToast.showedToast("晨报下载失败！") && off.update == null, 5000);
	}

	/** Byte ranges of the served zip fetched by FileDownloadThreads make the whole file; unzipped it gives the issue's files. */
	@Test
	public void rangesAndUnzip() throws Exception {
		ContentServer.start();
		URL url = new URL(WholeMagConstants.WMSERVER_BASE_URL + "downloadServlet?paper_id=103");
		byte[] whole = url.openStream().readAllBytes();
		File zip = File.createTempFile("issue", ".zip"), dir = Files.createTempDirectory("issue").toFile();
		int n = 3, block = whole.length / n, size = 0;
		FileDownloadThread[] t = new FileDownloadThread[n];
		for (int k = 0; k < n; k++)
			(t[k] = new FileDownloadThread(url, zip, k * block, k == n - 1 ? whole.length - 1 : (k + 1) * block - 1)).start();
		for (FileDownloadThread d : t) {
			d.join(5000);
			assertTrue(d.isFinished());
			size += d.getDownloadSize();
		}
		assertEquals(whole.length, size);
		assertArrayEquals(whole, Files.readAllBytes(zip.toPath()));
		Utils.unzip(new FileInputStream(zip), dir.getPath());
		String[] files = dir.list();
		Arrays.sort(files);
		assertEquals("[1.xml, 103.xml, 2.xml, 3.xml]", Arrays.toString(files));
		assertTrue(new String(Files.readAllBytes(new File(dir, "103.xml").toPath()), "UTF-8").matches("(?s).*第3版 生活.*夏日防暑小贴士.*"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "2.xml").toPath()), "UTF-8").contains("<currentPage>2</currentPage>"));
		// an entry named ../up.xml is not written outside the folder
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			for (String e : new String[] { "1.xml", "../up.xml" }) {
				z.putNextEntry(new ZipEntry(e));
				z.write('x');
			}
		}
		File sub = new File(dir, "104");
		Utils.unzip(new ByteArrayInputStream(b.toByteArray()), sub.getPath());
		assertEquals("[1.xml]", Arrays.toString(sub.list()));
		assertFalse(new File(dir, "up.xml").exists());
	}
}
