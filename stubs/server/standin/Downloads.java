// Server stand-in (test code): the VIP app download, cross-promotion and offers (J25, J26, J28).
package standin;

final class Downloads {
	private Downloads() {
	}

	static void register(ServerStandIn srv) {
	}
}
