/*
 * Holds recommendation settings; isContain searches only the first count entries of gameType for
 * the given type.
 */
package com.syvitia.pokerdeluxe;

public class ServerBzbRecommendInfo {
	public byte count;
	public byte[] gameType;
	public boolean close;

	public boolean showRecommendDialog;
	public boolean showNumTag;
	
	public boolean isContain(byte type){
		for (int i = 0; i < count; i++) {
			if(gameType[i] == type)
				return true;
		}
		return false;
	}	
}
