/*
 * Holds a shared in-memory map from game user id to vendor account id string; null or empty
 * account ids are never stored.
 */
package com.syvitia.pokerdeluxe;

import java.util.Map;
import java.util.TreeMap;

public class VendorUserAccountMap {
	
	private static Map<Long,String> ndUserMap = new TreeMap<Long,String>();
	
	public static void clear(){
		ndUserMap.clear();
	}
	
	/**
	 * Returns null for an id that was never added or was removed by clear.
	 */
	public static String findFbIdFromUserID( long userId ){
		String fbId = ndUserMap.get(userId);
		return fbId;
	}
	
	public static void addUser( long userId, String fbId ){
		if(fbId!=null && fbId.length()>0)
		    ndUserMap.put(userId, fbId);
	}
	
	public static void addUser( long userId, long fbId){
		// Formats the numeric id in decimal, so 1234 becomes "1234", then stores it through the
		// string overload.
		String strFbId = String.format("%d", fbId);
		addUser(userId,strFbId);
	}
}
