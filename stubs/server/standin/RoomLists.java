// Server stand-in (test code) for the room lists and the tables they lead to: the typed room
// lists (2002 → 2003 pages, 2004), the VIP flag (8413 at login), VIP quick play (2005 -100), the Sit&Go
// list (8606, sent with 8605 at 8604) and tables (8607 room type 1), the Shootout rank (2056 at login)
// and rounds (2005 -20/-21/-22 with their fees), the tournaments' results (2074, 2173) and fast fold
// (8552 → 8553, 8554 seats the player; a fold, by 8557 or 2011, moves him to a new hand at another table).
// A tournament seat is had by entering only (2007 doesn't buy in there again).
// Tournament tables play on the tables' engine (Table) with the player's fee paid and a stack of
// tournament chips; a player who has lost his stack at a hand's end leaves with his place.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RoomLists {
	private RoomLists() {
	}

	static final int SNG = 10;
	static final int SHOOTOUT = 20;
	/** the VIP rooms, which the table treats as fast fold */
	static final int FAST = 30;
	/** Sit&Go payouts of the first three places, in percent of the prize pool (seats × buy-in) */
	static final int[] SNG_PCT = { 50, 30, 20 };
	/** Shootout rounds: the fee in chips or gold, and what winning the round pays */
	static final long[] ROUND_CHIPS = { 2000, 0, 0 };
	static final int[] ROUND_GOLD = { 0, 5, 50 };
	static final int[] ROUND_PRIZE = { 20000, 200000, 2000000 };
	static final int ROOMS_EACH_RESP = 26;

	/** VIP seconds left, by user id (8413 tells the client at login) */
	public static final Map<Long, Integer> vipSeconds = new ConcurrentHashMap<>();
	/** Shootout: the round each player may enter next (0-2), and his places in the rounds of this run (-1 none) */
	public static final Map<Long, Integer> shootoutRank = new ConcurrentHashMap<>();
	public static final Map<Long, byte[]> shootoutPlaces = new ConcurrentHashMap<>();

	static {
		long[] buyIns = { 1000, 5000, 20000, 50000 };
		for (int speed = 2; speed <= 3; speed++) {
			for (int i = 0; i < buyIns.length; i++) {
				Table.add(new Table.Kind(5000 + 100 * speed + i, SNG, speed, 9, i, buyIns[i] / 100, buyIns[i], buyIns[i]));
			}
		}
		for (int round = 0; round < 3; round++) {
			Table.add(new Table.Kind(6000 + round, SHOOTOUT, 0, 9, round, 20 * (round + 1), 2000, 2000));
		}
		long[] blinds = { 50, 500 };
		for (int i = 0; i < blinds.length; i++) {
			Table.add(new Table.Kind(3000 + 10 * i, FAST, 0, 9, i, blinds[i], 20 * blinds[i], 200 * blinds[i]));
		}
	}

	private static ServerStandIn srv;

	static void register(ServerStandIn server) {
		srv = server;
		vipSeconds.clear();
		shootoutRank.clear();
		shootoutPlaces.clear();
		GameServers tcp = srv.tcp;
		tcp.onLogin((s, in) -> {
			Integer vip = vipSeconds.get(s.account.userId);
			if (vip != null) {
				s.send(new Wire.Out(8413).i32(vip));
			}
			s.send(rank(s.account));
		});
		tcp.on(8604, (s, in) -> {
			s.send(Table.roomList(s.account));
			s.send(sitNGoList(s.account));
		});
		tcp.on(2002, (s, in) -> {
			in.i64();
			int type = in.i32();
			Table.run(() -> roomList(s, type));
		});
		tcp.on(2005, (s, in) -> {
			in.i64();
			int roomId = in.i32();
			Table.run(() -> {
				if (roomId == -100) {
					Table.join(s, stake(FAST, s.account.chips));
				} else if (roomId <= -20 && roomId >= -22) {
					shootout(s, -20 - roomId);
				} else {
					Table.onJoin(s, roomId);
				}
			});
		});
		tcp.on(8607, (s, in) -> {
			int roomType = in.i32();
			int firstRoomId = in.i32();
			int speedType = in.i32();
			int seats = in.i32();
			long buyIn = in.i64();
			Table.run(() -> {
				Table.Kind k = Table.kind(firstRoomId, speedType, seats);
				Table.Room r = null;
				if (k != null && k.roomType == SNG) {
					r = enter(s, k, k.minBuyIn + k.minBuyIn / 10, 0);
				} else if (k != null) {
					r = Table.join(s, k);
					Table.sit(s.account, r, Table.freeSeat(r), buyIn);
				}
				s.send(new Wire.Out(8608).i64(s.account.iggId).i32(roomType).i32(r == null ? 0 : r.id)
						.i32(r == null ? 3 : 1));
			});
		});
		// a tournament seat is had by entering (8607, 2005): no buying in again after losing it
		tcp.on(2007, (s, in) -> {
			in.i64();
			int seat = in.i8();
			in.skip(3);
			long buyIn = in.i64();
			Table.run(() -> {
				Table.Room r = Table.roomOf(s.account.userId);
				if (r != null && seat < 0) {
					Table.standUp(r, s.account);
				} else if (r != null && r.kind.roomType != SNG && r.kind.roomType != SHOOTOUT) {
					Table.sit(s.account, r, seat, buyIn);
				}
			});
		});
		tcp.on(8552, (s, in) -> Table.run(() -> s.send(fastFoldInfo(s.account))));
		tcp.on(8554, (s, in) -> {
			long buyIn = in.i64();
			Table.run(() -> {
				Table.Kind k = stake(FAST, buyIn);
				if (s.account.chips < k.minBuyIn) {
					s.send(fastFoldInfo(s.account));
					return;
				}
				Table.Room r = Table.join(s, k);
				Table.sit(s.account, r, Table.freeSeat(r), buyIn);
			});
		});
		tcp.on(8557, (s, in) -> Table.run(() -> move(s)));
		tcp.on(2011, (s, in) -> {
			in.i64();
			int seat = in.i8();
			in.skip(3);
			long bet = in.i64();
			Table.run(() -> {
				Table.Room r = Table.roomOf(s.account.userId);
				if (r != null && r.running && r.toAct == seat && r.seats[seat].account == s.account) {
					Table.act(r, seat, bet);
					if (bet < 0) {
						move(s);
					}
				}
			});
		});
		Table.handEnded.clear();
		Table.handEnded.add(RoomLists::handEnded);
		// a new server has no tables: the engine's state (static) is emptied of the last one's players
		Table.run(() -> {
			for (Table.Room r : Table.rooms.values()) {
				r.members.clear();
				r.running = false;
				for (Table.Seat st : r.seats) {
					st.account = null;
				}
			}
			Table.rooms.clear();
			Table.roomByUser.clear();
			Table.leftRoom.clear();
		});
	}

	/** Makes a player VIP for a time, as a purchase would: 8413 tells his client at once. */
	public static void grantVip(long userId, int seconds) {
		vipSeconds.put(userId, seconds);
		srv.tcp.push(userId, new Wire.Out(8413).i32(seconds));
	}

	/** The highest stake of a room type whose minimum buy-in the chips cover (else the lowest). */
	static Table.Kind stake(int roomType, long chips) {
		Table.Kind best = null;
		for (Table.Kind k : Table.kinds) {
			if (k.roomType == roomType && (best == null || k.minBuyIn <= chips && k.smallBlind > best.smallBlind)) {
				best = k;
			}
		}
		return best;
	}

	// ---- lists ----

	/** 2003 pages of the rooms of a list type (a table of each stake is kept open), then 2004. */
	static void roomList(GameServers.Session s, int type) {
		List<Table.Room> list = new ArrayList<>();
		for (Table.Kind k : Table.kinds) {
			boolean listed = type >= SNG ? k.roomType == type
					: k.roomType == 0 && (type == 6 ? k.speedType == 1 : k.speedType == 0 && k.titleId == type);
			if (!listed) {
				continue;
			}
			boolean open = false;
			for (Table.Room r : Table.rooms.values()) {
				if (r.kind == k) {
					list.add(r);
					open = true;
				}
			}
			if (!open) {
				Table.Room r = Table.open(k, 1);
				// a busy room: two more stand-in players
				for (int i = 0; i < 2 && k.roomType == FAST; i++) {
					Table.Seat st = r.seats[Table.freeSeat(r)];
					st.account = srv.newAccount();
					st.account.name = Table.BOT_NAMES[(i + 5) % Table.BOT_NAMES.length];
					st.bot = true;
					st.stack = k.maxBuyIn / 2;
					Table.roomByUser.put(st.account.userId, r);
				}
				list.add(r);
			}
		}
		list.sort((a, b) -> Integer.compare(a.id, b.id));
		for (int from = 0; from < list.size(); from += ROOMS_EACH_RESP) {
			int n = Math.min(ROOMS_EACH_RESP, list.size() - from);
			Wire.Out page = new Wire.Out(2003).i16(n).pad(2);
			for (int i = 0; i < ROOMS_EACH_RESP; i++) {
				if (i < n) {
					netRoomInfo(page, list.get(from + i));
				} else {
					page.pad(48);
				}
			}
			s.send(page);
		}
		s.send(new Wire.Out(2004));
	}

	/** NetRoomInfo as a list shows it; specType names the room (6 VIP, 2/3 Sit&Go, else the speed) */
	static void netRoomInfo(Wire.Out out, Table.Room r) {
		int players = 0;
		for (Table.Seat st : r.seats) {
			players += st.account != null ? 1 : 0;
		}
		Table.Kind k = r.kind;
		int spec = k.roomType == FAST ? 6 : k.roomType == SNG ? k.speedType : k.roomType == 0 ? k.speedType : 0;
		out.i32(r.id).i8(players).i8(k.seats).i8(Math.max(0, r.members.size() - players)).i8(k.roomType)
				.i64(k.smallBlind).i64(k.minBuyIn).i64(k.maxBuyIn).i64((k.minBuyIn + k.maxBuyIn) / 2)
				.i8(r.running ? 1 : 0).i8(k.titleId).i8(0).i8(spec).i32(r.tail);
	}

	/** 8606: the Sit&Go stakes; the buy-in (rewardPool) is the tournament stack, plus a tenth as the fee */
	static Wire.Out sitNGoList(Account a) {
		List<Table.Kind> list = new ArrayList<>();
		for (Table.Kind k : Table.kinds) {
			if (k.roomType == SNG) {
				list.add(k);
			}
		}
		Wire.Out out = new Wire.Out(8606).i64(a.iggId).i8(1).i32(list.size());
		for (Table.Kind k : list) {
			out.i32(k.firstRoomId).i32(k.seats).i64(k.smallBlind).i64(k.minBuyIn / 10).i32(k.speedType)
					.i64(k.minBuyIn).i32(SNG_PCT[0]).i32(SNG_PCT[1]).i32(SNG_PCT[2]);
		}
		return out;
	}

	// ---- tournaments ----

	/** Takes the entry (chips, gold), seats the player in a table of kind k with its stack of tournament chips. */
	static Table.Room enter(GameServers.Session s, Table.Kind k, long chips, int gold) {
		Account a = s.account;
		if (a.chips < chips || a.gold < gold) {
			return null;
		}
		Table.Room r = Table.join(s, k);
		a.chips -= chips;
		a.gold -= gold;
		// the tournament chips, which the table takes at once
		a.chips += k.minBuyIn;
		Table.sit(a, r, Table.freeSeat(r), k.minBuyIn);
		return r;
	}

	/** Shootout round 0-2: the fee (none for the round the player won his way to), then the table. */
	static void shootout(GameServers.Session s, int round) {
		Account a = s.account;
		Table.Kind k = null;
		for (Table.Kind x : Table.kinds) {
			if (x.roomType == SHOOTOUT && x.titleId == round) {
				k = x;
			}
		}
		boolean earned = round > 0 && shootoutRank.getOrDefault(a.userId, 0) == round;
		if (round == 0) {
			shootoutPlaces.put(a.userId, new byte[] { -1, -1, -1 });
		}
		if (enter(s, k, ROUND_CHIPS[round], earned ? 0 : ROUND_GOLD[round]) == null) {
			s.send(Table.userStatus(a, 0));
		}
	}

	/** A hand has ended: in a tournament, who has lost his stack leaves with his place; the last one wins. */
	static void handEnded(Table.Room r) {
		if (r.kind.roomType != SNG && r.kind.roomType != SHOOTOUT) {
			return;
		}
		List<Integer> left = new ArrayList<>();
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < r.kind.seats; i++) {
			if (r.seats[i].account != null) {
				(r.seats[i].stack > 0 ? left : out).add(i);
			}
		}
		for (int i : out) {
			finish(r, i, left.size() + 1);
		}
		if (left.size() == 1 && !out.isEmpty()) {
			finish(r, left.get(0), 1);
		}
		// a table no player is left in is over
		for (Table.Seat st : r.seats) {
			if (st.account != null && !st.bot) {
				return;
			}
		}
		Table.rooms.remove(r.id);
	}

	static void finish(Table.Room r, int seat, int place) {
		Table.Seat st = r.seats[seat];
		Account a = st.account;
		if (st.bot) {
			st.account = null;
			st.bot = false;
			st.stack = 0;
			Table.roomByUser.remove(a.userId);
			Table.broadcast(r, Table.seatUpdate(r, seat));
			return;
		}
		// tournament chips are not the player's
		st.stack = 0;
		if (r.kind.roomType == SNG) {
			long prize = place <= 3 ? SNG_PCT[place - 1] * r.kind.seats * r.kind.minBuyIn / 100 : 0;
			a.chips += prize;
			srv.tcp.push(a.userId, new Wire.Out(2074).i64(a.userId).i8(place).i8(0).i8(1).i8(0).i64(prize));
		} else {
			int round = r.kind.titleId;
			byte[] places = shootoutPlaces.computeIfAbsent(a.userId, u -> new byte[] { -1, -1, -1 });
			places[round] = (byte) place;
			shootoutRank.put(a.userId, place == 1 && round < 2 ? round + 1 : 0);
			Wire.Out result = new Wire.Out(2173).raw(places);
			for (int i = 0; i < 3; i++) {
				result.i32(places[i] == 1 ? ROUND_PRIZE[i] : 0);
			}
			a.chips += place == 1 ? ROUND_PRIZE[round] : 0;
			srv.tcp.push(a.userId, result);
			srv.tcp.push(a.userId, rank(a));
		}
		Table.standUp(r, a);
	}

	/** 2056 MsgNotifyShootoutRank */
	static Wire.Out rank(Account a) {
		return new Wire.Out(2056).i64(a.userId).i8(shootoutRank.getOrDefault(a.userId, 0)).pad(3);
	}

	// ---- fast fold ----

	/** 8553: the lowest fast-fold buy-in; reason 1 when the player's chips don't cover it */
	static Wire.Out fastFoldInfo(Account a) {
		long min = Long.MAX_VALUE;
		for (Table.Kind k : Table.kinds) {
			if (k.roomType == FAST) {
				min = Math.min(min, k.minBuyIn);
			}
		}
		int vip = vipSeconds.containsKey(a.userId) ? 1 : 0;
		return new Wire.Out(8553).i8(a.chips < min ? 1 : 0).i32(a.level).i8(vip).i64(min).i64(min);
	}

	/** A player who folds in a fast-fold room goes on with his stack at another table of the stake. */
	static void move(GameServers.Session s) {
		Account a = s.account;
		Table.Room r = Table.roomOf(a.userId);
		int seat = r == null ? -1 : Table.seatOf(r, a);
		if (seat < 0 || r.kind.roomType != FAST) {
			return;
		}
		long stack = r.seats[seat].stack;
		Table.Room next = Table.join(s, r.kind);
		Table.sit(a, next, Table.freeSeat(next), stack);
	}
}
