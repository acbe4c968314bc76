/*
 * Each request runs through handle(). Query parameters come first, and url-encoded body fields
 * only fill names the query lacks. Fixed paths serve media, pictures, uploads and pages. Any other
 * request carrying service= is logged and answered by service() while holding the server's lock,
 * so seq, the works list and the order map change one request at a time. Replies are maps and
 * lists that Json.write turns into the body, with ok() marking success as code 1 and fail() as
 * code 0.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server, which can't be had: the single URL the app's setting
 * UiCommon.API_URL names (http://HOST/ringsetclientv2/phone.htm?), told apart by the query
 * parameter service=, answering in the JSON shapes com.torvira.api.RingFunctions reads. It also
 * stands in for the hosts its replies point to (ring media, pictures, web pages, the DIY upload
 * sink) and for the share-upload host's /weixinclient/fileupload.htm.
 * <p>
 * Answers come from catalog.json beside this file and from the requests: lists are filtered and
 * paged by their parameters, search matches the key, and what a usercode (imei@imsi) sets or
 * uploads is kept. Purchases and carrier services answer unpaid / not open; a test may change a
 * {@link User}'s public fields. Every request's parameters are kept per service, and every upload
 * with its bytes, for tests to read.
 */
public final class RingApiServer {

	public static final String API_PATH = "/ringsetclientv2/phone.htm";
	public static final File CATALOG = new File("stubs/server/stubserver/catalog.json");

	/** A device user, by usercode. Tests may change these fields; nothing over HTTP pays. */
	public static final class User {
		public final String usercode;
		public final String uid;
		/** 0/1 not paid, 2/3 paid, 4/5 past due */
		public volatile int orderstate;
		public volatile long orderstarttime;
		public volatile long orderendtime;
		/** carrier ringback tone service open (1) or not (0) */
		public volatile int iscrbt;
		/** carrier DIY ringback tone service open (1) or not (0) */
		public volatile int isdiy;
		public volatile String mobile = "";
		public volatile int istruemobile;
		public volatile String nickname = "";
		public volatile String email = "";
		public volatile byte[] avatar;
		/** the ringback tone box */
		public final List<Crbt> crbt = new ArrayList<>();
		/** the last verification code sent by SMS, and the number it went to */
		public volatile String vcode;
		public volatile String vcodeMobile;

		User(String usercode, String uid) {
			this.usercode = usercode;
			this.uid = uid;
		}
	}

	/** A ring in a user's ringback tone box and the callers it plays for ("0" = everyone else). */
	public static final class Crbt {
		public final String ringid;
		public final Set<String> callers = new LinkedHashSet<>();

		Crbt(String ringid) {
			this.ringid = ringid;
		}
	}

	/** One uploaded file. */
	public static final class Upload {
		/** "upload" (DIY sink) or "share" (share-upload host) */
		public final String route;
		/** query parameters and plain form fields */
		public final Map<String, String> params;
		public final String filename;
		public final byte[] bytes;
		/** the URL the reply named, or the greetingid for a share upload */
		public final String answer;

		Upload(String route, Map<String, String> params, String filename, byte[] bytes, String answer) {
			this.route = route;
			this.params = params;
			this.filename = filename;
			this.bytes = bytes;
			this.answer = answer;
		}
	}

	public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
	/** The app update check_in offers: its download address, or "" for none. */
	public volatile String updateaddress = "";
	public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

	private final Map<String, Object> catalog;
	private final Map<String, List<Map<String, String>>> received = new HashMap<>();
	private final List<Map<String, Object>> userRings = new ArrayList<>();
	private final List<Map<String, Object>> works = new ArrayList<>();
	private final Map<String, String> orders = new HashMap<>();
	private final Map<String, byte[]> uploaded = new HashMap<>();
	private final Map<String, byte[]> tones = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService executor;
	private int seq;

