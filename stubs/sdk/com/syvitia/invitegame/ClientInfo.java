// Stand-in for the maker's cross-promotion library (com.syvitia.invitegame), written from its
// callers: who asks for a recommendation (sent along with the query).
package com.syvitia.invitegame;

public class ClientInfo {
	String imei = "";
	String androidId = "";
	String gameId = "";
	String iggId = "";

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setIggId(String iggId) {
		this.iggId = iggId;
	}
}
