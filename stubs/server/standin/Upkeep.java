// Server stand-in (test code): session upkeep, push notifications and crash reports (J7, J8, J27).
package standin;

final class Upkeep {
	private Upkeep() {
	}

	static void register(ServerStandIn srv) {
	}
}
