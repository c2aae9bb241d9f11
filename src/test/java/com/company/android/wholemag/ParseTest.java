package com.company.android.wholemag;

import static org.junit.Assert.*;

import com.company.android.wholemag.bean.ButtonVo;
import com.company.android.wholemag.bean.DialogVo;
import com.company.android.wholemag.bean.PushMessage;
import com.company.android.wholemag.bean.VersionUpdate;
import com.company.android.wholemag.bean.WMBook;
import com.company.android.wholemag.bean.WMMenu;
import com.company.android.wholemag.bean.WMNews;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.bean.WMPagePic;
import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.form.WMGoodsForm;
import com.company.android.wholemag.form.SearchAndroidDetailForm;
import com.company.android.wholemag.form.TopPopForm;
import com.company.android.wholemag.form.WMPageForm;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.xml.*;

import contentserver.ContentServer;

import java.io.StringReader;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The reply parsers on the stand-in server's replies, and on empty and broken ones. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {
	static final String USER = "<user><lturl>http://a</lturl><dxurl>http://b</dxurl><ltmurl>http://c</ltmurl>"
			+ "<usernet>1</usernet><usertype>0</usertype></user>";

	static String get(String servlet) {
		ContentServer.start();
		return HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL + servlet);
	}

	static void sax(String xml, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	@Test
	public void goodReplies() throws Exception {
		List<WMNewspaper> papers = WMHomeRecommendParse.parse(get("homeRecommendServlet")).getNewspapers();
		assertEquals(3, papers.size());
		assertEquals("沃城日报", papers.get(0).getNewspaperName());
		assertEquals("沃城本地综合性日报，每日出版，报道本地要闻。", papers.get(0).getDescription());

		List<List<WMNews>> tips = WMNewsParse.parse(get("pNewsClassServlet")).getNews();
		assertEquals(3, tips.size());
		assertEquals("小区门口积水严重", tips.get(0).get(0).getTitle());

		assertEquals("终于通车了，上班方便多了。", WMCommentsParse.parse(get("newsCommentsServlet?newsid=1&page=1&iphone=13000000001"))
				.getDiscusss().get(0).getDescription());

		WMGoodsForm goods = WMGoodsParse.parse(get("goodsIntegralServlet?iphone=13000000001&page=1"));
		assertEquals(4, goods.getGoods().size());
		assertEquals(200f, goods.getGoods().get(0).getIntegral(), 0);

		assertEquals("13000000002", String.valueOf(WMFriendsParse.parse(get("userFriendListServlet?iphone=13000000001&page=1"))
				.getFriends().get(0).getFriendPhone()));

		assertEquals("财经", NewsTypeParse.parse(get("HotNewsTypeServlet")).getWmtypes().get(2).getName());

		VersionUpdate v = VersionDialogParse.parse(get("CkeckVersionServlet?type=android&version=1.0"));
		assertEquals("true", v.getIsUpdate());
		assertEquals("http://127.0.0.1:8808/NPI/download/wholemag_2.0.apk", v.getUpdateUrl());

		ContentServer.queueMessage("pop|18900000004|提示|正文|1,短信订阅,DY,10655,;2,详情,,,http://127.0.0.1/x");
		DialogVo d = PushDialogParse.parse(get("GetPopXml?phone=18900000004"));
		assertEquals("提示", d.getTitle());
		ButtonVo sms = d.getButtons().get(0);
		assertEquals(2, d.getButtons().size());
		assertEquals(1, sms.getType());
		assertEquals("10655", sms.getAccNumber());

		ContentServer.queueMessage("push|18900000004|2|今日头条||1");
		PushMessage m = PushMessageParse.parse(get("pushMessageServlet?iphone=18900000004"));
		assertEquals(2, m.getType());
		assertEquals("沃城日报", m.getwMNewspaper().getNewspaperName());
		assertEquals(1, m.getwMNewspaper().getPageNumber());

		List<WMMenu> menus = WMMenuParse.parse(get("paperMenuServlet?paper_id=103")).getMenus();
		assertEquals(3, menus.size());
		assertEquals(3, menus.get(0).getArticles().size());

		WMPageForm page = WMPageParse.parse(get("previewPaperServlet?paper_id=103&page=1"));
		assertEquals(3, page.getPics().size());
		assertEquals(Integer.valueOf(350), page.getWidth());
		WMPagePic pic = page.getPics().get(0);
		assertEquals("15,60,335,200", pic.getCoordinate());
		assertTrue(pic.getContent().contains("沃城机场新航站楼今日正式投入使用。"));

		String lt = Global.lturl, dx = Global.dxurl, ltm = Global.ltmurl;
		int net = Global.usernet;
		try {
			IPParse.parse(USER);
			assertEquals("http://b", Global.dxurl);
			assertEquals(1, Global.usernet);
		} finally {
			Global.lturl = lt;
			Global.dxurl = dx;
			Global.ltmurl = ltm;
			Global.usernet = net;
		}

		// An entity splits the text into pieces ("A ", "&", " B"): each handler keeps all of it
		String ab = "A &amp; B", ab2 = "A & B";
		assertEquals(ab2, PushMessageParse.parse("<push><msg>" + ab + "</msg></push>").getMessage());
		assertEquals(ab2, WMCommentsParse.parse("<currentPage n=\"1\"><comments><text>" + ab + "</text></comments></currentPage>")
				.getDiscusss().get(0).getDescription());
		assertEquals(ab2, WMHomeRecommendParse.parse("<newspapers><newspaper><title>" + ab + "</title></newspaper></newspapers>")
				.getNewspapers().get(0).getTitle());
		assertEquals(ab2, WMGoodsParse.parse("<currentPage n=\"1\"><integration><name>" + ab + "</name></integration></currentPage>")
				.getGoods().get(0).getName());
		List<?>[] books = new List<?>[2];
		sax("<books><book><mag_name>" + ab + "</mag_name></book></books>", new SearchAndroidDetailXMLHandler(new SearchAndroidDetailForm() {
			public void setBooks(List l) {
				books[0] = l;
			}
		}));
		sax("<pop><book><mag_name>" + ab + "</mag_name></book></pop>", new TopPopXMLHandler(new TopPopForm() {
			public void setPopbooks(List l) {
				books[1] = l;
			}
		}));
		for (List<?> l : books) {
			assertEquals(ab2, ((WMBook) l.get(0)).getMag_name());
		}
		// a page's own preview after an earlier page's articles is not the last article's
		menus = WMMenuParse.parse("<pages><page><title>" + ab + "</title><article><preview>p1</preview></article></page>"
				+ "<page><preview>p2</preview></page></pages>").getMenus();
		assertEquals(ab2, menus.get(0).getTitle());
		assertEquals("p1", menus.get(0).getArticles().get(0).getPreview());
	}

	static Function<String, Object> f(Function<String, Object> f) {
		return f;
	}

	static boolean empty(Object r) {
		return r == null || r instanceof Collection && ((Collection<?>) r).isEmpty();
	}

	@Test
	public void emptyAndBrokenReplies() {
		String push = "<push><type>0</type><msg>新一期已出版</msg><msgTitle>沃看报纸</msgTitle></push>";
		String dialog = "<dialog><title>提示</title><text>正文</text><buttons><button><type>1</type></button></buttons></dialog>";
		Object[][] parsers = {
			{f(s -> WMHomeRecommendParse.parse(s).getNewspapers()), get("homeRecommendServlet")},
			{f(s -> WMNewsParse.parse(s).getNews()), get("pNewsClassServlet")},
			{f(s -> WMCommentsParse.parse(s).getDiscusss()), get("newsCommentsServlet?newsid=1")},
			{f(s -> WMGoodsParse.parse(s).getGoods()), get("goodsIntegralServlet?iphone=13000000001")},
			{f(s -> WMFriendsParse.parse(s).getFriends()), get("userFriendListServlet?iphone=13000000001")},
			{f(s -> NewsTypeParse.parse(s).getWmtypes()), get("HotNewsTypeServlet")},
			{f(s -> WMMenuParse.parse(s).getMenus()), get("paperMenuServlet?paper_id=103")},
			{f(PushMessageParse::parse), push},
			{f(PushDialogParse::parse), dialog},
			{f(VersionDialogParse::parse), get("CkeckVersionServlet?type=android&version=1.0")},
			{f(WMPageParse::parse), get("previewPaperServlet?paper_id=103&page=1")},
			{f(s -> {
				IPParse.parse(s);
				return Global.usernet == 1 ? "set" : null;
			}), USER}};
		String lt = Global.lturl, dx = Global.dxurl, ltm = Global.ltmurl;
		int net = Global.usernet;
		for (Object[] p : parsers) {
			@SuppressWarnings("unchecked")
			Function<String, Object> f = (Function<String, Object>) p[0];
			String good = (String) p[1];
			for (String reply : new String[] {"", "0", "<html><body>", good.substring(0, good.length() / 2)}) {
				assertTrue(reply, empty(f.apply(reply)));
			}
			assertFalse(good, empty(f.apply(good)));
			Global.usernet = net;
		}
		Global.lturl = lt;
		Global.dxurl = dx;
		Global.ltmurl = ltm;
	}
}
