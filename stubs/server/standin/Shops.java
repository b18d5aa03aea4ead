// Server stand-in (test code): tasks, the mall, the MVP store, the gift shop and the slot machine (J20-J24).
package standin;

final class Shops {
	private Shops() {
	}

	static void register(ServerStandIn srv) {
	}
}
