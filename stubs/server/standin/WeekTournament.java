// Server stand-in (test code) for the game server's week tournament: its rooms' configuration
// (8578) and the player's scores (8596) at login, room info with the week's countdown, awards and top
// three (8579 → 8580), the weekly ranking (8581 → 8582 pages), the hall of fame (8583 → 8584 for all
// rooms, 8585 a room's history), joining a week table for its fee or a ticket (8586 → 8587) and the
// table's tournament: whoever runs out of chips is out with a place (2074 game type 3), the last one
// wins the table's fees; the places add to the week's scores, and at the week's end each ranked player
// gets the result (8575) with the award, a ticket (8603) for the runners-up, and the winners go to the
// hall of fame. Also the week rooms waiting for players (8600 → 8601), a friend's invite (8602) and the
// ticket list (8200). A player who stands up (2007; a seated player sends it only to stand) or leaves
// (2005) with chips left gives them up: they are the tournament's, not the account's.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class WeekTournament {
	private WeekTournament() {
	}

	/** gold rooms (fee in gold or a ticket), then chip rooms */
	public static final int[] ROOMS = { 1098000, 1090000, 1078000, 1076000, 1074000, 1070000 };
	static final int[] GOLD_FEES = { 5, 2, 0, 0, 0, 0 };
	static final long[] CHIP_FEES = { 0, 0, 10000, 5000, 2000, 1000 };
	/** ring (medal) levels: the score each level needs */
	static final int[] LEVEL_SCORES = { 10, 30, 60, 100, 150 };
	/** the tickets: the expert room's and the beginner room's */
	public static final int EXPERT_TICKET = 5001;
	public static final int BEGINNER_TICKET = 5000;
	/** chips each entrant plays a week table with; the small blind */
	public static final long START_STACK = 1000;
	static final long SMALL_BLIND = 50;
	/** points for each player finishing below */
	public static final int POINTS = 10;
	static final long WEEK_MS = 7L * 24 * 3600 * 1000;

	/** when the current week ends (tests may move it) */
	public static volatile long weekEndMs = System.currentTimeMillis() + WEEK_MS;
	/** this week's score by room, by iggId */
	public static final Map<Integer, Map<Long, Integer>> scores = new ConcurrentHashMap<>();
	/** fees paid into each room this week (its first place's award) */
	static final Map<Integer, Long> pool = new ConcurrentHashMap<>();
	/** tickets by userId, by ticket type */
	public static final Map<Long, Map<Integer, Integer>> tickets = new ConcurrentHashMap<>();
	/** weeks won by room, by iggId; last week's top scores by room */
	static final Map<Integer, Map<Long, Integer>> fame = new ConcurrentHashMap<>();
	static final Map<Integer, List<long[]>> lastWeek = new ConcurrentHashMap<>();
	/** week results not yet told (the player was offline), by userId */
	static final Map<Long, List<Wire.Out>> untold = new ConcurrentHashMap<>();
	/** players who have entered each week table's tournament */
	static final Map<Integer, Integer> entered = new ConcurrentHashMap<>();
	static final Map<Integer, Table.Kind> kinds = new HashMap<>();
	private static ServerStandIn srv;

	static void register(ServerStandIn server) {
		srv = server;
		GameServers tcp = server.tcp;
		for (int room : ROOMS) {
			Table.Kind k = new Table.Kind(room, 50, 0, 5, 0, SMALL_BLIND, 2 * START_STACK, 2 * START_STACK);
			kinds.put(room, k);
			Table.add(k);
		}
		Table.handEnded.add(WeekTournament::handEnded);
		tcp.onLogin((s, in) -> {
			for (int i = 0; i < ROOMS.length; i++) {
				Wire.Out c = new Wire.Out(8578).i32(ROOMS[i]).i32(GOLD_FEES[i]).i64(CHIP_FEES[i]).i8(LEVEL_SCORES.length);
				for (int l = 0; l < LEVEL_SCORES.length; l++) {
					c.i32(l + 1).i32(LEVEL_SCORES[l]);
				}
				s.send(c);
			}
			Wire.Out mine = new Wire.Out(8596).i8(ROOMS.length);
			for (int room : ROOMS) {
				mine.i32(room).i32(score(room, s.account.iggId));
			}
			s.send(mine);
			s.send(ticketList(s.account));
			List<Wire.Out> results = untold.remove(s.account.userId);
			if (results != null) {
				for (Wire.Out r : results) {
					s.send(r);
				}
			}
		});
		tcp.on(8579, (s, in) -> s.send(roomInfo(s.account)));
		tcp.on(8581, (s, in) -> {
			int room = in.i32();
			for (Wire.Out page : rank(room, in.i64())) {
				s.send(page);
			}
		});
		tcp.on(8583, (s, in) -> {
			int room = in.i32();
			long iggId = in.i64();
			s.send(room == 0 ? hallOfFame(iggId) : history(room, iggId));
		});
		tcp.on(8586, (s, in) -> {
			int room = in.i32();
			Table.run(() -> buyIn(s, room));
		});
		tcp.on(8600, (s, in) -> Table.run(() -> s.send(waiting())));
		tcp.on(8602, (s, in) -> {
			long to = in.i64();
			int room = in.i32();
			invite(s.account, to, room);
		});
		// leaving or standing up at a week table forfeits its chips (they are the tournament's, not the
		// account's): the player is out with the last place still open; then the table does the rest
		for (int type : new int[] { 2005, 2007 }) {
			GameServers.Handler before = tcp.handler(type);
			tcp.on(type, (s, in) -> {
				Table.run(() -> forfeit(s.account));
				before.handle(s, in);
			});
		}
		Table.EXEC.scheduleWithFixedDelay(() -> {
			if (System.currentTimeMillis() >= weekEndMs) {
				endWeek();
			}
		}, 500, 500, TimeUnit.MILLISECONDS);
	}

	static int index(int room) {
		for (int i = 0; i < ROOMS.length; i++) {
			if (ROOMS[i] == room) {
				return i;
			}
		}
		return -1;
	}

	static boolean goldRoom(int room) {
		return GOLD_FEES[index(room)] > 0;
	}

	static long fee(int room) {
		int i = index(room);
		return GOLD_FEES[i] > 0 ? GOLD_FEES[i] : CHIP_FEES[i];
	}

	public static int score(int room, long iggId) {
		Map<Long, Integer> m = scores.get(room);
		Integer v = m == null ? null : m.get(iggId);
		return v == null ? 0 : v;
	}

	/** A room's players by score, best first: {iggId, score}. */
	static List<long[]> ranking(int room) {
		List<long[]> list = new ArrayList<>();
		Map<Long, Integer> m = scores.get(room);
		if (m != null) {
			for (Map.Entry<Long, Integer> e : m.entrySet()) {
				list.add(new long[] { e.getKey(), e.getValue() });
			}
		}
		list.sort(Comparator.comparingLong((long[] x) -> -x[1]));
		return list;
	}

	static String name(long iggId) {
		Account a = srv.accountByIggId(iggId);
		return a == null ? "" : a.name;
	}

	/** the room's first-place award: its base (ten fees) and the fees paid this week */
	public static long award(int room) {
		Long paid = pool.get(room);
		return 10 * fee(room) + (paid == null ? 0 : paid);
	}

	// ---- answers ----

	/** 8580 MsgRespWeekWinnerRoomInfo */
	static Wire.Out roomInfo(Account a) {
		long left = Math.max(0, weekEndMs - System.currentTimeMillis()) / 1000;
		Wire.Out o = new Wire.Out(8580).i32((int) left).i32(ROOMS.length);
		for (int room : ROOMS) {
			boolean gold = goldRoom(room);
			o.i32(room).i32(score(room, a.iggId)).i64(gold ? 0 : award(room)).i32(gold ? (int) award(room) : 0);
			List<long[]> top = ranking(room);
			for (int i = 0; i < 3; i++) {
				long[] t = i < top.size() ? top.get(i) : new long[2];
				o.i64(t[0]).i32((int) t[1]).str(t[0] == 0 ? "" : name(t[0]), 32);
			}
		}
		return o;
	}

	/** 8582 pages of at most 20 of the room's top 100, the last one ending the list */
	static List<Wire.Out> rank(int room, long iggId) {
		List<long[]> all = ranking(room);
		List<long[]> top = all.subList(0, Math.min(100, all.size()));
		List<Wire.Out> pages = new ArrayList<>();
		int from = 0;
		do {
			int to = Math.min(top.size(), from + 20);
			Wire.Out o = new Wire.Out(8582).i64(iggId).i32(room).i32(score(room, iggId)).i8(to == top.size() ? 1 : 0)
					.i32(to - from);
			for (long[] t : top.subList(from, to)) {
				o.i64(t[0]).i32((int) t[1]).str(name(t[0]), 32).i32(weeksWon(room, t[0]));
			}
			pages.add(o);
			from = to;
		} while (from < top.size());
		return pages;
	}

	static int weeksWon(int room, long iggId) {
		Map<Long, Integer> m = fame.get(room);
		Integer v = m == null ? null : m.get(iggId);
		return v == null ? 0 : v;
	}

	/** the room's players by weeks won, most first: {iggId, weeks} */
	static List<long[]> famous(int room) {
		List<long[]> list = new ArrayList<>();
		Map<Long, Integer> m = fame.get(room);
		if (m != null) {
			for (Map.Entry<Long, Integer> e : m.entrySet()) {
				list.add(new long[] { e.getKey(), e.getValue() });
			}
		}
		list.sort(Comparator.comparingLong((long[] x) -> -x[1]));
		return list;
	}

	/** 8584 MsgRespTimesHallOfFame: each room's player with the most weeks won */
	static Wire.Out hallOfFame(long iggId) {
		List<Integer> rooms = new ArrayList<>();
		for (int room : ROOMS) {
			if (!famous(room).isEmpty()) {
				rooms.add(room);
			}
		}
		Wire.Out o = new Wire.Out(8584).i64(iggId).i32(rooms.size());
		for (int room : rooms) {
			long[] t = famous(room).get(0);
			o.i32(room).i64(t[0]).str(name(t[0]), 32).i32((int) t[1]).i32((int) t[1]);
		}
		return o;
	}

	/** 8585 MsgRespHallOfFameHistory: the room's three with most weeks won, last week's top ten */
	static Wire.Out history(int room, long iggId) {
		Wire.Out o = new Wire.Out(8585).i32(room).i64(iggId);
		List<long[]> f = famous(room);
		for (int i = 0; i < 3; i++) {
			long[] t = i < f.size() ? f.get(i) : new long[2];
			o.i64(t[0]).str(t[0] == 0 ? "" : name(t[0]), 32).i32((int) t[1]).i32((int) t[1]);
		}
		List<long[]> last = lastWeek.containsKey(room) ? lastWeek.get(room) : new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			long[] t = i < last.size() ? last.get(i) : new long[2];
			o.i64(t[0]).i32((int) t[1]).str(t[0] == 0 ? "" : name(t[0]), 32).i32(weeksWon(room, t[0]));
		}
		return o;
	}

	/** 8200 MsgCouponList: the player's week tickets */
	static Wire.Out ticketList(Account a) {
		Map<Integer, Integer> held = tickets.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>());
		Wire.Out o = new Wire.Out(8200).i16(2).pad(2);
		for (int type : new int[] { BEGINNER_TICKET, EXPERT_TICKET }) {
			Integer n = held.get(type);
			o.i64(a.userId * 10000 + type).i32(type).i64(0).i64(0).i64(-1).i32(n == null ? 0 : n);
		}
		return o;
	}

	/** Gives a player tickets: 8603, then the new list. */
	public static void giveTicket(Account a, int type, int count) {
		tickets.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>()).merge(type, count, Integer::sum);
		srv.tcp.push(a.userId, new Wire.Out(8603).i32(type).i32(count));
		srv.tcp.push(a.userId, ticketList(a));
	}

	/** 8601 MsgCastEnterWeekRoom: the week tables waiting for players, with their fee and the seats taken */
	static Wire.Out waiting() {
		List<Table.Room> list = new ArrayList<>();
		for (Table.Room r : Table.rooms.values()) {
			if (r.kind.roomType == 50 && !r.running && Table.freeSeat(r) >= 0) {
				list.add(r);
			}
		}
		Wire.Out o = new Wire.Out(8601).i32(list.size());
		for (Table.Room r : list) {
			int taken = 0;
			for (int i = 0; i < r.kind.seats; i++) {
				taken += r.seats[i].account != null ? 1 : 0;
			}
			o.i32(r.kind.firstRoomId).i32(GOLD_FEES[index(r.kind.firstRoomId)]).i32(taken);
		}
		return o;
	}

	/** A friend's invite to a week room (8602), passed on to the invited player if he is online. */
	public static boolean invite(Account from, long toUserId, int room) {
		return srv.tcp.push(toUserId, new Wire.Out(8602).i64(toUserId).i32(room).i64(from.iggId).i64(from.userId));
	}

	// ---- the week tables ----

	/** 8586: pays the fee (a ticket first in gold rooms), seats the player at a week table; 8587 0, else 1. */
	static void buyIn(GameServers.Session s, int room) {
		Account a = s.account;
		int i = index(room);
		boolean paid = false;
		if (i >= 0) {
			Map<Integer, Integer> held = tickets.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>());
			int ticket = room == 1098000 ? EXPERT_TICKET : room == 1090000 ? BEGINNER_TICKET : 0;
			if (held.getOrDefault(ticket, 0) > 0) {
				held.merge(ticket, -1, Integer::sum);
				s.send(ticketList(a));
				paid = true;
			} else if (GOLD_FEES[i] > 0 && a.gold >= GOLD_FEES[i]) {
				a.gold -= GOLD_FEES[i];
				paid = true;
			} else if (CHIP_FEES[i] > 0 && a.chips >= CHIP_FEES[i]) {
				a.chips -= CHIP_FEES[i];
				paid = true;
			}
		}
		if (!paid) {
			s.send(new Wire.Out(8587).i64(a.iggId).i32(room).i32(0).i32(1));
			return;
		}
		pool.merge(room, fee(room), Long::sum);
		s.send(Table.playerInfo(a));
		Table.Room r = Table.join(s, kinds.get(room));
		// the stand-in players seated at a new table have entered too
		entered.putIfAbsent(r.id, seated(r));
		entered.merge(r.id, 1, Integer::sum);
		int seat = Table.freeSeat(r);
		Table.Seat st = r.seats[seat];
		st.account = a;
		st.bot = false;
		st.stack = START_STACK;
		st.lastOp = -2;
		s.send(Table.sitResp(a, r, seat, START_STACK));
		Table.broadcast(r, Table.seatUpdate(r, seat));
		s.send(new Wire.Out(8587).i64(a.iggId).i32(room).i32(r.id).i32(0));
		if (!r.running) {
			Table.EXEC.schedule(() -> Table.startHand(r), 800, TimeUnit.MILLISECONDS);
		}
	}

	/** A new week table of a room with its stand-in players, waiting for entrants (as another player's would). */
	public static Table.Room openTable(int room) throws Exception {
		java.util.concurrent.CompletableFuture<Table.Room> f = new java.util.concurrent.CompletableFuture<>();
		Table.run(() -> f.complete(Table.open(kinds.get(room), 1 + Table.rooms.size())));
		return f.get();
	}

	static int seated(Table.Room r) {
		int n = 0;
		for (int i = 0; i < r.kind.seats; i++) {
			n += r.seats[i].account != null && r.seats[i].stack > 0 ? 1 : 0;
		}
		return n;
	}

	/**
	 * At a hand's end on a week table: those left without chips are out (the one who put more into
	 * the hand places better), and the last one in wins the table's fees.
	 */
	static void handEnded(Table.Room r) {
		if (r.kind.roomType != 50) {
			return;
		}
		List<Integer> broke = new ArrayList<>();
		for (int i = 0; i < r.kind.seats; i++) {
			if (r.seats[i].account != null && r.seats[i].stack == 0) {
				broke.add(i);
			}
		}
		broke.sort(Comparator.comparingLong((Integer i) -> -r.seats[i].total));
		int left = seated(r);
		int place = left + broke.size();
		for (int seat : broke) {
			finish(r, seat, place--, 0);
		}
		if (left == 1 && !broke.isEmpty()) {
			for (int i = 0; i < r.kind.seats; i++) {
				if (r.seats[i].account != null) {
					finish(r, i, 1, fee(r.kind.firstRoomId) * entered.getOrDefault(r.id, 1));
				}
			}
		}
		for (Table.Seat st : r.seats) {
			if (st.account != null && !st.bot) {
				return;
			}
		}
		// no real player is left in the table's tournament: it closes
		Table.rooms.remove(r.id);
		entered.remove(r.id);
		for (Table.Seat st : r.seats) {
			if (st.account != null) {
				Table.roomByUser.remove(st.account.userId);
				st.account = null;
			}
		}
	}

	/** A player leaving a week table with chips gives them up: he is out with the last place still open. */
	static void forfeit(Account a) {
		Table.Room r = Table.roomOf(a.userId);
		int seat = r == null ? -1 : Table.seatOf(r, a);
		if (seat >= 0 && r.kind.roomType == 50 && r.seats[seat].stack > 0) {
			points(r, a, seated(r));
			r.seats[seat].stack = 0;
		}
	}

	/** The week's points for a place at a table: ten for each entrant placed below. */
	static void points(Table.Room r, Account a, int place) {
		int n = POINTS * Math.max(0, entered.getOrDefault(r.id, place) - place);
		scores.computeIfAbsent(r.kind.firstRoomId, k -> new ConcurrentHashMap<>()).merge(a.iggId, n, Integer::sum);
	}

	/** A player's place at a table: 2074 (rank, game type 3, the award), the week's points, and his seat freed. */
	static void finish(Table.Room r, int seat, int place, long bonus) {
		Table.Seat st = r.seats[seat];
		Account a = st.account;
		int room = r.kind.firstRoomId;
		points(r, a, place);
		if (goldRoom(room)) {
			a.gold += (int) bonus;
		} else {
			a.chips += bonus;
		}
		st.stack = 0;
		st.account = null;
		st.inHand = false;
		if (st.bot) {
			st.bot = false;
			Table.roomByUser.remove(a.userId);
			Table.broadcast(r, Table.seatUpdate(r, seat));
			return;
		}
		// the place, the seat given up, then the player is told to leave the table (2058)
		srv.tcp.push(a.userId, new Wire.Out(2074).i64(a.userId).i8(place).i8(goldRoom(room) ? 1 : 0).i8(3).i8(0)
				.i64(bonus));
		srv.tcp.push(a.userId, Table.sitResp(a, r, -1, 0));
		srv.tcp.push(a.userId, Table.playerInfo(a));
		Table.broadcast(r, Table.seatUpdate(r, seat));
		r.members.remove(a.userId);
		Table.roomByUser.remove(a.userId);
		srv.tcp.push(a.userId, Table.userStatus(a, r.id));
	}

	/**
	 * The week's end: each room's ranked players get their result (8575; the first the room's award,
	 * the second and third a beginner's ticket), the first gains a week won, and a new week begins.
	 */
	public static void endWeek() {
		weekEndMs = System.currentTimeMillis() + WEEK_MS;
		for (int room : ROOMS) {
			List<long[]> rank = ranking(room);
			for (int i = 0; i < rank.size(); i++) {
				Account a = srv.accountByIggId(rank.get(i)[0]);
				if (a == null) {
					continue;
				}
				long award = i == 0 ? award(room) : 0;
				int ticket = i == 1 || i == 2 ? 1 : 0;
				if (i == 0) {
					fame.computeIfAbsent(room, k -> new ConcurrentHashMap<>()).merge(a.iggId, 1, Integer::sum);
					if (goldRoom(room)) {
						a.gold += (int) award;
					} else {
						a.chips += award;
					}
				}
				Wire.Out result = new Wire.Out(8575).i64(a.iggId).i32(i + 1).i32(i + 1)
						.i64(goldRoom(room) ? 0 : award).i32((int) (System.currentTimeMillis() / 1000)).i32(room)
						.i32(goldRoom(room) ? (int) award : 0).i32(ticket > 0 ? BEGINNER_TICKET : 0).i32(ticket);
				if (!srv.tcp.push(a.userId, result)) {
					untold.computeIfAbsent(a.userId, k -> new ArrayList<>()).add(result);
				} else if (i == 0) {
					srv.tcp.push(a.userId, Table.playerInfo(a));
				}
				if (ticket > 0) {
					giveTicket(a, BEGINNER_TICKET, ticket);
				}
			}
			lastWeek.put(room, new ArrayList<>(rank.subList(0, Math.min(10, rank.size()))));
			scores.remove(room);
			pool.remove(room);
		}
	}
}
