// Server stand-in (test code) for the game server's tables: the hold'em room list (8604 → 8605),
// joining (2005 quick play -10 / leave -1 / a room id, 8607 → 8608), members (2032 → 2033), sitting and
// standing (2007 → 2008/2009) and the hands: a shuffled deck, blinds, betting rounds (2010/2011) in which
// stand-in players act by a simple rule, streets (2013/2015) and the showdown (2014/2016), ranked with
// the app's own CardUtil. All table work runs on one thread, in order.
//
// For other areas: Table.kinds (the stakes), Table.kind(firstRoomId, speedType, seats), Table.add(Kind)
// for a kind of another room type, Table.join(session, kind) (opens a table of that kind with a free
// seat, or a new one), Table.sit(account, room, seat, buyIn), Table.roomOf(userId),
// Table.broadcast(room, frame), Table.run(task) (run with the tables' thread).
package standin;

import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Table {
	private Table() {
	}

	/** A kind of table as the room lists show it. */
	public static final class Kind {
		public final int firstRoomId;
		public final int roomType;
		public final int speedType;
		public final int seats;
		public final int titleId;
		public final long smallBlind;
		public final long minBuyIn;
		public final long maxBuyIn;

		public Kind(int firstRoomId, int roomType, int speedType, int seats, int titleId, long smallBlind,
				long minBuyIn, long maxBuyIn) {
			this.firstRoomId = firstRoomId;
			this.roomType = roomType;
			this.speedType = speedType;
			this.seats = seats;
			this.titleId = titleId;
			this.smallBlind = smallBlind;
			this.minBuyIn = minBuyIn;
			this.maxBuyIn = maxBuyIn;
		}
	}

	/** One seat; account null when empty. */
	public static final class Seat {
		public Account account;
		public boolean bot;
		public long stack;
		/** chips put in this street / this hand */
		public long bet;
		public long total;
		public int lastOp;
		public boolean inHand;
		public boolean acted;
		/** actions taken at this seat */
		public int acts;
		public final int[] cards = { -1, -1 };
	}

	public static final class Room {
		public final int id;
		public final Kind kind;
		public final int tail;
		public final Seat[] seats = new Seat[9];
		/** everyone in the room (seated or watching), by user id */
		public final Set<Long> members = new LinkedHashSet<>();
		final List<Integer> deck = new ArrayList<>();
		public final int[] board = { -1, -1, -1, -1, -1 };
		public int boardCount;
		public boolean running;
		boolean settled;
		/** hands played here, and what each seat won in the last one */
		public int hands;
		public final long[] won = new long[9];
		public int dealer = -1;
		public int sb = -1;
		public int bb = -1;
		int toAct = -1;
		long maxBet;
		long minRaise;
		ScheduledFuture<?> timeout;

		Room(int id, Kind kind, int tail) {
			this.id = id;
			this.kind = kind;
			this.tail = tail;
			for (int i = 0; i < 9; i++) {
				seats[i] = new Seat();
			}
		}
	}

	/** seconds a player has to act */
	static final int TURN_SECONDS = 15;
	public static volatile long botDelayMs = 300;
	public static volatile long nextHandDelayMs = 2500;
	/** run on the tables' thread at the end of each hand (another area's hook) */
	public static volatile java.util.function.Consumer<Room> afterHand;
	static final String[] BOT_NAMES = { "Ava", "Ben", "Cleo", "Dan", "Eve", "Finn", "Gus", "Hana", "Ivo", "Jill" };

	public static final List<Kind> kinds = new ArrayList<>();
	/** run on the tables' thread as each hand ends, before stand-in players who lost all are given chips again */
	public static final List<java.util.function.Consumer<Room>> handEnded = new java.util.concurrent.CopyOnWriteArrayList<>();
	public static final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
	static final Map<Long, Room> roomByUser = new ConcurrentHashMap<>();
	/** the table each player left last (changing table seats him elsewhere) */
	static final Map<Long, Room> leftRoom = new ConcurrentHashMap<>();
	static final ScheduledExecutorService EXEC = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-tables");
		t.setDaemon(true);
		return t;
	});
	static final Random random = new Random();
	private static ServerStandIn srv;
	private static int botCount;

	static {
		long[] blinds = { 10, 50, 100, 500, 1000 };
		for (int speed = 0; speed < 2; speed++) {
			for (int seats : new int[] { 5, 9 }) {
				for (int i = 0; i < blinds.length; i++) {
					kinds.add(new Kind(1000 * (1 + speed) + 100 * seats + 10 * i, 0, speed, seats, i, blinds[i],
							20 * blinds[i], 200 * blinds[i]));
				}
			}
		}
	}

	static void register(ServerStandIn server) {
		srv = server;
		GameServers tcp = server.tcp;
		tcp.on(8604, (s, in) -> s.send(roomList(s.account)));
		tcp.on(2005, (s, in) -> {
			in.i64();
			int roomId = in.i32();
			run(() -> onJoin(s, roomId));
		});
		tcp.on(8607, (s, in) -> {
			int roomType = in.i32();
			int firstRoomId = in.i32();
			int speedType = in.i32();
			int seats = in.i32();
			long buyIn = in.i64();
			run(() -> {
				Kind k = kind(firstRoomId, speedType, seats);
				Room r = k == null ? null : join(s, k);
				int seat = r == null ? -1 : freeSeat(r);
				if (seat >= 0) {
					sit(s.account, r, seat, buyIn);
				}
				s.send(new Wire.Out(8608).i64(s.account.iggId).i32(roomType).i32(r == null ? 0 : r.id)
						.i32(r == null ? 3 : seat < 0 ? 2 : 1));
			});
		});
		tcp.on(2032, (s, in) -> run(() -> {
			Room r = roomOf(s.account.userId);
			if (r != null) {
				s.send(members(r, s.account));
			}
		}));
		tcp.on(2007, (s, in) -> {
			in.i64();
			int seat = in.i8();
			in.skip(3);
			long buyIn = in.i64();
			run(() -> {
				Room r = roomOf(s.account.userId);
				if (r == null) {
					return;
				}
				if (seat < 0) {
					standUp(r, s.account);
				} else {
					sit(s.account, r, seat, buyIn);
				}
			});
		});
		tcp.on(2011, (s, in) -> {
			in.i64();
			int seat = in.i8();
			in.skip(3);
			long bet = in.i64();
			run(() -> {
				Room r = roomOf(s.account.userId);
				if (r != null && r.running && r.toAct == seat && r.seats[seat].account == s.account) {
					act(r, seat, bet);
				}
			});
		});
	}

	// ---- API for other areas ----

	/** Runs a task on the tables' thread (all table state is kept there). */
	public static void run(Runnable task) {
		EXEC.execute(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	public static Kind kind(int firstRoomId, int speedType, int seats) {
		for (Kind k : kinds) {
			if (k.firstRoomId == firstRoomId && k.speedType == speedType && k.seats == seats) {
				return k;
			}
		}
		return null;
	}

	/** Adds a kind of table (another room type's stakes); it is not in the hold'em list unless type 0. */
	public static synchronized void add(Kind k) {
		kinds.add(k);
	}

	public static Room roomOf(long userId) {
		return roomByUser.get(userId);
	}

	public static void broadcast(Room r, Wire.Out frame) {
		for (long u : r.members) {
			srv.tcp.push(u, frame);
		}
	}

	/**
	 * Puts the session's player in a table of kind k (one with a free seat other than the one he just
	 * left, or a new one): 2006, 2033, 8567.
	 */
	public static Room join(GameServers.Session s, Kind k) {
		Account a = s.account;
		leave(a, false);
		Room r = null;
		int tables = 0;
		for (Room x : rooms.values()) {
			if (x.kind == k) {
				tables++;
				if (r == null && freeSeat(x) >= 0 && x != leftRoom.get(a.userId)) {
					r = x;
				}
			}
		}
		if (r == null) {
			r = open(k, tables + 1);
		}
		r.members.add(a.userId);
		roomByUser.put(a.userId, r);
		s.send(roomInfo(r, a));
		s.send(members(r, a));
		for (Seat st : r.seats) {
			if (st.account != null) {
				s.send(inGameInfo(st.account));
			}
		}
		s.send(inGameInfo(a));
		return r;
	}

	/** Seats a player with a buy-in (kept within the table's limits and the player's chips): 2008 + 2009. */
	public static boolean sit(Account a, Room r, int seat, long buyIn) {
		Seat st = seat < r.kind.seats ? r.seats[seat] : null;
		long chips = Math.min(Math.max(buyIn, r.kind.minBuyIn), Math.min(r.kind.maxBuyIn, a.chips));
		if (st == null || st.account != null || seatOf(r, a) >= 0 || chips < r.kind.minBuyIn) {
			srv.tcp.push(a.userId, sitResp(a, r, seatOf(r, a), 0));
			return false;
		}
		a.chips -= chips;
		st.account = a;
		st.bot = false;
		st.stack = chips;
		st.bet = 0;
		st.total = 0;
		st.lastOp = -2;
		st.inHand = false;
		srv.tcp.push(a.userId, sitResp(a, r, seat, chips));
		srv.tcp.push(a.userId, playerInfo(a));
		broadcast(r, seatUpdate(r, seat));
		if (!r.running) {
			EXEC.schedule(() -> startHand(r), 800, TimeUnit.MILLISECONDS);
		}
		return true;
	}

	// ---- joining and leaving ----

	static void onJoin(GameServers.Session s, int roomId) {
		Account a = s.account;
		if (roomId == -1) {
			leave(a, true);
			return;
		}
		Room r = rooms.get(roomId);
		Kind k = r != null ? r.kind : null;
		if (k == null) {
			// quick play: the highest normal 9-seat stake whose max buy-in the player's chips cover
			for (Kind x : kinds) {
				if (x.roomType == 0 && x.speedType == 0 && x.seats == 9
						&& (k == null || x.maxBuyIn <= a.chips && x.smallBlind > k.smallBlind)) {
					k = x;
				}
			}
		}
		if (r != null && freeSeat(r) >= 0) {
			leave(a, false);
			r.members.add(a.userId);
			roomByUser.put(a.userId, r);
			s.send(roomInfo(r, a));
			s.send(members(r, a));
			for (Seat st : r.seats) {
				if (st.account != null) {
					s.send(inGameInfo(st.account));
				}
			}
		} else {
			join(s, k);
		}
	}

	/** Takes a player out of the room he is in: stands up (chips back to the account), then 2058 if told. */
	static void leave(Account a, boolean tell) {
		Room r = roomByUser.remove(a.userId);
		if (r == null) {
			if (tell) {
				srv.tcp.push(a.userId, userStatus(a, 0));
			}
			return;
		}
		standUp(r, a);
		r.members.remove(a.userId);
		leftRoom.put(a.userId, r);
		if (tell) {
			srv.tcp.push(a.userId, userStatus(a, r.id));
		}
	}

	static void standUp(Room r, Account a) {
		int seat = seatOf(r, a);
		if (seat < 0) {
			return;
		}
		Seat st = r.seats[seat];
		if (r.running && st.inHand && st.lastOp != -1) {
			if (r.toAct == seat) {
				act(r, seat, -1);
			} else {
				st.lastOp = -1;
				st.inHand = false;
			}
		}
		// a player still in a running hand has left his bets in the pot
		a.chips += st.stack;
		long left = st.total;
		st.account = null;
		st.stack = 0;
		st.inHand = false;
		srv.tcp.push(a.userId, sitResp(a, r, -1, 0));
		srv.tcp.push(a.userId, playerInfo(a));
		broadcast(r, seatUpdate(r, seat));
		st.total = left;
		if (r.running && st.total > 0) {
			st.lastOp = -1;
		}
		if (r.running && inHand(r).size() < 2 || r.running && r.toAct == seat) {
			next(r);
		}
	}

	// ---- the hand ----

	static void startHand(Room r) {
		if (r.running) {
			return;
		}
		List<Integer> players = new ArrayList<>();
		boolean human = false;
		for (int i = 0; i < r.kind.seats; i++) {
			Seat st = r.seats[i];
			if (st.account != null && st.stack > 0) {
				players.add(i);
				human |= !st.bot;
			} else if (st.account != null && st.bot) {
				st.stack = r.kind.maxBuyIn / 2;
				players.add(i);
			}
		}
		// a table with no real player in it waits
		if (players.size() < 2 || !human) {
			return;
		}
		r.running = true;
		r.settled = false;
		r.deck.clear();
		for (int c = 0; c < 52; c++) {
			r.deck.add(c);
		}
		Collections.shuffle(r.deck, random);
		r.boardCount = 0;
		for (int i = 0; i < 5; i++) {
			r.board[i] = -1;
		}
		for (int i = 0; i < 9; i++) {
			r.won[i] = 0;
		}
		for (Seat st : r.seats) {
			st.inHand = false;
			st.bet = 0;
			st.total = 0;
			st.acted = false;
			st.cards[0] = st.cards[1] = -1;
		}
		for (int i : players) {
			Seat st = r.seats[i];
			st.inHand = true;
			st.lastOp = 0;
			st.cards[0] = r.deck.remove(r.deck.size() - 1);
			st.cards[1] = r.deck.remove(r.deck.size() - 1);
		}
		r.dealer = nextIn(r, r.dealer);
		if (players.size() == 2) {
			r.sb = r.dealer;
		} else {
			r.sb = nextIn(r, r.dealer);
		}
		r.bb = nextIn(r, r.sb);
		for (long u : r.members) {
			Account a = srv.accountByUserId(u);
			int own = a == null ? -1 : seatOf(r, a);
			Seat st = own >= 0 ? r.seats[own] : null;
			srv.tcp.push(u, new Wire.Out(2012).i64(u).i8(r.dealer).i8(r.sb).i8(r.bb).i8(1).i8(1)
					.i8(st != null ? st.cards[0] : 0xFF).i8(st != null ? st.cards[1] : 0xFF).i8(0));
			if (st != null) {
				srv.tcp.push(u, handCards(u, own, st));
			}
		}
		blind(r, r.sb, r.kind.smallBlind, 5);
		blind(r, r.bb, 2 * r.kind.smallBlind, 4);
		r.maxBet = 2 * r.kind.smallBlind;
		r.minRaise = 2 * r.kind.smallBlind;
		r.toAct = r.bb;
		next(r);
	}

	private static void blind(Room r, int seat, long amount, int op) {
		Seat st = r.seats[seat];
		long put = Math.min(amount, st.stack);
		st.stack -= put;
		st.bet += put;
		st.total += put;
		st.lastOp = st.stack == 0 ? 6 : op;
		broadcast(r, seatUpdate(r, seat));
	}

	/** A bet from the seat to act: -1 fold, 0 check, otherwise the chips added now. */
	static void act(Room r, int seat, long bet) {
		Seat st = r.seats[seat];
		if (r.timeout != null) {
			r.timeout.cancel(false);
		}
		long need = r.maxBet - st.bet;
		if (bet < 0 || bet == 0 && need > 0) {
			st.lastOp = -1;
			st.inHand = false;
		} else {
			long add = Math.min(Math.max(bet, need), st.stack);
			long raise = st.bet + add - r.maxBet;
			if (raise > 0 && raise < r.minRaise && add < st.stack) {
				// a raise is at least the last raise (or the big blind)
				add = Math.min(need + r.minRaise, st.stack);
				raise = st.bet + add - r.maxBet;
			}
			st.stack -= add;
			st.bet += add;
			st.total += add;
			if (raise > 0) {
				r.minRaise = Math.max(r.minRaise, raise);
				r.maxBet = st.bet;
				for (Seat o : r.seats) {
					o.acted = false;
				}
			}
			st.lastOp = st.stack == 0 ? 6 : raise > 0 ? 3 : add == 0 ? 1 : 2;
		}
		st.acted = true;
		st.acts++;
		broadcast(r, seatUpdate(r, seat));
		next(r);
	}

	/** Moves the turn on: the next seat to act, the next street, or the end of the hand. */
	static void next(Room r) {
		if (!r.running) {
			return;
		}
		List<Integer> live = inHand(r);
		if (live.size() < 2) {
			EXEC.schedule(() -> settle(r), 400, TimeUnit.MILLISECONDS);
			r.toAct = -1;
			return;
		}
		int canAct = 0;
		for (int i : live) {
			if (r.seats[i].stack > 0) {
				canAct++;
			}
		}
		for (int k = 1; k <= 9; k++) {
			int i = (r.toAct + k) % 9;
			Seat st = r.seats[i];
			if (i < r.kind.seats && st.inHand && st.stack > 0 && (!st.acted || st.bet < r.maxBet)
					&& !(canAct == 1 && st.bet >= r.maxBet)) {
				turn(r, i);
				return;
			}
		}
		r.toAct = -1;
		EXEC.schedule(() -> street(r), 500, TimeUnit.MILLISECONDS);
	}

	static void turn(Room r, int seat) {
		r.toAct = seat;
		broadcast(r, new Wire.Out(2010).i64(0).i8(seat).i8(TURN_SECONDS).i8(TURN_SECONDS).i8(0));
		Seat st = r.seats[seat];
		if (st.bot) {
			long need = r.maxBet - st.bet;
			r.timeout = EXEC.schedule(() -> act(r, seat, botBet(r, st, need)), botDelayMs, TimeUnit.MILLISECONDS);
		} else {
			r.timeout = EXEC.schedule(() -> {
				if (r.toAct == seat && r.seats[seat] == st) {
					act(r, seat, r.maxBet == st.bet ? 0 : -1);
				}
			}, TURN_SECONDS, TimeUnit.SECONDS);
		}
	}

	/** The stand-in players' rule: raise once a street with a pair or better, else check, call up to 10 big blinds, fold. */
	static long botBet(Room r, Seat st, long need) {
		long bigBlind = 2 * r.kind.smallBlind;
		boolean strong = st.cards[0] % 13 == st.cards[1] % 13;
		for (int i = 0; i < r.boardCount; i++) {
			strong |= r.board[i] % 13 == st.cards[0] % 13 || r.board[i] % 13 == st.cards[1] % 13;
		}
		if (strong && st.bet == 0 && r.maxBet < 4 * bigBlind) {
			return need + r.minRaise;
		}
		if (need == 0) {
			return 0;
		}
		return need <= 10 * bigBlind || strong ? need : -1;
	}

	/** End of a street: bets to the pots (2013), then the next cards (2015) or the showdown. */
	static void street(Room r) {
		if (!r.running || r.settled) {
			return;
		}
		returnUncalled(r);
		collect(r);
		if (r.boardCount == 5) {
			settle(r);
			return;
		}
		int count = r.boardCount == 0 ? 3 : r.boardCount + 1;
		while (r.boardCount < count) {
			r.board[r.boardCount++] = r.deck.remove(r.deck.size() - 1);
		}
		Wire.Out cards = new Wire.Out(2015).i64(0).i8(count);
		for (int i = 0; i < 5; i++) {
			cards.i8(i < count ? r.board[i] : 0xFF);
		}
		broadcast(r, cards.pad(2));
		r.maxBet = 0;
		r.minRaise = 2 * r.kind.smallBlind;
		for (Seat st : r.seats) {
			st.acted = false;
			if (st.inHand && st.lastOp != 6) {
				st.lastOp = 0;
			}
		}
		r.toAct = r.dealer;
		next(r);
	}

	/** The part of the highest bet no one else matched goes back to its owner (8568). */
	static void returnUncalled(Room r) {
		int top = -1;
		long second = 0;
		for (int i = 0; i < 9; i++) {
			Seat st = r.seats[i];
			if (top < 0 || st.total > r.seats[top].total) {
				if (top >= 0) {
					second = Math.max(second, r.seats[top].total);
				}
				top = i;
			} else {
				second = Math.max(second, st.total);
			}
		}
		Seat st = r.seats[top];
		long back = Math.min(st.total - second, st.bet);
		if (back > 0 && st.account != null) {
			st.total -= back;
			st.bet -= back;
			st.stack += back;
			if (st.lastOp == 6) {
				st.lastOp = 2;
			}
			broadcast(r, new Wire.Out(8568).i64(st.account.userId).i64(back).i8(top));
		}
	}

	static void collect(Room r) {
		boolean any = false;
		for (Seat st : r.seats) {
			any |= st.bet > 0;
			st.bet = 0;
		}
		if (any) {
			Wire.Out pool = new Wire.Out(2013).i64(0);
			long[] pots = pots(r, null);
			for (int i = 0; i < 8; i++) {
				pool.i64(i < pots.length ? pots[i] : 0);
			}
			broadcast(r, pool);
		}
	}

	/**
	 * The pots from what each seat put in this hand: the main pot, then a side pot at each level a
	 * player still in the hand went all-in; eligible[p] gets the seats that may win pot p.
	 */
	static long[] pots(Room r, List<List<Integer>> eligible) {
		List<Long> levels = new ArrayList<>();
		for (Seat st : r.seats) {
			if (st.inHand && st.total > 0 && !levels.contains(st.total)) {
				levels.add(st.total);
			}
		}
		Collections.sort(levels);
		List<Long> pots = new ArrayList<>();
		long below = 0;
		for (long level : levels) {
			long pot = 0;
			List<Integer> who = new ArrayList<>();
			for (int i = 0; i < 9; i++) {
				Seat st = r.seats[i];
				pot += Math.max(0, Math.min(st.total, level) - below);
				if (st.inHand && st.total >= level) {
					who.add(i);
				}
			}
			below = level;
			if (pot > 0) {
				pots.add(pot);
				if (eligible != null) {
					eligible.add(who);
				}
			}
		}
		long[] out = new long[pots.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = pots.get(i);
		}
		// chips of folded players above the last level go to the last pot
		long rest = 0;
		for (Seat st : r.seats) {
			rest += Math.max(0, st.total - below);
		}
		if (out.length > 0) {
			out[out.length - 1] += rest;
		}
		return out;
	}

	/** Showdown (2014 for each hand still in, 2016 for each pot), new stacks (2009), end of hand (2012). */
	static void settle(Room r) {
		if (!r.running || r.settled) {
			return;
		}
		r.settled = true;
		returnUncalled(r);
		collect(r);
		List<Integer> live = inHand(r);
		boolean showdown = live.size() > 1;
		if (showdown) {
			while (r.boardCount < 5) {
				r.board[r.boardCount++] = r.deck.remove(r.deck.size() - 1);
			}
			Wire.Out cards = new Wire.Out(2015).i64(0).i8(5);
			for (int c : r.board) {
				cards.i8(c);
			}
			broadcast(r, cards.pad(2));
			for (int i : live) {
				for (long u : r.members) {
					srv.tcp.push(u, handCards(u, i, r.seats[i]));
				}
			}
		}
		List<List<Integer>> eligible = new ArrayList<>();
		long[] pots = pots(r, eligible);
		for (int p = 0; p < pots.length; p++) {
			List<Integer> winners = showdown ? best(r, eligible.get(p)) : live;
			long each = pots[p] / winners.size();
			int mask = 0;
			for (int w : winners) {
				r.seats[w].stack += each;
				r.won[w] += each;
				mask |= 1 << w;
			}
			r.seats[winners.get(0)].stack += pots[p] - each * winners.size();
			r.won[winners.get(0)] += pots[p] - each * winners.size();
			broadcast(r, new Wire.Out(2016).i64(0).i8(p).i16(mask).i8(0).i64(each));
		}
		EXEC.schedule(() -> endHand(r), 1500, TimeUnit.MILLISECONDS);
	}

	static void endHand(Room r) {
		r.running = false;
		r.hands++;
		r.toAct = -1;
		for (java.util.function.Consumer<Room> c : handEnded) {
			c.accept(r);
		}
		for (int i = 0; i < 9; i++) {
			Seat st = r.seats[i];
			st.total = 0;
			st.bet = 0;
			st.inHand = false;
			if (st.account == null) {
				continue;
			}
			st.lastOp = 0;
			if (st.bot && st.stack == 0) {
				st.stack = r.kind.maxBuyIn / 2;
			}
			broadcast(r, seatUpdate(r, i));
		}
		for (long u : r.members) {
			srv.tcp.push(u, new Wire.Out(2012).i64(u).i8(r.dealer).i8(r.sb).i8(r.bb).i8(0).i8(1).i8(0xFF).i8(0xFF)
					.i8(0));
		}
		if (afterHand != null) {
			afterHand.accept(r);
		}
		EXEC.schedule(() -> startHand(r), nextHandDelayMs, TimeUnit.MILLISECONDS);
	}

	/** The seats among who holding the best hand (ties split), ranked with CardUtil. */
	static List<Integer> best(Room r, List<Integer> who) {
		List<Integer> out = new ArrayList<>();
		int[] bestKey = null;
		for (int i : who) {
			int[] key = handKey(r.board, r.seats[i].cards);
			int cmp = bestKey == null ? 1 : compare(key, bestKey);
			if (cmp > 0) {
				out.clear();
				bestKey = key;
			}
			if (cmp >= 0) {
				out.add(i);
			}
		}
		return out;
	}

	/** A hand's strength: CardUtil's type of the best five, then the ranks of its five in order (ace high). */
	public static int[] handKey(int[] board5, int[] hand2) {
		int[] five = new int[5];
		int[] sorted = new int[5];
		int type = CardUtil.calcMaxCombination(board5, hand2, five, sorted);
		int[] key = new int[6];
		key[0] = type;
		for (int i = 0; i < 5; i++) {
			int n = CardUtil.getCardNumber(sorted[i]);
			key[i + 1] = n == 0 ? 13 : n;
		}
		if (type == CardUtil.CARD_VALUE_TYPE_STRAIGHT || type == CardUtil.CARD_VALUE_TYPE_STRAIGHT_FLUSH
				|| type == CardUtil.CARD_VALUE_TYPE_ROYAL_STRAIGHT) {
			// a straight ranks by its second card (an ace only starts the lowest one)
			key[1] = CardUtil.getCardNumber(sorted[1]);
			for (int i = 2; i < 6; i++) {
				key[i] = 0;
			}
		}
		return key;
	}

	public static int compare(int[] a, int[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return Integer.compare(a[i], b[i]);
			}
		}
		return 0;
	}

	// ---- tables and seats ----

	static Room open(Kind k, int tail) {
		int id = k.firstRoomId * 100 + tail;
		Room r = new Room(id, k, tail);
		int bots = k.seats / 2 + 1;
		for (int i = 0; i < bots; i++) {
			Account b = srv.newAccount();
			b.name = BOT_NAMES[botCount++ % BOT_NAMES.length];
			b.level = 1 + i * 3;
			Seat st = r.seats[i * 2 % k.seats];
			st.account = b;
			st.bot = true;
			st.stack = k.maxBuyIn / 2;
			st.lastOp = 0;
			roomByUser.put(b.userId, r);
		}
		rooms.put(id, r);
		return r;
	}

	static int freeSeat(Room r) {
		for (int i = 0; i < r.kind.seats; i++) {
			if (r.seats[i].account == null) {
				return i;
			}
		}
		return -1;
	}

	public static int seatOf(Room r, Account a) {
		for (int i = 0; i < 9; i++) {
			if (r.seats[i].account == a) {
				return i;
			}
		}
		return -1;
	}

	static int nextIn(Room r, int from) {
		for (int k = 1; k <= 9; k++) {
			int i = (from + k + 9) % 9;
			if (i < r.kind.seats && r.seats[i].inHand) {
				return i;
			}
		}
		return -1;
	}

	static List<Integer> inHand(Room r) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < r.kind.seats; i++) {
			if (r.seats[i].inHand) {
				out.add(i);
			}
		}
		return out;
	}

	// ---- frames ----

	/** 8605: the hold'em kinds (room type 0) */
	public static Wire.Out roomList(Account a) {
		List<Kind> list = new ArrayList<>();
		for (Kind k : kinds) {
			if (k.roomType == 0) {
				list.add(k);
			}
		}
		Wire.Out out = new Wire.Out(8605).i64(a == null ? 0 : a.iggId).i8(1).i32(list.size());
		for (Kind k : list) {
			out.i32(k.firstRoomId).i32(k.speedType).i32(k.seats).i64(k.smallBlind).i64(k.minBuyIn)
					.i64(k.maxBuyIn).i64(0);
		}
		return out;
	}

	/** 2006 MsgRoomInfo as the viewer sees it */
	static Wire.Out roomInfo(Room r, Account viewer) {
		int players = 0;
		for (Seat st : r.seats) {
			players += st.account != null ? 1 : 0;
		}
		Wire.Out out = new Wire.Out(2006).i64(viewer.userId).i32(r.id).i8(players).i8(r.kind.seats)
				.i8(Math.max(0, r.members.size() - players)).i8(r.kind.roomType).i64(r.kind.smallBlind)
				.i64(r.kind.minBuyIn).i64(r.kind.maxBuyIn).i64((r.kind.minBuyIn + r.kind.maxBuyIn) / 2)
				.i8(r.running ? 1 : 0).i8(r.kind.titleId).i8(0).i8(r.kind.roomType == 0 ? r.kind.speedType : 0)
				.i32(r.tail);
		for (int i = 0; i < 9; i++) {
			seatInfo(out, r.seats[i]);
		}
		out.i8(r.dealer).i8(r.sb).i8(r.bb);
		for (int i = 0; i < 5; i++) {
			out.i8(i < r.boardCount ? r.board[i] : 0xFF);
		}
		long[] pots = pots(r, null);
		for (int i = 0; i < 8; i++) {
			out.i64(i < pots.length ? pots[i] : 0);
		}
		int own = seatOf(r, viewer);
		Seat st = own >= 0 && r.seats[own].inHand ? r.seats[own] : null;
		out.i8(st != null ? st.cards[0] : 0xFF).i8(st != null ? st.cards[1] : 0xFF).pad(2);
		return out.pad(9 * 4);
	}

	static void seatInfo(Wire.Out out, Seat st) {
		if (st.account == null) {
			out.i64(0).i64(0).i64(-1).i8(0).pad(3).i32(0);
		} else {
			out.i64(st.bet).i64(st.stack).i64(st.account.userId).i8(st.lastOp).pad(3).i32(0);
		}
	}

	static Wire.Out seatUpdate(Room r, int seat) {
		Seat st = r.seats[seat];
		Wire.Out out = new Wire.Out(2009).i64(st.account == null ? 0 : st.account.userId).i8(seat).pad(3);
		seatInfo(out, st);
		return out;
	}

	static Wire.Out sitResp(Account a, Room r, int seat, long chips) {
		return new Wire.Out(2008).i64(a.userId).i32(r.id).i8(seat).pad(3).i64(chips);
	}

	static Wire.Out handCards(long to, int seat, Seat st) {
		return new Wire.Out(2014).i64(to).i8(seat).i8(st.cards[0]).i8(st.cards[1]).i8(0);
	}

	/** 2033 MsgRespRoomMembers: the seated players, then the watchers */
	static Wire.Out members(Room r, Account to) {
		List<Account> list = new ArrayList<>();
		for (Seat st : r.seats) {
			if (st.account != null) {
				list.add(st.account);
			}
		}
		for (long u : r.members) {
			Account a = srv.accountByUserId(u);
			if (a != null && !list.contains(a)) {
				list.add(a);
			}
		}
		int n = Math.min(30, list.size());
		Wire.Out out = new Wire.Out(2033).i64(to.userId).i32(r.id).i8(0).i8(n).pad(2);
		for (int i = 0; i < 30; i++) {
			if (i < n) {
				Account a = list.get(i);
				out.i64(a.userId).i64(a.chips).i64(a.chips).i8(a.level).pad(3).i32(0).i32(0);
			} else {
				out.pad(36);
			}
		}
		return out;
	}

	/** 8567 MsgInGameInfo: where the table gets a player's name */
	static Wire.Out inGameInfo(Account a) {
		return new Wire.Out(8567).i8(0).i64(a.userId).i64(a.iggId).i32(a.level).i64(a.chips).str(a.name, 32)
				.i16(0).i32(0).i8(0).i32(0).i32(0).i32(0).i32(0).i64(a.chips).raw(new byte[] { -1, -1, -1, -1, -1 })
				.i64(0).i32(0).i32(0).i8(0);
	}

	/** 2068 MsgUpdateValitalePlayerInfo: the account's chips after a buy-in or a stand-up */
	static Wire.Out playerInfo(Account a) {
		return new Wire.Out(2068).i64(a.userId).i8(a.level).pad(3).i64(a.chips).i64(0).i32(a.gold).i32(a.exp)
				.i32(0);
	}

	static Wire.Out userStatus(Account a, int roomId) {
		return new Wire.Out(2058).i64(a.userId).i8(0).i8(0).pad(2).i32(roomId);
	}
}
