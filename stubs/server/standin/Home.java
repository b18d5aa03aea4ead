// Server stand-in (test code): the home screen's notices, events and bonuses (J9).
package standin;

final class Home {
	private Home() {
	}

	static void register(ServerStandIn srv) {
	}
}
