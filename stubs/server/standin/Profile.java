// Server stand-in (test code): the player profile and the settings' account calls (J18-J19).
package standin;

final class Profile {
	private Profile() {
	}

	static void register(ServerStandIn srv) {
	}
}
