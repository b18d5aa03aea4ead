// Server stand-in (test code): the login server and the game server the client reaches over TCP,
// speaking the game protocol (see Wire). Requests are dispatched by type to handlers; replies are
// computed from the request and the accounts the stand-in holds.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameServers {

	public interface Handler {
		void handle(Session s, Wire.In in) throws IOException;
	}

	/** One client connection; account is set once the game server accepted its login. */
	public class Session {
		final Socket socket;
		final OutputStream out;
		public Account account;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public synchronized void send(Wire.Out frame) {
			try {
				out.write(frame.frame());
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		public void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private final ServerStandIn owner;
	private final ServerSocket loginSocket;
	private final ServerSocket gameSocket;
	private final Map<Integer, Handler> loginHandlers = new ConcurrentHashMap<>();
	private final Map<Integer, Handler> gameHandlers = new ConcurrentHashMap<>();
	/** checkout text issued by the login server → the account it was issued for */
	private final Map<String, Account> checkouts = new ConcurrentHashMap<>();
	/** online sessions by game user id */
	public final Map<Long, Session> online = new ConcurrentHashMap<>();
	/** requests the game server received, by type (tests read them) */
	public final Map<Integer, Integer> received = new ConcurrentHashMap<>();
	/** run for each accepted game login, after the player's info (2067); the frame is null */
	private final java.util.List<Handler> loginHooks = new java.util.concurrent.CopyOnWriteArrayList<>();

	GameServers(ServerStandIn owner) throws IOException {
		this.owner = owner;
		InetAddress local = InetAddress.getLoopbackAddress();
		loginSocket = new ServerSocket(0, 50, local);
		gameSocket = new ServerSocket(0, 50, local);
		loginHandlers.put(1134, this::onClientLogin);
		gameHandlers.put(1003, this::onClientLoginToGame);
		gameHandlers.put(1076, (s, in) -> s.send(new Wire.Out(1077).i32(in.i32()).i32(in.i32())));
		accept(loginSocket, loginHandlers);
		accept(gameSocket, gameHandlers);
	}

	public int loginPort() {
		return loginSocket.getLocalPort();
	}

	public int gamePort() {
		return gameSocket.getLocalPort();
	}

	public void on(int type, Handler handler) {
		gameHandlers.put(type, handler);
	}

	/** The handler registered for a type (a later area may wrap it). */
	public Handler handler(int type) {
		return gameHandlers.get(type);
	}

	/** Registers what the game server also sends when a player has logged in. */
	public void onLogin(Handler hook) {
		loginHooks.add(hook);
	}

	/** Sends a frame to a logged-in player; false when the player is not online. */
	public boolean push(long userId, Wire.Out frame) {
		Session s = online.get(userId);
		if (s == null) {
			return false;
		}
		s.send(frame);
		return true;
	}

	/** Drops a player's connection, as a server restart or a network cut would. */
	public void drop(long userId) {
		Session s = online.remove(userId);
		if (s != null) {
			s.close();
		}
	}

	void stop() throws IOException {
		loginSocket.close();
		gameSocket.close();
		for (Session s : online.values()) {
			s.close();
		}
	}

	private void accept(ServerSocket server, Map<Integer, Handler> handlers) {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Session session = new Session(socket);
					Thread reader = new Thread(() -> serve(session, handlers), "standin-session");
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "standin-accept-" + server.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	private void serve(Session s, Map<Integer, Handler> handlers) {
		try {
			DataInputStream in = new DataInputStream(s.socket.getInputStream());
			while (true) {
				byte[] head = new byte[4];
				in.readFully(head);
				int length = (head[0] & 0xFF) | (head[1] & 0xFF) << 8;
				byte[] frame = new byte[Math.max(4, length)];
				System.arraycopy(head, 0, frame, 0, 4);
				in.readFully(frame, 4, frame.length - 4);
				Wire.In msg = new Wire.In(frame);
				received.merge(msg.type, 1, Integer::sum);
				Handler h = handlers.get(msg.type);
				if (h != null) {
					h.handle(s, msg);
				}
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			if (s.account != null) {
				online.remove(s.account.userId, s);
			}
			s.close();
		}
	}

	/** 1134: a login with the access key the account API issued → 1004 naming the game server. */
	private void onClientLogin(Session s, Wire.In in) throws IOException {
		long iggId;
		String key;
		if (in.length == 304 + 4) {
			in.i32();
			iggId = in.i64();
			key = in.str(32);
		} else {
			in.i32();
			iggId = in.i64();
			key = in.str(32);
		}
		Account a = owner.accountByIggId(iggId);
		if (a == null || a.accessKey == null || !a.accessKey.startsWith(key) || key.isEmpty()) {
			s.close();
			return;
		}
		String checkout = UUID.randomUUID().toString().replace("-", "").substring(0, 23);
		checkouts.put(checkout, a);
		s.send(new Wire.Out(1004).i64(a.userId).str("127.0.0.1", 16).i32(gamePort())
				.str(checkout, 24).i64(a.iggId));
	}

	/** 1003: the checkout text from 1004 → 1005, then the version (2086) and the player (2067). */
	private void onClientLoginToGame(Session s, Wire.In in) throws IOException {
		in.i32();
		long userId = in.i64();
		String checkout = in.str(24);
		String key = in.str(128);
		Account a = checkouts.remove(checkout);
		int result = (a == null || a.userId != userId || !a.accessKey.equals(key)) ? 7 : owner.loginResult(a);
		s.send(new Wire.Out(1005).i32(result).i64(userId).i64(a == null ? 0 : a.iggId));
		if (result != 0) {
			return;
		}
		Session old = online.put(a.userId, s);
		if (old != null && old != s) {
			old.send(new Wire.Out(2081));
			old.close();
		}
		s.account = a;
		s.send(new Wire.Out(2086).i32(100).i16(2026).i8(12).i8(17).i8(12).i8(0).i8(0).i8(0));
		s.send(initPlayerInfo(a));
		for (Handler hook : loginHooks) {
			hook.handle(s, null);
		}
	}

	/** 2067 MsgInitPlayerInfo for an account. */
	public static Wire.Out initPlayerInfo(Account a) {
		return new Wire.Out(2067).i64(a.userId).i8(a.level).i8(0).i8(0).pad(3)
				.i64(a.chips).i64(a.chips).i64(0).i32(a.gold).i32(a.exp).i64(0).i64(0)
				.i32(-1).i32(0).i32(-1);
	}
}
