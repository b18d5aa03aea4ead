// Server stand-in (test code): the home screen's web answers (lobby notice, login events, new-event
// count, events page, mall banner, VIP guide, game notice) and its login bonuses over TCP: 2090 and
// the first-login chips on an account's first login, the daily gift offer 2064 on later days,
// 2107 → 2108 claiming it, and 2068 with the player's new values.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Home {
	/** what DEFAULT_FIRST_LOGIN_BONUS in the client's home screen announces */
	public static final long FIRST_LOGIN_BONUS = 30000;
	/** the daily gift on the n-th day in a row is DAILY_GIFT[min(n, 6) - 1] */
	static final long[] DAILY_GIFT = { 2000, 3000, 4000, 5000, 6000, 8000 };

	/** lobby notices by type ("1" MVP players, "3" the rest): {bulletin, title, action} */
	public static final Map<String, JSONArray> bulletins = new ConcurrentHashMap<>();
	/** login events {status, content, startTime, endTime, submitBtnType}; times "yyyy-MM-dd HH:mm:ss" */
	public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
	/** the running mall sale the banner shows ends then (ms); 0 = none */
	public static volatile long saleEnd = 0;
	/** seconds before the guide to the VIP app shows, and how long */
	public static volatile long vipGuideDelay = 60, vipGuideContinue = 30;
	public static final List<String> gameNotices = new CopyOnWriteArrayList<>();
	/** days the stand-in's calendar runs ahead of the clock (a test lets days pass) */
	public static volatile int daysAhead = 0;

	/** per account (userId): {day of the last login, logins in a row, day of the last gift} */
	private static final Map<Long, int[]> logins = new ConcurrentHashMap<>();

	static {
		bulletins.put("3", new JSONArray().put(notice("Double chips in the mall this week!", "Mall sale", 2)));
		bulletins.put("1", new JSONArray().put(notice("MVP tables are open tonight.", "MVP news", 1)));
		String start = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date());
		String end = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
		events.add(event("1", "Log in every day this week for a diamond ring!", start, end, "0"));
		events.add(event("1", "Last month's tournament is over.", "2000-01-01 00:00:00", "2000-01-31 23:59:59", "2"));
		events.add(event("0", "Spring festival (not started).", start, end, "3"));
		gameNotices.add("Welcome to the tables!");
		gameNotices.add("Invite friends to win chips.");
	}

	private Home() {
	}

	static void register(ServerStandIn srv) {
		srv.route("/notice/bulletin.php", (s, host, path, q, b) -> {
			JSONArray list = bulletins.get(q.get("type"));
			return new JSONObject().put("errCode", 0).put("result", (list == null ? new JSONArray() : list).toString()).toString();
		});
		srv.route("/event/login_event.php", (s, host, path, q, b) -> new JSONObject().put("dailyLoginFirst", new JSONArray(events)).toString());
		srv.route("/event/new_count.php", (s, host, path, q, b) -> String.valueOf(runningEvents().length()));
		srv.route("/event/index.php", (s, host, path, q, b) -> eventsPage(q));
		srv.route("/mall/banner.php", (s, host, path, q, b) -> {
			long left = Math.max(0, saleEnd - System.currentTimeMillis()) / 1000;
			return ok(new JSONObject().put("surplus_time", left).put("time_display", 1).put("url", "http://api.example/mall/banner_sale.png"));
		});
		srv.files.put("/mall/banner_sale.png", bannerPicture());
		srv.route("/vip/guide.php", (s, host, path, q, b) -> ok(new JSONObject().put("delay", vipGuideDelay).put("continue", vipGuideContinue)));
		srv.route("/notice/game_notice.php", (s, host, path, q, b) -> new JSONObject().put("errCode", 0).put("result", new JSONArray(gameNotices)).toString());

		srv.tcp.onLogin((s, in) -> {
			Account a = s.account;
			int today = today();
			int[] seen = logins.get(a.userId);
			if (seen == null) {
				// the first login: the welcome bonus stands for the day's gift
				logins.put(a.userId, new int[] { today, 1, today });
				a.chips += FIRST_LOGIN_BONUS;
				s.send(new Wire.Out(2090));
				s.send(playerValues(a));
				return;
			}
			int last = seen[1];
			if (seen[0] != today) {
				seen[1] = seen[0] == today - 1 ? seen[1] + 1 : 1;
				seen[0] = today;
			}
			if (seen[2] != today) {
				s.send(new Wire.Out(2064).i64(a.userId).i8(seen[1]).i8(last).pad(2).pad(16));
			}
		});
		srv.tcp.on(2107, (s, in) -> {
			in.i64();
			int choice = in.i8();
			Account a = s.account;
			int[] seen = logins.get(a.userId);
			int today = today();
			boolean due = seen != null && seen[2] != today;
			long bonus = due ? DAILY_GIFT[Math.min(seen[1], DAILY_GIFT.length) - 1] : 0;
			Wire.Out reply = new Wire.Out(2108).i64(a.userId).i8(due ? 0 : 1).i8(choice).pad(2);
			for (int i = 0; i < 6; i++) {
				reply.i64(DAILY_GIFT[i]);
			}
			s.send(reply.i64(bonus));
			if (due) {
				seen[2] = today;
				a.chips += bonus;
				s.send(playerValues(a));
			}
		});
	}

	/** the sale banner, a PNG */
	private static byte[] bannerPicture() {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new java.awt.Color(0xC62828));
		g.fillRect(0, 0, 400, 100);
		g.setColor(java.awt.Color.WHITE);
		g.drawString("SALE: double chips", 20, 55);
		g.dispose();
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", png);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	/** 2068 MsgUpdateValitalePlayerInfo */
	static Wire.Out playerValues(Account a) {
		return new Wire.Out(2068).i64(a.userId).i8(a.level).pad(3).i64(a.chips).i64(0).i32(a.gold).i32(a.exp).i32(0);
	}

	static int today() {
		return (int) ((System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 86400000L) + daysAhead;
	}

	private static JSONArray runningEvents() {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONArray on = new JSONArray();
		for (JSONObject e : events) {
			if ("1".equals(e.optString("status")) && now.compareTo(e.optString("startTime")) >= 0
					&& now.compareTo(e.optString("endTime")) <= 0) {
				on.put(e);
			}
		}
		return on;
	}

	/** the events page; tag 2 opens at becoming VIP */
	private static String eventsPage(Map<String, String> q) {
		StringBuilder page = new StringBuilder("<html><head><title>Events</title></head><body>");
		if ("2".equals(q.get("tag"))) {
			page.append("<h1>Become VIP</h1><p>MVP players get daily diamonds.</p>");
		}
		page.append("<h1>Events</h1><ul>");
		JSONArray on = runningEvents();
		for (int i = 0; i < on.length(); i++) {
			page.append("<li>").append(on.optJSONObject(i).optString("content")).append("</li>");
		}
		return page.append("</ul></body></html>").toString();
	}

	private static String ok(JSONObject result) throws Exception {
		return new JSONObject().put("errCode", 0).put("result", result).toString();
	}

	private static JSONObject notice(String bulletin, String title, int action) {
		try {
			return new JSONObject().put("bulletin", bulletin).put("title", title).put("action", String.valueOf(action));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject event(String status, String content, String start, String end, String button) {
		try {
			return new JSONObject().put("status", status).put("content", content).put("startTime", start)
					.put("endTime", end).put("submitBtnType", button);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
