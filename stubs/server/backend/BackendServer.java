// Stand-in for the app's backend: answers every request the app sends, from in-memory state seeded by seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * HTTP server on the loopback address that answers the app from the in-memory JSON state in db.
 * All routing runs under this object's lock, so the plain maps and the seed objects are only
 * touched by one request at a time.
 */
public class BackendServer {

	/**
	 * Milliseconds: HOUR is 3,600,000 and DAY is 86,400,000.
	 */
	static final long HOUR = 3600_000L, DAY = 24 * HOUR;
	/**
	 * First path segments the routes know. A longer path that starts with anything else has its
	 * first segment dropped as a context path.
	 */
	private static final Set<String> ROOTS = Set.of("data", "soap", "logon.json.do", "sys", "ui", "userui", "jump.do", "folderstate.do", "hx",
			"baidu", "client", "images", "docs", "export", "upload", "tyfo");

	private final HttpServer http;
	private final JSONObject db;
	private final Map<String, JSONObject> sessions = new HashMap<>();
	private final Map<String, JSONObject> tokens = new HashMap<>();
	private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, expiry}
	private final Map<String, Integer> barcodes = new HashMap<>(); // barcode -> 0 seen, account id confirmed
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	/**
	 * newId hands out 100001 upward for every kind of item, so seed ids at or above that can
	 * collide with new ones.
	 */
	private int nextId = 100000;

	/**
	 * Every seeded item's age becomes an absolute ts and pubdate relative to start-up, and its url
	 * and urlmd5 are filled, all before the server starts.
	 */
	private BackendServer(int port, JSONObject seed) throws IOException {
		db = seed;
		long now = System.currentTimeMillis();
		for (String k : List.of("articles", "weibos", "reports", "messages", "exports")) {
			for (JSONObject o : list(k)) {
				// ago is in hours, e.g. ago 3 gives three hours before start-up. With no ago, ts
				// is the start time.
				long ts = now - o.getLongValue("ago") * HOUR;
				o.put("ts", ts);
				o.put("pubdate", fmt(ts));
			}
		}
		for (JSONObject a : list("articles")) {
			JSONObject site = byId("websites", a.get("siteid"));
			// A seeded url is kept. Otherwise it is the site's url plus /art/<id>.html, or a fixed
			// news host when the site is unknown. urlmd5 lets find() look the item up by either
			// key.
			a.putIfAbsent("url", (site == null ? "http://news.example" : site.getString("url")) + "/art/" + a.get("id") + ".html");
			a.put("urlmd5", md5(a.getString("url")));
		}
		for (JSONObject w : list("weibos")) {
			// Weibo urls are always replaced, never taken from the seed.
			w.put("url", "http://weibo.example/" + w.get("id"));
			w.put("urlmd5", md5(w.getString("url")));
		}
		// Binds the loopback address only; a backlog of 0 lets the system choose.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		// Daemon threads, so a JVM that started the server in-process can exit without stopping
		// it.
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		// Started last, so no request sees items whose ts, url or urlmd5 are not yet set.
		http.start();
	}

	/** Starts the server on localhost (0 = any free port) with the seed beside this class (class path, else -Dbackend.seed, else ./stubs/server/backend). */
	public static BackendServer start(int port) throws IOException {
		// Set before any AWT class loads, so png() can draw without a display.
		System.setProperty("java.awt.headless", "true");
		String text;
		// The class path wins. When seed.json is not there, the stream is null and the file path
		// is read instead.
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
			text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: Files.readString(Path.of(System.getProperty("backend.seed", "stubs/server/backend/seed.json")));
		}
		// OrderedField keeps the seed's key order, and replies built from seed objects keep it
		// too.
		return new BackendServer(port, JSON.parseObject(text, Feature.OrderedField));
	}

	public static void main(String[] args) throws IOException {
		// The default port is 18080; 0 picks any free port.
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Backend stand-in listening on " + s.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	// ---------------------------------------------------------------- plumbing

	private static final class Req {
		/**
		 * Per-request state. p merges the query, then form or multipart fields; a later source
		 * overwrites a key from an earlier one. setCookie is a new session id to send back.
		 */
		String method, path, host, cookie;
		List<String> seg;
		Map<String, String> p = new HashMap<>();
		byte[] body;
		JSONObject user, vuser; // the session
		String setCookie;
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int code = 200;
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.host = ex.getRequestHeaders().getFirst("Host");
			r.cookie = ex.getRequestHeaders().getFirst("Cookie");
			r.body = ex.getRequestBody().readAllBytes();
			String raw = ex.getRequestURI().getRawPath();
			// A path whose UTF-8 bytes arrived as one char per byte becomes text again. Pure ASCII
			// is unchanged.
			raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			r.seg = new ArrayList<>();
			// Empty segments from double or trailing slashes are dropped. Each segment is decoded
			// with '+' kept literal, as in dec.
			for (String s : raw.split("/")) {
				if (!s.isEmpty()) {
					r.seg.add(dec(s));
				}
			}
			// Only one leading segment is ever dropped. A lone segment is kept even when unknown,
			// e.g. /upload.aspx.
			if (r.seg.size() > 1 && !ROOTS.contains(r.seg.get(0))) {
				r.seg.remove(0); // a base URL with a context path, e.g. http://host/app
			}
			r.path = String.join("/", r.seg);
			// The query is read first, so a form body field with the same key replaces it.
			parseQuery(ex.getRequestURI().getRawQuery(), r.p);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				// The boundary is everything after "boundary=" in the header.
				parseMultipart(r, ct.substring(ct.indexOf("boundary=") + 9));
			} else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(r.body, StandardCharsets.UTF_8), r.p);
			}
			Object res;
			// Handlers share HashMaps and JSON objects, and the pool runs requests in parallel, so
			// every route runs under this lock.
			synchronized (this) {
				res = route(r);
			}
			// A byte[] is a file, typed by its extension; null becomes 404; anything else is
			// serialized as JSON.
			if (res instanceof byte[]) {
				out = (byte[]) res;
				type = contentType(r.path);
			} else if (res == null) {
				code = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			} else {
				out = JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
			}
			// The cookie is sent only when this request opened a new session.
			if (r.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.setCookie + "; Path=/");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// -1 tells HttpExchange there is no body; 0 would mean a chunked body of unknown length.
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/**
	 * By extension only, with octet-stream as the fallback. HTML is GB2312 because
	 * docs/report-*.html is encoded that way in file().
	 */
	private static String contentType(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
		if (path.endsWith(".html")) return "text/html;charset=GB2312";
		if (path.endsWith(".doc")) return "application/msword";
		if (path.endsWith(".zip")) return "application/zip";
		if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	/**
	 * A leading '?' is stripped. Pairs without '=' or with an empty key are skipped, and the last
	 * value of a repeated key wins. Values are URL-decoded, so '+' becomes a space here, unlike
	 * dec().
	 */
	private static void parseQuery(String q, Map<String, String> into) {
		if (q == null) return;
		if (q.startsWith("?")) q = q.substring(1);
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				into.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * The body is read as ISO-8859-1, one char per byte, so file bytes survive unchanged until
	 * upload() turns them back. Text fields and the file name are then re-read as UTF-8.
	 */
	private static void parseMultipart(Req r, String boundary) {
		String all = new String(r.body, StandardCharsets.ISO_8859_1);
		// Pieces with no blank line after their headers, such as the preamble and the closing
		// "--", are skipped.
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String data = part.substring(h + 4);
			// Drops the CRLF that belongs to the next boundary line.
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			// Only one file is kept per request; a later file part overwrites _filename and
			// _filedata.
			if (file.find()) {
				r.p.put("_filename", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				r.p.put("_filedata", data);
			} else if (name.find()) {
				r.p.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Order matters. The server list, logon, static GETs, uploads and the version need no session.
	 * soap handles a missing session itself, and every other route needs a logged-in user.
	 */
	private Object route(Req r) throws Exception {
		String first = r.seg.isEmpty() ? "" : r.seg.get(0);
		// endsWith, so any prefix before userserv/info.do is accepted.
		if (r.path.endsWith("userserv/info.do")) return serverList(r);
		if (first.equals("logon.json.do")) return logon(r);
		// GETs under these roots are files unless they end in .do, so client/version.do falls
		// through.
		if (r.method.equals("GET") && Set.of("images", "docs", "export", "upload", "client").contains(first)
				&& !r.path.endsWith(".do")) return file(r);
		if (r.path.equals("client/uploadPhoto.do") || r.path.equals("client/log.do") || r.path.equals("upload.aspx")) return upload(r);
		if (r.path.equals("client/version.do")) return env(obj("version", version()));
		session(r);
		if (first.equals("soap")) {
			// With no session, or a guest's, a SOAP request is first tried as a phone
			// registration. registrant answers only for a number already taken. On success it sets
			// r.user, so soap() runs the same request as the new account and binds the number
			// there.
			JSONObject known = r.user == null || r.user.getBooleanValue("guest") ? registrant(r) : null;
			JSONObject resp = known != null ? known : r.user == null ? obj("errcode", "UserOffline", "result", "-ERR:UserOffline") : soap(r);
			return obj("Body", obj("Response", resp));
		}
		// Non-SOAP routes report a missing or expired session inside the header/body envelope.
		if (r.user == null) return obj("header", obj("result", false, "errcode", "UserOffline"), "body", new JSONObject());
		if (first.equals("data")) return data(r, r.seg.subList(1, r.seg.size()));
		return doRequest(r);
	}

	/**
	 * Sessions time out after sessionMinutes without a request, because each hit refreshes last.
	 * With no sessionMinutes in the seed the limit is 0, so a session lasts only until its next
	 * request.
	 */
	private void session(Req r) {
		if (r.cookie == null) return;
		Matcher m = Pattern.compile("JSESSIONID=([\\w-]+)").matcher(r.cookie);
		if (!m.find()) return;
		JSONObject s = sessions.get(m.group(1));
		if (s == null) return;
		long now = System.currentTimeMillis();
		if (now - s.getLongValue("last") > db.getLongValue("sessionMinutes") * 60_000L) {
			sessions.remove(m.group(1));
			return;
		}
		s.put("last", now);
		// The account and phone are looked up again on each request, so edits show at once. A
		// deleted account leaves r.user null, which the request treats as logged out.
		r.user = user(s.getIntValue("uid"));
		r.vuser = vuser(s.getString("phone"));
	}

	/** Registration from the login screen (no session, or a guest's): a new number gets its own trial account on the first server; a known one the reply "exist". */
	private JSONObject registrant(Req r) {
		Map<String, String> a = soapAttrs(new String(r.body, StandardCharsets.UTF_8));
		String phone = a.getOrDefault("mobileNo", "");
		// Only soap/EenterpriseRequest with dispatch addVirtualByMobile and an 11-digit number
		// starting with 1 counts. Anything else returns null and takes the normal path.
		if (!r.path.equals("soap/EenterpriseRequest") || !a.getOrDefault("dispatch", "").equals("addVirtualByMobile") || !phone.matches("1\\d{10}")) return null;
		// A number bound to any account's virtual list is refused.
		if (vuser(phone) != null) return obj("result", "exist", "errmsg", "该手机号已注册");
		String name = a.getOrDefault("name", "");
		// The new account lives only in r.user for this request; no session is opened for it.
		r.user = obj("id", newId(), "username", phone, "password", "", "realname", name, "enterprisename", name, "enterpriseabbrname", name,
				"maxdevice", 1, "inuse", 1, "focus", new JSONArray(), "virtual", new JSONArray());
		list("users").add(r.user);
		// Adding the id to the first server makes serverList return that server for the number.
		list("servers").get(0).getJSONArray("accounts").add(r.user.getIntValue("id"));
		return null;
	}

	/**
	 * Stores only the account id and phone, not the objects, so session() always reads the current
	 * ones.
	 */
	private void newSession(Req r, JSONObject user, JSONObject vuser) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, obj("uid", user.getIntValue("id"), "phone", vuser == null ? null : vuser.getString("username"), "last",
				System.currentTimeMillis()));
		r.setCookie = id;
		r.user = user;
		r.vuser = vuser;
	}

	// ---------------------------------------------------------------- state helpers

	@SuppressWarnings("unchecked")
	private List<JSONObject> list(String k) {
		// A missing key gets an empty array stored under it, so callers can add to the result.
		// Every element is assumed to be an object.
		JSONArray a = db.getJSONArray(k);
		if (a == null) {
			a = new JSONArray();
			db.put(k, a);
		}
		return (List<JSONObject>) (List<?>) a;
	}

	/**
	 * Compares as strings, so a numeric 7 and a textual "7" find the same item.
	 */
	private JSONObject byId(String k, Object id) {
		String s = String.valueOf(id);
		for (JSONObject o : list(k)) {
			if (s.equals(o.getString("id"))) return o;
		}
		return null;
	}

	private JSONObject user(int id) {
		return byId("users", id);
	}

	private JSONObject vuser(String phone) {
		for (JSONObject u : list("users")) {
			for (Object v : arr(u, "virtual")) {
				if (((JSONObject) v).getString("username").equals(phone)) return (JSONObject) v;
			}
		}
		return null;
	}

	/**
	 * The first account whose virtual list holds an equal entry.
	 */
	private JSONObject owner(JSONObject vuser) {
		for (JSONObject u : list("users")) {
			if (arr(u, "virtual").contains(vuser)) return u;
		}
		return null;
	}

	/**
	 * Like list(): a missing array is created and stored, so additions persist.
	 */
	private static JSONArray arr(JSONObject o, String k) {
		JSONArray a = o.getJSONArray(k);
		if (a == null) {
			a = new JSONArray();
			o.put(k, a);
		}
		return a;
	}

	/**
	 * Key/value pairs in order into an ordered object, so replies keep their key order. Keys must
	 * be strings; an odd count throws.
	 */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject env(JSONObject body) {
		return obj("header", obj("result", true), "body", body);
	}

	/**
	 * A null object or a missing key gives "", never null.
	 */
	private static String s(JSONObject o, String k) {
		String v = o == null ? null : o.getString(k);
		return v == null ? "" : v;
	}

	/**
	 * Trims first. Null or non-numeric input gives dflt, e.g. num(" 12 ", 0) is 12 and num(null,
	 * 5) is 5.
	 */
	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/**
	 * Splits on ASCII or full-width commas and white space and drops empty pieces; null gives an
	 * empty list. "1，2, 3" gives [1, 2, 3].
	 */
	private static List<String> ids(String csv) {
		List<String> out = new ArrayList<>();
		for (String s : (csv == null ? "" : csv).split("[,，\\s]+")) {
			if (!s.isEmpty()) out.add(s);
		}
		return out;
	}

	/**
	 * Formatted in the server's local time zone; the date filters compare the first 10 characters
	 * of this.
	 */
	private static String fmt(long ts) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ts));
	}

	/**
	 * '+' becomes %2B first so it stays a plus rather than a space. A bad escape returns the input
	 * unchanged.
	 */
	private static String dec(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 32 lowercase hex digits of the UTF-8 bytes.
	 */
	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Uses the Host header, so links point back at the address the app used. Without one, it uses
	 * loopback and the bound port.
	 */
	private String base(Req r) {
		return "http://" + (r.host == null ? "127.0.0.1:" + port() : r.host);
	}

	/**
	 * Only called under the routing lock, so ids stay unique.
	 */
	private int newId() {
		return ++nextId;
	}

	/** 1-based inclusive rows s..e (0-based when zeroBased). */
	private static <T> List<T> rows(List<T> all, int s, int e, boolean zeroBased) {
		// Clamped to the list, and a copy is returned. rows(l, 1, 15, false) gives indexes 0..14
		// and rows(l, 0, 19, true) gives 0..19. A window past the end, or s after e, gives an
		// empty list.
		int from = Math.max(0, zeroBased ? s : s - 1), to = Math.min(all.size(), zeroBased ? e + 1 : e);
		return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
	}

	/**
	 * Sorts in place and returns the same list. A missing ts counts as 0, so such items go last;
	 * equal ts keep their order.
	 */
	private static List<JSONObject> newestFirst(List<JSONObject> l) {
		l.sort((a, b) -> Long.compare(b.getLongValue("ts"), a.getLongValue("ts")));
		return l;
	}

	// ---------------------------------------------------------------- login family and server list

	private Object serverList(Req r) {
		// The phone is matched first as a virtual user, which yields its owning account, then as
		// an account username.
		String phone = r.p.getOrDefault("phoneNum", "").trim();
		if (phone.isEmpty()) return obj("result", "The request's phoneNum is empty.");
		JSONObject v = vuser(phone);
		JSONObject u = v != null ? owner(v) : null;
		// Only the first username match is used.
		for (JSONObject x : list("users")) {
			if (u == null && phone.equals(x.getString("username"))) u = x;
		}
		JSONArray data = new JSONArray();
		for (JSONObject sv : list("servers")) {
			// contains compares with an Integer, so account ids in a server's accounts must be
			// JSON numbers. An empty servIP is replaced with this server's own address.
			if (u != null && sv.getJSONArray("accounts").contains(u.getIntValue("id"))) {
				String ip = s(sv, "servIP");
				data.add(obj("servIP", ip.isEmpty() ? base(r) : ip, "servName", sv.getString("servName")));
			}
		}
		return data.isEmpty() ? obj("result", "Empty") : obj("result", "OK", "data", data);
	}

	/**
	 * Opens the session. realname is the URL-encoded account name only for a plain account login;
	 * for phone and guest logins it is the enterprise name, not encoded.
	 */
	private JSONObject loginReply(Req r, JSONObject u, JSONObject v) {
		newSession(r, u, v);
		return obj("result", true, "errmsg", "+OK", "id", s(u, "id"), "vrealname", URLEncoder.encode(v == null ? s(u, "realname") : s(v, "realname"),
				StandardCharsets.UTF_8), "username", v == null ? s(u, "username") : s(v, "username"), "realname",
				v == null && !u.getBooleanValue("guest") ? URLEncoder.encode(s(u, "realname"), StandardCharsets.UTF_8) : s(u, "enterprisename"));
	}

	/**
	 * p selects the step. A phone login is vusergen (send a code), then vuserverify (check it,
	 * bind the device, get a token), then vuserlogon (token plus the same devid opens a session).
	 */
	private Object logon(Req r) throws Exception {
		String p = r.p.getOrDefault("p", ""), devid = r.p.getOrDefault("devid", "");
		switch (p) {
		case "vusergen": {
			String phone = r.p.getOrDefault("phonenumber", "");
			if (!phone.matches("1\\d{10}")) return obj("errmsg", "-ERR:InvalidNumber");
			JSONObject v = vuser(phone);
			if (v == null) return obj("errmsg", "-ERR:VirtualUserNotExits");
			if (v.getIntValue("status") != 1) return obj("errmsg", "-ERR:InvalidStatus");
			// An empty predevid means the number is not yet bound to a device.
			if (!s(v, "predevid").isEmpty() && !s(v, "predevid").equals(devid)) return obj("errmsg", "-ERR:AnotherDevIsUsing");
			// Six digits, zero-padded, e.g. 4213 becomes "004213". The expiry is stored as ms
			// text. A new request replaces the previous code.
			String code = String.format("%06d", random.nextInt(1_000_000));
			smsCodes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis() + db.getLongValue("codeMinutes") * 60_000L) });
			SmsGateway.send(phone, code, "您的动态密码为" + code + "，" + db.getIntValue("codeMinutes") + "分钟内有效。");
			return obj("errmsg", "+OK:SmsSent");
		}
		case "vuserverify": {
			String phone = r.p.getOrDefault("telephone", "");
			JSONObject v = vuser(phone);
			String[] c = smsCodes.get(phone);
			if (v == null) return obj("result", false, "errmsg", "-ERR:VirtualUserNotExits");
			// A wrong code keeps the stored one, so it can be retried until expiry. A missing pwd
			// never matches.
			if (c == null || !c[0].equals(r.p.get("pwd")) || Long.parseLong(c[1]) < System.currentTimeMillis())
				return obj("result", false, "errmsg", "-ERR:InvalidCode");
			// A code works once.
			smsCodes.remove(phone);
			// Binds the number to this device; vusergen from another devid is refused from now on.
			v.put("predevid", devid);
			String token = UUID.randomUUID().toString().replace("-", "");
			// Tokens have no expiry. They are removed only by vuserlogout or when the number is
			// deleted in delVirticalById.
			tokens.put(token, obj("phone", phone, "devid", devid));
			return obj("result", true, "errmsg", "+OK", "token", token);
		}
		case "vuserlogon": {
			JSONObject t = tokens.get(r.p.getOrDefault("token", ""));
			if (t == null) return obj("result", false, "errmsg", "-ERR:令牌无效或已过期");
			JSONObject v = vuser(t.getString("phone"));
			if (v == null || v.getIntValue("status") != 1) return obj("result", false, "errmsg", "error.user.notinuse");
			// A token works only on the device it was issued to.
			if (!t.getString("devid").equals(devid)) return obj("result", false, "errmsg", "-ERR:AnotherDevIsUsing");
			return loginReply(r, owner(v), v);
		}
		case "vuserlogout": {
			JSONObject t = tokens.remove(r.p.getOrDefault("token", ""));
			// Ends every session of the token's phone. An unknown token removes nothing and
			// answers false.
			sessions.values().removeIf(x -> t != null && t.getString("phone").equals(x.getString("phone")));
			return obj("result", t != null);
		}
		// Logs in as the first guest account in users.
		case "vuserguest":
			for (JSONObject u : list("users")) {
				if (u.getBooleanValue("guest")) return loginReply(r, u, null);
			}
			return obj("result", false, "errmsg", "-ERR:NoGuest");
		case "barcodeverify":
		case "barcodeconfirm": {
			// logon runs before route() loads the session, so the barcode steps load it
			// themselves.
			session(r);
			String code = r.p.getOrDefault("barcode", "");
			if (r.user == null) return obj("result", false, "errmsg", "UserOffline");
			// Only a code held at 0 is accepted. Confirm stores the user id, after which both
			// steps refuse that code.
			if (!barcodes.containsKey(code) || barcodes.get(code) != 0) return obj("result", false, "errmsg", "-ERR:InvalidBarcode");
			barcodes.put(code, p.equals("barcodeconfirm") ? r.user.getIntValue("id") : 0);
			return obj("result", true, "errmsg", "+OK");
		}
		case "":
			// Password login picks the first non-guest account with that username, so guest
			// accounts cannot log in by name.
			String name = r.p.getOrDefault("username", ""), pwd = r.p.getOrDefault("password", "");
			for (JSONObject u : list("users")) {
				if (!u.getBooleanValue("guest") && name.equals(u.getString("username"))) {
					if (!pwd.equals(u.getString("password")))
						return obj("result", false, "errmsg", "-ERR:InvalidPassword");
					if (u.getIntValue("inuse") != 1) return obj("result", false, "errmsg", "error.user.notinuse");
					return loginReply(r, u, null);
				}
			}
			return obj("result", false, "errmsg", "-ERR:UserNotExits");
		default:
			return obj("result", false, "errmsg", "-ERR:UnknownFunction");
		}
	}

	// ---------------------------------------------------------------- views of the state

	private JSONObject article(Req r, JSONObject a) {
		// Several keys carry the same value for different screens: summary and content, md5id and
		// urlmd5, status and a_type. sumtext is the first 60 chars plus "…" when longer. isfav
		// needs numeric ids in favart.
		JSONObject site = byId("websites", a.get("siteid"));
		JSONObject v = obj("id", s(a, "id"), "title", s(a, "title"), "content", s(a, "content"), "summary", s(a, "content"), "sumtext",
				s(a, "content").length() > 60 ? s(a, "content").substring(0, 60) + "…" : s(a, "content"), "pubdate", s(a, "pubdate"), "url",
				s(a, "url"), "urlmd5", s(a, "urlmd5"), "md5id", s(a, "urlmd5"), "websitename", s(site, "name"), "wname", s(site, "name"), "ip", "", "simdoc", String.valueOf(similar(a).size()),
				"status", a.getIntValue("attribute"), "readnumber", a.getIntValue("readnumber"), "f_type", a.getIntValue("rank"), "a_type",
				a.getIntValue("attribute"), "isfav", arr(r.user, "favart").contains(a.getIntValue("id")) ? 1 : 0, "subjectname",
				s(byId("subjects", a.get("subjectid")), "name"));
		if (!s(a, "img").isEmpty()) {
			String[] imgs = a.getString("img").split(","); // an article's pictures, the first its title picture
			String img = base(r) + "/" + imgs[0];
			v.put("imglink", img);
			JSONArray links = new JSONArray();
			for (String i : imgs) links.add(obj("url", base(r) + "/" + i, "title", s(a, "title"), "rel", ""));
			v.put("imglinks", links);
			v.put("img_url", "/" + imgs[0]);
			// Matches the 640×360 pictures that png() draws.
			v.put("img_width", 640);
			v.put("img_height", 360);
		}
		return v;
	}

	/** The other articles of a's group (seed "simdoc"); the app's simdoc is their count. */
	private List<JSONObject> similar(JSONObject a) {
		// An article without a simdoc group has no similar articles.
		List<JSONObject> sim = new ArrayList<>();
		for (JSONObject x : list("articles")) {
			if (x != a && !s(a, "simdoc").isEmpty() && s(a, "simdoc").equals(s(x, "simdoc"))) sim.add(x);
		}
		return sim;
	}

	private JSONObject weibo(Req r, JSONObject w) {
		// The author doubles as the title.
		return obj("id", s(w, "id"), "title", s(w, "pubuser"), "content", s(w, "content"), "pubuser", s(w, "pubuser"), "wname", "新浪微博",
				"websitename", "新浪微博", "pubdate", s(w, "pubdate"), "url", s(w, "url"), "urlmd5", s(w, "urlmd5"), "host", w.getIntValue("host"),
				"reply", s(w, "reply"), "transmit", s(w, "transmit"), "thumb", s(w, "thumb"), "isfav",
				arr(r.user, "favweibo").contains(w.getIntValue("id")) ? 1 : 0);
	}

	/** A pushed message as the app's lists read it: a push of an article, weibo or report (codes 1, 5, 7, 9) carries that item's id. */
	private JSONObject message(JSONObject m) {
		boolean item = List.of(1, 5, 7, 9).contains(m.getIntValue("msgcode")) && m.containsKey("f_article_id");
		JSONObject v = obj("id", s(m, item ? "f_article_id" : "id"), "title", s(m, "title"), "content", s(m, "content"), "sumtext", s(m, "content"), "pubdate", s(m, "pubdate"), "msgcode",
				m.getIntValue("msgcode"), "f_article_id", s(m, "f_article_id"), "f_folder_id", s(m, "f_folder_id"), "isread",
				m.getIntValue("isread"), "phoneNumber", s(m, "phoneNumber"), "head_photo", s(m, "head_photo"), "status", m.getIntValue("isread"));
		// Only msgcode 5 pulls fields from the weibo. If that weibo is gone, the keys are left
		// out.
		JSONObject w = m.getIntValue("msgcode") == 5 ? byId("weibos", m.get("f_article_id")) : null;
		for (String k : w == null ? List.<String>of() : List.of("pubuser", "host", "reply", "transmit", "thumb")) {
			v.put(k, w.get(k)); // a weibo push shows its post's author and counts
		}
		return v;
	}

	private JSONObject report(Req r, JSONObject p) {
		// A report needs type 0..4; any other value throws on the array index.
		String img = p.containsKey("img") ? base(r) + "/" + p.getString("img") : ""; // a picture: the list's thumbnail, and in the body
		String[] types = { "all", "day", "week", "month", "dep" }; // the reply names the type as the app's report folders do
		return obj("id", p.getIntValue("id"), "title", s(p, "title"), "name", s(p, "title"), "type", types[p.getIntValue("type")], "url", s(p, "url"),
				"html_url", p.getBooleanValue("html") ? "docs/report-" + p.get("id") + ".html" : "", "summary", s(p, "summary"), "content", s(p, "content") + (img.isEmpty() ? "" : "<p><img src=\"" + img + "\"></p>"), "optime",
				s(p, "pubdate"), "releasestatus", p.getIntValue("releasestatus"), "status", p.getIntValue("releasestatus"), "visitcount",
				p.getIntValue("visitcount"), "f_user_id", p.getIntValue("uid"), "imglink", img, "num", p.getIntValue("visitcount"));
	}

	/** A folder as the app's Folder entity, with this user's subscription. */
	private JSONObject folder(Req r, JSONObject f) {
		JSONObject v = new JSONObject(true);
		for (String k : List.of("id", "name", "type", "subtype", "weight", "status", "addWeibo", "moduletype", "isalert", "hostids", "subjectids",
				"rulecontent", "ruletitle", "matchpattern")) {
			if (f.containsKey(k)) v.put(k, f.get(k));
		}
		JSONObject menu = byId("menus", f.get("moduleid"));
		// The user's own subscription in subs overrides the folder's seeded subscribe.
		Integer sub = r.user.getJSONObject("subs") == null ? null : r.user.getJSONObject("subs").getInteger(s(f, "id"));
		v.put("subscribe", sub != null ? sub : f.getIntValue("subscribe"));
		v.put("tsource", menu == null ? 0 : menu.getIntValue("tsource"));
		// uid 0 marks a shared folder and any other uid a user's own, which gives isprivate, isadd
		// and recommend.
		v.put("isprivate", f.getIntValue("uid") == 0 ? 0 : 1);
		v.put("isadd", f.getIntValue("uid") == 0 ? 0 : 1);
		v.put("recommend", f.getIntValue("uid") == 0 ? 1 : 0); // a shared topic: not the user's to delete
		v.put("position", f.getIntValue("weight"));
		v.put("tagname", s(menu, "tagname"));
		return v;
	}

	/** The menu (module) id of an export's folder: the export screen picks packages by module. */
	private String moduleOf(JSONObject export) {
		JSONObject f = byId("folders", export.get("folderid"));
		return f == null ? "" : s(f, "moduleid");
	}

	/**
	 * uid 0, or no uid, is shared and seen by all; otherwise only the owner sees the item.
	 */
	private boolean visible(Req r, JSONObject o) {
		return o.getIntValue("uid") == 0 || o.getIntValue("uid") == r.user.getIntValue("id");
	}

	/**
	 * An empty word list never matches.
	 */
	private static boolean containsAny(String text, List<String> words) {
		return words.stream().anyMatch(text::contains);
	}

	/**
	 * Splits on white space, commas, '|', '+', brackets of both widths and quotes. Rule operators
	 * are dropped and each word becomes an alternative: "(a+b)|c" gives [a, b, c].
	 */
	private static List<String> words(String... rules) {
		List<String> out = new ArrayList<>();
		for (String rule : rules) {
			for (String w : (rule == null ? "" : rule).split("[\\s,，|+()（）\"]+")) {
				if (!w.isEmpty()) out.add(w);
			}
		}
		return out;
	}

	/** What a folder matches: articles or weibos, newest first. */
	private List<JSONObject> members(JSONObject f, boolean weibos) {
		// Three kinds of match. A KPERSION weibo folder matches its author username. Host or
		// subject ids restrict by site or subject, with keywords optional. Otherwise at least one
		// keyword is needed, so a folder without keywords matches nothing. The time window,
		// exclusions and removed ids then apply to all.
		JSONArray removed = arr(f, "removed");
		List<JSONObject> out = new ArrayList<>();
		String type = s(f, "type");
		List<String> yes = words(s(f, "rulecontent"), s(f, "ruletitle")), no = words(s(f, "rulecontentno"), s(f, "ruletitleno"));
		List<String> hosts = ids(s(f, "hostids")), subs = ids(s(f, "subjectids"));
		for (JSONObject a : list(weibos ? "weibos" : "articles")) {
			// Ids hidden from this folder by the delete-article dispatches.
			if (removed.contains(a.getIntValue("id"))) continue;
			String text = s(a, "title") + s(a, "content");
			boolean hit;
			if (weibos && type.equals("KPERSION")) {
				hit = s(a, "pubuser").equals(s(f, "username"));
			} else if (!hosts.isEmpty() || !subs.isEmpty()) {
				hit = (hosts.contains(s(a, "siteid")) || subs.contains(s(a, "subjectid"))) && (yes.isEmpty() || containsAny(text, yes));
			} else {
				hit = !yes.isEmpty() && containsAny(text, yes);
			}
			// Needs a pubdate of at least 10 chars on every item; seeded items get one in the
			// constructor.
			String day = s(a, "pubdate").substring(0, 10), from = s(f, "matchbegintime"), to = s(f, "matchendtime"); // event time window
			// yyyy-MM-dd strings sort like dates. An end bound with a time keeps only its first 10
			// chars, so the whole last day counts.
			hit &= (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
			if (hit && !containsAny(text, no)) out.add(a);
		}
		return newestFirst(out);
	}

	// ---------------------------------------------------------------- GET /data/...

	private Object data(Req r, List<String> seg) throws Exception {
		// Paths are /data/<kind>/<op>/...
		String k = seg.isEmpty() ? "" : seg.get(0);
		// The segment after "user" is skipped; the session decides whose data is read.
		if (k.equals("user") && seg.size() > 2) return userData(r, seg.subList(2, seg.size()));
		String op = seg.size() > 1 ? seg.get(1) : "";
		if (k.equals("article") || k.equals("weibo")) {
			boolean wb = k.equals("weibo");
			switch (op) {
			case "list": {
				JSONObject m = new JSONObject(true);
				// Unknown ids are left out. The reply is keyed by id in request order.
				for (String id : ids(seg.size() > 2 ? seg.get(2) : "")) {
					JSONObject a = byId(wb ? "weibos" : "articles", id);
					if (a != null) m.put(id, wb ? weibo(r, a) : article(r, a));
				}
				return env(obj("articles", m));
			}
			case "get": {
				// Looks up by id or urlmd5. An article miss falls back to a report with that id.
				JSONObject a = find(wb ? "weibos" : "articles", seg.size() > 2 ? seg.get(2) : "");
				if (a == null && !wb) {
					JSONObject p = byId("reports", seg.get(2));
					if (p != null) return env(obj("article", report(r, p)));
				}
				if (a == null) return obj("header", obj("result", false, "errcode", "NotFound"), "body", new JSONObject());
				// Every get counts as one read.
				a.put("readnumber", a.getIntValue("readnumber") + 1);
				JSONObject v = wb ? weibo(r, a) : article(r, a);
				if (v.containsKey("imglink")) v.put("content", "<img src=\"" + v.get("imglink") + "\"/>" + v.get("content")); // the detail's HTML holds its image
				return env(obj("article", v));
			}
			case "getWeiboById": {
				JSONObject w = byId("weibos", seg.get(2));
				return w == null ? obj("header", obj("result", false), "body", new JSONObject())
						: env(obj("id", s(w, "id"), "reply", s(w, "reply"), "transmit", s(w, "transmit")));
			}
			case "getSysmsgDetail": {
				JSONObject m = byId("messages", seg.get(2));
				if (m == null) return obj("header", obj("result", false), "body", new JSONObject());
				// Opening a message marks it read.
				m.put("isread", 1);
				return env(obj("sysMsg", message(m)));
			}
			case "simlist": {
				JSONObject a = find("articles", seg.get(2));
				List<JSONObject> sim = a == null ? new ArrayList<>() : similar(a);
				JSONObject m = new JSONObject(true);
				// A 1-based window from segments 3 and 4; simdoc is the whole group's size.
				for (JSONObject x : rows(newestFirst(sim), num(seg.get(3), 1), num(seg.get(4), 15), false)) {
					m.put(s(x, "id"), article(r, x));
				}
				return env(obj("articles", m, "simdoc", sim.size()));
			}
			case "deleteFeedbackMsg": {
				List<String> del = ids(seg.get(2));
				// Only feedback messages (code 15) the user can see are removed. deleted is the
				// number of ids asked for, not the number removed.
				boolean any = list("messages").removeIf(m -> del.contains(s(m, "id")) && m.getIntValue("msgcode") == 15 && visible(r, m));
				return obj("header", obj("result", any), "body", obj("deleted", del.size()));
			}
			default:
			}
		}
		if (k.equals("site") && op.equals("list")) {
			JSONArray sites = new JSONArray();
			// A site's subjects are answered as SUBJECT entries.
			for (JSONObject c : list("subjects")) {
				if (s(c, "siteid").equals(seg.get(2)) && visible(r, c))
					sites.add(obj("id", c.getIntValue("id"), "name", s(c, "name"), "url", s(c, "url"), "type", "SUBJECT", "status", 1));
			}
			return env(obj("websites", sites));
		}
		return null;
	}

	/** An article or weibo by id or by urlmd5. */
	private JSONObject find(String k, String key) {
		for (JSONObject a : list(k)) {
			if (key.equals(s(a, "id")) || key.equals(s(a, "urlmd5"))) return a;
		}
		return null;
	}

	private Object userData(Req r, List<String> seg) throws Exception {
		String k = seg.get(0);
		String a1 = seg.size() > 1 ? seg.get(1) : "";
		JSONObject u = r.user;
		switch (k) {
		case "tag": {
			JSONArray menu = new JSONArray();
			for (JSONObject m : list("menus")) {
				boolean mine = !m.containsKey("vusers") || r.vuser != null && m.getJSONArray("vusers").contains(r.vuser.getIntValue("id")); // a phone's own modules
				// A guest does not see menus with tsource 3.
				if ((!u.getBooleanValue("guest") || m.getIntValue("tsource") != 3) && mine) menu.add(m);
			}
			return env(obj("menu", menu));
		}
		case "isNeedInit": {
			JSONObject poc = u.getJSONObject("poc");
			// FirstLocateData is returned until poc holds a positive regionid.
			return env(obj("result", poc == null || poc.getIntValue("regionid") <= 0 ? "FirstLocateData" : "+OK", "poc", poc));
		}
		case "initx":
			// Expects poc to exist from ClientHandler.reLocateRegion; without it this request ends
			// in a 500.
			u.getJSONObject("poc").put("status", 1);
			return env(new JSONObject());
		case "cowork":
			return env(obj("poc", db.getJSONArray("cowork")));
		case "focusite":
		case "sitecat": {
			JSONArray focus = arr(u, "focus");
			Map<Integer, JSONArray> groups = new LinkedHashMap<>();
			JSONArray sites = new JSONArray();
			for (JSONObject w : list("websites")) {
				JSONObject f = obj("id", w.getIntValue("id"), "name", s(w, "name"), "url", s(w, "url"), "f_classify_id", w.getIntValue("classify"),
						"siterank", w.getIntValue("siterank"), "status", focus.contains(w.getIntValue("id")) ? 1 : 0, "tsource", 3);
				// Sites are grouped by classify and listed in classes order; a site whose classify
				// matches no class is left out. status 1 marks a focused site.
				groups.computeIfAbsent(w.getIntValue("classify"), x -> new JSONArray()).add(f);
				if (focus.contains(w.getIntValue("id"))) sites.add(f);
			}
			if (k.equals("focusite")) return env(obj("sites", sites));
			JSONArray out = new JSONArray();
			for (JSONObject c : list("classes")) {
				out.add(obj("id", c.getIntValue("id"), "name", s(c, "name"), "data", groups.getOrDefault(c.getIntValue("id"), new JSONArray())));
			}
			return env(obj("websites", out));
		}
		case "cat":
		case "keyman": {
			JSONArray cats = new JSONArray();
			for (JSONObject f : list("folders")) {
				// cat lists the module's non-KPERSION folders and keyman only its KPERSION ones.
				if (s(f, "moduleid").equals(a1) && visible(r, f) && k.equals("keyman") == s(f, "type").equals("KPERSION")) cats.add(folder(r, f));
			}
			return env(obj("cats", cats));
		}
		case "uimages":
		case "recmarts": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : list("articles")) {
				// uimages takes articles with pictures and recmarts those with rank 1, newest five
				// either way. uimages answers an array, recmarts a map keyed by id.
				if (k.equals("uimages") ? !s(a, "img").isEmpty() : a.getIntValue("rank") == 1) l.add(a);
			}
			List<JSONObject> top = rows(newestFirst(l), 1, 5, false);
			if (k.equals("uimages")) return env(obj("articles", top.stream().map(a -> article(r, a)).collect(Collectors.toCollection(JSONArray::new))));
			JSONObject m = new JSONObject(true);
			top.forEach(a -> m.put(s(a, "id"), article(r, a)));
			return env(obj("articles", m));
		}
		case "info":
			return env(obj("user", profile(r)));
		case "regions":
			return env(obj("regions", db.getJSONArray("regions")));
		case "zwcats":
			return env(obj("data", db.getJSONArray("zwcats")));
		case "hwords": {
			JSONArray words = new JSONArray();
			for (Object w : db.getJSONArray("hotwords")) {
				// Frequency is the number of articles with the word in title or content plus
				// weibos with it in content. Zero-count words are dropped and the most frequent
				// come first.
				long n = list("articles").stream().filter(a -> (s(a, "title") + s(a, "content")).contains((String) w)).count()
						+ list("weibos").stream().filter(a -> s(a, "content").contains((String) w)).count();
				if (n > 0) words.add(obj("keyword", w, "freqs", n));
			}
			words.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue("freqs"), ((JSONObject) x).getLongValue("freqs")));
			return env(obj("words", words));
		}
		case "yq_types": {
			JSONArray types = new JSONArray();
			for (JSONObject t : list("yqtypes")) {
				// -1 lists every type.
				if (s(t, "parent").equals(a1) || a1.equals("-1")) types.add(obj("id", t.getIntValue("id"), "name", s(t, "name")));
			}
			return env(obj("types", types));
		}
		case "favsize":
			return env(obj("fav", obj("art_size", arr(u, "favart").size(), "weibo_size", arr(u, "favweibo").size())));
		case "listfavart":
		case "listfavweibo": {
			boolean wb = k.equals("listfavweibo");
			List<JSONObject> l = new ArrayList<>();
			// Ids whose item is gone are skipped. Pages are 1-based, taken from segments 1 and 2.
			for (Object id : arr(u, wb ? "favweibo" : "favart")) {
				JSONObject a = byId(wb ? "weibos" : "articles", id);
				if (a != null) l.add(a);
			}
			JSONObject m = new JSONObject(true);
			for (JSONObject a : rows(newestFirst(l), num(a1, 1), num(seg.get(2), 15), false)) {
				m.put(s(a, "id"), wb ? weibo(r, a) : article(r, a));
			}
			return env(obj("articles", m));
		}
		case "statmsg": {
			List<String> codes = ids(a1);
			// Unread messages the user can see, with msgcode among the listed codes, compared as
			// text.
			long n = list("messages").stream().filter(m -> visible(r, m) && codes.contains(s(m, "msgcode")) && m.getIntValue("isread") == 0).count();
			return env(obj("count", n));
		}
		case "pushmsg":
		case "pushmsgReport": {
			// Segments are pushmsg/<s>/<e>/<codes>.
			List<String> codes = ids(seg.get(3));
			List<JSONObject> l = newestFirst(list("messages").stream().filter(m -> visible(r, m) && codes.contains(s(m, "msgcode")))
					.collect(Collectors.toList()));
			List<JSONObject> page = rows(l, num(a1, 1), num(seg.get(2), 15), false);
			// The report list carries each report's links and does not mark messages read.
			if (k.equals("pushmsgReport")) {
				JSONArray out = new JSONArray();
				for (JSONObject m : page) {
					JSONObject p = byId("reports", m.get("f_article_id"));
					JSONObject v = message(m);
					if (p != null) v.putAll(obj("url", s(p, "url"), "html_url", "docs/report-" + p.get("id") + ".html"));
					out.add(v);
				}
				return env(obj("articles", out));
			}
			JSONObject m = new JSONObject(true);
			page.forEach(x -> m.put(s(x, "id"), message(x)));
			page.forEach(x -> x.put("isread", 1)); // listed = seen, so the unread count drops
			return env(obj("articles", m));
		}
		case "forderexpmsg": {
			String title = seg.size() > 5 ? seg.get(5) : "";
			// Segment 2 is a folder id, a module id or -1 for all. The title is a substring
			// filter, and an empty one matches all.
			List<JSONObject> l = newestFirst(list("exports").stream().filter(x -> visible(r, x)
					&& (seg.get(2).equals("-1") || s(x, "folderid").equals(seg.get(2)) || seg.get(2).equals(moduleOf(x))) && s(x, "filename").contains(title))
					.collect(Collectors.toList()));
			JSONArray out = new JSONArray();
			for (JSONObject x : rows(l, num(seg.get(3), 1), num(seg.get(4), 15), false)) {
				// filepath points at export/<id>.doc, which file() builds.
				out.add(obj("id", s(x, "id"), "filename", s(x, "filename"), "filepath", "export/" + x.get("id") + ".doc", "status",
						s(x, "status"), "createtime", s(x, "pubdate")));
			}
			return env(obj("forderexps", out));
		}
		default:
			return idList(r, seg);
		}
	}

	/** Article and weibo id lists: art[/subject:N][/type:N|/key:N][/home:N]/s/e[/filter], weibo/key:N|kperson:N/.../s/e. */
	private Object idList(Req r, List<String> seg) {
		// Any segment equal to "weibo" switches to weibos.
		boolean wb = seg.contains("weibo");
		String subject = null, home = null, folderId = null;
		List<Integer> range = new ArrayList<>();
		JSONObject filter = new JSONObject();
		for (String x : seg) {
			if (x.startsWith("subject:")) subject = x.substring(8);
			else if (x.startsWith("home:")) home = x.substring(5);
			else if (x.matches("(key|type|kperson):.*") && folderId == null) folderId = x.substring(x.indexOf(':') + 1);
			else if (x.matches("-?\\d+")) range.add(Integer.parseInt(x));
			else if (x.startsWith("{")) filter = JSON.parseObject(x);
		}
		if (!seg.get(0).equals("art") && !wb) return null;
		List<JSONObject> items;
		JSONObject f = folderId == null ? null : byId("folders", folderId);
		if (subject != null) {
			String sid = subject;
			items = newestFirst(list("articles").stream().filter(a -> s(a, "subjectid").equals(sid) || s(a, "siteid").equals(sid))
					.collect(Collectors.toList()));
		} else if (home != null || (f == null && folderId != null)) {
			String mid = home != null ? home : folderId;
			Set<JSONObject> all = new LinkedHashSet<>();
			for (JSONObject x : list("folders")) {
				if (s(x, "moduleid").equals(mid) && visible(r, x)) all.addAll(members(x, wb));
			}
			items = newestFirst(new ArrayList<>(all));
		} else if (f != null) {
			items = members(f, wb);
		} else {
			// With no selector, every item is listed.
			items = newestFirst(new ArrayList<>(list(wb ? "weibos" : "articles")));
		}
		String kw = filter.getString("keyword");
		long now = System.currentTimeMillis();
		JSONObject fl = filter;
		items = items.stream().filter(a -> (kw == null || (s(a, "title") + s(a, "content")).contains(kw))
				&& (!fl.containsKey("type") || s(byId("websites", a.get("siteid")), "sitetype").equals(fl.getString("type")))
				&& (!fl.containsKey("day") || a.getLongValue("ts") >= now - fl.getLongValue("day") * DAY)
				&& (!fl.containsKey("attribute") || s(a, "attribute").equals(fl.getString("attribute")))
				&& (!fl.containsKey("rank") || a.getIntValue("rank") == fl.getIntValue("rank"))).collect(Collectors.toList());
		int s = range.size() >= 2 ? range.get(range.size() - 2) : 0, e = range.size() >= 2 ? range.get(range.size() - 1) : 19;
		JSONArray artids = new JSONArray();
		rows(items, s, e, true).forEach(a -> artids.add(s(a, "id")));
		// total counts after the filter but before paging; analyze_status is 1 when nothing
		// matched.
		return env(obj("artids", artids, "total", items.size(), "analyze_status", items.isEmpty() ? 1 : 0));
	}

	private JSONObject profile(Req r) {
		// An account login (no phone) is admin and shows the account's name; a phone login shows
		// its virtual's fields. photo_path defaults to "upload/".
		JSONObject u = r.user, v = r.vuser == null ? new JSONObject() : r.vuser;
		JSONObject p = obj("id", s(u, "id"), "username", v.isEmpty() ? s(u, "username") : s(v, "username"), "realname",
				v.isEmpty() ? s(u, "realname") : s(v, "realname"), "vuserid", s(v, "id"), "isadmin", v.isEmpty() ? 1 : v.getIntValue("isadmin"),
				"photo_path", s(v, "photo_path").isEmpty() ? "upload/" : s(v, "photo_path"), "hxusername", s(v, "hxusername"), "hxpassword",
				s(v, "hxpassword"), "hxnickname", s(v, "realname"), "serviceIM", "support_demo", "department", s(v, "department"), "position",
				s(v, "position"));
		for (String k : List.of("enterprisename", "enterpriseabbrname", "email", "propertyname", "province", "city", "district", "region_street",
				"f_region_id", "funcappname", "createtime", "duetime")) {
			p.put(k, u.get(k));
		}
		return p;
	}

	// ---------------------------------------------------------------- other .do requests

	private Object doRequest(Req r) {
		String p = r.p.getOrDefault("p", "");
		// The key is path?p, e.g. "ui/kinddata.do?getSitetype".
		switch (r.path + "?" + p) {
		case "sys/appSearchParam.do?getSearchParam":
			return obj("header", obj("result", true), "param", base(r) + "/search"); // the search service's address (a context path here)
		case "ui/kinddata.do?getSitetype":
		case "ui/kinddata.do?getResourcesType": {
			JSONArray out = new JSONArray();
			// Only getSitetype starts with an all entry with id -1.
			if (p.equals("getSitetype")) out.add(obj("id", "-1", "text", "全部", "name", "全部"));
			for (JSONObject t : list("sitetypes")) {
				out.add(obj("id", s(t, "id"), "text", s(t, "name"), "name", s(t, "name"), "status", 0));
			}
			return out;
		}
		case "ui/kinddata.do?getSiteClassifys":
		case "ui/kinddata.do?getResourcesClassify":
		case "ui/kinddata.do?getWebsites": {
			// getWebsites groups websites by site type; the classify ops group them by classify.
			boolean byType = p.equals("getWebsites");
			JSONArray out = new JSONArray();
			for (JSONObject c : list(byType ? "sitetypes" : "classes")) {
				JSONArray children = new JSONArray();
				for (JSONObject w : list("websites")) {
					if (s(w, byType ? "sitetype" : "classify").equals(s(c, "id")))
						children.add(obj("id", s(w, "id"), "text", s(w, "name"), "name", s(w, "name"), "url", s(w, "url"), "f_parent_id",
								c.getIntValue("id"), "f_region_id", s(w, "f_region_id")));
				}
				out.add(obj("id", c.getIntValue("id"), "text", s(c, "name"), "name", s(c, "name"), "f_parent_id", 0, "f_region_id", "",
						"children", children));
			}
			return out;
		}
		case "ui/kinddata.do?getResourcesProperty": {
			JSONArray out = new JSONArray();
			for (JSONObject t : list("properties")) {
				out.add(obj("id", s(t, "id"), "text", s(t, "name"), "name", s(t, "name"), "f_parent_id", "0", "f_region_id", ""));
			}
			return out;
		}
		case "userui/qwapp.do?getAllsites": {
			JSONArray out = new JSONArray();
			for (JSONObject w : list("websites")) {
				out.add(obj("id", s(w, "id"), "name", s(w, "name"), "sitetype", s(w, "sitetype")));
			}
			return obj("binderSites", out);
		}
		case "userui/qwapp.do?getArts": {
			// An empty searchwebsites or "100" means every site. q is decoded again with dec,
			// keeping '+'.
			String site = r.p.getOrDefault("searchwebsites", "");
			return search(r, dec(r.p.getOrDefault("q", "")), Math.max(1, num(r.p.getOrDefault("page", "1"), 1)), 15, // the first search asks for page 0
					a -> site.isEmpty() || site.equals("100") || s(a, "siteid").equals(site), false);
		}
		case "hx/user.do?getVirsByUserid": {
			// An unknown or absent userid lists the current account's phones. Only phones with an
			// hxusername are listed.
			JSONObject u = user(num(r.p.getOrDefault("userid", ""), -1));
			JSONArray out = new JSONArray();
			for (Object o : arr(u == null ? r.user : u, "virtual")) {
				JSONObject v = (JSONObject) o;
				if (!s(v, "hxusername").isEmpty())
					out.add(obj("id", s(v, "id"), "username", s(v, "hxusername"), "realname", s(v, "realname"), "photo_path", s(v, "photo_path")));
			}
			return out;
		}
		case "baidu/token.do?changPushStatus":
			// Only a phone login has a virtual to store this on. The reply echoes pstatus either
			// way.
			if (r.vuser != null) r.vuser.put("pushstatus", num(r.p.getOrDefault("pstatus", "0"), 0));
			return env(obj("pstatus", r.p.get("pstatus")));
		case "baidu/token.do?receiveMsg": {
			JSONObject m = byId("messages", r.p.getOrDefault("msgid", ""));
			if (m != null) m.put("received", 1);
			return obj("header", obj("result", m != null), "body", new JSONObject());
		}
		case "folderstate.do?infoTotal":
		case "folderstate.do?getArtTypeInfo":
		case "folderstate.do?getArtAttributeInfo":
			return chart(r, p);
		default:
		}
		if (r.path.equals("baidu/token.do") && r.vuser != null) { // push registration and receipts (PushInfoManager)
			r.vuser.put("push", new JSONObject(new HashMap<>(r.p)));
			return env(new JSONObject());
		}
		if (r.path.equals("jump.do")) {
			String target = r.p.getOrDefault("target", "dc");
			int day = num(r.p.getOrDefault("day", "100"), 100);
			// day 100 or ≤0 means no limit; day 7 keeps items with ts ≥ now − 7 × DAY.
			long since = day == 100 || day <= 0 ? 0 : System.currentTimeMillis() - day * DAY;
			// filters: dc type = site type, zw tags = a zwcats entry's site type, matchpattern 0 = title only
			JSONObject zw = target.equals("zw") ? byId("zwcats", r.p.getOrDefault("tags", "")) : null;
			String type = zw != null ? s(zw, "sitetype") : target.equals("dc") ? r.p.getOrDefault("type", "") : "";
			String q = dec(r.p.getOrDefault("keyword", ""));
			// matchpattern 0 also needs every query word in the title, with tags: tokens removed
			// first.
			List<String> inTitle = "0".equals(r.p.get("matchpattern")) ? words(q.replaceAll("tags:\\S*", "")) : List.of();
			return search(r, q, Math.max(1, num(r.p.getOrDefault("pageindex", "1"), 1)), num(r.p.getOrDefault("pagesize", "15"), 15),
					a -> a.getLongValue("ts") >= since && (target.equals("dc") || target.equals("wb") || s(a, "channel").equals(target))
							&& (type.isEmpty() || s(byId("websites", a.get("siteid")), "sitetype").equals(type))
							&& inTitle.stream().allMatch(t -> s(a, "title").contains(t)),
					target.equals("wb"));
		}
		return null;
	}

	/**
	 * tags:<siteid> in q limits the search to that site and is not a term. Every other word must
	 * appear in title, content or author, unlike folder rules, where any word matches. page is
	 * 1-based and size must be positive; pagetotal rounds up, so 31 items at size 15 give 3.
	 */
	private JSONObject search(Req r, String q, int page, int size, Predicate<JSONObject> extra, boolean wb) {
		Matcher tag = Pattern.compile("tags:(\\S+)").matcher(q); // a site picked in the classify list
		String site = tag.find() ? tag.group(1) : null;
		List<String> terms = words(q.replaceAll("tags:\\S*", ""));
		List<JSONObject> l = newestFirst(list(wb ? "weibos" : "articles").stream()
				.filter(a -> extra.test(a) && (site == null || s(a, "siteid").equals(site)) && terms.stream().allMatch(t -> (s(a, "title") + s(a, "content") + s(a, "pubuser")).contains(t)))
				.collect(Collectors.toList()));
		JSONArray out = new JSONArray();
		for (JSONObject a : rows(l, (page - 1) * size + 1, page * size, false)) {
			out.add(wb ? weibo(r, a) : article(r, a));
		}
		return obj("params", obj("pagetotal", (l.size() + size - 1) / size, "total", l.size(), "pageindex", page), "articles", out);
	}

	private JSONObject chart(Req r, String p) {
		// infoTotal reads folderid, the others userfolderid. WEIBO and KPERSION folders count
		// weibos.
		String fid = r.p.getOrDefault(p.equals("infoTotal") ? "folderid" : "userfolderid", "");
		JSONObject f = byId("folders", fid);
		List<JSONObject> items = f == null ? new ArrayList<>() : members(f, s(f, "type").equals("WEIBO") || s(f, "type").equals("KPERSION"));
		JSONArray out = new JSONArray();
		if (p.equals("infoTotal")) {
			SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
			// Seven days, oldest first and ending today, matched on the pubdate prefix in local
			// time.
			for (int i = 6; i >= 0; i--) {
				String day = d.format(new Date(System.currentTimeMillis() - i * DAY));
				out.add(obj("name", s(f, "name"), "count", items.stream().filter(a -> s(a, "pubdate").startsWith(day)).count(), "date", day));
			}
			return obj("describe", "近七日信息走势", "item", out);
		}
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JSONObject a : items) {
			String key = p.equals("getArtTypeInfo") ? s(byId("sitetypes", s(byId("websites", a.get("siteid")), "sitetype")), "name") : s(a, "attribute");
			// Grouped by the site type's name or by attribute, in order of first appearance; an
			// empty key is counted under a fixed fallback label.
			counts.merge(key.isEmpty() ? "其他" : key, 1, Integer::sum);
		}
		counts.forEach((k, v) -> out.add(obj("name", k, "count", v, "date", "")));
		return obj("describe", p.equals("getArtTypeInfo") ? "信息来源分布" : "信息属性分布", "item", out);
	}

	// ---------------------------------------------------------------- files

	private Object file(Req r) throws Exception {
		// Uploaded files are served first, by exact path, so an upload can take the place of a
		// generated file at the same path.
		byte[] stored = files.get(r.path);
		if (stored != null) return stored;
		String name = r.seg.get(r.seg.size() - 1);
		switch (r.seg.get(0)) {
		case "images":
			// Any name under images gets a picture.
			return png(name);
		case "docs": {
			for (JSONObject p : list("reports")) {
				if (name.equals(s(p, "url"))) return rtf(p);
				if (name.equals("report-" + p.get("id") + ".html"))
					return ("<html><head><meta charset=\"GB2312\"><title>" + s(p, "title") + "</title></head><body><h2>" + s(p, "title") + "</h2><p>"
							+ s(p, "pubdate") + "</p><p>" + s(p, "content") + "</p></body></html>").getBytes(Charset.forName("GB2312"));
			}
			return null;
		}
		case "export": {
			// Expects export/<id>.doc; an unknown export or folder gives 404.
			JSONObject x = byId("exports", name.replace(".doc", ""));
			JSONObject f = x == null ? null : byId("folders", x.get("folderid"));
			if (f == null) return null;
			StringBuilder text = new StringBuilder(); // the folder's articles as a Word (RTF) document
			for (JSONObject a : members(f, false)) {
				text.append(s(a, "title")).append("（").append(s(a, "pubdate")).append("）").append(s(a, "content"));
			}
			return rtf(obj("title", s(x, "filename"), "pubdate", s(x, "pubdate"), "content", text.toString()));
		}
		case "client": {
			if (r.path.equals("client/support.html")) return supportPage();
			JSONObject ver = version();
			// Only the path that version() advertises is served. The package is a zip with one
			// version.txt entry.
			if (!r.path.equals(ver.getString("url"))) return null;
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(bo)) {
				z.putNextEntry(new ZipEntry("version.txt"));
				z.write((ver.getString("verName") + "\n" + ver.getString("updatelog")).getBytes(StandardCharsets.UTF_8));
			}
			return bo.toByteArray();
		}
		default:
			return null;
		}
	}

	private JSONObject version() {
		// A shallow copy, so removing file and setting url leave the seed's version untouched.
		JSONObject v = (JSONObject) db.getJSONObject("version").clone();
		v.remove("file");
		v.put("url", "client/app.apk"); // the app's update_apk_url and share_url: always the newest package
		return v;
	}

	/** The user support page (the app's user_support_url): the servers and the current version. */
	private byte[] supportPage() {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>用户支持</title></head><body><h2>用户支持</h2><ul>");
		for (JSONObject sv : list("servers")) sb.append("<li>").append(s(sv, "servName")).append("</li>");
		return sb.append("</ul><p>最新版本 ").append(version().getString("verName")).append("</p></body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** A picture for an image path: a solid fill in a colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		// The same name always gives the same colour: the low 24 bits of its hashCode as RGB. The
		// size matches img_width and img_height in article().
		int h = name.hashCode();
		BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(h & 0xffffff));
		g.fillRect(0, 0, 640, 360);
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	/** A report as a Word-readable RTF document. */
	private static byte[] rtf(JSONObject p) {
		StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 SimSun;}}\\f0\\fs32 ");
		for (String part : List.of(s(p, "title"), s(p, "pubdate"), s(p, "content"))) {
			for (char c : part.toCharArray()) {
				sb.append(c < 128 ? String.valueOf(c) : "\\u" + (int) (short) c + "?");
			}
			sb.append("\\par\\fs24 ");
		}
		return sb.append("}").toString().getBytes(StandardCharsets.US_ASCII);
	}

	private Object upload(Req r) {
		// Needs a multipart file part, which parseMultipart stores under _filename and _filedata.
		String data = r.p.get("_filedata"), name = r.p.getOrDefault("_filename", "file.bin");
		if (data == null) return obj("result", "-ERR:NoFile");
		String path;
		if (r.path.equals("client/uploadPhoto.do")) {
			String phone = r.p.getOrDefault("user_id", "");
			// The extension runs from the last '.': "a.jpg" adds ".jpg". A name without a dot is
			// appended whole.
			path = "upload/" + phone + "-" + System.currentTimeMillis() + name.substring(Math.max(0, name.lastIndexOf('.')));
			JSONObject v = vuser(phone);
			if (v != null) v.put("photo_path", path);
		} else if (r.path.equals("upload.aspx")) { // online bid photos
			path = "upload/bid/" + System.currentTimeMillis() + "-" + name;
		} else {
			path = "client/logs/" + System.currentTimeMillis() + "-" + name;
		}
		// ISO-8859-1 turns the chars back into the exact uploaded bytes. They are kept in memory
		// only and served by file() at this path.
		files.put(path, data.getBytes(StandardCharsets.ISO_8859_1));
		return obj("result", "+OK", "photo_path", path, "header", obj("result", true));
	}

	// ---------------------------------------------------------------- SOAP

	private static final Pattern ATTR = Pattern.compile("([\\w]+)\\s*=\\s*\"([^\"]*)\"");

	/**
	 * Attributes come from the first <search element up to </search>, or up to the end. Attributes
	 * of elements nested inside are read too, and a later duplicate name wins. Without <search the
	 * map is empty.
	 */
	private static Map<String, String> soapAttrs(String xml) {
		Map<String, String> a = new HashMap<>();
		int i = xml.indexOf("<search");
		if (i < 0) return a;
		String el = xml.substring(i + 7, xml.indexOf("</search>", i) < 0 ? xml.length() : xml.indexOf("</search>", i));
		Matcher m = ATTR.matcher(el);
		while (m.find()) {
			a.put(m.group(1), unescape(m.group(2)));
		}
		return a;
	}

	/**
	 * Numeric references go first, then named ones, with &amp; last, so "&amp;lt;" becomes "&lt;",
	 * not "<".
	 */
	private static String unescape(String s) {
		Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16))));
		}
		m.appendTail(sb);
		return sb.toString().replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/**
	 * Null, blank or unparsable text gives an empty object.
	 */
	private static JSONObject json(String s) {
		try {
			return s == null || s.isBlank() ? new JSONObject() : JSON.parseObject(s);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	private JSONObject soap(Req r) throws Exception {
		// The key is <request name>.<dispatch>, from the path soap/<name> and the dispatch
		// attribute.
		Map<String, String> a = soapAttrs(new String(r.body, StandardCharsets.UTF_8));
		String name = r.seg.size() > 1 ? r.seg.get(1) : "";
		String d = a.getOrDefault("dispatch", "");
		JSONObject u = r.user;
		int uid = u.getIntValue("id");
		switch (name + "." + d) {
		case "FolderRequest.saveFolder":
		case "EventRequest.saveEvent":
			return saveFolder(r, a, d.equals("saveEvent"));
		case "FolderRequest.getFolderByIdNew": {
			JSONObject f = byId("folders", a.get("id"));
			if (f == null) return obj("result", "-ERR:NotFound");
			JSONObject v = (JSONObject) f.clone();
			// ktidStr and yqtypes go out as JSON text, "[]" when absent. The region name goes
			// under a key chosen by its level: 1, 2 or other.
			v.put("ktidStr", s(f, "ktidStr").isEmpty() ? "[]" : f.getString("ktidStr"));
			v.put("yqtypes", f.get("yqtypes") == null ? "[]" : JSON.toJSONString(f.get("yqtypes")));
			JSONObject reg = byId("regions", f.get("regionid"));
			if (reg != null) v.put(reg.getIntValue("ilevel") == 1 ? "provinceName" : reg.getIntValue("ilevel") == 2 ? "cityName" : "countyName",
					s(reg, "name"));
			// Removed from the copy only; the folder keeps its hidden ids.
			v.remove("removed");
			return obj("result", "success", "folder", v, "resources", f.getJSONObject("resources"), "rules", f.getJSONArray("rules"));
		}
		case "FolderRequest.deleteFolderArticle":
		case "TyfoWeiboRequest.deleteWeiboByUserfolderId":
		case "TyfoWeiboRequest.deleteKPWeibo": {
			// Article folders come as f_userFolder_id, weibo key persons as f_kperson_id. An id
			// that is not a number is stored as -1.
			JSONObject f = byId("folders", a.getOrDefault("f_userFolder_id", a.get("f_kperson_id")));
			if (f == null) return obj("status", "fail");
			for (String id : ids(a.get("artids"))) {
				arr(f, "removed").add(num(id, -1));
			}
			return obj("status", "success", "result", "success");
		}
		case "FolderRequest.getFolderCountList": {
			JSONObject f = byId("folders", a.get("f_userfolder_id"));
			Map<String, Integer> days = new LinkedHashMap<>();
			for (JSONObject x : f == null ? List.<JSONObject>of() : members(f, false)) {
				String day = s(x, "pubdate").substring(0, 10);
				// Inclusive on both ends. An empty starttime sorts below every date, so it sets no
				// lower bound.
				if (day.compareTo(a.getOrDefault("starttime", "")) >= 0 && (a.getOrDefault("endtime", "").isEmpty() || day.compareTo(a.get("endtime")) <= 0))
					days.merge(day, 1, Integer::sum);
			}
			JSONArray out = new JSONArray();
			days.forEach((k, v) -> out.add(obj("pubdate", k + " 00:00:00", "value", v, "f_folder_id", a.get("f_userfolder_id"))));
			return obj("result", "success", "counts", out);
		}
		case "HomeConfigRequest.filterKWS":
			return obj("result", "success", "dictkws", db.getJSONArray("dictkws"), "fkw", obj("id", uid, "f_user_id", uid, "fids", s(u, "fkw"), "createtime", ""));
		case "SYSFolderRequest.addKeyword": {
			JSONObject menu = null;
			// The first menu with a matching tsource.
			for (JSONObject m : list("menus")) {
				if (menu == null && s(m, "tsource").equals(a.get("tsource"))) menu = m;
			}
			if (menu == null) return obj("result", "no-moduleid");
			JSONObject f = obj("id", newId(), "moduleid", menu.get("id"), "name", a.get("name"), "type", "KEYWORD", "rulecontent", a.get("mainkeyword"),
					"weight", 99, "subscribe", 1, "status", 1, "uid", uid, "moduletype", num(a.getOrDefault("moduletype", "0"), 0));
			list("folders").add(f);
			return obj("result", "success", "folder", folder(r, f));
		}
		case "UFolderRequest.delUserFolder": {
			String id = a.getOrDefault("_nId", "");
			// Only the user's own folders can be deleted; shared ones cannot.
			boolean ok = list("folders").removeIf(f -> s(f, "id").equals(id) && f.getIntValue("uid") == uid);
			return obj("result", ok ? "+OK" : "-ERR:NOTFINDUSERFOLDER");
		}
		case "UFolderRequest.setSubscribeValue": {
			JSONObject f = byId("folders", a.get("uFolderId"));
			if (f == null) return obj("result", "-ERR:NOTFINDUSERFOLDER");
			JSONObject subs = u.getJSONObject("subs");
			if (subs == null) u.put("subs", subs = new JSONObject());
			// Stored per user; folder() prefers it over the folder's default.
			subs.put(s(f, "id"), num(a.getOrDefault("subscribe", "1"), 1));
			return obj("result", "+OK", "uFolderId", f.getIntValue("id"));
		}
		case "SiteRequest.setFocusSite": {
			JSONObject w = byId("websites", a.get("_siteid"));
			if (w == null) return obj("result", "-ERR:NOTFINDSITE");
			JSONArray focus = arr(u, "focus");
			// Cast to Object, so the value is removed rather than the element at that index.
			// Removing first also keeps the id from appearing twice.
			focus.remove((Object) w.getIntValue("id"));
			// _status -1 unfocuses; any other value focuses.
			if (!"-1".equals(a.get("_status"))) focus.add(w.getIntValue("id"));
			return obj("result", "+OK", "siteid", w.getIntValue("id"), "tagname", s(w, "name"));
		}
		case "FavArtRequest.addUserArtFav":
		case "FavArtRequest.delUserArtFav":
		case "FavArtRequest.addUserWeiboFav":
		case "FavArtRequest.delUserWeiboFav": {
			boolean wb = d.contains("Weibo");
			JSONObject x = find(wb ? "weibos" : "articles", a.getOrDefault("_artid", ""));
			if (x == null) return obj("result", "-ERR:NOTFINDARTICLE");
			JSONArray fav = arr(u, wb ? "favweibo" : "favart");
			fav.remove((Object) x.getIntValue("id"));
			if (d.startsWith("add")) fav.add(x.getIntValue("id"));
			return obj("result", "+OK", "id", x.getIntValue("id"));
		}
		case "InformationRequest.getMationByFidAndArtid": {
			if (find("articles", a.getOrDefault("articleid", "")) == null) return obj("result", "data deal failed");
			String key = a.get("userfolderid") + "/" + a.get("articleid");
			JSONArray info = arr(u, "information");
			// Each folder/article pair is recorded once.
			if (info.contains(key)) return obj("result", "data already exists");
			info.add(key);
			return obj("result", "data deal success");
		}
		case "UserinfoRequest.feedback": {
			long now = System.currentTimeMillis();
			// Stored as a read code-15 message owned by the user, which deleteFeedbackMsg can
			// remove.
			JSONObject m = obj("id", newId(), "uid", uid, "msgcode", 15, "title", "意见反馈", "content", a.getOrDefault("msg", ""), "phoneNumber",
					a.getOrDefault("sender", ""), "head_photo", r.vuser == null ? "" : s(r.vuser, "photo_path"), "ts", now, "pubdate", fmt(now),
					"isread", 1);
			list("messages").add(m);
			return obj("result", true, "id", m.get("id"), "pubdate", m.get("pubdate"));
		}
		case "ReportRequest.getUserReportByUser": {
			// currentPage is 0-based: page 2 at size 15 gives indexes 30..44. Type 0 lists all
			// types.
			int type = num(a.getOrDefault("type", "0"), 0), size = num(a.getOrDefault("pageSize", "15"), 15), page = num(a.getOrDefault("currentPage", "0"), 0);
			List<JSONObject> l = newestFirst(list("reports").stream().filter(p -> visible(r, p) && (type == 0 || p.getIntValue("type") == type))
					.collect(Collectors.toList()));
			return obj("result", "success", "total", l.size(), "reportForm",
					rows(l, page * size, page * size + size - 1, true).stream().map(p -> report(r, p)).collect(Collectors.toCollection(JSONArray::new)));
		}
		case "ReportRequest.delReport": {
			String id = a.getOrDefault("id", "");
			return obj("result", list("reports").removeIf(p -> s(p, "id").equals(id) && visible(r, p)) ? "success" : "fail");
		}
		case "ReportRequest.releaseOrCelReleaseReport": {
			JSONObject p = byId("reports", a.get("id"));
			if (p == null) return obj("result", "fail");
			p.put("releasestatus", num(a.getOrDefault("release", "0"), 0));
			return obj("result", "success", "id", p.getIntValue("id"));
		}
		case "ReportManageRequest.saveVisitCount":
		case "ReportManageRequest.readReport": {
			JSONObject p = byId("reports", a.get("id"));
			if (p == null) return obj("result", "fail");
			// Only saveVisitCount counts a visit; readReport just reads.
			if (d.equals("saveVisitCount")) p.put("visitcount", p.getIntValue("visitcount") + 1);
			return obj("result", "success", "visitCount", p.getIntValue("visitcount"), "report", report(r, p));
		}
		case "TyfoWeiboRequest.saveKPerson": {
			JSONObject f = json(a.get("folder"));
			JSONObject menu = byId("menus", a.get("moduleid"));
			if (menu == null) return obj("status", "-ERR:NoModuleId");
			long n = list("folders").stream().filter(x -> s(x, "moduleid").equals(a.get("moduleid")) && x.getIntValue("uid") == uid
					&& s(x, "type").equals("KPERSION")).count();
			// The limit is per user and module. A menu without maxkeyperson allows none.
			if (n >= menu.getIntValue("maxkeyperson")) return obj("result", "-ERR:GREATER-MAXKEYPERSION");
			// Weight 100 plus the count puts new entries after the existing ones.
			JSONObject k = obj("id", newId(), "moduleid", menu.getIntValue("id"), "name", s(f, "username"), "username", s(f, "username"), "wlink",
					s(f, "wlink"), "remark", s(f, "remark"), "type", "KPERSION", "weight", 100 + n, "subscribe", 1, "status", 1, "uid", uid);
			list("folders").add(k);
			return obj("result", "true", "folder", folder(r, k));
		}
		case "ClientHandler.reLocateRegion": {
			JSONObject poc = u.getJSONObject("poc");
			// Created on the first relocate with status 0; initx sets it to 1. Missing numbers
			// become -1, and a regionid ≤0 falls back to the account's f_region_id.
			if (poc == null) u.put("poc", poc = obj("status", 0));
			for (String k : List.of("regionid", "iscountry", "isword", "property", "responsiblyrange")) {
				poc.put(k, k.equals("responsiblyrange") ? a.getOrDefault(k, "") : num(a.getOrDefault(k, "-1"), -1));
			}
			if (poc.getIntValue("regionid") <= 0) poc.put("regionid", u.getIntValue("f_region_id"));
			return obj("result", "success");
		}
		case "ClientHandler.getAllEnterpriseProperty":
			return obj("result", "success", "property", db.getJSONArray("cowork"));
		case "ClientHandler.doAction":
		case "ClientHandler.doActions":
		case "ClientHandler.appSystemStartup": {
			JSONArray acts = arr(u, "actions");
			// doActions appends a JSON array given in p; the others store the whole attribute map.
			if (d.equals("doActions")) acts.addAll(JSON.parseArray(a.getOrDefault("p", "[]")));
			else acts.add(new JSONObject(new HashMap<>(a)));
			return obj("result", "+OK");
		}
		case "EenterpriseRequest.serchVirticalList": {
			JSONArray out = new JSONArray();
			for (Object o : arr(u, "virtual")) {
				// Copies, so blanking the password and converting times leave the stored virtual
				// as it is. Times are parsed in the server's local zone, and an unparsable one
				// ends the request with a 500.
				JSONObject v = (JSONObject) ((JSONObject) o).clone();
				v.put("f_user_id", uid);
				v.put("password", "");
				for (String k : List.of("verifytime", "confirmtime")) // the app's UserAccount takes these as seconds
					v.put(k, s(v, k).isEmpty() ? 0 : (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(v, k)).getTime() / 1000));
				out.add(v);
			}
			return obj("result", true, "virtual", out, "maxdevice", u.getIntValue("maxdevice"));
		}
		case "EenterpriseRequest.addOrModifyVirtual":
		case "EenterpriseRequest.addVirtualByMobile": {
			// mobilephone wins over mobileNo. An empty oldmobilephone means add.
			String phone = a.getOrDefault("mobilephone", a.getOrDefault("mobileNo", "")), old = a.getOrDefault("oldmobilephone", "");
			if (!phone.matches("1\\d{10}")) return obj("result", "-ERR:InvalidNumber");
			// An old number that no virtual holds also leads to a new virtual.
			JSONObject v = old.isEmpty() ? null : vuser(old);
			// Keeping the same number is allowed; taking one another virtual holds is not.
			if (!phone.equals(old) && vuser(phone) != null) return obj("result", "exist");
			if (v == null) {
				// maxdevice caps the account's virtuals; with none set, nothing can be added.
				if (arr(u, "virtual").size() >= u.getIntValue("maxdevice")) return obj("result", "-ERR:GreaterLimitCount");
				v = obj("id", newId(), "predevid", "", "verify", 0, "confirm", 0, "isadmin", 0, "photo_path", "", "hxusername", "u" + phone,
						"hxpassword", "hx" + phone.substring(7));
				arr(u, "virtual").add(v);
			}
			if (!phone.equals(old)) v.put("predevid", ""); // a new number is bound again at its first login
			v.put("username", phone);
			v.put("realname", a.getOrDefault("realname", a.getOrDefault("name", "")));
			v.put("status", num(a.getOrDefault("status", "1"), 1));
			return obj("result", "success");
		}
		case "EenterpriseRequest.delVirticalById": {
			String phone = a.getOrDefault("mobilephone", "");
			// Deleting a number also drops its login tokens.
			boolean ok = arr(u, "virtual").removeIf(o -> s((JSONObject) o, "username").equals(phone));
			tokens.values().removeIf(t -> phone.equals(t.getString("phone")));
			return obj("result", ok ? "success" : "fail");
		}
		case "EenterpriseRequest.addOrModifyEnterprise":
			u.put("enterprisename", a.getOrDefault("enterprisename", s(u, "enterprisename")));
			u.put("contacts", a.getOrDefault("contacts", ""));
			u.put("mobilephone", a.getOrDefault("mobilephone", ""));
			u.put("email", a.getOrDefault("email", ""));
			return obj("result", "success");
		case "EenterpriseRequest.modifyPwd":
			if (!s(u, "password").equals(a.get("oldpwd"))) return obj("result", "-ERR:OldPasswordError");
			// The old password must match exactly; the new one needs at least 6 chars.
			if (a.getOrDefault("newpwd", "").length() < 6) return obj("result", "-ERR:PasswordTooShort");
			u.put("password", a.get("newpwd"));
			return obj("result", "success");
		case "UseruiFenzhanRequest.getUserSubstation": {
			JSONArray out = new JSONArray();
			for (JSONObject x : list("substations")) {
				if (x.getIntValue("uid") == uid) out.add(substation(x));
			}
			// A fixed entry with id -1 always follows the user's substations.
			out.add(obj("id", -1, "name", "自定义+", "tsource", 4, "type", "SITE", "subscribe", 1));
			return obj("result", "success", "substations", out);
		}
		case "UseruiFenzhanRequest.loadArticles": {
			List<String> hosts = ids(a.get("hostids")), subs = ids(a.get("subjectids"));
			// npage is 0-based; the page is a 0-based inclusive window as in getUserReportByUser.
			int size = num(a.getOrDefault("npagecount", "15"), 15), page = num(a.getOrDefault("npage", "0"), 0);
			List<JSONObject> l = newestFirst(list("articles").stream().filter(x -> hosts.contains(s(x, "siteid")) || subs.contains(s(x, "subjectid")))
					.collect(Collectors.toList()));
			return obj("result", "success", "articles",
					rows(l, page * size, page * size + size - 1, true).stream().map(x -> article(r, x)).collect(Collectors.toCollection(JSONArray::new)));
		}
		case "UseruiFenzhanRequest.addRobotsArticle": {
			// Decoded twice, keeping '+' each time. A known url returns the existing article;
			// otherwise a new one is made with the url as its title.
			String url = dec(dec(a.getOrDefault("url", "")));
			for (JSONObject x : list("articles")) {
				if (url.equals(s(x, "url"))) return obj("result", true, "articleid", s(x, "id"));
			}
			long now = System.currentTimeMillis();
			JSONObject x = obj("id", newId(), "title", url, "content", "", "url", url, "urlmd5", md5(url), "ts", now, "pubdate", fmt(now), "attribute", 0,
					"channel", "dc");
			list("articles").add(x);
			return obj("result", true, "articleid", s(x, "id"));
		}
		case "UseruiFenzhanRequest.getHasSelectedWeb": {
			JSONObject x = byId("substations", a.get("id"));
			if (x == null) return obj("result", "fail");
			JSONArray sites = new JSONArray(), subs = new JSONArray();
			ids(s(x, "hostids")).forEach(id -> { JSONObject w = byId("websites", id); if (w != null) sites.add(website(w)); });
			ids(s(x, "subjectids")).forEach(id -> { JSONObject c = byId("subjects", id); if (c != null) subs.add(subject(c)); });
			// Websites are answered when the substation has any, else its subjects.
			return sites.isEmpty() ? obj("result", "success", "subjects", subs) : obj("result", "success", "websites", sites);
		}
		case "UseruiFenzhanRequest.searchExitWeb": {
			String q = a.getOrDefault("name", "");
			JSONArray out = new JSONArray();
			for (JSONObject w : list("websites")) {
				// With a type attribute, sites come in province shape and subjects are not
				// searched.
				if (s(w, "name").contains(q) || s(w, "url").contains(q)) out.add(a.containsKey("type") ? province(w) : website(w));
			}
			if (!a.containsKey("type")) {
				for (JSONObject c : list("subjects")) {
					if (visible(r, c) && (s(c, "name").contains(q) || s(c, "url").contains(q))) out.add(subject(c));
				}
			}
			return obj("result", "success", "subjectForumBeans", out);
		}
		case "UseruiFenzhanRequest.searchSubjectsByWebid":
		case "KindRequest.getSubjectByWeb": {
			JSONArray out = new JSONArray();
			for (JSONObject c : list("subjects")) {
				if (s(c, "siteid").equals(a.get("id")) && visible(r, c)) out.add(subject(c));
			}
			return obj("result", "success", "subjects", out);
		}
		case "KindRequest.getWebSitesByKW": {
			String q = a.getOrDefault("keyword", "");
			JSONArray out = new JSONArray();
			for (JSONObject w : list("websites")) {
				if (s(w, "name").contains(q) || s(w, "url").contains(q)) out.add(website(w));
			}
			for (JSONObject c : list("subjects")) {
				if (visible(r, c) && s(c, "name").contains(q)) out.add(subject(c));
			}
			return obj("result", "success", "websites", out);
		}
		case "UseruiFenzhanRequest.addOrUpdateSubstation": {
			String nm = a.getOrDefault("name", "").trim(), id = a.getOrDefault("id", "");
			if (nm.isEmpty()) return obj("result", "isempty");
			for (JSONObject x : list("substations")) {
				// Names are unique per user, ignoring the substation being edited.
				if (x.getIntValue("uid") == uid && s(x, "name").equals(nm) && !s(x, "id").equals(id)) return obj("result", "exist");
			}
			JSONObject x = byId("substations", id);
			// An unknown or empty id creates a new substation for this user.
			if (x == null) list("substations").add(x = obj("id", newId(), "uid", uid));
			x.put("name", nm);
			x.put("hostids", a.getOrDefault("hostids", ""));
			x.put("subjectids", a.getOrDefault("subjectids", ""));
			return obj("result", "success", "substation", new JSONArray(new ArrayList<>(List.of(substation(x)))));
		}
		case "UseruiFenzhanRequest.deleteSubstation": {
			String id = a.getOrDefault("id", "");
			return obj("result", list("substations").removeIf(x -> s(x, "id").equals(id) && x.getIntValue("uid") == uid) ? "success" : "fail");
		}
		case "UseruiFenzhanRequest.addSubject": {
			String url = a.getOrDefault("url", "");
			// The url must start with http. siteid 0 means no parent site, and custom 1 makes the
			// flag "0".
			if (!url.startsWith("http")) return obj("result", "-ERR:InvalidUrl");
			JSONObject c = obj("id", newId(), "siteid", 0, "name", a.getOrDefault("name", url), "url", url, "uid", uid, "custom", 1);
			list("subjects").add(c);
			return obj("result", "success", "subject", subject(c));
		}
		case "SearchRequest.search": {
			int size = num(a.getOrDefault("npagecount", "15"), 15);
			// npage is 0-based here while search() pages from 1.
			return obj("result", "success").fluentPutAll(search(r, a.getOrDefault("query", ""), num(a.getOrDefault("npage", "0"), 0) + 1, size, x -> true, false));
		}
		case "SearchRequest.hotwords":
			return obj("result", "success", "words", ((JSONObject) userData(r, List.of("hwords"))).getJSONObject("body").get("words"));
		case "FolderExportAPPRequest.changeFolderExportStatus": {
			JSONObject x = byId("exports", a.get("id"));
			if (x == null) return obj("result", "fail");
			// Toggles 1 to 0; any other value becomes 1.
			x.put("status", x.getIntValue("status") == 1 ? 0 : 1);
			return obj("result", "success", "status", x.getIntValue("status"));
		}
		case "FolderExportAPPRequest.renameFolderExport": {
			JSONObject x = byId("exports", a.get("id"));
			String fn = a.getOrDefault("filename", "").trim();
			if (x == null) return obj("result", "fail");
			if (fn.isEmpty()) return obj("result", "isempty");
			// .doc is appended when absent, and the name must be unique among the exports the user
			// can see.
			if (!fn.endsWith(".doc")) fn += ".doc";
			for (JSONObject y : list("exports")) {
				if (y != x && visible(r, y) && s(y, "filename").equals(fn)) return obj("result", "nameexits");
			}
			x.put("filename", fn);
			return obj("result", "success");
		}
		case "FolderExportAPPRequest.deleteRxportByIds":
		case "AlertConfigRequest.deleteAlertRecords":
		case "SystemMessageRequest.deleteSysMsg": {
			List<String> del = ids(a.get("ids"));
			// deleteAlertRecords also matches alert messages (code 9) by their f_article_id. Only
			// items the user can see are removed.
			boolean ok = list(d.equals("deleteRxportByIds") ? "exports" : "messages").removeIf(x -> (del.contains(s(x, "id"))
					|| x.getIntValue("msgcode") == 9 && d.equals("deleteAlertRecords") && del.contains(s(x, "f_article_id"))) && visible(r, x));
			return obj("result", ok ? "success" : "fail");
		}
		case "PushMsgPeriodicalArticleRequest.getArticlesToMobileByPeriodical": {
			JSONObject f = byId("folders", a.get("folderid"));
			List<JSONObject> l = f == null ? List.of() : members(f, false);
			// The newest ten member ids, or no_article when there are none.
			String artids = rows(l, 1, 10, false).stream().map(x -> s(x, "id")).collect(Collectors.joining(","));
			return obj("result", "success", "artids", artids.isEmpty() ? "no_article" : artids);
		}
		case "ViewContentRequest.feedbackInformation":
			arr(u, "articleFeedback").add(new JSONObject(new HashMap<>(a)));
			return obj("result", true);
		case "AlertConfigRequest.addAlertRuleForApp": {
			String fid = a.getOrDefault("f_folder_id", "");
			if (byId("folders", fid) == null) return obj("result", "fail");
			// One rule per folder; a new one replaces the old.
			list("alertRules").removeIf(x -> s(x, "f_folder_id").equals(fid));
			list("alertRules").add(obj("f_folder_id", num(fid, 0), "keyword", a.getOrDefault("keyword", ""), "status", num(a.getOrDefault("status", "0"), 0),
					"push_status", num(a.getOrDefault("push_status", "0"), 0)));
			// status "0" sets isalert to 1; any other status clears it.
			byId("folders", fid).put("isalert", "0".equals(a.get("status")) ? 1 : 0);
			return obj("result", "success");
		}
		case "AlertConfigRequest.getAlertRuleByFolder": {
			for (JSONObject x : list("alertRules")) {
				if (s(x, "f_folder_id").equals(a.get("f_folder_id")))
					return obj("result", "success", "alertRule", obj("keyword", s(x, "keyword"), "f_folder_id", x.get("f_folder_id")), "alertBaseInfo",
							obj("push_status", x.getIntValue("push_status"), "status", x.getIntValue("status")));
			}
			// The reply when the folder has no rule.
			return obj("result", "success", "alertRule", obj("keyword", ""), "alertBaseInfo", obj("push_status", 0, "status", 1));
		}
		case "EarlyWarningRequest.getAlertRecordGroup": {
			JSONObject f = byId("folders", a.get("f_folder_id"));
			String kw = "";
			for (JSONObject x : list("alertRules")) {
				// The last matching rule's keyword wins. Any of its words selects an article.
				if (s(x, "f_folder_id").equals(a.get("f_folder_id"))) kw = s(x, "keyword");
			}
			List<String> kws = words(kw);
			List<JSONObject> l = f == null ? new ArrayList<>() : members(f, false).stream()
					.filter(x -> kws.isEmpty() || containsAny(s(x, "title") + s(x, "content"), kws)).collect(Collectors.toList());
			int size = num(a.getOrDefault("npagecount", "15"), 15), page = num(a.getOrDefault("npage", "0"), 0);
			return obj("result", "success", "articles",
					rows(l, page * size, page * size + size - 1, true).stream().map(x -> article(r, x)).collect(Collectors.toCollection(JSONArray::new)));
		}
		case "RuleRequest.verify": {
			String rule = a.getOrDefault("rule", "").trim();
			boolean ok = !rule.isEmpty() && ruleOk(rule);
			return obj("retVal", ok, "phrase", rule.replaceAll("\\s+", " "));
		}
		default:
			return obj("result", "-ERR:UnknownDispatch", "status", "-ERR:UnknownDispatch");
		}
	}

	/**
	 * Brackets of either width must balance and never close early (an ASCII one may pair with a
	 * full-width one). Quotes must be even, and '|' or '+' may not start or end the rule. The
	 * empty rule passes. "(a|b)+c" passes; "a|" and "(a" fail.
	 */
	private static boolean ruleOk(String rule) {
		int depth = 0;
		for (char c : rule.toCharArray()) {
			if (c == '(' || c == '（') depth++;
			if (c == ')' || c == '）') depth--;
			if (depth < 0) return false;
		}
		return depth == 0 && rule.chars().filter(c -> c == '"').count() % 2 == 0 && !rule.matches(".*[|+]\\s*$|^\\s*[|+].*");
	}

	private JSONObject substation(JSONObject x) {
		// Always tsource 4, type SITE, subscribed.
		return obj("id", x.getIntValue("id"), "name", s(x, "name"), "hostids", s(x, "hostids"), "subjectids", s(x, "subjectids"), "tsource", 4, "type",
				"SITE", "subscribe", 1, "status", 1);
	}

	private JSONObject website(JSONObject w) {
		return obj("id", s(w, "id"), "name", s(w, "name"), "text", s(w, "name"), "displayname", s(w, "name"), "ename", s(w, "host"), "host", s(w, "host"),
				"url", s(w, "url"), "flag", "0", "type", 0, "f_website_id", s(w, "id"), "f_region_id", s(w, "f_region_id"));
	}

	private JSONObject subject(JSONObject c) {
		JSONObject w = byId("websites", c.get("siteid"));
		// displayname is site-subject when the parent site is known. Custom subjects get flag "0"
		// and site subjects "1".
		return obj("id", s(c, "id"), "name", s(c, "name"), "text", s(c, "name"), "displayname", w == null ? s(c, "name") : s(w, "name") + "-" + s(c, "name"), "url", s(c, "url"),
				"flag", c.getIntValue("custom") == 1 ? "0" : "1", "type", 1, "f_website_id", s(c, "siteid"), "f_parent_id", s(c, "siteid"),
				"f_parent_name", s(w, "name"), "f_parent_host", s(w, "host"), "f_region_id", s(w, "f_region_id"));
	}

	private JSONObject province(JSONObject w) {
		return obj("id", s(w, "id"), "text", s(w, "name"), "name", s(w, "name"), "url", s(w, "url"), "f_parent_id", s(w, "classify"), "f_region_id",
				s(w, "f_region_id"));
	}

	/** FolderRequest.saveFolder and EventRequest.saveEvent: every builder's attributes. */
	private JSONObject saveFolder(Req r, Map<String, String> a, boolean event) {
		// Checks run in order: module, name and rule syntax, subtype fields, duplicate name, limit
		// or owner. Only then is the posted folder merged in.
		JSONObject in = json(a.get("folder"));
		int uid = r.user.getIntValue("id");
		JSONObject menu = byId("menus", a.get("moduleid"));
		if (menu == null) return obj("result", "no-moduleid", "status", "-ERR:NoModuleId");
		String name = s(in, "name").trim();
		JSONArray rules = a.containsKey("rules") ? JSON.parseArray(a.get("rules")) : null;
		JSONObject res = json(a.get("resources"));
		String sub = s(in, "subtype");
		if (name.isEmpty() || !ruleOk(s(in, "ruletitle"))) return obj("result", "-ERR:TitleFormatError");
		if (!ruleOk(s(in, "ruletitleno"))) return obj("result", "-ERR:TitlenoFormatError");
		if (!ruleOk(s(in, "rulecontent"))) return obj("result", "-ERR:ContentFormatError");
		if (!ruleOk(s(in, "rulecontentno"))) return obj("result", "-ERR:ContentnoFormatError");
		// A subtype is given as a code or a name: 11/REGION needs regionid, 13/COMPANY
		// unit_fullname and 14/PERSON personnames.
		if ((sub.equals("11") || sub.equals("REGION")) && s(in, "regionid").isEmpty()) return obj("result", "regionid-null");
		if ((sub.equals("13") || sub.equals("COMPANY")) && s(in, "unit_fullname").isEmpty()) return obj("result", "unit-null");
		if ((sub.equals("14") || sub.equals("PERSON")) && s(in, "personnames").isEmpty()) return obj("result", "personname-null");
		// An id above 0 edits that folder. An unknown id creates a new folder with a new id.
		JSONObject f = num(s(in, "id"), 0) > 0 ? byId("folders", in.get("id")) : null;
		for (JSONObject x : list("folders")) {
			// Names are unique per user within a module, ignoring the folder being edited.
			if (x != f && x.getIntValue("uid") == uid && s(x, "moduleid").equals(s(menu, "id")) && s(x, "name").equals(name)) return obj("result", "exist");
		}
		if (f == null) {
			long n = list("folders").stream().filter(x -> x.getIntValue("uid") == uid && s(x, "moduleid").equals(s(menu, "id"))).count();
			int max = menu.getIntValue("maxkeyword");
			// maxkeyword 0 or absent means no limit. The error's spelling depends on which request
			// hit the limit.
			if (max > 0 && n >= max) return obj("result", event ? "too-many" : a.containsKey("resources") || rules != null ? "to-many" : "-ERR:GreaterLimitCount");
			f = obj("id", newId(), "moduleid", menu.getIntValue("id"), "uid", uid, "subscribe", 1, "weight", 100 + n, "isalert", 0);
			list("folders").add(f);
		} else if (f.getIntValue("uid") != uid) {
			return obj("result", "-ERR:NotYourFolder");
		}
		int id = f.getIntValue("id");
		// Every posted field is copied in, then id and name are set again, so the body cannot
		// change the id.
		f.putAll(in);
		f.put("id", id);
		f.put("name", name);
		// Events are EVENT. Otherwise the posted type is used, else WEIBO for a tsource-2 module,
		// else TOPIC.
		f.put("type", event ? "EVENT" : !s(in, "type").isEmpty() ? in.getString("type") : menu.getIntValue("tsource") == 2 ? "WEIBO" : "TOPIC");
		f.put("addWeibo", "1".equals(s(in, "rssweibo")) ? 1 : 0);
		// The stored rulecontent adds the extra keyword fields, each rule's content and title, and
		// for region folders the region name with its last 省/市/区/县 char removed. members() reads
		// all of it as alternative words.
		StringBuilder kw = new StringBuilder(s(in, "rulecontent"));
		for (String k : List.of("ext_mainkeyword", "unit_fullname", "unit_shortname", "personnames")) {
			kw.append(' ').append(s(in, k));
		}
		StringBuilder no = new StringBuilder(s(in, "rulecontentno") + " " + s(in, "ext_excludekeyword"));
		if (rules != null) {
			f.put("rules", rules);
			for (Object o : rules) {
				kw.append(' ').append(s((JSONObject) o, "rulecontent")).append(' ').append(s((JSONObject) o, "ruletitle"));
				no.append(' ').append(s((JSONObject) o, "rulecontentno"));
			}
		}
		if (sub.equals("11") || sub.equals("REGION")) kw.append(' ').append(s(byId("regions", in.get("regionid")), "name").replaceAll("[省市区县]$", ""));
		f.put("rulecontent", kw.toString().trim());
		f.put("rulecontentno", no.toString().trim());
		if (!res.isEmpty()) {
			f.put("resources", res);
			f.put("hostids", idsOf(res.getString("hostids")));
			f.put("subjectids", idsOf(res.getString("subjectids")));
		}
		// These come from the request's own attributes, not from the folder JSON.
		for (String k : List.of("ktidStr", "dict_ids", "subject_ids", "clearflag", "version")) {
			if (a.containsKey(k)) f.put(k, a.get(k));
		}
		return obj("result", "success", "status", "success", "isalert", f.getIntValue("isalert"), "folder", folder(r, f));
	}

	/** hostids/subjectids arrive as a comma list or as JSON [ColumnItem2]. */
	private static String idsOf(String v) {
		// "[{"id":3},{"id":7}]" gives "3,7"; a plain "3,7" is returned as is, and null gives "".
		if (v == null || !v.trim().startsWith("[")) return v == null ? "" : v;
		return JSON.parseArray(v).stream().map(o -> o instanceof JSONObject ? s((JSONObject) o, "id") : String.valueOf(o)).collect(Collectors.joining(","));
	}
}
