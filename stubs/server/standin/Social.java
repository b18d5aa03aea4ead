// Server stand-in (test code): the game server's friends, chip gifts and message center.
// Friendships go both ways. A new account is given friends at its first login: stand-in accounts of
// its own (one in the lobby, the others offline, each with a portrait picture), who each send it a chip
// gift, and a player seated at a table (one of Table's); it also gets a welcome mail. At every login
// the server sends the friends (2023), the gifts the player may accept and those it sent today (2143),
// its notices (2063) and its mails (8473). It answers the friends' statuses (2024 → 2025/2026: at a
// table as Table has them, in the lobby when online or held there, else offline), sending chips
// (2144 → 2145, and 2148 to the friend if online; one gift per friend and at most SEND_LIMIT friends a
// day; a stand-in friend at a table or in the lobby answers with a gift of his own unless he sent one
// that day), accepting a gift (2146 → a notice 2063, 2068 and 2049 with the chips; at most
// ACCEPT_LIMIT a day, then result 2) and removing a friend (2029).
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class Social {
	/** friends a player may send chips to in a day (the client's own cap) */
	public static final int SEND_LIMIT = 60;
	/** chip gifts a player may accept in a day */
	public static final int ACCEPT_LIMIT = 3;
	/** chips one gift gives */
	public static final long GIFT_CHIPS = 1000;
	/** the stand-in friends a new account is given: the first waits in the lobby, the others are offline */
	static final String[] FRIEND_NAMES = { "Mia", "Noah", "Olga" };

	/** a chip gift (request type 1) from one player to another */
	static final class Gift {
		final long id;
		final long from;
		final long to;
		final int type;
		final String day;
		String acceptedDay;

		Gift(long id, long from, long to, int type) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.type = type;
			this.day = today();
		}
	}

	/** a notice (2063) or a mail (8473) kept for a player */
	static final class Note {
		final long id;
		final int type;
		final long arg1;
		final long arg2;
		final int time = (int) (System.currentTimeMillis() / 1000);
		final String text;

		Note(long id, int type, long arg1, long arg2, String text) {
			this.id = id;
			this.type = type;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.text = text;
		}
	}

	private static ServerStandIn srv;
	private static final AtomicLong nextId = new AtomicLong(1);
	/** friends by user id */
	static final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
	/** stand-in friends waiting in the lobby (the others are offline unless at a table) */
	static final Set<Long> inLobby = ConcurrentHashMap.newKeySet();
	/** accounts that have logged in once */
	static final Set<Long> welcomed = ConcurrentHashMap.newKeySet();
	/** gifts by request id */
	static final Map<Long, Gift> gifts = new ConcurrentHashMap<>();
	static final Map<Long, List<Note>> notices = new ConcurrentHashMap<>();
	static final Map<Long, List<Note>> mails = new ConcurrentHashMap<>();

	private Social() {
	}

	static void register(ServerStandIn server) {
		srv = server;
		GameServers tcp = server.tcp;
		tcp.onLogin((s, in) -> welcome(s));
		tcp.on(2024, (s, in) -> Table.run(() -> statuses(s)));
		tcp.on(2029, (s, in) -> {
			long me = in.i64();
			long other = in.i64();
			if (s.account != null && s.account.userId == me) {
				friendsOf(me).remove(other);
				friendsOf(other).remove(me);
			}
		});
		tcp.on(2144, (s, in) -> {
			long from = in.i64();
			long to = in.i64();
			int type = in.i32();
			Gift g = send(s.account, from, to, type);
			if (g != null) {
				s.send(new Wire.Out(2145).i64(from).i64(to).i64(g.id).i32(type));
				tcp.push(to, new Wire.Out(2148).i64(g.id).i64(from).i64(to).i32(type));
			}
		});
		tcp.on(2146, (s, in) -> {
			in.i64();
			in.i64();
			accept(s, in.i64());
		});
	}

	static String today() {
		return LocalDate.now().toString();
	}

	/** a player's friends (user ids) */
	public static Set<Long> friendsOf(long userId) {
		return friends.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
	}

	/** Makes two players friends (both ways). */
	public static void befriend(Account a, Account b) {
		if (a.userId != b.userId) {
			friendsOf(a.userId).add(b.userId);
			friendsOf(b.userId).add(a.userId);
		}
	}

	// ---- login ----

	private static void welcome(GameServers.Session s) {
		Account a = s.account;
		if (welcomed.add(a.userId) && !friends.containsKey(a.userId)) {
			giveFriends(a);
		}
		for (long id : new ArrayList<>(friendsOf(a.userId))) {
			Account f = srv.accountByUserId(id);
			if (f != null) {
				s.send(friendInfo(a, f));
			}
		}
		List<Gift> list = new ArrayList<>();
		for (Gift g : gifts.values()) {
			if (g.to == a.userId && g.acceptedDay == null || g.from == a.userId && g.day.equals(today())) {
				list.add(g);
			}
		}
		for (int i = 0; i < list.size(); i += 10) {
			Wire.Out out = new Wire.Out(2143).i64(a.userId).i8(i + 10 >= list.size() ? 1 : 0).i8(0);
			for (int j = i; j < i + 10; j++) {
				if (j < list.size()) {
					Gift g = list.get(j);
					out.i64(g.id).i64(g.from).i64(g.to).i32(g.type);
				} else {
					out.pad(28);
				}
			}
			s.send(out);
		}
		for (Note n : notes(notices, a)) {
			s.send(notice(a, n));
		}
		for (Note m : notes(mails, a)) {
			s.send(mail(m));
		}
	}

	/** 2023 MsgRespFriendInfo: a's friend f */
	static Wire.Out friendInfo(Account a, Account f) {
		return new Wire.Out(2023).i64(a.userId).i64(f.userId).i8(0).i8(f.level).pad(2).i64(f.chips).i64(f.chips)
				.i32(f.gold).i32(0).i64(0);
	}

	private static void giveFriends(Account a) {
		for (int i = 0; i < FRIEND_NAMES.length; i++) {
			Account f = srv.newAccount();
			f.name = FRIEND_NAMES[i];
			f.level = 4 + 5 * i;
			f.chips = 150000 - 40000 * i;
			portrait(f);
			if (i == 0) {
				inLobby.add(f.userId);
			}
			befriend(a, f);
			gift(f, a);
		}
		Account t = tablePlayer();
		if (t != null) {
			if (t.photo.isEmpty()) {
				portrait(t);
			}
			befriend(a, t);
		}
		notes(mails, a).add(new Note(nextId.getAndIncrement(), 0, 0, 0,
				"Welcome to the tables! Your friends have sent you chip gifts: accept them in the message center."));
	}

	/** A stand-in player seated at a table of the first kind (the one open, or a new one). */
	private static Account tablePlayer() {
		CompletableFuture<Account> found = new CompletableFuture<>();
		Table.run(() -> {
			Table.Kind k = Table.kinds.get(0);
			Table.Room r = null;
			int tables = 0;
			for (Table.Room x : Table.rooms.values()) {
				if (x.kind == k) {
					tables++;
					r = r == null ? x : r;
				}
			}
			r = r == null ? Table.open(k, tables + 1) : r;
			Account f = null;
			for (Table.Seat st : r.seats) {
				if (st.bot && st.account != null && f == null) {
					f = st.account;
				}
			}
			found.complete(f);
		});
		try {
			return found.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			return null;
		}
	}

	/** Gives an account a portrait picture (a square of its own colour) served at its photo address. */
	private static void portrait(Account a) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((a.userId % 12) / 12f, 0.6f, 0.8f)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", png);
		} catch (java.io.IOException e) {
			return;
		}
		String path = "/portrait/" + a.iggId + ".png";
		srv.files.put(path, png.toByteArray());
		a.photo = "http://img.example" + path;
	}

	private static List<Note> notes(Map<Long, List<Note>> map, Account a) {
		return map.computeIfAbsent(a.userId, k -> new CopyOnWriteArrayList<>());
	}

	private static Wire.Out notice(Account a, Note n) {
		return new Wire.Out(2063).i64(a.userId).i32(n.type).i64(n.arg1).i64(n.arg2).i32(n.time);
	}

	// ---- statuses ----

	/** 2025 frames of up to 20 friends, then 2026; run on the tables' thread, which holds the seats. */
	private static void statuses(GameServers.Session s) {
		long me = s.account.userId;
		List<Long> ids = new ArrayList<>(friendsOf(me));
		for (int i = 0; i < ids.size(); i += 20) {
			int n = Math.min(20, ids.size() - i);
			Wire.Out out = new Wire.Out(2025).i64(me).i32(n);
			for (int j = 0; j < 20; j++) {
				if (j < n) {
					status(out, ids.get(i + j));
				} else {
					out.pad(60);
				}
			}
			s.send(out);
		}
		s.send(new Wire.Out(2026).i64(me));
	}

	/** NetFriendStatus: 1 at a table (with its NetRoomInfo), 0 in the lobby, -1 offline. */
	private static void status(Wire.Out out, long id) {
		Table.Room r = Table.roomOf(id);
		if (r == null) {
			boolean lobby = srv.tcp.online.containsKey(id) || inLobby.contains(id);
			out.i64(id).i8(lobby ? 0 : -1).pad(3).pad(48);
			return;
		}
		int players = 0;
		for (Table.Seat st : r.seats) {
			players += st.account != null ? 1 : 0;
		}
		out.i64(id).i8(1).pad(3).i32(r.id).i8(players).i8(r.kind.seats).i8(Math.max(0, r.members.size() - players))
				.i8(r.kind.roomType).i64(r.kind.smallBlind).i64(r.kind.minBuyIn).i64(r.kind.maxBuyIn)
				.i64((r.kind.minBuyIn + r.kind.maxBuyIn) / 2).i8(r.running ? 1 : 0).i8(r.kind.titleId).i8(0)
				.i8(r.kind.roomType == 0 ? r.kind.speedType : 0).i32(r.tail);
	}

	// ---- gifts ----

	private static Gift gift(Account from, Account to) {
		Gift g = new Gift(nextId.getAndIncrement(), from.userId, to.userId, 1);
		gifts.put(g.id, g);
		return g;
	}

	/** the players a player has sent chips to today */
	public static List<Long> sentToday(long from) {
		List<Long> to = new ArrayList<>();
		for (Gift g : gifts.values()) {
			if (g.from == from && g.day.equals(today())) {
				to.add(g.to);
			}
		}
		return to;
	}

	/** Sends a player a mail (8473) now if he is online, and at each login. */
	public static void mail(Account a, String text) {
		Note m = new Note(nextId.getAndIncrement(), 0, 0, 0, text);
		notes(mails, a).add(m);
		srv.tcp.push(a.userId, mail(m));
	}

	private static Wire.Out mail(Note m) {
		byte[] text = m.text.getBytes(StandardCharsets.UTF_8);
		return new Wire.Out(8473).i64(m.id).i32(m.time).i16(text.length).str(m.text, 1024);
	}

	/** A gift from the session's player to a friend, unless sent to him today or to SEND_LIMIT friends. */
	private static synchronized Gift send(Account a, long from, long to, int type) {
		Account f = srv.accountByUserId(to);
		if (a == null || a.userId != from || f == null || !friendsOf(from).contains(to)) {
			return null;
		}
		int sent = 0;
		boolean answered = false;
		for (Gift g : gifts.values()) {
			if (g.from == from && g.day.equals(today())) {
				if (g.to == to) {
					return null;
				}
				sent++;
			}
			answered |= g.from == to && g.to == from && g.day.equals(today());
		}
		if (sent >= SEND_LIMIT) {
			return null;
		}
		Gift g = new Gift(nextId.getAndIncrement(), from, to, type);
		gifts.put(g.id, g);
		if (!answered && !srv.tcp.online.containsKey(to) && (inLobby.contains(to) || Table.roomOf(to) != null)) {
			Gift back = gift(f, a);
			srv.tcp.push(from, new Wire.Out(2148).i64(back.id).i64(to).i64(from).i32(back.type));
		}
		return g;
	}

	/** 2049: 0 with the chips, 1 for a gift that is not the player's to take, 2 at the day's limit. */
	private static synchronized void accept(GameServers.Session s, long requestId) {
		Account a = s.account;
		Gift g = gifts.get(requestId);
		int taken = 0;
		for (Gift x : gifts.values()) {
			taken += x.to == a.userId && today().equals(x.acceptedDay) ? 1 : 0;
		}
		int result = g == null || g.to != a.userId || g.acceptedDay != null ? 1 : taken >= ACCEPT_LIMIT ? 2 : 0;
		long chips = result == 0 ? GIFT_CHIPS : 0;
		if (result == 0) {
			g.acceptedDay = today();
			a.chips += chips;
		}
		if (result == 0) {
			Note n = new Note(nextId.getAndIncrement(), 4, g.from, chips, null);
			notes(notices, a).add(n);
			s.send(notice(a, n));
			s.send(Table.playerInfo(a));
		}
		s.send(new Wire.Out(2049).i8(result).i8(0).i64(a.userId).i64(requestId).i64(chips));
	}
}
