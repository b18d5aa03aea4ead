package com.syvitia.pokerdeluxe;

/**
 * Per-build values read through Configuration. DE is this build: its key names the asset lists
 * (task/list_de.xml, gift_shop/list_de.xml, mvp_store/list_de.xml).
 */
public class ConfigMain {

	public enum GameId {
		DE(1011069902);

		public final int value;

		GameId(int value) {
			this.value = value;
		}
	}

	/**
	 * Device type sent to the servers; 3 is Android, as ServerUtilities' d_type.
	 */
	public enum ClientId {
		DE(3);

		public final int value;

		ClientId(int value) {
			this.value = value;
		}
	}

	public enum Key {
		DE("_de");

		public final String value;

		Key(String value) {
			this.value = value;
		}
	}

	public enum ENVIRONMENT {
		PRODUCTION,
		DEV,
	}
}
