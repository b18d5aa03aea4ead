// Stand-in for the maker's cross-promotion library (com.syvitia.invitegame), written from its
// callers: one app of the recommendation panel, as the server config lists it.
package com.syvitia.invitegame;

public class RecommendInfoBzb {
	public String id;
	public String title;
	public String content;
	public String targetAppSign;
	public String clickUrl;
	String iconUrl;

	/**
	 * Whether this app's id is among ids (for the panel: the ones already rewarded).
	 */
	public boolean isMeId(byte[] ids) {
		if (ids != null) {
			for (byte b : ids) {
				if (String.valueOf(b).equals(id)) {
					return true;
				}
			}
		}
		return false;
	}
}