	private RingApiServer(Map<String, Object> catalog) throws IOException {
		this.catalog = catalog;
		for (Object w : list("works")) {
			works.add(new LinkedHashMap<>(map(w)));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "RingApiServer");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on 127.0.0.1, any free port, with the catalogue at {@link #CATALOG}. */
	public static RingApiServer start() throws IOException {
		return start(CATALOG);
	}

	@SuppressWarnings("unchecked")
	public static RingApiServer start(File catalog) throws IOException {
		String text = new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8);
		return new RingApiServer((Map<String, Object>) Json.parse(text));
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The value for UiCommon.API_URL. */
	public String apiUrl() {
		return baseUrl() + API_PATH + "?";
	}

	/** The user for a usercode (imei@imsi), made on first use. */
	public User user(String usercode) {
		synchronized (users) {
			User u = users.get(usercode);
			if (u == null) {
				u = new User(usercode, String.valueOf(10001 + users.size()));
				users.put(usercode, u);
			}
			return u;
		}
	}

	/** The parameters of every request received for a service, oldest first. */
	public synchronized List<Map<String, String>> received(String service) {
		List<Map<String, String>> l = received.get(service);
		return l == null ? new ArrayList<>() : new ArrayList<>(l);
	}

	/** The parameters of the last request for a service, or null. */
	public synchronized Map<String, String> last(String service) {
		List<Map<String, String>> l = received.get(service);
		return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}

	public static void main(String[] args) throws Exception {
		RingApiServer server = args.length > 0 ? start(new File(args[0])) : start();
		System.out.println("base URL: " + server.baseUrl());
		System.out.println("API_URL:  " + server.apiUrl());
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			boolean multipart = type != null && type.toLowerCase().startsWith("multipart/");
			if (body.length > 0 && !multipart) {
				Map<String, String> form = new LinkedHashMap<>();
				parseForm(new String(body, StandardCharsets.ISO_8859_1), form);
				for (Map.Entry<String, String> e : form.entrySet()) {
					params.putIfAbsent(e.getKey(), e.getValue());
				}
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);

			if (path.startsWith("/media/")) {
				media(ex, path.substring(7));
			} else if (path.startsWith("/img/")) {
				image(ex, path.substring(5));
			} else if (path.equals("/upload")) {
				send(ex, 200, "application/json; charset=UTF-8", bytes(Json.write(upload(params, type, body, base))));
			} else if (path.equals("/weixinclient/fileupload.htm")) {
				send(ex, 200, "application/json; charset=UTF-8", bytes(Json.write(share(params, type, body))));
			} else if (path.startsWith("/web/")) {
				send(ex, 200, "text/html; charset=UTF-8", bytes(page(path.substring(5))));
			} else if (params.containsKey("service")) {
				Map<String, Object> reply;
				synchronized (this) {
					received.computeIfAbsent(params.get("service"), k -> new ArrayList<>()).add(params);
					reply = service(params, base);
				}
				send(ex, 200, "application/json; charset=UTF-8", bytes(Json.write(reply)));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", bytes("not found"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", bytes(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> service(Map<String, String> p, String base) {
		User u = user(p.getOrDefault("usercode", ""));
		switch (p.get("service")) {
		case "get_partlist":
			return getPartlist(p, base);
		case "get_toplist":
			return getToplist(p, base);
		case "get_recommend":
			return getRecommend(p, base);
		case "search_content":
			return search(p, base);
		case "get_fileurllist":
			return getFileUrlList(p, base);
		case "get_crbt_spinfo":
			return ok(expand(catalog.get("spinfo"), base));
		case "get_user_crbt_state":
			return ok(Json.obj("iscrbt", u.iscrbt, "isdiy", u.isdiy, "errorcode", 0));
		case "open_crbt":
			return openCrbt(u, p);
		case "set_user_crbt":
			return setUserCrbt(u, p);
		case "del_crbt_setting":
			return delCrbt(u, p);
		case "get_crbt_list":
			return getCrbtList(u, p, base);
		case "get_user_orderstate":
			return ok(orderState(u, 1, ""));
		case "open_ringset_order":
			return ok(paid(u) ? orderState(u, 1, "") : orderState(u, 0, text("order_refused")));
		case "unsubscribe_ringset_order":
			return unsubscribe(u);
		case "user_prepaid":
			return ok(paid(u) ? orderState(u, 1, "") : orderState(u, 0, text("prepaid_refused")));
		case "get_goodsinfo":
			return getGoodsInfo();
		case "order":
			return order(u, p, base);
		case "noticeOther":
			return orders.containsKey(p.getOrDefault("orderID", "")) ? ok(null) : fail(text("no_order"));
		case "get_order":
			return ok(Json.obj("listcount", list("paybranches").size(), "list", expand(catalog.get("paybranches"), base)));
		case "login":
			return ok(userData(u, base));
		case "set_userinfo":
			setUserInfo(u, p);
			return ok(userData(u, base));
		case "getphonebyimsi":
			return phoneByImsi(u, p);
		case "send_vcode":
			return sendVcode(u, p);
		case "user_binding":
			return userBinding(u, p);
		case "set_user_spread":
		case "record_point_upload":
			return ok(null);
		case "feedback":
			return Json.obj("code", 1, "msg", text("feedback_ok"));
		case "get_userlimitconfig":
			return ok(counted(expand(catalog.get("limits"), base)));
		case "get_information":
			return getInformation(p);
		case "check_in":
			return ok(Json.obj("updateaddress", updateaddress, "isupdate", 0, "paytypes", catalog.get("paytypes")));
		case "get_adlist":
			return getAdlist(base);
		case "act_getlist":
			return actGetlist(p, base);
		case "act_info":
			return actInfo(p, base);
		case "act_getworkslist":
			return actWorkslist(p);
		case "act_delwork":
			return actDelwork(u, p);
		case "get_uploadurl":
			// The signature and policy are fixed strings that /upload never checks, and the upload
			// URL is this server's own /upload rather than a storage host.
			return ok(Json.obj("url", base + "/upload", "signature", "stand-in-signature", "policy", "stand-in-policy"));
		case "upload_userring":
			return uploadUserring(u, p, base);
		case "get_message":
			return getMessage(p, base);
		default:
			return fail("unknown service");
		}
	}

	// ---- rings, categories, search ----

	private Map<String, Object> getPartlist(Map<String, String> p, String base) {
		String superior = p.getOrDefault("superiorid", "");
		int type = integer(p.get("type"), -1);
		int child = integer(p.get("childobjtype"), -1);
		List<Map<String, Object>> items = new ArrayList<>();
		if (type == 1 && superior.isEmpty()) {
			for (Object o : list("categories")) {
				Map<String, Object> c = map(o);
				if (child == -1 || num(c, "ringtype") == child) {
					String id = str(c, "partid");
					items.add(Json.obj("partid", id, "name", c.get("name"), "introduction", c.get("synopsis"),
							"picpath", base + "/img/part/" + id + ".png", "type", 1));
				}
			}
		} else if (child == 4) {
			for (Object o : list("backgrounds")) {
				items.add(ringItem(map(o), base, 4));
			}
		} else if (!superior.isEmpty()) {
			for (Object o : list("rings")) {
				Map<String, Object> r = map(o);
				if (list(r, "parts").contains(superior)) {
					items.add(ringItem(r, base, ringType(r)));
				}
			}
		}
		return ok(page(items, p));
	}

	private Map<String, Object> getToplist(Map<String, String> p, String base) {
		String objtype = p.getOrDefault("objtype", "");
		int wanted = objtype.isEmpty() ? -1 : integer(objtype, 0) + 1;
		String superior = p.getOrDefault("superiorid", "");
		List<Map<String, Object>> rings = new ArrayList<>();
		for (Object o : list("rings")) {
			Map<String, Object> r = map(o);
			if ((wanted == -1 || ringTypes(r).contains(wanted))
					&& (superior.isEmpty() || list(r, "parts").contains(superior))) {
				rings.add(r);
			}
		}
		String key;
		switch (p.getOrDefault("toptype", "1")) {
		case "2":
			key = "downnum";
			break;
		case "3":
			key = "testnum";
			break;
		default:
			key = "addtime";
		}
		rings.sort(Comparator.comparingLong((Map<String, Object> r) -> num(r, key)).reversed());
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> r : rings) {
			items.add(ringItem(r, base, 0));
		}
		return ok(page(items, p));
	}

	private Map<String, Object> getRecommend(Map<String, String> p, String base) {
		Set<String> positions = new LinkedHashSet<>();
		for (String s : p.getOrDefault("position", "").split(",")) {
			positions.add(s.trim());
		}
		List<Map<String, Object>> items = new ArrayList<>();
		for (Object o : list("recommends")) {
			Map<String, Object> r = map(expand(o, base));
			if (positions.contains(str(r, "position"))) {
				if (!"3".equals(str(r, "type"))) {
					r.put("picpath", base + "/img/rec/" + r.get("objid") + ".png");
				}
				items.add(r);
			}
		}
		return ok(counted(items));
	}

	private Map<String, Object> search(Map<String, String> p, String base) {
		String key = p.getOrDefault("key", "").trim().toLowerCase();
		int wanted;
		switch (p.getOrDefault("restype", "")) {
		case "21":
			wanted = 2;
			break;
		case "22":
			wanted = 3;
			break;
		case "23":
			wanted = 4;
			break;
		default:
			wanted = -1;
		}
		List<Map<String, Object>> items = new ArrayList<>();
		for (Object o : list("rings")) {
			Map<String, Object> r = map(o);
			boolean match = !key.isEmpty() && (str(r, "name").toLowerCase().contains(key)
					|| str(r, "singer").toLowerCase().contains(key));
			if (match && (wanted == -1 || ringTypes(r).contains(wanted))) {
				items.add(ringItem(r, base, wanted == -1 ? ringType(r) : wanted));
			}
		}
		return ok(page(items, p));
	}

	private Map<String, Object> getFileUrlList(Map<String, String> p, String base) {
		Map<String, Object> r = findRing(p.getOrDefault("ringid", ""));
		if (r == null) {
			return fail(text("no_ring"));
		}
		List<Object> l = new ArrayList<>();
		l.add(Json.obj("type", 1, "url", base + mediaPath(r), "endtime", 600, "downloadBety", 0, "delay", 0));
		return ok(counted(l));
	}

	// ---- ringback tones ----

	private Map<String, Object> openCrbt(User u, Map<String, String> p) {
		boolean diy = "2".equals(p.get("type"));
		boolean open = diy ? u.isdiy == 1 : u.iscrbt == 1;
		return ok(Json.obj("res", open ? 1 : 0, "message", open ? "" : text("open_refused")));
	}

	private Map<String, Object> setUserCrbt(User u, Map<String, String> p) {
		if (u.iscrbt != 1) {
			return crbtResult(0, text("crbt_not_open"));
		}
		String ringid = p.getOrDefault("ringid", "");
		if ("3".equals(p.get("idtype"))) {
			Map<String, Object> w = findWork(ringid);
			ringid = w == null ? "" : str(w, "playid");
		}
		Map<String, Object> r = findRing(ringid);
		if (r == null) {
			return crbtResult(0, text("no_ring"));
		}
		if (r.containsKey("media") && u.isdiy != 1) {
			return crbtResult(0, text("diy_not_open"));
		}
		Set<String> callers = callers(p.get("caller"));
		if (callers.isEmpty()) {
			callers.add("0");
		}
		synchronized (u.crbt) {
			Crbt entry = null;
			for (Crbt c : u.crbt) {
				c.callers.removeAll(callers);
				if (c.ringid.equals(ringid)) {
					entry = c;
				}
			}
			if (entry == null) {
				entry = new Crbt(ringid);
				u.crbt.add(entry);
			}
			entry.callers.addAll(callers);
		}
		return crbtResult(1, "彩铃设置成功");
	}

	private Map<String, Object> delCrbt(User u, Map<String, String> p) {
		String ringid = p.getOrDefault("ringid", "");
		String caller = p.getOrDefault("caller", "");
		synchronized (u.crbt) {
			for (Crbt c : u.crbt) {
				if (c.ringid.equals(ringid)) {
					if (caller.isEmpty() || caller.startsWith("-")) {
						u.crbt.remove(c);
					} else {
						c.callers.removeAll(callers(caller));
					}
					return crbtResult(1, "删除成功");
				}
			}
		}
		return crbtResult(0, text("no_ring"));
	}

	private Map<String, Object> getCrbtList(User u, Map<String, String> p, String base) {
		Set<String> wanted = callers(p.get("caller"));
		List<Map<String, Object>> items = new ArrayList<>();
		synchronized (u.crbt) {
			for (Crbt c : u.crbt) {
				if (!wanted.isEmpty() && Collections.disjoint(wanted, c.callers)) {
					continue;
				}
				Map<String, Object> r = findRing(c.ringid);
				Map<String, Object> item = ringItem(r, base, 3);
				item.put("caller", String.join(",", c.callers));
				item.put("sourceid", c.ringid);
				item.put("diystate", 2);
				items.add(item);
			}
		}
		return ok(page(items, p));
	}

	private static Map<String, Object> crbtResult(int res, String msg) {
		return ok(Json.obj("res", res, "resmsg", msg, "message", 0));
	}

	private static Set<String> callers(String caller) {
		Set<String> s = new LinkedHashSet<>();
		if (caller != null) {
			for (String n : caller.split("[,|]")) {
				if (!n.trim().isEmpty()) {
					s.add(n.trim());
				}
			}
		}
		return s;
	}

	// ---- monthly order, goods, payment ----

	private static boolean paid(User u) {
		return u.orderstate == 2 || u.orderstate == 3;
	}

	private static Map<String, Object> orderState(User u, int res, String message) {
		return Json.obj("res", res, "type", 1, "orderstate", u.orderstate, "message", message,
				"orderstarttime", u.orderstarttime, "orderendtime", u.orderendtime,
				"isorderwarn", 0, "orderwarnmsg", "", "orderwarn", 0,
				"trystarttime", 0, "tryendtime", 0, "istrywarn", 0, "trywarn", 0, "bingdate", 0);
	}

	private Map<String, Object> unsubscribe(User u) {
		if (!paid(u)) {
			return ok(orderState(u, 0, "您尚未订购包月业务。"));
		}
		u.orderstate = 0;
		return ok(orderState(u, 1, "退订成功。"));
	}

	private Map<String, Object> getGoodsInfo() {
		List<Object> goods = new ArrayList<>();
		for (Object o : list("goods")) {
			Map<String, Object> g = new LinkedHashMap<>(map(o));
			g.put("outlist_count", list(g, "outlist").size());
			goods.add(g);
		}
		return ok(Json.obj("listcount", goods.size(), "list", goods));
	}

	private Map<String, Object> order(User u, Map<String, String> p, String base) {
		// Nothing is charged. The order only gets an id from 80001 up, taken from the seq counter
		// it shares with codes and uploads, and is remembered so noticeOther can find it. The
		// payAddress leads to this server's /web/pay page, which only shows the catalogue's
		// refusal text.
		String id = String.valueOf(80000 + ++seq);
		orders.put(id, u.usercode);
		return ok(Json.obj("orderid", id, "orderInfo", p.getOrDefault("subject", ""), "orderSign", "",
				"appID", "", "appKey", "", "payAddress", base + "/web/pay?orderid=" + id));
	}

	// ---- user ----

	private static Map<String, Object> userData(User u, String base) {
		return Json.obj("type", 1, "uid", u.uid, "isblacklist", 0, "username", "u" + u.uid,
				"nickname", u.nickname, "picpath", u.avatar == null ? "" : base + "/img/head/" + u.uid + ".jpg",
				"mobile", u.mobile, "email", u.email, "istruemobile", u.istruemobile, "btype", "",
				"orderstate", u.orderstate, "orderstarttime", u.orderstarttime, "orderendtime", u.orderendtime,
				"isorderwarn", 0, "orderwarnmsg", "", "orderwarn", 0, "trystarttime", 0, "tryendtime", 0,
				"istrywarn", 0, "trywarn", 0, "bingdate", 0);
	}

	private static void setUserInfo(User u, Map<String, String> p) {
		if (p.containsKey("nickname")) {
			u.nickname = p.get("nickname");
		}
		if (p.containsKey("email")) {
			u.email = p.get("email");
		}
		String pic = p.getOrDefault("headpic", "");
		if ("21".equals(p.get("headtype")) && !pic.isEmpty()) {
			u.avatar = Base64.getMimeDecoder().decode(pic);
		}
	}

	private Map<String, Object> phoneByImsi(User u, Map<String, String> p) {
		String digits = p.getOrDefault("imsi", "").replaceAll("\\D", "");
		if (digits.isEmpty()) {
			return fail(text("no_phone"));
		}
		// An IMSI does not contain a phone number, so none is looked up. One is made instead:
		// "138" plus the last eight digits, padded with zeros. For example, IMSI 460001234567890
		// gives 13834567890, and "4600" gives 13800004600.
		String tail = "00000000" + digits;
		u.mobile = "138" + tail.substring(tail.length() - 8);
		u.istruemobile = 1;
		return ok(Json.obj("phone", u.mobile, "bindcode", ""));
	}

	private Map<String, Object> sendVcode(User u, Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		if (mobile.isEmpty()) {
			return fail("手机号码不能为空。");
		}
		// No SMS is sent, and the code is predictable from seq. For example, when seq becomes 1 it
		// is (7919 + 2468) % 1000000 = 10387, written "010387". Any order or upload between two
		// calls shifts the next code.
		u.vcode = String.format("%06d", (++seq * 7919 + 2468) % 1000000);
		u.vcodeMobile = mobile;
		return ok(Json.obj("vcode", u.vcode));
	}

	private Map<String, Object> userBinding(User u, Map<String, String> p) {
		// the app checks the SMS code itself against send_vcode's answer, then binds the number it went to
		if (u.vcode == null || !p.getOrDefault("info", "").equals(u.vcodeMobile)) {
			return fail(text("vcode_wrong"));
		}
		u.mobile = u.vcodeMobile;
		u.istruemobile = 1;
		u.vcode = null;
		return Json.obj("code", 1, "msg", "绑定成功");
	}

	private Map<String, Object> getInformation(Map<String, String> p) {
		String code = p.getOrDefault("code", "-1");
		List<Object> l = new ArrayList<>();
		for (Object o : list("information")) {
			if (code.equals("-1") || code.equals(str(map(o), "code"))) {
				l.add(o);
			}
		}
		return ok(Json.obj("list", l));
	}

	// ---- ads, campaigns, works, messages ----

	private Map<String, Object> getAdlist(String base) {
		Map<String, Object> data = counted(expand(catalog.get("ads"), base));
		data.put("eday_max", catalog.get("eday_max"));
		return ok(data);
	}

	private Map<String, Object> actGetlist(Map<String, String> p, String base) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Object o : list("campaigns")) {
			Map<String, Object> c = map(expand(o, base));
			items.add(Json.obj("actid", c.get("actid"), "name", c.get("name"), "type", c.get("type"),
					"btype", c.get("btype"), "url", c.get("url"), "logopath",
					base + "/img/act/" + c.get("actid") + ".png", "status", c.get("status")));
		}
		return ok(page(items, p));
	}

	private Map<String, Object> actInfo(Map<String, String> p, String base) {
		for (Object o : list("campaigns")) {
			Map<String, Object> c = map(expand(o, base));
			if (str(c, "actid").equals(p.get("actid"))) {
				return ok(Json.obj("name", c.get("name"), "logopath", base + "/img/act/" + c.get("actid") + ".png",
						"contype", c.get("contype"), "content", c.get("content")));
			}
		}
		return fail("活动不存在。");
	}

	private Map<String, Object> actWorkslist(Map<String, String> p) {
		String actid = p.getOrDefault("search_actid", "");
		String phone = p.getOrDefault("search_phone", "");
		String name = p.getOrDefault("search_name", "");
		boolean either = "3".equals(p.get("search_relation"));
		int status = integer(p.get("search_status"), 0);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> w : works) {
			boolean phoneOk = phone.isEmpty() || str(w, "phone").contains(phone);
			boolean nameOk = name.isEmpty() || str(w, "name").contains(name);
			if ((actid.isEmpty() || actid.equals(str(w, "actid")))
					&& (status <= 0 || status == num(w, "status"))
					&& (either ? phoneOk || nameOk : phoneOk && nameOk)) {
				Map<String, Object> item = new LinkedHashMap<>(w);
				item.remove("usercode");
				items.add(item);
			}
		}
		String key = "1".equals(p.get("order")) ? "updatetime" : "setnum";
		items.sort(Comparator.comparingLong((Map<String, Object> w) -> num(w, key)).reversed());
		return ok(page(items, p));
	}

	private Map<String, Object> actDelwork(User u, Map<String, String> p) {
		Map<String, Object> w = findWork(p.getOrDefault("workid", ""));
		if (w == null || !u.usercode.equals(w.get("usercode"))) {
			return fail(text("no_work"));
		}
		works.remove(w);
		return Json.obj("code", 1, "msg", "删除成功");
	}

	private Map<String, Object> getMessage(Map<String, String> p, String base) {
		long after;
		try {
			after = Long.parseLong(p.getOrDefault("datetime", "").trim());
		} catch (NumberFormatException e) {
			after = 0;
		}
		String type = p.getOrDefault("type", "-1");
		long last = after;
		List<Map<String, Object>> items = new ArrayList<>();
		for (Object o : list("messages")) {
			Map<String, Object> m = map(expand(o, base));
			long time = num(m, "time");
			last = Math.max(last, time);
			if (time > after && (type.equals("-1") || type.equals(str(m, "type")))) {
				items.add(m);
			}
		}
		Map<String, Object> data = counted(items);
		data.put("time", last);
		return ok(data);
	}

	// ---- DIY upload ----

	private Map<String, Object> upload(Map<String, String> params, String type, byte[] body, String base) {
		Map<String, String> fields = new LinkedHashMap<>(params);
		Media.Part file = null;
		for (Media.Part part : Media.multipart(type, body)) {
			if (part.filename != null) {
				file = part;
			} else {
				fields.put(part.name, part.text());
			}
		}
		if (file == null) {
			return Json.obj("code", 0, "msg", "no file");
		}
		String name;
		synchronized (this) {
			String ext = file.filename.toLowerCase().endsWith(".wav") ? ".wav" : ".mp3";
			name = (++seq) + ext;
			uploaded.put(name, file.bytes);
		}
		String url = base + "/media/up/" + name;
		uploads.add(new Upload("upload", fields, file.filename, file.bytes, url));
		return Json.obj("url", url);
	}

	private Map<String, Object> share(Map<String, String> params, String type, byte[] body) {
		Map<String, String> fields = new LinkedHashMap<>(params);
		Media.Part file = null;
		for (Media.Part part : Media.multipart(type, body)) {
			if (part.filename != null) {
				file = part;
			} else {
				fields.put(part.name, part.text());
			}
		}
		if (file == null) {
			return Json.obj("code", 0, "msg", "no file");
		}
		String greetingid;
		synchronized (this) {
			greetingid = String.valueOf(60000 + ++seq);
		}
		uploads.add(new Upload("share", fields, file.filename, file.bytes, greetingid));
		return ok(Json.obj("greetingid", greetingid));
	}

	private Map<String, Object> uploadUserring(User u, Map<String, String> p, String base) {
		String url = p.getOrDefault("url", "").split("\\|")[0];
		int at = url.indexOf("/media/up/");
		if (at < 0) {
			return fail("上传文件不存在。");
		}
		String id = String.valueOf(90000 + ++seq);
		Map<String, Object> ring = Json.obj("ringid", id, "name", p.getOrDefault("title", ""),
				"singer", u.nickname.isEmpty() ? u.mobile : u.nickname, "seconds", integer(p.get("playtime"), 0),
				"media", url.substring(at), "usercode", u.usercode, "introduction", p.getOrDefault("introduction", ""));
		userRings.add(ring);
		String actid = p.getOrDefault("objid", "");
		if ("2".equals(p.get("usetype")) && !actid.isEmpty()) {
			String actname = "";
			for (Object o : list("campaigns")) {
				if (actid.equals(str(map(o), "actid"))) {
					actname = str(map(o), "name");
				}
			}
			works.add(Json.obj("workid", String.valueOf(70000 + seq), "playid", id, "name", ring.get("name"),
					"phone", u.mobile, "setnum", 0, "actid", actid, "actname", actname, "actstatus", 1, "status", 2,
					"updatetime", System.currentTimeMillis() / 1000, "usercode", u.usercode));
		}
		return ok(Json.obj("userringid", id, "url", base + ring.get("media")));
	}

	// ---- media, pictures, pages ----

	private void media(HttpExchange ex, String name) throws IOException {
		byte[] data;
		synchronized (this) {
			if (name.startsWith("up/")) {
				data = uploaded.get(name.substring(3));
			} else {
				String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
				data = tones.get(id);
				if (data == null) {
					Map<String, Object> r = findRing(id);
					int seconds = r == null ? 5 : (int) Math.max(1, num(r, "seconds"));
					// No recording exists. Each catalogue ring is a synthesized tone, cached per
					// id, at one of twelve semitones above 262 Hz chosen by the id's hash;
					// floorMod keeps a negative hash in 0..11. For example, 7 gives 262 · 2^(7/12)
					// ≈ 392.6 Hz. An unknown id still gets 5 seconds, and a ring with 0 seconds
					// gets 1.
					data = Media.tone(262 * Math.pow(2, Math.floorMod(id.hashCode(), 12) / 12.0), seconds);
					tones.put(id, data);
				}
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=UTF-8", bytes("not found"));
			return;
		}
		// Paths ending in .mp3 still carry these WAV tones, and an upload keeps whatever bytes
		// were sent. The type therefore comes from the RIFF header, not from the name.
		boolean wav = data.length > 4 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F';
		String mime = wav ? "audio/wav" : "audio/mpeg";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", 2);
			int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
			int end = se.length < 2 || se[1].trim().isEmpty() ? data.length - 1
					: Math.min(data.length - 1, Integer.parseInt(se[1].trim()));
			if (start >= data.length || start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(ex, 416, mime, new byte[0]);
				return;
			}
			byte[] part = new byte[end - start + 1];
			System.arraycopy(data, start, part, 0, part.length);
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			send(ex, 206, mime, part);
		} else {
			send(ex, 200, mime, data);
		}
	}

	private void image(HttpExchange ex, String name) throws IOException {
		if (name.startsWith("head/")) {
			String uid = name.substring(5).replaceAll("\\..*", "");
			synchronized (users) {
				for (User u : users.values()) {
					if (u.uid.equals(uid) && u.avatar != null) {
						send(ex, 200, "image/jpeg", u.avatar);
						return;
					}
				}
			}
		}
		int h = name.hashCode();
		// Every picture except an uploaded avatar is a 64×64 PNG of one colour made from the
		// name's hash. Each channel is 0x40 ORed with 7 hash bits, so each lies in 64..127.
		int rgb = 0x404040 | ((h & 0x7f) << 16) | (((h >> 7) & 0x7f) << 8) | ((h >> 14) & 0x7f);
		send(ex, 200, "image/png", Media.png(64, 64, rgb));
	}

	private String page(String path) {
		String title = "铃声设置";
		String text = path;
		if (path.equals("pay")) {
			title = "支付";
			text = text("pay_refused");
		} else if (path.startsWith("act/")) {
			for (Object o : list("campaigns")) {
				Map<String, Object> c = map(o);
				if (path.equals("act/" + c.get("actid"))) {
					title = str(c, "name");
					text = str(c, "content").startsWith("{base}") ? str(c, "name") : str(c, "content");
				}
			}
		} else if (path.startsWith("msg/")) {
			for (Object o : list("messages")) {
				Map<String, Object> m = map(o);
				if (path.equals("msg/" + m.get("objid"))) {
					title = str(m, "title");
					text = str(m, "content");
				}
			}
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>";
	}

	// ---- helpers ----

	private Map<String, Object> ringItem(Map<String, Object> r, String base, int type) {
		String id = str(r, "ringid");
		long seconds = num(r, "seconds");
		// The size reported is that of the WAV this server serves, rounded up to whole KB, not an
		// MP3's. For example, 30 seconds gives (44 + 1323000 + 1023) / 1024 = 1293.
		long kb = (44 + Media.SAMPLE_RATE * 2 * seconds + 1023) / 1024;
		String singer = str(r, "singer");
		boolean diy = r.containsKey("media");
		Map<String, Object> m = Json.obj("ringid", id, "name", r.get("name"), "singer", singer, "artname", singer,
				"introduction", diy ? str(r, "introduction") : str(r, "synopsis"),
				"picpath", base + "/img/ring/" + id + ".png", "url", base + mediaPath(r),
				"playtime", seconds, "mp3playtime", seconds, "ringmp3size", String.valueOf(kb),
				"ringdownnum", String.valueOf(num(r, "downnum")), "ringtestnum", String.valueOf(num(r, "testnum")),
				"addtime", num(r, "addtime"), "sourceid", "", "sourcetype", 0, "ringsource", "0", "sptype", 1,
				"isdiy", diy ? 1 : 0, "diystate", 0, "crbtprice", num(r, "crbtprice"), "isnew", num(r, "isnew"),
				"hot", num(r, "hot"), "purview", "0", "goodid", "");
		if (type > 1) {
			m.put("type", type);
		}
		return m;
	}

	private static String mediaPath(Map<String, Object> r) {
		return r.containsKey("media") ? str(r, "media") : "/media/" + str(r, "ringid") + ".mp3";
	}

	private Map<String, Object> findRing(String id) {
		for (String k : new String[] {"rings", "backgrounds"}) {
			for (Object o : list(k)) {
				if (str(map(o), "ringid").equals(id)) {
					return map(o);
				}
			}
		}
		synchronized (this) {
			for (Map<String, Object> r : userRings) {
				if (str(r, "ringid").equals(id)) {
					return r;
				}
			}
		}
		return null;
	}

	private Map<String, Object> findWork(String id) {
		for (Map<String, Object> w : works) {
			if (str(w, "workid").equals(id)) {
				return w;
			}
		}
		return null;
	}

	/** The app's ring types (2 call, 3 message, 4 ringback) of a ring's categories. */
	private Set<Integer> ringTypes(Map<String, Object> r) {
		Set<Integer> types = new LinkedHashSet<>();
		for (Object o : list("categories")) {
			Map<String, Object> c = map(o);
			if (list(r, "parts").contains(str(c, "partid"))) {
				types.add((int) num(c, "ringtype"));
			}
		}
		return types;
	}

	private int ringType(Map<String, Object> r) {
		Set<Integer> types = ringTypes(r);
		return types.isEmpty() ? 2 : types.iterator().next();
	}

	private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
		int start = Math.max(0, integer(p.get("start"), 0));
		int records = integer(p.get("records"), -1);
		int from = Math.min(start, all.size());
		int to = records < 0 ? all.size() : Math.min(all.size(), from + records);
		List<Object> l = new ArrayList<>(all.subList(from, to));
		return Json.obj("total_count", all.size(), "list_count", l.size(), "list", l);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> counted(Object list) {
		List<Object> l = (List<Object>) list;
		return Json.obj("total_count", l.size(), "list_count", l.size(), "list", l);
	}

	private static Map<String, Object> ok(Object data) {
		Map<String, Object> m = Json.obj("code", 1, "msg", "ok");
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	private static Map<String, Object> fail(String msg) {
		return Json.obj("code", 0, "msg", msg);
	}

	private String text(String key) {
		return str(map(catalog.get("texts")), key);
	}

	/** A deep copy with "{base}" in every string replaced by the base URL. */
	@SuppressWarnings("unchecked")
	private static Object expand(Object v, String base) {
		if (v instanceof Map) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				m.put(e.getKey(), expand(e.getValue(), base));
			}
			return m;
		}
		if (v instanceof List) {
			List<Object> l = new ArrayList<>();
			for (Object o : (List<Object>) v) {
				l.add(expand(o, base));
			}
			return l;
		}
		return v instanceof String ? ((String) v).replace("{base}", base) : v;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(String key) {
		return (List<Object>) catalog.get(key);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? new ArrayList<>() : (List<Object>) v;
	}

	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	private static long num(Map<String, Object> m, String key) {
		Object v = m.get(key);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		return integer(v == null ? null : v.toString(), 0);
	}

	private static int integer(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		}
		ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
