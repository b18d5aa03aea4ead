// Stand-in for the Facebook accounts behind the SDK: the one user the stand-in login signs in
// (the first row) and that user's friends who play the game (the other rows).
package com.facebook;

public final class StandInUsers {
	/** id, name */
	static final String[][] USERS = {
			{ "100000000000001", "Stand-in Player" },
			{ "100000000000002", "Stand-in Friend One" },
			{ "100000000000003", "Stand-in Friend Two" } };

	public static String myId() {
		return USERS[0][0];
	}

	static int indexOf(String id) {
		for (int i = 0; i < USERS.length; i++) {
			if (USERS[i][0].equals(id)) {
				return i;
			}
		}
		return -1;
	}
}
