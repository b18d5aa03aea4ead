// Server stand-in (test code): the game's shops and daily tasks, each changing the chips or
// gold an Account holds and telling the client with 2068 (Home.playerValues):
// - daily tasks: 8456 at login with each task's progress, 8457 when one moves, 8461 → 8462 claiming;
// - the mall's product list (HTTP /mall/products.php) and the credit of a paid store order (1151);
// - the MVP store: 8414 → 8415 buying diamonds, 8489 → 8490 coupons, 8416 → 8417 goods held,
//   8435 → 8434 coupon score (and 8434 when a coupon item is used, 2104 to Profile), 8423 → 8425
//   purchase records, 8418 → 8419 using a diamond;
// - the gift shop: 2075 → 2082 buying a gift for oneself (the item goes to Profile's items, 2099); a gift for
//   others at a table goes to TableSocial;
// - the slot machine: 8478 a free spin held, 8479 → 8480 bets and ratios, 8481 → 8482 a spin.
// Prices and rewards are the server's lists, read from the same config files the client ships.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Shops {
	/** the first-purchase task, done by the first paid mall order */
	static final int TASK_FIRST_BUY = 10;
	static final int COUPON = 4001;
	/** coupon score one coupon adds */
	static final int COUPON_POINTS = 100;
	/** slot: gold bets and the ratio each multiplies the win by */
	static final int[][] BETS = { { 1, 1 }, { 5, 5 }, { 10, 10 } };
	/** slot: chips a combination (the client's win-table row) pays at ratio 1, best first */
	static final long[] SLOT_PAYS = { 1000000, 500000, 250000, 150000, 100000, 75000, 50000, 40000, 30000,
			25000, 20000, 15000, 12000, 10000, 8000, 6000, 5000, 4000, 3000, 2500, 2000, 1500, 1200, 1000, 500,
			200 };

	/** the mall's products: pc_id, pc_point, pc_type (1 gold, 2 chips), pc_flag, USD, memo, bonus */
	public static final List<Object[]> products = new ArrayList<>();
	/** the slot's randomness (a test may seed it) */
	public static Random slotRandom = new Random();

	private static final Map<Integer, long[]> tasks = config("task", "Task", "times", "chips", "experience");
	private static final Map<Integer, long[]> mvpItems = config("mvp_store", "MvpStore", "golds", "nowchips",
			"erverdaychips");
	private static final Map<Integer, long[]> gifts = config("gift_shop", "GiftShop", "chips", "golds");

	/** by user id: {day, progress[], status[]} of the daily tasks (status 0 running, 1 done, 2 claimed) */
	private static final Map<Long, int[][]> taskState = new ConcurrentHashMap<>();
	/** by user id: MVP goods by type, {held, used} */
	private static final Map<Long, Map<Integer, int[]>> goods = new ConcurrentHashMap<>();
	/** by user id: purchase records {count, type, time} */
	private static final Map<Long, List<int[]>> records = new ConcurrentHashMap<>();
	private static final Map<Long, Long> scores = new ConcurrentHashMap<>();
	/** user ids holding a free slot spin (told at login while held) */
	private static final Set<Long> freeSpin = ConcurrentHashMap.newKeySet();
	private static ServerStandIn server;

	static {
		product("2301", 750000, 2, 1, 2, "", 0);
		product("2302", 1875000, 2, 3, 5, "Hot", 187500);
		product("2303", 3750000, 2, 2, 10, "Best value", 750000);
		product("2304", 37500000, 2, 4, 25, "New", 0);
		product("2311", 12, 1, 1, 2, "", 0);
		product("2312", 60, 1, 3, 10, "Hot", 6);
		product("2313", 375, 1, 2, 25, "", 0);
	}

	private Shops() {
	}

	private static void product(String id, long point, int type, int flag, int usd, String memo, long free) {
		products.add(new Object[] { id, point, type, flag, usd, memo, free });
	}

	static void register(ServerStandIn srv) {
		server = srv;
		GameServers tcp = srv.tcp;
		tcp.onLogin((s, in) -> {
			Account a = s.account;
			s.send(taskList(a));
			if (freeSpin.contains(a.userId)) {
				s.send(new Wire.Out(8478));
			}
		});
		tcp.on(8461, (s, in) -> claimTask(s, in.i16()));
		srv.route("/mall/products.php", (x, host, path, q, b) -> productsJson());

		tcp.on(8414, (s, in) -> buyMvpItem(s, in.i32(), in.i32()));
		tcp.on(8489, (s, in) -> buyCoupons(s, in.i32()));
		tcp.on(8416, (s, in) -> goodsList(s));
		tcp.on(8435, (s, in) -> s.send(couponScore(s.account)));
		tcp.on(8423, (s, in) -> {
			List<int[]> list = recordsOf(s.account);
			synchronized (list) {
				for (int[] r : list) {
					s.send(new Wire.Out(8425).i32(r[0]).i32(r[1]).i32(r[2]));
				}
			}
			s.send(new Wire.Out(8425).i32(0).i32(0).i32(0));
		});
		tcp.on(8418, (s, in) -> useMvpItem(s, in.i32()));

		tcp.on(2075, (s, in) -> {
			in.i64();
			int type = in.i32();
			int method = in.i8();
			int seat = in.i8();
			if (seat != -2) {
				// a gift for a seat at the table or for everyone there
				TableSocial.giveGift(s, type, method, seat, gifts.get(type));
				return;
			}
			buyGift(s, type, method, seat);
		});

		tcp.on(8479, (s, in) -> {
			Wire.Out f = new Wire.Out(8480);
			for (int[] bet : BETS) {
				f.i32(bet[0]).i32(bet[1]);
			}
			s.send(f);
		});
		tcp.on(8481, (s, in) -> spin(s, in.i32()));
	}

	// ---- daily tasks ----

	private static int[][] tasksOf(Account a) {
		int[][] st = taskState.computeIfAbsent(a.userId, k -> new int[][] { { today() }, new int[64], new int[64] });
		synchronized (st) {
			if (st[0][0] != today()) {
				st[0][0] = today();
				st[1] = new int[64];
				st[2] = new int[64];
			}
		}
		return st;
	}

	/** 8456 MsgTasks: "id/progress/status/..." for every task */
	static Wire.Out taskList(Account a) {
		int[][] st = tasksOf(a);
		StringBuilder sb = new StringBuilder();
		for (int id : tasks.keySet()) {
			sb.append(sb.length() == 0 ? "" : "/").append(id).append('/').append(st[1][id]).append('/').append(st[2][id]);
		}
		return new Wire.Out(8456).raw(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Counts n more toward a task (hands played, gifts sent, a purchase...); an online player hears
	 * the new progress (8457). A task is done once its progress reaches its times.
	 */
	public static void countTask(Account a, int taskId, int n) {
		long[] t = tasks.get(taskId);
		if (t == null) {
			return;
		}
		int[][] st = tasksOf(a);
		synchronized (st) {
			if (st[2][taskId] != 0) {
				return;
			}
			st[1][taskId] = (int) Math.min(t[0], st[1][taskId] + n);
			if (st[1][taskId] >= t[0]) {
				st[2][taskId] = 1;
			}
		}
		server.tcp.push(a.userId, taskInfo(taskId, st));
	}

	private static Wire.Out taskInfo(int taskId, int[][] st) {
		return new Wire.Out(8457).i16(taskId).i16(st[1][taskId]).i8(st[2][taskId]);
	}

	/** 8461: a done task pays its chips and experience once (8462, 8457 claimed, 2068); else result 1 */
	private static void claimTask(GameServers.Session s, int taskId) {
		Account a = s.account;
		long[] t = tasks.get(taskId);
		int[][] st = tasksOf(a);
		boolean ok;
		synchronized (st) {
			ok = t != null && st[2][taskId] == 1;
			if (ok) {
				st[2][taskId] = 2;
				a.chips += t[1];
				a.exp += (int) t[2];
			}
		}
		s.send(new Wire.Out(8462).i8(ok ? 0 : 1).i16(taskId).i64(ok ? t[1] : 0).i32(ok ? (int) t[2] : 0));
		if (ok) {
			s.send(taskInfo(taskId, st));
			s.send(Home.playerValues(a));
		}
	}

	// ---- mall ----

	private static String productsJson() throws Exception {
		JSONArray list = new JSONArray();
		for (Object[] p : products) {
			list.put(new JSONObject().put("pc_id", p[0]).put("pc_point", String.valueOf(p[1]))
					.put("pc_type", String.valueOf(p[2])).put("pc_flag", String.valueOf(p[3]))
					.put("pcc_price_usd", String.valueOf(p[4])).put("pcc_price_cfg", "USD:" + p[4])
					.put("pcc_memo", p[5]).put("pc_free_point", String.valueOf(p[6])));
		}
		return list.toString();
	}

	/**
	 * The store's notice that an order of product pcId was paid: the account gets the product's
	 * chips or gold (with its bonus), the first-purchase task is done and an online player is told
	 * (1151, 2068). False for an unknown product.
	 */
	public static boolean orderPaid(Account a, String pcId) {
		for (Object[] p : products) {
			if (p[0].equals(pcId)) {
				long amount = (Long) p[1] + (Long) p[6];
				boolean gold = (Integer) p[2] == 1;
				if (gold) {
					a.gold += (int) amount;
				} else {
					a.chips += amount;
				}
				server.tcp.push(a.userId, new Wire.Out(1151).i16(1).i16(0).i32(gold ? (int) amount : 0)
						.i64(gold ? 0 : amount));
				server.tcp.push(a.userId, Home.playerValues(a));
				countTask(a, TASK_FIRST_BUY, 1);
				return true;
			}
		}
		return false;
	}

	// ---- MVP store ----

	private static Map<Integer, int[]> goodsOf(Account a) {
		return goods.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>());
	}

	private static List<int[]> recordsOf(Account a) {
		return records.computeIfAbsent(a.userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
	}

	/** 8414: result 0 bought (gold paid, goods held, a record), 1 not an MVP, 2 too little gold, 3 no such item */
	private static void buyMvpItem(GameServers.Session s, int type, int count) {
		Account a = s.account;
		long[] item = mvpItems.get(type);
		int result;
		synchronized (a) {
			if (item == null || type == COUPON || count <= 0) {
				result = 3;
			} else if (!Downloads.mvp.contains(a.iggId)) {
				result = 1;
			} else if (a.gold < item[0] * count) {
				result = 2;
			} else {
				result = 0;
				a.gold -= (int) (item[0] * count);
				goodsOf(a).computeIfAbsent(type, k -> new int[2])[0] += count;
				recordsOf(a).add(new int[] { count, type, (int) (System.currentTimeMillis() / 1000) });
			}
		}
		s.send(new Wire.Out(8415).i32(result).i32(type).i32(count));
		if (result == 0) {
			s.send(Home.playerValues(a));
		}
	}

	/** 8489: coupons for gold, each adding COUPON_POINTS to the score; 8490 {result, count, points added} */
	private static void buyCoupons(GameServers.Session s, int count) {
		Account a = s.account;
		long cost = mvpItems.get(COUPON)[0] * count;
		boolean ok;
		synchronized (a) {
			ok = count > 0 && a.gold >= cost;
			if (ok) {
				a.gold -= (int) cost;
				scores.merge(a.userId, (long) count * COUPON_POINTS, Long::sum);
				recordsOf(a).add(new int[] { count, COUPON, (int) (System.currentTimeMillis() / 1000) });
			}
		}
		s.send(new Wire.Out(8490).i8(ok ? 0 : 2).i32(ok ? count : 0).i64(ok ? (long) count * COUPON_POINTS : 0));
		if (ok) {
			s.send(Home.playerValues(a));
		}
	}

	/** 8434 MsgRespUseItemScore: the player's coupon score */
	private static Wire.Out couponScore(Account a) {
		return new Wire.Out(8434).i64(scores.getOrDefault(a.userId, 0L));
	}

	/** A coupon the player held (Profile's items, 2104) adds COUPON_POINTS to the score: 8434 the new score. */
	static void redeemCoupon(GameServers.Session s) {
		scores.merge(s.account.userId, (long) COUPON_POINTS, Long::sum);
		s.send(couponScore(s.account));
	}

	/** 8416 → one 8417 per entry {idx counting down to 1, 1 = used, type, count}: held goods, then used ones */
	private static void goodsList(GameServers.Session s) {
		List<int[]> rows = new ArrayList<>();
		for (Map.Entry<Integer, int[]> e : new HashMap<>(goodsOf(s.account)).entrySet()) {
			if (e.getValue()[0] > 0) {
				rows.add(new int[] { 0, e.getKey(), e.getValue()[0] });
			}
			if (e.getValue()[1] > 0) {
				rows.add(new int[] { 1, e.getKey(), e.getValue()[1] });
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			int[] r = rows.get(i);
			s.send(new Wire.Out(8417).i16(rows.size() - i).i16(r[0]).i16(r[1]).i16(r[2]));
		}
	}

	/** 8418: a held diamond pays its chips at once; 8419 {0 used, 2 none held, type, count left, chips, daily chips} */
	private static void useMvpItem(GameServers.Session s, int type) {
		Account a = s.account;
		long[] item = mvpItems.get(type);
		int[] held = goodsOf(a).get(type);
		boolean ok;
		synchronized (a) {
			ok = item != null && held != null && held[0] > 0;
			if (ok) {
				held[0]--;
				held[1]++;
				a.chips += item[1];
			}
		}
		s.send(new Wire.Out(8419).i16(ok ? 0 : 2).i16(type).i16(held == null ? 0 : held[0])
				.i64(ok ? item[1] : 0).i64(ok ? item[2] : 0));
		if (ok) {
			s.send(Home.playerValues(a));
		}
	}

	// ---- gift shop ----

	/**
	 * 2075 for oneself (seat -2): buyMethod 4 pays the gift's gold price, 1 its chips price. Bought:
	 * 2082 with the type, the item (2099, Profile's items) and 2068; too little: 2082 with type -1.
	 */
	private static void buyGift(GameServers.Session s, int type, int method, int seat) {
		Account a = s.account;
		long[] price = gifts.get(type);
		boolean ok;
		synchronized (a) {
			long cost = price == null ? 0 : method == 4 ? price[1] : price[0];
			ok = seat == -2 && cost > 0 && (method == 4 ? a.gold >= cost : a.chips >= cost);
			if (ok) {
				if (method == 4) {
					a.gold -= (int) cost;
				} else {
					a.chips -= cost;
				}
			}
		}
		if (!ok) {
			s.send(new Wire.Out(2082).i64(a.userId).i32(-1).i64(-1).i32(0));
			return;
		}
		long now = System.currentTimeMillis() / 1000;
		long id = Profile.give(a, type, a.userId);
		s.send(new Wire.Out(2082).i64(a.userId).i32(type).i64(-1).i32(0));
		s.send(new Wire.Out(2099).i64(a.userId).i8(1).pad(3).i64(id).i32(type).i64(a.userId).i64(now).i64(-1).i32(1));
		s.send(Home.playerValues(a));
	}

	// ---- slot ----

	/** The server's gift of a free spin: a player online hears it now (8478), else at the next login. */
	public static void grantFreeSpin(Account a) {
		freeSpin.add(a.userId);
		server.tcp.push(a.userId, new Wire.Out(8478));
	}

	/**
	 * 8481 with the gold bet (0 = the free spin): the win is a combination's pay times the bet's
	 * ratio; 8482 {0, combination, ratio, pay, win, chips now} and 2068. Fails: 1 too little gold,
	 * 2 no free spin held, 3 not one of the bets.
	 */
	private static void spin(GameServers.Session s, int bet) {
		Account a = s.account;
		int ratio = 0;
		for (int[] b : BETS) {
			if (b[0] == bet) {
				ratio = b[1];
			}
		}
		int fail;
		int group = 0;
		long win = 0;
		synchronized (a) {
			if (bet == 0) {
				fail = freeSpin.remove(a.userId) ? 0 : 2;
				ratio = 1;
			} else {
				fail = ratio == 0 ? 3 : a.gold < bet ? 1 : 0;
			}
			if (fail == 0) {
				group = combination();
				win = SLOT_PAYS[group] * ratio;
				a.gold -= bet;
				a.chips += win;
			}
		}
		s.send(new Wire.Out(8482).i8(fail).i32(group).i32(ratio).i64(fail == 0 ? SLOT_PAYS[group] : 0).i64(win)
				.i64(a.chips));
		if (fail == 0) {
			s.send(Home.playerValues(a));
		}
	}

	/** A combination, the small pays far likelier than the big ones (weight (row + 1)^2). */
	private static int combination() {
		int total = 0;
		for (int i = 0; i < SLOT_PAYS.length; i++) {
			total += (i + 1) * (i + 1);
		}
		int r = slotRandom.nextInt(total);
		for (int i = 0; i < SLOT_PAYS.length; i++) {
			r -= (i + 1) * (i + 1);
			if (r < 0) {
				return i;
			}
		}
		return SLOT_PAYS.length - 1;
	}

	/** Tells an online player the values the server holds for them (2068), as after a change on its side. */
	public static void tell(Account a) {
		server.tcp.push(a.userId, Home.playerValues(a));
	}

	// ---- lists ----

	static int today() {
		return (int) (System.currentTimeMillis() / 86400000L) + Home.daysAhead;
	}

	/** The entries of assets/<dir>/list_de.xml by id attribute: the named number fields (0 if missing). */
	private static Map<Integer, long[]> config(String dir, String tag, String... fields) {
		Map<Integer, long[]> map = new java.util.TreeMap<>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/assets/" + dir + "/list_de.xml")).getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				long[] v = new long[fields.length];
				for (int j = 0; j < fields.length; j++) {
					NodeList f = e.getElementsByTagName(fields[j]);
					v[j] = f.getLength() == 0 ? 0 : Long.parseLong(f.item(0).getTextContent().trim());
				}
				map.put(Integer.parseInt(e.getAttribute("id")), v);
			}
		} catch (Exception e) {
			throw new IllegalStateException("the " + dir + " list", e);
		}
		return map;
	}
}
