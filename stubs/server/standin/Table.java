// Server stand-in (test code): the tables: room lists, joining, seats and the hands dealt (J10-J11).
package standin;

final class Table {
	private Table() {
	}

	static void register(ServerStandIn srv) {
	}
}
