// Server stand-in (test code): the app's config, account and web servers (HTTP) and its login and game
// servers (TCP, see GameServers), in one in-process program. Starting it points the JVM's
// http.proxyHost/http.proxyPort at its HTTP server, so the app keeps the URLs its code names
// (http://config.example/..., ...) and every request reaches the stand-in in absolute form.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerStandIn {

	public interface Route {
		/** Answers one request; returns the body (JSON or HTML) or null for 404. */
		String answer(ServerStandIn server, String host, String path, Map<String, String> query, byte[] body)
				throws Exception;
	}

	private static ServerStandIn instance;

	private final HttpServer http;
	public final GameServers tcp;
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
	private final AtomicLong nextIggId = new AtomicLong(7000001);
	private final AtomicLong nextUserId = new AtomicLong(100001);
	/** binary bodies (pictures) served as they are, by path + "?" + query; a route may put them here */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** every HTTP request seen, as host + path + "?" + query */
	public final List<String> requests = new ArrayList<>();

	/** the Update block of the config JSON: "0" = none; isUpdate "1" offers, "2" forces */
	public volatile String isMaintain = "0";
	public volatile String isUpdate = "0";
	public volatile int updateVersion = 0;
	/** login result the game server gives (0 ok, 11 banned) */
	public volatile int forcedLoginResult = 0;

	public static synchronized ServerStandIn start() throws IOException {
		if (instance == null) {
			instance = new ServerStandIn();
		}
		instance.pointProxyHere();
		return instance;
	}

	private ServerStandIn() throws IOException {
		tcp = new GameServers(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		route("/appconf/", (s, host, path, q, b) -> s.configJson());
		// Each area of the servers registers its answers; a later one may replace an earlier one's.
		AccountApi.register(this);
		Lobby.register(this);
		Pages.register(this);
		Upkeep.register(this);
		Home.register(this);
		Table.register(this);
		RoomLists.register(this);
		TableSocial.register(this);
		WeekTournament.register(this);
		Social.register(this);
		Profile.register(this);
		Shops.register(this);
		Downloads.register(this);
	}

	public void pointProxyHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	/** Serves every path under prefix with handler itself: binary bodies, request headers (Range), status. */
	public void rawRoute(String prefix, com.sun.net.httpserver.HttpHandler handler) {
		http.createContext(prefix, handler);
	}

	/** Registers an answer for every path that starts with prefix (on any host). */
	public void route(String prefix, Route route) {
		routes.put(prefix, route);
	}

	public String configJson() throws Exception {
		JSONObject json = new JSONObject();
		json.put("LoginServer", new JSONArray().put(new JSONObject().put("Host", "127.0.0.1:" + tcp.loginPort())));
		json.put("Update", new JSONObject().put("isMaintain", isMaintain).put("isUpdate", isUpdate)
				.put("version", String.valueOf(updateVersion)).put("content", "A new version is ready.")
				.put("url", "http://store.example/app").put("size", "12MB"));
		json.put("OperationConfig", new JSONObject().put("DisplayRoomPlayerLimit", "7")
				.put("DisplayRoomPlayerLimit5", "3").put("JoinBuddyControl", "1").put("MultiPlay", "0")
				.put("MultiPlayUrl", "http://web.example/multiplay"));
		return json.toString();
	}

	// ---- accounts ----

	public Account newAccount() {
		Account a = new Account(nextIggId.getAndIncrement(), nextUserId.getAndIncrement());
		a.accessKey = UUID.randomUUID().toString().replace("-", "");
		accounts.put(a.iggId, a);
		return a;
	}

	public Account accountByIggId(long iggId) {
		return accounts.get(iggId);
	}

	public Account accountByUserId(long userId) {
		for (Account a : accounts.values()) {
			if (a.userId == userId) {
				return a;
			}
		}
		return null;
	}

	public Account accountBy(java.util.function.Predicate<Account> p) {
		for (Account a : accounts.values()) {
			if (p.test(a)) {
				return a;
			}
		}
		return null;
	}

	int loginResult(Account a) {
		return forcedLoginResult;
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String path = uri.getRawPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		if ("application/x-www-form-urlencoded".equals(ex.getRequestHeaders().getFirst("Content-Type"))) {
			query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
		}
		synchronized (requests) {
			requests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		}
		String answer = null;
		String best = null;
		for (String prefix : routes.keySet()) {
			if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		try {
			if (best != null) {
				answer = routes.get(best).answer(this, host, path, query, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] file = files.get(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		if (file != null) {
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, file.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(file);
			}
			return;
		}
		byte[] out = answer == null ? "not found".getBytes(StandardCharsets.UTF_8) : answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", answer != null && answer.startsWith("<") ? "text/html; charset=utf-8"
				: "application/json; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	public static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				q.put(k, v);
			}
		}
		return q;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	public static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
