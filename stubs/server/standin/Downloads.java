// Server stand-in (test code): the VIP app download, cross-promotion and offers.
// - MVP status (2162 MVP info at login and when granted, 8516 MVP notice) decides who is guided to
//   the VIP app; the web API names the VIP app's file (/vip/download_detail.php), the file server
//   (download.example/vipapk/) sends it whole or by HTTP Range (206), and installs are counted
//   (/vip/install_count.php).
// - During a campaign the recommendation server (recommend.example/recommend) names one app for a
//   player; the apps and their pictures (recommend.example/recommend_img/) come from the catalogue
//   below, which the config also lists for the panel (appRecommendConfig). The game server answers the panel's info
//   8559 with 8560/8561 and pays an app's reward once per account: 8562 → 8563 and 2068.
// - The other game's page (MultiPlay) and its download report (/recommend/pd2.php).
// Offers stay off in the client (Configuration.hasOffer), so nothing here answers offer requests.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Downloads {
	/** the VIP edition of this game, and the file the download detail names for it */
	public static final String VIP_PACKAGE = "com.syvitia.pokerdeluxevipde";
	public static final String VIP_APK = "pokerdeluxevipde.apk";
	static final String FILES = "/vipapk/";
	static final String IMAGES = "/recommend_img/";
	/** this game's own package: the recommendation server never offers it to itself */
	static final String OWN_PACKAGE = "com.syvitia.pokerdeluxede";
	/** chips an app of the panel pays, once per account, when the player has installed it */
	public static final long BZB_REWARD = 50000;

	/** one app the cross-promotion offers: its panel id, package, name and pitch */
	public static final class App {
		public final int id;
		public final String pkg;
		public final String title;
		public final String content;

		App(int id, String pkg, String title, String content) {
			this.id = id;
			this.pkg = pkg;
			this.title = title;
			this.content = content;
		}

		public String clickUrl() {
			return "http://store.example/app?id=" + pkg;
		}
	}

	public static final List<App> APPS = new CopyOnWriteArrayList<>();

	static {
		APPS.add(new App(1, "com.syvitia.slots", "Lucky Slots", "Spin to win 50,000 chips!"));
		APPS.add(new App(2, "com.syvitia.blackjack", "Blackjack 21", "Beat the dealer for 50,000 chips!"));
		APPS.add(new App(3, "com.syvitia.pokerdeluxede", "Poker Deluxe", "This very game."));
	}

	/** accounts (iggId) that hold MVP status */
	public static final Set<Long> mvp = ConcurrentHashMap.newKeySet();
	/** the panel's apps each account (iggId) has been rewarded for */
	private static final Map<Long, Set<Integer>> rewarded = new ConcurrentHashMap<>();
	/** ms the file server waits after each 8 KB it sends: a slow line, so a download can be paused */
	public static volatile int sendDelayMs = 0;
	/** byte ranges of the VIP file sent, "first-last" (a HEAD sends none) */
	public static final List<String> served = new CopyOnWriteArrayList<>();
	/** installs of the VIP app reported */
	public static final AtomicInteger vipInstalls = new AtomicInteger();
	/** whether the recommendation server runs a campaign; without one it has no app to name (404) */
	public static volatile boolean campaign = false;
	/** whether the config points players to the other game (OperationConfig.MultiPlay) */
	public static volatile boolean multiPlay = false;
	/** download reports for the other game: "iggid device_id" */
	public static final List<String> pd2Reports = new CopyOnWriteArrayList<>();

	private static ServerStandIn server;
	private static byte[] vipFile;

	private Downloads() {
	}

	static void register(ServerStandIn srv) {
		server = srv;
		srv.route("/appconf/", (s, host, path, q, b) -> {
			JSONObject config = new JSONObject(s.configJson());
			JSONArray apps = new JSONArray();
			for (App app : APPS) {
				apps.put(new JSONObject().put("id", String.valueOf(app.id)).put("title", app.title)
						.put("content", app.content).put("targetAppSign", app.pkg).put("clickUrl", app.clickUrl())
						.put("iconUrl", "http://recommend.example" + IMAGES + "icon_" + app.id + ".png"));
			}
			config.put("appRecommendConfig", apps.toString());
			config.getJSONObject("OperationConfig").put("MultiPlay", multiPlay ? "1" : "0");
			return config.toString();
		});
		srv.route("/vip/download_detail.php", (s, host, path, q, b) -> q.get("g_id") == null ? AccountApi.error(1)
				: new JSONObject().put("errCode", 0).put("result", new JSONObject()
						.put("url", "http://download.example" + FILES.substring(0, FILES.length() - 1)).put("apk", VIP_APK))
						.toString());
		srv.route("/vip/install_count.php", (s, host, path, q, b) -> new JSONObject().put("errCode", 0)
				.put("result", new JSONObject().put("count", vipInstalls.incrementAndGet())).toString());
		srv.rawRoute(FILES, Downloads::serveFile);
		srv.route("/recommend", (s, host, path, q, b) -> recommend(s, q));
		srv.rawRoute(IMAGES, Downloads::serveImage);
		srv.route("/recommend/pd2.php", (s, host, path, q, b) -> {
			pd2Reports.add(q.get("iggid") + " " + q.get("device_id"));
			return new JSONObject().put("errCode", 0).put("result", new JSONObject()).toString();
		});

		srv.tcp.onLogin((s, in) -> {
			if (mvp.contains(s.account.iggId)) {
				s.send(mvpInfo(true));
			}
		});
		srv.tcp.on(8559, (s, in) -> {
			Set<Integer> done = rewarded(s.account);
			int open = 0;
			for (App app : APPS) {
				open += app.pkg.equals(OWN_PACKAGE) || done.contains(app.id) ? 0 : 1;
			}
			// the panel pops up while an app still pays; the count shows when more than one does
			s.send(new Wire.Out(8560).i8(0).i8(open > 0 ? 1 : 0).i8(open > 1 ? 1 : 0).pad(17));
			Wire.Out ids = new Wire.Out(8561).i8(done.size());
			for (int id : done) {
				ids.i8(id);
			}
			s.send(ids.pad(Math.max(0, 3 - done.size())));
		});
		srv.tcp.on(8562, (s, in) -> {
			int id = in.i8();
			Account a = s.account;
			App app = null;
			for (App x : APPS) {
				app = x.id == id && !x.pkg.equals(OWN_PACKAGE) ? x : app;
			}
			boolean pays = app != null && rewarded(a).add(id);
			if (pays) {
				a.chips += BZB_REWARD;
			}
			s.send(new Wire.Out(8563).i8(pays ? 0 : 1).i8(id).i64(pays ? BZB_REWARD : 0));
			if (pays) {
				s.send(Home.playerValues(a));
			}
		});
	}

	/**
	 * The account gains or loses MVP status (the server's side of an MVP purchase or its end); an
	 * online player hears it at once (2162, the 8516 notice, 2068 with the account's values), later
	 * logins with 2162.
	 */
	public static void setMvp(Account a, boolean isMvp) {
		if (isMvp) {
			mvp.add(a.iggId);
		} else {
			mvp.remove(a.iggId);
		}
		server.tcp.push(a.userId, mvpInfo(isMvp));
		server.tcp.push(a.userId, new Wire.Out(8516).i8(isMvp ? 1 : 0).pad(7));
		server.tcp.push(a.userId, Home.playerValues(a));
	}

	public static void grantMvp(Account a) {
		setMvp(a, true);
	}

	/** 2162 MsgRespMvp: capType 1 for an MVP, -1 for none */
	static Wire.Out mvpInfo(boolean isMvp) {
		return new Wire.Out(2162).i32(isMvp ? 1 : -1);
	}

	/** the panel apps this account has been rewarded for */
	public static Set<Integer> rewarded(Account a) {
		return rewarded.computeIfAbsent(a.iggId, k -> ConcurrentHashMap.newKeySet());
	}

	/** The VIP app's file: the same bytes every time. */
	public static synchronized byte[] vipFile() {
		if (vipFile == null) {
			vipFile = new byte[300 * 1024 + 123];
			new Random(VIP_PACKAGE.hashCode()).nextBytes(vipFile);
		}
		return vipFile;
	}

	/** GET or HEAD of a file; "Range: bytes=a-b" (b or a may be left out) gets 206 with that part. */
	private static void serveFile(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(FILES.length());
			if (!VIP_APK.equals(name)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] file = vipFile();
			int first = 0;
			int last = file.length - 1;
			int status = 200;
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 0) {
				String from = range.substring(6, range.indexOf('-')).trim();
				String to = range.substring(range.indexOf('-') + 1).trim();
				if (from.isEmpty()) {
					first = Math.max(0, file.length - Integer.parseInt(to));
				} else {
					first = Integer.parseInt(from);
					last = to.isEmpty() ? last : Math.min(last, Integer.parseInt(to));
				}
				if (first > last) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
					ex.sendResponseHeaders(416, -1);
					return;
				}
				status = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + file.length);
			}
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			int length = last - first + 1;
			if ("HEAD".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
				ex.sendResponseHeaders(status, -1);
				return;
			}
			served.add(first + "-" + last);
			ex.sendResponseHeaders(status, length);
			OutputStream out = ex.getResponseBody();
			for (int at = first; at <= last; at += 8192) {
				out.write(file, at, Math.min(8192, last + 1 - at));
				out.flush();
				if (sendDelayMs > 0) {
					Thread.sleep(sendDelayMs);
				}
			}
		} catch (IOException | InterruptedException e) {
			// the client stopped reading (a paused download)
		} finally {
			ex.close();
		}
	}

	/**
	 * The app this player is offered during a campaign: the first of the catalogue that is not the
	 * asking game's nor rewarded to him; none: 404.
	 */
	private static String recommend(ServerStandIn s, Map<String, String> q) throws Exception {
		if (!campaign || q.get("iggid") == null || q.get("iggid").isEmpty()) {
			return null;
		}
		Account a = s.accountByIggId(Long.parseLong(q.get("iggid")));
		Set<Integer> done = a == null ? Collections.<Integer>emptySet() : rewarded(a);
		for (App app : APPS) {
			if (!app.pkg.equals(OWN_PACKAGE) && !done.contains(app.id)) {
				return new JSONObject().put("package", app.pkg).put("title", app.title).put("content", app.content)
						.put("url", app.clickUrl()).put("image", "http://recommend.example" + IMAGES + "app_" + app.id
								+ "_" + ("portrait".equals(q.get("orientation")) ? "portrait" : "landscape") + ".png")
						.toString();
			}
		}
		return null;
	}

	/** PNG pictures: icon_<id>.png (96x96) and app_<id>_<orientation>.png (480x320 or 320x480). */
	private static void serveImage(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(IMAGES.length());
			String[] parts = name.replace(".png", "").split("_");
			App app = null;
			for (App x : APPS) {
				app = parts.length > 1 && String.valueOf(x.id).equals(parts[1]) ? x : app;
			}
			if (app == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			boolean icon = "icon".equals(parts[0]);
			boolean portrait = parts.length > 2 && "portrait".equals(parts[2]);
			BufferedImage image = new BufferedImage(icon ? 96 : portrait ? 320 : 480, icon ? 96 : portrait ? 480 : 320,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(0x2E7D32 + app.id * 0x202020));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
		} finally {
			ex.close();
		}
	}
}
