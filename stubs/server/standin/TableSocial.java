// Server stand-in (test code): what players do at a table besides betting: chat (2027 → 2028 to the
// room, and a stand-in player's answer), emotions (2050 → 2051), buddies (2018 → 2019 to the room, the
// stand-in player accepting with 2021; a stand-in player's own request accepted with 2020 → 2021; each
// real player of the pair then gets the other as a friend, 2023),
// gifts to a seat or to everyone (2075, from Shops → 2082, 2113 the flight; 2114 at its end → 2112 the
// taker's trinket), the online chest (2115 at login, 2116 → 2117), experience and levels at the end
// of each hand (2076, 2073, 2068), bankruptcy help (2098) and the maintenance notice (8409).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class TableSocial {
	/** the online chests of a day: {seconds to wait for it, chips} */
	static final int[][] CHESTS = { { 300, 500 }, { 600, 1000 }, { 1200, 2000 }, { 1800, 5000 } };
	/** how long a chest second lasts (a test may shorten it) */
	public static volatile long chestSecondMs = 1000;
	/** experience a hand gives to each seated player, and more to its winners */
	static final int EXP_HAND = 1;
	static final int EXP_WIN = 2;
	/** chips a new level pays, times the level */
	static final long LEVEL_CHIPS = 500;
	/** chips a bankrupt player gets, and how many times a day */
	static final long BANKRUPT_HELP = 2000;
	static final int BANKRUPT_TIMES = 3;
	static final String[] BOT_LINES = { "Good luck!", "Nice one", "Let's play", "Thanks!" };

	private static ServerStandIn srv;
	/** by user id: {next chest, when it is ready (ms)} */
	private static final Map<Long, long[]> chests = new ConcurrentHashMap<>();
	/** by user id: {day, bankruptcy help taken that day} */
	private static final Map<Long, int[]> helped = new ConcurrentHashMap<>();
	/** buddy requests waiting for an answer: "from:to" */
	private static final Set<String> requests = ConcurrentHashMap.newKeySet();
	/** gifts in flight: "taker:type" → giver */
	private static final Map<String, Long> flights = new ConcurrentHashMap<>();
	/** the trinket each player shows at the table (the last gift received) */
	public static final Map<Long, Integer> trinkets = new ConcurrentHashMap<>();
	private static int lines;

	private TableSocial() {
	}

	static void register(ServerStandIn server) {
		srv = server;
		GameServers tcp = server.tcp;
		tcp.onLogin((s, in) -> s.send(chestInfo(s.account)));
		tcp.on(2027, (s, in) -> {
			in.i64();
			int length = in.i16();
			in.skip(2);
			in.i64();
			byte[] text = new byte[Math.max(0, Math.min(128, length))];
			for (int i = 0; i < text.length; i++) {
				text[i] = (byte) in.i8();
			}
			String msg = new String(text, StandardCharsets.UTF_16LE);
			Table.run(() -> chat(s.account, msg));
		});
		tcp.on(2050, (s, in) -> {
			in.i64();
			int emot = in.i16();
			Table.run(() -> {
				Table.Room r = Table.roomOf(s.account.userId);
				int seat = r == null ? -1 : Table.seatOf(r, s.account);
				if (seat >= 0) {
					Table.broadcast(r, new Wire.Out(2051).i64(0).i8(seat).i16(emot).i8(0));
				}
			});
		});
		tcp.on(2018, (s, in) -> {
			in.i64();
			int seat = in.i8();
			in.skip(3);
			long friend = in.i64();
			Table.run(() -> askBuddy(s.account, seat, friend));
		});
		tcp.on(2020, (s, in) -> {
			in.i64();
			int seat = in.i8();
			Table.run(() -> {
				Table.Room r = Table.roomOf(s.account.userId);
				Account from = r == null || seat < 0 || seat > 8 ? null : r.seats[seat].account;
				if (from != null && requests.remove(from.userId + ":" + s.account.userId)) {
					acceptBuddy(r, from, s.account);
				}
			});
		});
		tcp.on(2114, (s, in) -> {
			in.i64();
			long taker = in.i64();
			int type = in.i32();
			Table.run(() -> landGift(taker, type));
		});
		tcp.on(2116, (s, in) -> claimChest(s));
		Table.afterHand = TableSocial::afterHand;
	}

	// ---- chat ----

	/** A line to the room (2028 to everyone in it); a stand-in player answers a real player's line. */
	static void chat(Account a, String msg) {
		Table.Room r = Table.roomOf(a.userId);
		if (r == null) {
			return;
		}
		say(r, a, msg);
		for (Table.Seat st : r.seats) {
			if (st.bot && st.account != null) {
				Account bot = st.account;
				String line = BOT_LINES[lines++ % (BOT_LINES.length - 1)];
				Table.EXEC.schedule(() -> say(r, bot, line), Table.botDelayMs, TimeUnit.MILLISECONDS);
				return;
			}
		}
	}

	static void say(Table.Room r, Account from, String msg) {
		byte[] text = msg.getBytes(StandardCharsets.UTF_16LE);
		byte[] field = new byte[128];
		System.arraycopy(text, 0, field, 0, Math.min(text.length, 126));
		for (long u : r.members) {
			srv.tcp.push(u, new Wire.Out(2028).i64(u).i64(from.userId).i16(Math.min(text.length, 126)).pad(2).i64(-1)
					.raw(field));
		}
	}

	// ---- buddies ----

	/** 2018: the room sees the request (2019); a stand-in player accepts it at once. */
	static void askBuddy(Account a, int seat, long friend) {
		Table.Room r = Table.roomOf(a.userId);
		int own = r == null ? -1 : Table.seatOf(r, a);
		Table.Seat st = r == null || seat < 0 || seat > 8 ? null : r.seats[seat];
		if (own < 0 || st == null || st.account == null || st.account.userId != friend) {
			return;
		}
		requests.add(a.userId + ":" + friend);
		Table.broadcast(r, new Wire.Out(2019).i64(0).i8(own).i8(seat).pad(2));
		if (st.bot) {
			Account bot = st.account;
			Table.EXEC.schedule(() -> {
				if (requests.remove(a.userId + ":" + bot.userId)) {
					acceptBuddy(r, a, bot);
				}
			}, Table.botDelayMs, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Both are buddies now; each real player of the pair hears it (2021 {source seat, dest seat}) and
	 * gets the other as a friend (2023, as at login).
	 */
	static void acceptBuddy(Table.Room r, Account from, Account to) {
		int a = Table.seatOf(r, from);
		int b = Table.seatOf(r, to);
		if (a < 0 || b < 0) {
			return;
		}
		Social.befriend(from, to);
		for (Account x : new Account[] { from, to }) {
			srv.tcp.push(x.userId, new Wire.Out(2021).i64(x.userId).i8(a).i8(b).pad(2));
			srv.tcp.push(x.userId, Social.friendInfo(x, x == from ? to : from));
		}
	}

	// ---- gifts ----

	/**
	 * 2075 for a seat (or -1, everyone seated): the giver pays the gift's price (gold by buyMethod 4,
	 * else chips) for each taker; 2082 and 2068 to him, the flight (2113) to the room, the gift into
	 * each taker's items. A stand-in player given a gift thanks the giver and asks to be his buddy.
	 */
	static void giveGift(GameServers.Session s, int type, int method, int seat, long[] price) {
		Table.run(() -> {
			Account a = s.account;
			Table.Room r = Table.roomOf(a.userId);
			List<Integer> takers = new ArrayList<>();
			for (int i = 0; r != null && i < 9; i++) {
				if (r.seats[i].account != null && (seat == -1 || seat == i)) {
					takers.add(i);
				}
			}
			long cost = price == null ? 0 : (method == 4 ? price[1] : price[0]) * takers.size();
			boolean ok = cost > 0 && (method == 4 ? a.gold >= cost : a.chips >= cost);
			if (!ok) {
				s.send(new Wire.Out(2082).i64(a.userId).i32(-1).i64(-1).i32(0));
				return;
			}
			if (method == 4) {
				a.gold -= (int) cost;
			} else {
				a.chips -= cost;
			}
			s.send(new Wire.Out(2082).i64(a.userId).i32(type).i64(-1).i32(0));
			s.send(Home.playerValues(a));
			int own = Table.seatOf(r, a);
			for (int i : takers) {
				Account t = r.seats[i].account;
				Profile.give(t, type, a.userId);
				flights.put(t.userId + ":" + type, a.userId);
				Table.broadcast(r, new Wire.Out(2113).i64(0).i32(type).i64(a.userId).i64(t.userId).i8(own).i8(i).pad(2));
				if (r.seats[i].bot && seat >= 0) {
					Table.EXEC.schedule(() -> {
						say(r, t, BOT_LINES[BOT_LINES.length - 1]);
						if (!Social.friendsOf(t.userId).contains(a.userId) && own >= 0) {
							requests.add(t.userId + ":" + a.userId);
							Table.broadcast(r, new Wire.Out(2019).i64(0).i8(i).i8(own).pad(2));
						}
					}, Table.botDelayMs, TimeUnit.MILLISECONDS);
				}
			}
		});
	}

	/** 2114 at the end of a flight: the taker shows the gift as his trinket (2112, once). */
	static void landGift(long taker, int type) {
		if (flights.remove(taker + ":" + type) == null) {
			return;
		}
		trinkets.put(taker, type);
		Table.Room r = Table.roomOf(taker);
		Account t = srv.accountByUserId(taker);
		int seat = r == null || t == null ? -1 : Table.seatOf(r, t);
		if (seat >= 0) {
			Table.broadcast(r, new Wire.Out(2112).i64(0).i32(type).i64(taker).i8(seat).pad(3).i32(-1));
		}
	}

	// ---- the online chest ----

	private static long[] chestOf(Account a) {
		return chests.computeIfAbsent(a.userId,
				k -> new long[] { 0, System.currentTimeMillis() + CHESTS[0][0] * chestSecondMs });
	}

	/** 2115: the next chest's chips (0 after the last) and the seconds left until it opens */
	static Wire.Out chestInfo(Account a) {
		long[] c = chestOf(a);
		int step = (int) c[0];
		return new Wire.Out(2115).i64(a.userId).i32(step < CHESTS.length ? CHESTS[step][1] : 0)
				.i16(secondsLeft(c)).i8(step < CHESTS.length ? step : -1);
	}

	private static int secondsLeft(long[] c) {
		return (int) Math.max(0, (c[1] - System.currentTimeMillis() + 999) / 1000);
	}

	/** 2116: an open chest pays its chips (2117 result 0, 2068); 1 all taken, 2 not open yet. */
	static void claimChest(GameServers.Session s) {
		Account a = s.account;
		long[] c = chestOf(a);
		int result;
		long chips = 0;
		synchronized (c) {
			int step = (int) c[0];
			if (step >= CHESTS.length) {
				result = 1;
			} else if (System.currentTimeMillis() < c[1]) {
				result = 2;
			} else {
				result = 0;
				chips = CHESTS[step][1];
				a.chips += chips;
				c[0] = ++step;
				c[1] = System.currentTimeMillis() + (step < CHESTS.length ? CHESTS[step][0] * chestSecondMs : 0);
			}
		}
		int step = (int) c[0];
		s.send(new Wire.Out(2117).i64(a.userId).i8(result).pad(3).i32((int) chips)
				.i32(step < CHESTS.length ? CHESTS[step][1] : 0).i16(secondsLeft(c)).i8(step < CHESTS.length ? step : -1));
		if (result == 0) {
			s.send(Home.playerValues(a));
		}
	}

	// ---- after each hand: experience, levels, bankruptcy ----

	/** Experience a level needs to reach the next one. */
	public static int expToNext(int level) {
		return 10 * level;
	}

	static void afterHand(Table.Room r) {
		for (int i = 0; i < 9; i++) {
			Table.Seat st = r.seats[i];
			Account a = st.account;
			if (a == null || st.bot) {
				continue;
			}
			int gain = EXP_HAND + (r.won[i] > 0 ? EXP_WIN : 0);
			a.exp += gain;
			tellLevel(r, a, i, 0, gain);
			if (a.exp >= expToNext(a.level)) {
				a.exp -= expToNext(a.level);
				a.level++;
				long chips = LEVEL_CHIPS * a.level;
				a.chips += chips;
				tellLevel(r, a, i, a.level, 0);
				srv.tcp.push(a.userId, new Wire.Out(2073).i64(a.userId).i8(2).i8(a.level).i16(0).i64(chips).i64(0));
			}
			if (st.stack == 0 && a.chips < r.kind.minBuyIn) {
				int[] h = helped.computeIfAbsent(a.userId, k -> new int[2]);
				if (h[0] != Home.today()) {
					h[0] = Home.today();
					h[1] = 0;
				}
				if (h[1] < BANKRUPT_TIMES) {
					h[1]++;
					a.chips += BANKRUPT_HELP;
					srv.tcp.push(a.userId, new Wire.Out(2098).i64(BANKRUPT_HELP).i32(BANKRUPT_TIMES - h[1]));
				}
			}
			srv.tcp.push(a.userId, Home.playerValues(a));
		}
	}

	/** 2076 to the room: the player's own seat reads -1, the others see his seat. */
	private static void tellLevel(Table.Room r, Account a, int seat, int level, int exp) {
		for (long u : r.members) {
			srv.tcp.push(u, new Wire.Out(2076).i64(u).i8(level).i8(exp).i8(u == a.userId ? -1 : seat).i8(0));
		}
	}

	// ---- maintenance ----

	/** The servers will stop in the given seconds: everyone at a table hears it (8409). */
	public static void maintenance(int seconds) {
		Table.run(() -> {
			for (Table.Room r : Table.rooms.values()) {
				Table.broadcast(r, new Wire.Out(8409).i32(seconds));
			}
		});
	}
}
