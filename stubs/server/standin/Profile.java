// Server stand-in (test code): the player profile and the settings' account calls: the
// profile page's numbers (2190 → 2191), the items each account holds (2077 → 2078/2079; the MVP
// store's coupons → 8200), wearing one (2104 → 2105, then 2112 with what the player now wears; a coupon
// is used up into the store's score, Shops), the photo upload and the photos it serves,
// binding a guest to an e-mail account or another sign-in (and its prize), and the support server's
// mail questions. Name changes stay with AccountApi (set_fullname) and Lobby (2182).
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Profile {
	/** What the profile page shows of a player; other areas (table, friends) may count here. */
	public static final class Stats {
		public final int since = (int) (System.currentTimeMillis() / 1000);
		public int buddies;
		public long biggestPot;
		/** five cards, suit*13+rank; all alike when the player has no best hand yet */
		public int[] bestHand = new int[5];
		public int handsPlayed;
		public int handsWon;
		public int sngWon;
		public int shootoutWon;
	}

	static final class Item {
		long id;
		int type;
		long giver;
		long obtained;
	}

	/** the week tournament trinkets the server hands out (worn apart from ordinary items) */
	private static final int WEEK_TRINKET_FIRST = 4401;
	private static final int WEEK_TRINKET_LAST = 4404;
	private static final int ITEMS_PER_FRAME = 30;
	private static final int MAX_PHOTO = 512 * 1024;
	private static final long BIND_PRIZE = 30000;

	private static final Map<Long, Stats> stats = new ConcurrentHashMap<>();
	private static final Map<Long, List<Item>> items = new ConcurrentHashMap<>();
	/** by user id: {trinket, week tournament trinket}, -1 for none */
	private static final Map<Long, int[]> worn = new ConcurrentHashMap<>();
	/** by igg id: the sign-in a guest was bound to ("igg" for an e-mail account) */
	private static final Map<Long, String> bound = new ConcurrentHashMap<>();
	private static final Map<Long, Boolean> prizePaid = new ConcurrentHashMap<>();
	private static final AtomicLong nextItemId = new AtomicLong(900001);
	private static final AtomicLong nextPhoto = new AtomicLong(1);

	private Profile() {
	}

	public static Stats stats(Account a) {
		return stats.computeIfAbsent(a.userId, k -> new Stats());
	}

	/** Puts an item of itemType into a's items (a gift bought for them, a prize); returns its id. */
	public static long give(Account a, int itemType, long giver) {
		Item it = new Item();
		it.id = nextItemId.getAndIncrement();
		it.type = itemType;
		it.giver = giver;
		it.obtained = System.currentTimeMillis() / 1000;
		itemsOf(a).add(it);
		return it.id;
	}

	/** Drops what this module holds for a (stats, items, worn trinkets, binds): a new player again. */
	public static void forget(Account a) {
		stats.remove(a.userId);
		items.remove(a.userId);
		worn.remove(a.userId);
		bound.remove(a.iggId);
		prizePaid.remove(a.iggId);
	}

	/** The sign-in a guest account was bound to, or null. */
	public static String boundTo(Account a) {
		return bound.get(a.iggId);
	}

	private static List<Item> itemsOf(Account a) {
		return items.computeIfAbsent(a.userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
	}

	private static int[] wornBy(Account a) {
		return worn.computeIfAbsent(a.userId, k -> new int[] { -1, -1 });
	}

	static void register(ServerStandIn srv) {
		GameServers tcp = srv.tcp;
		tcp.on(2190, (s, in) -> {
			if (s.account != null) {
				s.send(profileInfo(s.account));
			}
		});
		tcp.on(2077, (s, in) -> {
			Account a = srv.accountByUserId(in.i64());
			int type = in.i32();
			List<Item> list = new ArrayList<>();
			if (a != null) {
				synchronized (itemsOf(a)) {
					for (Item it : itemsOf(a)) {
						if (type == -1 || it.type == type) {
							list.add(it);
						}
					}
				}
			}
			if (type == Shops.COUPON) {
				// the MVP store asks for the coupons: 8200 MsgCouponList, one coupon a row
				Wire.Out f = new Wire.Out(8200).i16(list.size()).pad(2);
				for (Item it : list) {
					item(f, it).i32(1);
				}
				s.send(f);
				return;
			}
			int i = 0;
			do {
				int n = Math.min(ITEMS_PER_FRAME, list.size() - i);
				Wire.Out f = new Wire.Out(2078).i16(n).pad(2);
				for (int j = 0; j < ITEMS_PER_FRAME; j++) {
					if (j < n) {
						item(f, list.get(i + j));
					} else {
						f.pad(36);
					}
				}
				s.send(f);
				i += n;
			} while (i < list.size());
			s.send(new Wire.Out(2079));
		});
		tcp.on(2104, (s, in) -> {
			in.i64();
			long itemId = in.i64();
			Account a = s.account;
			if (a == null) {
				return;
			}
			int[] w = wornBy(a);
			Item it = null;
			synchronized (itemsOf(a)) {
				for (Item x : itemsOf(a)) {
					if (x.id == itemId) {
						it = x;
					}
				}
			}
			if (it != null && it.type == Shops.COUPON) {
				// a coupon is used up into the MVP store's score
				itemsOf(a).remove(it);
				Shops.redeemCoupon(s);
				return;
			}
			boolean ok = itemId == -1 || it != null;
			if (itemId == -1) {
				w[0] = -1;
			} else if (it != null && it.type >= WEEK_TRINKET_FIRST && it.type <= WEEK_TRINKET_LAST) {
				w[1] = it.type;
			} else if (it != null) {
				w[0] = it.type;
			}
			s.send(new Wire.Out(2105).i64(a.userId).i64(itemId).i8(ok ? 1 : 0).pad(3));
			if (ok) {
				s.send(new Wire.Out(2112).i64(a.userId).i32(w[0]).i64(a.userId).i8(-1).pad(3).i32(w[1]));
			}
		});
		tcp.on(0x2195, (s, in) -> {
			if (s.account != null && wornBy(s.account)[1] == in.i32()) {
				wornBy(s.account)[1] = -1;
			}
		});

		srv.route("/account/upload_photo.php", (x, host, path, q, body) -> uploadPhoto(srv, q));

		srv.route("/account/bind_guest.php", (x, host, path, q, body) -> bindGuest(srv, q));
		srv.route("/account/bind_third.php", (x, host, path, q, body) -> bindThird(srv, q));
		srv.route("/guest/bind_prize.php", (x, host, path, q, body) -> bindPrize(srv, q));
		srv.route("/emailqc.php", (x, host, path, q, body) -> questions());
	}

	/** NetItemInfo: an item as 2078 and 8200 list it */
	private static Wire.Out item(Wire.Out f, Item it) {
		return f.i64(it.id).i32(it.type).i64(it.giver).i64(it.obtained).i64(-1);
	}

	/** 2191 MsgRespUserProfileInfo; the recent gifts are the last four items received. */
	static Wire.Out profileInfo(Account a) {
		Stats st = stats(a);
		Wire.Out f = new Wire.Out(2191).i32(st.since).i32(st.buddies).i64(st.biggestPot);
		for (int c : st.bestHand) {
			f.i32(c);
		}
		f.i32(st.handsPlayed).i32(st.handsWon).i32(st.sngWon).i32(st.shootoutWon).i32(0);
		List<Item> recent = new ArrayList<>();
		synchronized (itemsOf(a)) {
			List<Item> all = itemsOf(a);
			for (int i = all.size() - 1; i >= 0 && recent.size() < 4; i--) {
				recent.add(all.get(i));
			}
		}
		for (int i = 0; i < 4; i++) {
			f.i32(i < recent.size() ? recent.get(i).type : 0);
		}
		for (int i = 0; i < 4; i++) {
			f.i32(i < recent.size() ? (int) recent.get(i).obtained : 0);
		}
		return f;
	}

	/** POST access_key, image_data (Base64 of a PNG or JPEG) → the account's m_photo points at it. */
	private static String uploadPhoto(ServerStandIn srv, Map<String, String> q) throws Exception {
		Account a = srv.accountBy(x -> x.accessKey.equals(q.get("access_key")));
		if (a == null) {
			return AccountApi.error(100003);
		}
		byte[] image;
		try {
			image = Base64.getDecoder().decode(q.get("image_data"));
		} catch (RuntimeException e) {
			return AccountApi.error(100001);
		}
		boolean png = image.length > 4 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N';
		boolean jpeg = image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8;
		if (!png && !jpeg) {
			return AccountApi.error(100001);
		}
		if (image.length > MAX_PHOTO) {
			return AccountApi.error(100002);
		}
		String path = "/account/photo.php?iggid=" + a.iggId + "&v=" + nextPhoto.getAndIncrement();
		srv.files.put(path, image);
		a.photo = "http://passport.example" + path;
		return AccountApi.ok(new JSONObject().put("return", "1"));
	}

	/** A guest account becomes an e-mail account: {"result":{"0":{"result":"1"}}} or an errCode. */
	private static String bindGuest(ServerStandIn srv, Map<String, String> q) throws Exception {
		Account a = srv.accountBy(x -> x.accessKey.equals(q.get("access_key")));
		String email = q.get("email");
		String password = q.get("password");
		int err = 0;
		if (a == null) {
			err = 100005;
		} else if (a.email != null || bound.containsKey(a.iggId)) {
			err = 100006;
		} else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z0-9]+")) {
			err = 100001;
		} else if (srv.accountBy(x -> email.equalsIgnoreCase(x.email)) != null) {
			err = 100002;
		} else if (password == null || !password.matches("[A-Za-z0-9]{6,14}")) {
			err = 100003;
		}
		if (err == 0) {
			a.email = email;
			a.password = password;
			bound.put(a.iggId, "igg");
		}
		return new JSONObject().put("errCode", err)
				.put("result", new JSONObject().put("0", new JSONObject().put("result", err == 0 ? "1" : "0"))).toString();
	}

	/**
	 * The other sign-in's page: first its sign-in form, then (signin=1) the bind, after which the page
	 * goes on to the app's callback with ?result=1 (bound) or ?result=0.
	 */
	private static String bindThird(ServerStandIn srv, Map<String, String> q) throws Exception {
		String provider = q.get("provider");
		String key = q.get("access_key");
		String callback = q.get("callback");
		if (!"1".equals(q.get("signin"))) {
			return "<html><head><title>Sign in with " + provider + "</title></head><body><form action=\"/account/bind_third.php\">"
					+ hidden("provider", provider) + hidden("access_key", key) + hidden("callback", callback)
					+ hidden("signin", "1") + "<input type=\"submit\" value=\"Sign in with " + provider + "\"></form></body></html>";
		}
		Account a = srv.accountBy(x -> x.accessKey.equals(key));
		boolean ok = a != null && a.email == null && !bound.containsKey(a.iggId) && provider != null;
		if (ok) {
			bound.put(a.iggId, provider);
		}
		String next = callback + "?result=" + (ok ? 1 : 0);
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head><body><a href=\"" + next
				+ "\">Continue</a></body></html>";
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
	}

	/** The bonus for binding a guest, paid once to a bound account. */
	private static String bindPrize(ServerStandIn srv, Map<String, String> q) throws Exception {
		Account a = srv.accountBy(x -> x.accessKey.equals(q.get("access_key")));
		if (a == null || !bound.containsKey(a.iggId)) {
			return AccountApi.error(100005);
		}
		boolean pay = prizePaid.putIfAbsent(a.iggId, true) == null;
		if (pay) {
			a.chips += BIND_PRIZE;
		}
		return new JSONObject().put("errCode", 0)
				.put("result", new JSONArray().put(new JSONObject().put("return", pay ? "1" : "0"))).toString();
	}

	/** The support server's mail questions, the items a player fills in, and the client facts asked for. */
	private static String questions() throws Exception {
		String[][] qs = { { "Payment", "Order number", "Date of purchase" }, { "Lost chips", "Table", "Time" },
				{ "Report a player", "Player name", "What happened" }, { "Other", "Your question" } };
		JSONArray names = new JSONArray();
		JSONArray details = new JSONArray();
		for (int i = 0; i < qs.length; i++) {
			names.put(new JSONObject().put("id", i + 1).put("name", qs[i][0]).put("order", qs.length - i));
			JSONArray its = new JSONArray();
			for (int j = 1; j < qs[i].length; j++) {
				its.put(new JSONObject().put("id", (i + 1) * 10 + j).put("item", qs[i][j]).put("order", j));
			}
			details.put(new JSONObject().put("qcid", i + 1).put("items", its));
		}
		JSONArray info = new JSONArray();
		for (String k : new String[] { "iggid", "ver", "os", "model" }) {
			info.put(new JSONObject().put("key", k).put("val", k));
		}
		return new JSONObject().put("qcName", names).put("qcItem", details).put("diItem", info)
				.put("uEmail", "help@support.example").toString();
	}
}
