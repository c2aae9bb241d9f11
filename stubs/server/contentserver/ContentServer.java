/*
 * Stand-in for WholeMag's content server (http://<host>/NPI/servlet/<name>), the maker's server, which can't be had.
 * It serves every address the app calls, computing each answer from the plain text data in stubs/data (or the
 * directory named by -Dcontentserver.data) and the request, in the XML the app's parsers read; what the app sends
 * (profile, password, news tips, comments, uploads, removed subscriptions, MMS switch) is kept in memory while it runs.
 * Listens on 127.0.0.1:8808. Run alone: java stubs/server/contentserver/ContentServer.java
 * Tests: contentserver.ContentServer.start() (plus setNewestVersion, queueMessage).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.Collator;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {
	static HttpServer server;
	// data files by name (papers, issues, pages, articles, ...): rows of |-separated fields
	static final Map<String, List<String[]>> D = new HashMap<>();
	static final Map<String, String> imeiPhone = new HashMap<>(), lastId = new HashMap<>(), mms = new HashMap<>();
	static final Map<String, Deque<String[]>> pops = new HashMap<>(), pushes = new HashMap<>();
	static final Map<String, Map<String, String>> profiles = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static final String[] CATS = {"民生", "新闻", "时尚", "体育", "健康", "财经", "汽车", "生活", "数码", "文化", "娱乐", "综合"};
	static final int N = 5; // items per page
	static String newest, apkUrl;

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8808), 0);
			load();
			s.createContext("/", ContentServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (BindException e) {
			// another one already listens on 8808
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("ContentServer on http://127.0.0.1:8808/NPI/servlet/");
	}

	/** The newest app version, as CkeckVersionServlet and Server.do answer it. */
	public static void setNewestVersion(String v) {
		synchronized (D) {
			newest = v;
		}
	}

	/** Queues a popup or push message for a phone; a line as in data/messages.txt. */
	public static void queueMessage(String line) {
		start();
		synchronized (D) {
			queue(line.split("\\|", -1));
		}
	}

	static void load() throws IOException {
		File dir = new File(System.getProperty("contentserver.data", "stubs/data"));
		synchronized (D) {
			for (File f : dir.listFiles((d, n) -> n.endsWith(".txt"))) {
				List<String[]> rows = new ArrayList<>();
				for (String l : Files.readAllLines(f.toPath(), UTF_8))
					if (!l.isBlank() && !l.startsWith("#"))
						rows.add(l.split("\\|", -1));
				D.put(f.getName().replace(".txt", ""), rows);
			}
			for (String[] u : t("users"))
				imeiPhone.put(u[0], u[1]);
			for (String[] m : t("messages"))
				queue(m);
			if (newest == null)
				newest = t("version").get(0)[0];
			apkUrl = t("version").get(0)[1];
		}
	}

	static void queue(String[] m) {
		(m[0].equals("pop") ? pops : pushes).computeIfAbsent(phone(m[1]), k -> new ArrayDeque<>()).add(m);
	}

	/* ---------------- request handling ---------------- */

	static void handle(HttpExchange h) throws IOException {
		try {
			String path = h.getRequestURI().getPath();
			Map<String, String> q = params(h.getRequestURI().getRawQuery(), new HashMap<>());
			byte[] in = h.getRequestBody().readAllBytes();
			String ct = String.valueOf(h.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("application/x-www-form-urlencoded"))
				params(new String(in, ISO_8859_1), q);
			String host = "http://" + Objects.requireNonNullElse(h.getRequestHeaders().getFirst("Host"), "127.0.0.1:8808");
			String name = path.equals("/tc.aspx") ? "SendPhoneServlet" : path.equals("/Server.do") ? "Server.do"
					: path.startsWith("/NPI/servlet/") ? path.substring(13) : "";
			Object r;
			synchronized (D) {
				r = answer(name, q, host, h, in, ct);
			}
			if (r instanceof String s) {
				boolean x = s.startsWith("<");
				h.getResponseHeaders().set("Content-Type", x ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
				r = ((x ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "") + s).getBytes(UTF_8);
			}
			byte[] body = r == null ? "not found".getBytes() : (byte[]) r;
			send(h, r == null ? 404 : h.getResponseHeaders().containsKey("Content-Range") ? 206 : 200, body);
		} catch (Exception e) {
			e.printStackTrace();
			send(h, 500, String.valueOf(e).getBytes(UTF_8));
		}
	}

	static void send(HttpExchange h, int code, byte[] body) throws IOException {
		h.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try {
			h.getResponseBody().write(body);
		} finally {
			h.close();
		}
	}

	static Map<String, String> params(String raw, Map<String, String> m) {
		if (raw != null)
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (!kv.isEmpty())
					m.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
			}
		return m;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	static Object answer(String name, Map<String, String> q, String host, HttpExchange h, byte[] in, String ct)
			throws IOException {
		String b = host + "/NPI/servlet/", remote = h.getRemoteAddress().getAddress().getHostAddress();
		int page = Math.max(1, num(q.get("page"), 1));
		switch (name) {
		/* start and user */
		case "getUserLogServlet": {
			lastId.put(remote, q.get("iphone"));
			String net = phone(q.get("iphone")).matches("1(33|53|8[019])\\d*") ? "1" : "0"; // China Telecom numbers
			return tag("user", els("lturl", host, "dxurl", host, "ltmurl", host, "usernet", net, "usertype", 0));
		}
		case "SendPhoneServlet": {
			String id = lastId.get(remote), p = imeiPhone.get(id);
			return p != null ? p : imeiPhone.containsValue(id) ? id : "0";
		}
		case "UpdatePhoneUidServlet":
			imeiPhone.put(q.get("uid"), q.get("phone"));
			return result(true);
		case "loginUserServlet": {
			String[] u = q.containsKey("iphone") ? user(q.get("iphone"), true) : user(q.get("uid"), false);
			if (u == null)
				return result(false);
			if (u[2].isEmpty() && q.containsKey("iphone"))
				u[2] = q.get("password");
			profile(u, q);
			return result(u[2].isEmpty() || u[2].equals(q.get("password")));
		}
		case "modifyUserInfoServlet":
			if (q.getOrDefault("iphone", "").isEmpty())
				return result(false);
			profile(user(q.get("iphone"), true), q);
			return result(true);
		case "modifyPasswordServlet": {
			String[] u = user(q.get("iphone"), false);
			boolean ok = u != null && (u[2].isEmpty() || u[2].equals(q.get("oldpassword")));
			if (ok)
				u[2] = q.get("newpassword");
			return result(ok);
		}
		case "MMSSwitchServlet":
			mms.put(phone(q.get("iphone")), q.get("type"));
			return result(true);
		case "Server.do":
			return tag("root", els("androidversion", newest, "androidurl", apkUrl));
		case "CkeckVersionServlet": {
			String v = q.getOrDefault("version", "0");
			return tag("version", els("isUpdate", cmp(v, newest) < 0, "ismust", 0, "version_number", newest,
					"title", "发现新版本", "text", "沃看报纸 " + newest + " 已发布，是否更新？", "desc", "您当前的版本是 " + v,
					"button1", "立即更新", "button2", "以后再说", "updateUrl", apkUrl));
		}
		/* content */
		case "HotNewsTypeServlet":
			return tag("types", join(t("newstypes"), r -> tag("type", els("id", r[0], "name", r[1]))));
		case "homeRecommendServlet":
			return paged("newspapers", papers(byNum(t("papers"), 4), b), page, "");
		case "IndexPageNewsServlet":
		case "homeRecommendNewsServlet": {
			int id = num(q.get("id"), 0);
			List<String[]> l = id == 0 ? byNum(t("articles"), 4) : newestFirst(where("articles", 3, "" + id));
			return paged("newspapers", arts(l, b), page, "");
		}
		case "hotNewsRankingServlet":
			return paged("newspapers", arts(byNum(t("articles"), 4), b), page, "");
		case "hotRankingServlte":
			return paged("newspapers", papers(byNum(t("papers"), 4), b), page, "");
		case "categoriesRecommendServlet": {
			// id 1: by readers, 2: by name, 3: papers of category "type" (1-12)
			int id = num(q.get("id"), 1);
			List<String[]> l = id == 3 ? where("papers", 2, "" + num(q.get("type"), 1)) : t("papers");
			l = id == 2 ? sorted(l, Comparator.comparing(r -> r[1], Collator.getInstance(Locale.CHINA))) : byNum(l, 4);
			return paged("newspapers", papers(l, b), page, "");
		}
		case "menuURLServlet":
		case "calendarServlet": {
			String[] p = paperOf(q.get("paper_id"));
			if (p == null)
				return null;
			List<String[]> l = where("issues", 1, p[0]);
			if (name.equals("menuURLServlet"))
				Collections.reverse(l);
			return paged("newspapers", map(l, i -> issue(i, b)), 1, "");
		}
		case "searchWordServlet":
			return tag("keys", join(t("searchwords"), r -> tag("key", els("id", r[0], "name", r[1]))));
		case "searchWordDetailedServlet": {
			// the app encodes the word in gb2312, then URL-encodes that again
			String k = URLDecoder.decode(q.getOrDefault("searchWord", ""), "GB2312");
			List<String[]> l = new ArrayList<>(t("articles"));
			l.removeIf(a -> k.isEmpty() || !(a[6] + a[7]).contains(k));
			return paged("search", arts(newestFirst(l), b), page, "");
		}
		case "paperMenuServlet":
			return find("issues", 0, q.get("paper_id")) == null ? null : menu(q.get("paper_id"), b);
		case "previewPaperServlet":
			return pageXml(q.get("paper_id"), page, b);
		case "EmpTextServlet": {
			String[] a = q.containsKey("article_id") ? find("articles", 0, q.get("article_id"))
					: q.containsKey("paper_id") ? onPage(q.get("paper_id"), page).get(0) : byNum(t("articles"), 4).get(0);
			return tag("root", els("text", a[6] + "\n" + a[7].replace("/", "\n"), "img", b + "imageServlet?article_id=" + a[0]));
		}
		case "sendNewsUrlServlet": {
			String[] a = find("articles", 0, q.get("article_id"));
			return a == null ? null : tag("root", els("shorturl", b + "EmpTextServlet?article_id=" + a[0], "title", a[6]));
		}
		case "imageServlet":
			h.getResponseHeaders().set("Content-Type", "image/png");
			return png(q);
		case "downloadServlet":
			return find("issues", 0, q.get("paper_id")) == null ? null : zip(q.get("paper_id"), b, h);
		/* what the user sends */
		case "providingNewsServlet": {
			List<String[]> l = t("tips");
			l.add(new String[] {"" + (l.size() + 1), phone(q.get("iphone")), "new", LocalDate.now().toString(), "0",
					q.getOrDefault("title", ""), q.getOrDefault("text", ""), q.getOrDefault("image", "")});
			return result(true);
		}
		case "providingCommentsServlet":
			t("comments").add(new String[] {q.getOrDefault("newsid", ""), phone(q.get("iphone")), q.getOrDefault("score", "0"),
					q.getOrDefault("text", "")});
			return result(true);
		case "upLoadFileServlet": {
			// multipart/form-data: keep the file part if it is a picture (by its first bytes)
			String s = new String(in, ISO_8859_1), bd = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			int i = s.indexOf("filename=\""), st = s.indexOf("\r\n\r\n", i) + 4, en = s.indexOf("\r\n--" + bd, st);
			String m = s.substring(st, Math.min(en, st + 4));
			String ext = m.startsWith("\u0089PNG") ? ".png" : m.startsWith("\u00ff\u00d8") ? ".jpg" : m.startsWith("GIF8") ? ".gif" : m.startsWith("BM") ? ".bmp" : null;
			if (ext == null)
				return tag("root", el("msg", "null"));
			String stored = "u" + (uploads.size() + 1) + ext;
			uploads.put(stored, Arrays.copyOfRange(in, st, en));
			return tag("root", el("msg", b + "upload/" + stored));
		}
		case "pNewsClassServlet": {
			StringBuilder s = new StringBuilder();
			for (String list : new String[] {"hot", "past", "new"})
				s.append(tag("type", join(byDate(where("tips", 2, list), 3), r -> tip(r, b))));
			return tag("brokethenews", s.toString());
		}
		case "allProvidingNewsServlet": {
			String p = phone(q.get("iphone"));
			List<String[]> l = p.isEmpty() ? t("tips") : where("tips", 1, p);
			return paged("brokethenews", map(byDate(l, 3), r -> tip(r, b)), page, "");
		}
		case "userCollectionServlet": {
			String[] u = user(q.get("iphone"), false);
			List<String[]> l = new ArrayList<>();
			for (String id : u == null ? new String[0] : u[5].split(","))
				if (!id.isEmpty())
					l.add(find("papers", 0, id));
			return paged("subscribe", papers(l, b), page, "");
		}
		case "delUserCollectionServlet": {
			String[] u = user(q.get("iphone"), false), p = paperOf(q.get("paper_id"));
			if (u == null || p == null)
				return result(false);
			List<String> l = new ArrayList<>(Arrays.asList(u[5].split(",")));
			boolean ok = l.remove(p[0]);
			u[5] = String.join(",", l);
			return result(ok);
		}
		case "newsCommentsServlet": {
			// an article's comments, or without newsid the phone's own
			String id = q.getOrDefault("newsid", "");
			boolean byArt = !id.isEmpty() && !id.equals("null");
			List<String[]> l = byArt ? where("comments", 0, id) : where("comments", 1, phone(q.get("iphone")));
			return paged("discusss", map(l, c -> {
				String[] a = find("articles", 0, c[0]);
				return tag("comments", els("phone", c[1], "score", c[2], "newsID", c[0], "text", c[3], "paper_id", a[1], "number", a[2]));
			}), page, "");
		}
		case "goodsIntegralServlet": {
			String[] u = user(q.get("iphone"), false);
			return paged("integrations", map(t("goods"), g -> tag("integration", els("id", g[0], "name", g[1], "integral", g[2], "num", g[3],
					"thumbnail", b + "imageServlet?goods_id=" + g[0], "preview", b + "imageServlet?goods_id=" + g[0]))),
					page, el("totalIntegral", u == null ? "0" : u[4]));
		}
		case "userFriendListServlet":
		case "searchFriendServlet": {
			String[] me = user(q.get("iphone"), false);
			List<String> mine = me == null ? List.of() : Arrays.asList(me[6].split(","));
			String k = q.getOrDefault("searchKey", "");
			List<String[]> l = new ArrayList<>(t("users"));
			if (name.equals("userFriendListServlet"))
				l.removeIf(u -> !mine.contains(u[1]));
			else
				l.removeIf(u -> u == me || !(u[1].contains(k) || u[3].contains(k)));
			return paged("friends", map(l, u -> tag("friend", els("id", t("users").indexOf(u) + 1, "friendPhone", u[1],
					"friendNickName", u[3], "isfriend", mine.contains(u[1]) ? 1 : 0))), page, "");
		}
		/* messages */
		case "GetPopXml": {
			String[] m = poll(pops, q.get("phone"));
			if (m == null)
				return "";
			StringBuilder s = new StringBuilder();
			for (String bt : m[4].split(";")) {
				String[] f = Arrays.copyOf(bt.split(",", -1), 5);
				s.append(tag("button", els("type", f[0], "text", f[1], "smsText", f[2], "accNumber", f[3], "wapurl", f[4])));
			}
			return tag("dialog", els("title", m[2], "text", m[3], "imgUrl", b + "imageServlet?text=" + URLEncoder.encode(m[2], UTF_8))
					+ tag("buttons", s.toString()));
		}
		case "pushMessageServlet": {
			String[] m = poll(pushes, q.get("iphone"));
			if (m == null)
				return "";
			String[] a = m[2].equals("2") ? find("articles", 0, m[5]) : null;
			if (a == null)
				return tag("push", els("type", m[2], "msg", m[4], "msgTitle", m[3]));
			String[] i = find("issues", 0, a[1]);
			return tag("push", els("type", 2, "msg", a[6], "msgTitle", m[3], "newspaperID", a[0], "newspaperName", paperOf(a[1])[1],
					"postdate", i[2], "newsTitle", a[6], "pageNumber", a[2], "plateURL", b + "previewPaperServlet?page=" + a[2]
					+ "&paper_id=" + a[1], "description", a[7].replace("/", "\n")));
		}
		default:
			if (name.startsWith("upload/") && uploads.containsKey(name.substring(7))) {
				h.getResponseHeaders().set("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(name)));
				return uploads.get(name.substring(7));
			}
			return null;
		}
	}

	/* ---------------- data ---------------- */

	static List<String[]> t(String table) {
		return D.get(table);
	}

	static String[] find(String table, int col, String v) {
		for (String[] r : t(table))
			if (r[col].equals(v))
				return r;
		return null;
	}

	static List<String[]> where(String table, int col, String v) {
		return t(table).stream().filter(r -> r[col].equals(v)).collect(Collectors.toList());
	}

	static List<String[]> sorted(List<String[]> l, Comparator<String[]> c) {
		List<String[]> s = new ArrayList<>(l);
		s.sort(c);
		return s;
	}

	/** Highest number in column col first. */
	static List<String[]> byNum(List<String[]> l, int col) {
		return sorted(l, Comparator.comparingInt((String[] r) -> num(r[col], 0)).reversed());
	}

	static List<String[]> byDate(List<String[]> l, int col) {
		return sorted(l, Comparator.comparing((String[] r) -> r[col]).reversed());
	}

	/** Articles of the newest issues first. */
	static List<String[]> newestFirst(List<String[]> l) {
		return sorted(l, Comparator.comparing((String[] a) -> find("issues", 0, a[1])[2]).reversed());
	}

	/** The paper of an issue id, or the paper of that id. */
	static String[] paperOf(String id) {
		String[] i = find("issues", 0, id);
		return find("papers", 0, i != null ? i[1] : id);
	}

	static List<String[]> onPage(String issue, int page) {
		List<String[]> l = where("articles", 1, issue);
		l.removeIf(a -> !a[2].equals("" + page));
		return l;
	}

	/** A phone number for a phone number or a device IMEI. */
	static String phone(String id) {
		return id == null ? "" : imeiPhone.getOrDefault(id, id);
	}

	static String[] user(String id, boolean add) {
		String p = phone(id);
		String[] u = find("users", 1, p);
		if (u == null && add && !p.isEmpty())
			t("users").add(u = new String[] {"", p, "", p, "0", "", ""});
		return u;
	}

	static void profile(String[] u, Map<String, String> q) {
		Map<String, String> m = profiles.computeIfAbsent(u[1], k -> new HashMap<>());
		m.putAll(q);
		m.remove("password");
		if (!q.getOrDefault("nickname", "").isEmpty())
			u[3] = q.get("nickname");
	}

	static String[] poll(Map<String, Deque<String[]>> m, String id) {
		Deque<String[]> d = m.get(phone(id));
		return d == null ? null : d.poll();
	}

	static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return d;
		}
	}

	/** Compares dotted versions numerically. */
	static int cmp(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int c = Integer.compare(k < x.length ? num(x[k], 0) : 0, k < y.length ? num(y[k], 0) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	/* ---------------- XML ---------------- */

	static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String el(String n, Object v) {
		return "<" + n + ">" + esc(v) + "</" + n + ">";
	}

	static String els(Object... kv) {
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < kv.length; k += 2)
			s.append(el((String) kv[k], kv[k + 1]));
		return s.toString();
	}

	static String tag(String n, String inner) {
		return "<" + n + ">" + inner + "</" + n + ">";
	}

	static <T> List<String> map(List<T> l, Function<T, String> f) {
		return l.stream().map(f).collect(Collectors.toList());
	}

	static <T> String join(List<T> l, Function<T, String> f) {
		return String.join("", map(l, f));
	}

	static String result(boolean ok) {
		return el("result", ok ? 1 : 0);
	}

	/** Page p of the items, in the wrapper the handlers read (currentPage, totalPage). */
	static String paged(String root, List<String> items, int p, String extra) {
		int total = Math.max(1, (items.size() + N - 1) / N);
		String head = root.equals("friends") ? "<friends currentPage=\"" + p + "\">" : "<" + root + "><currentPage page=\"" + p + "\">";
		StringBuilder s = new StringBuilder(head).append(el("totalPage", total)).append(el("totalNum", items.size())).append(extra);
		for (int k = (p - 1) * N; k < Math.min(items.size(), p * N); k++)
			s.append(items.get(k));
		return s + (root.equals("friends") ? "</friends>" : "</currentPage></" + root + ">");
	}

	/** Each paper as its newest issue. */
	static List<String> papers(List<String[]> papers, String b) {
		return map(papers, p -> {
			List<String[]> l = where("issues", 1, p[0]);
			return issue(l.get(l.size() - 1), b);
		});
	}

	static String issue(String[] i, String b) {
		String[] p = find("papers", 0, i[1]);
		return tag("newspaper", els("newspaperOfficeID", p[0], "newspaperOfficeName", p[1], "paperID", p[0], "newspaperID", i[0],
				"newspaperName", p[1], "postdate", i[2], "number", i[3], "title", p[1] + " " + i[3], "type", CATS[num(p[2], 12) - 1],
				"score", p[3], "read", p[4], "description", p[5], "thumbnail", b + "imageServlet?paper_id=" + i[0],
				"plateURL", b + "paperMenuServlet?paper_id=" + i[0], "preview", b + "menuURLServlet?paper_id=" + p[0]));
	}

	static List<String> arts(List<String[]> l, String b) {
		return map(l, a -> {
			String[] i = find("issues", 0, a[1]), p = find("papers", 0, i[1]);
			return tag("newspaper", els("articleID", a[0], "newspaperID", i[0], "paperID", p[0], "newspaperName", p[1], "postdate", i[2],
					"title", a[6], "newsTitle", a[6], "description", a[7].replace("/", "\n"), "type", find("newstypes", 0, a[3])[1],
					"read", a[4], "pageNumber", a[2], "index", onPage(a[1], num(a[2], 1)).indexOf(a) + 1,
					"comments", where("comments", 0, a[0]).size(), "thumbnail", b + "imageServlet?article_id=" + a[0],
					"plateURL", b + "previewPaperServlet?page=" + a[2] + "&paper_id=" + i[0]));
		});
	}

	static String tip(String[] r, String b) {
		return tag("news", els("id", r[0], "postdate", r[3], "title", r[5], "description", r[6], "state", r[4])
				+ (r.length > 7 && !r[7].isEmpty() ? el("preview", b + "upload/" + r[7]) : ""));
	}

	/** An issue's contents (paperMenuServlet; <paper_id>.xml in the zip). */
	static String menu(String issue, String b) {
		List<String[]> pages = where("pages", 0, issue);
		StringBuilder s = new StringBuilder("<pages>").append(el("total", pages.size()));
		for (String[] pg : pages) {
			String pv = b + "previewPaperServlet?page=" + pg[1] + "&paper_id=" + issue;
			s.append("<page>").append(el("title", pg[2])); // no page <preview>: nothing reads a page's own preview
			for (String[] a : onPage(issue, num(pg[1], 1)))
				s.append(tag("article", els("articleTitle", a[6], "preview", pv)));
			s.append("</page>");
		}
		return s + "</pages>";
	}

	/** Page n of an issue (previewPaperServlet; <n>.xml in the zip). */
	static String pageXml(String issue, int n, String b) {
		String[] i = find("issues", 0, issue);
		List<String[]> pages = where("pages", 0, issue);
		if (i == null || n > pages.size())
			return null;
		StringBuilder s = new StringBuilder("<root>").append(els("totalPage", pages.size(), "currentPage", n, "postdate", i[2],
				"paperdate", i[2], "pageTitle", pages.get(n - 1)[2], "width", 350, "height", 510,
				"thumbnail", b + "imageServlet?page=" + n + "&paper_id=" + issue));
		for (String[] a : onPage(issue, n)) {
			s.append("<pic>").append(els("title", a[6], "newsID", a[0], "thumbnail", b + "imageServlet?article_id=" + a[0], "coordinate", a[5]));
			s.append(tag("content", join(Arrays.asList(a[7].split("/")), para -> el("p", para)))).append("</pic>");
		}
		return s + "</root>";
	}

	/* ---------------- binary answers ---------------- */

	/** The issue as a zip of <paper_id>.xml and <n>.xml; a "Range: bytes=a-b" request gets that part (206). */
	static byte[] zip(String issue, String b, HttpExchange h) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(o)) {
			int n = where("pages", 0, issue).size();
			for (int k = 0; k <= n; k++) {
				ZipEntry e = new ZipEntry(k == 0 ? issue + ".xml" : k + ".xml");
				e.setTime(315532800000L); // fixed, so every range request sees the same bytes
				z.putNextEntry(e);
				z.write((k == 0 ? menu(issue, b) : pageXml(issue, k, b)).getBytes(UTF_8));
			}
		}
		byte[] all = o.toByteArray();
		h.getResponseHeaders().set("Content-Type", "application/zip");
		h.getResponseHeaders().set("Accept-Ranges", "bytes");
		String r = h.getRequestHeaders().getFirst("Range");
		if (r == null || !r.startsWith("bytes="))
			return all;
		String[] x = r.substring(6).split("-", -1);
		int s = num(x[0], 0), e = Math.min(all.length - 1, num(x[1], all.length - 1));
		h.getResponseHeaders().set("Content-Range", "bytes " + s + "-" + e + "/" + all.length);
		return Arrays.copyOfRange(all, s, e + 1);
	}

	/** A plain coloured picture with the item's name: an issue's cover or page (with its articles' hotspots), an article, goods. */
	static byte[] png(Map<String, String> q) throws IOException {
		int w = 234, h = 153;
		String label = q.getOrDefault("text", "沃看报纸");
		List<String[]> boxes = List.of();
		String[] i = find("issues", 0, q.getOrDefault("paper_id", ""));
		if (q.containsKey("article_id"))
			label = find("articles", 0, q.get("article_id"))[6];
		else if (q.containsKey("goods_id")) {
			w = h = 120;
			label = find("goods", 0, q.get("goods_id"))[1];
		} else if (i != null && q.containsKey("page")) {
			w = 350;
			h = 510;
			label = paperOf(i[0])[1] + " " + i[2] + " " + where("pages", 0, i[0]).get(num(q.get("page"), 1) - 1)[2];
			boxes = onPage(i[0], num(q.get("page"), 1));
		} else if (i != null) {
			w = 221;
			h = 301;
			label = paperOf(i[0])[1] + " " + i[2];
		}
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.getHSBColor((label.hashCode() & 255) / 255f, 0.3f, 0.95f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.DARK_GRAY);
		for (String[] a : boxes) {
			String[] c = a[5].split(",");
			g.drawRect(num(c[0], 0), num(c[1], 0), num(c[2], 0) - num(c[0], 0), num(c[3], 0) - num(c[1], 0));
		}
		try {
			g.drawString(label, 10, 30);
			for (String[] a : boxes)
				g.drawString(a[6], num(a[5].split(",")[0], 0) + 8, num(a[5].split(",")[1], 0) + 20);
		} catch (Throwable e) {
			// no fonts on this machine: the picture stays without text
		}
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}
}
