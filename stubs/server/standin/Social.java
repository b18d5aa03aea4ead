// Server stand-in (test code): friends and the message center (J16-J17).
package standin;

final class Social {
	private Social() {
	}

	static void register(ServerStandIn srv) {
	}
}
