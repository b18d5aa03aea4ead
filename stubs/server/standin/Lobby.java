// Server stand-in (test code): the game server's answers to what the client asks for right after
// login: the player's name (2182), user details (2180 → 2181), items (2077 → 2078/2079), hall of
// fame (8583 → 8584), friend status (2024 → 2025/2026) and the room list (8604 → 8605).
package standin;

final class Lobby {
	private Lobby() {
	}

	static void register(ServerStandIn srv) {
		GameServers tcp = srv.tcp;
		tcp.on(2182, (s, in) -> {
			in.i8();
			String name = in.str(32);
			if (s.account != null && !name.isEmpty()) {
				s.account.name = name;
			}
		});
		tcp.on(2180, (s, in) -> {
			Account a = srv.accountByUserId(in.i64());
			if (a != null) {
				s.send(userDetail(a));
			}
		});
		tcp.on(2077, (s, in) -> {
			s.send(new Wire.Out(2078).i16(0).pad(2).pad(30 * 36));
			s.send(new Wire.Out(2079));
		});
		tcp.on(8583, (s, in) -> {
			in.i32();
			s.send(new Wire.Out(8584).i64(in.i64()).i32(0));
		});
		tcp.on(2024, (s, in) -> {
			s.send(new Wire.Out(2025).i64(in.i64()).i32(0).pad(20 * 60));
			s.send(new Wire.Out(2026).i64(s.account == null ? 0 : s.account.userId));
		});
		tcp.on(8604, (s, in) -> s.send(new Wire.Out(8605).i64(s.account.iggId).i8(1).i32(0)));
	}

	/** 2181 MsgRespUserDetail */
	static Wire.Out userDetail(Account a) {
		return new Wire.Out(2181).i64(a.userId).i8(0).i8(3).i8(0).i64(a.iggId).i32(7).str(a.name, 32)
				.str(a.email == null ? "" : a.email, 255).i32(a.photo.length()).str(a.photo, 255);
	}
}
