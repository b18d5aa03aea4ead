/*
 * Holds one friend's profile and presence. updateData copies the stats from a friend-info
 * response, and initStatus sets the presence code and room. The isAt and isOffline checks compare
 * that code. Status starts at -1, so a friend whose status was never set counts as offline.
 * getName falls back to digits taken from the user id when no vendor name is known.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.text.TextUtils;

import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.NetFriendStatus;
import com.syvitia.pokerdeluxe.msg.NetRoomInfo;

public class FriendInfo {

	private NetRoomInfo roomInfo = new NetRoomInfo();
	private long coins;
	private long mostCoins;
	private int cash;
	private int logoutTime;
	private long winThisWeek;
	private long userID;
	private byte level;
	/**
	 * Presence code as read by the checks below: -1 offline, 0 lobby, 1 normal room, 2 SNG, 3 MTT.
	 */
	private byte status = -1;
	private long iggid;
	private boolean isVIP;
	private String vendorName = "";
	/**
	 * Stays 3 unless setPlatId is called; FriendBitmapCache passes it to the platform fallback
	 * portrait lookup.
	 */
	private int platId = 3;
	
	public long getIggid() {
		return iggid;
	}

	public void setIggid(long iggid) {
		this.iggid = iggid;
	}

	public boolean isVIP() {
		return isVIP;
	}
	
	public void setVIP(boolean isVIP){
		this.isVIP = isVIP;
	}

	/**
	 * Only stats and id are copied; status, room, name, VIP flag, iggid and platform id keep their
	 * values.
	 */
	public void updateData(MsgRespFriendInfo rfi) {
		userID = rfi.friendUserId;
		level = rfi.level;
		coins = rfi.coins;
		mostCoins = rfi.mostCoins;
		cash = rfi.cash;
		logoutTime = rfi.logoutTime;
		winThisWeek = rfi.winThisWeek;
	}
	
	public long getUserID() {
		return userID;
	}

	public void initStatus(NetFriendStatus st) {
		status = st.status;
		roomInfo = st.roomInfo;
	}

	public int getStatus() {
		return status;
	}

	public boolean isAtLobby() {
		return status == 0;
	}

	public boolean isAtSNG() {
		return status == 2;
	}

	public boolean isAtMTT() {
		return status == 3;
	}
	
	public boolean isOffline() {
		return status == -1;
	}

	public boolean isAtNormalRoom() {
		return status == 1;
	}

	/**
	 * Without a name, the last four digits of the id are shown zero-padded: id 1234567 gives 4567,
	 * and id 42 gives "0042". An id of -1 returns vendorName as it is.
	 */
	public String getName() {
		if(userID != -1 && (null == vendorName || vendorName.length()  <=0)){
			return String.format("%04d", userID % 10000);
		}
		else {
			return vendorName;
		}		
	}
	
	/**
	 * Null or empty names are ignored, so a name already set is kept.
	 */
	public void setVendorName(String name){
		if(!TextUtils.isEmpty(name)){
			vendorName = name;
		}
	}

	public long getMoney() {
		return coins;
	}

	public NetRoomInfo getRoomInfo() {
		return roomInfo;
	}

	public int getLevel() {
		return level;
	}

	public long getMostCoins() {
		return mostCoins;
	}

	public int getCash() {
		return cash;
	}

	public int getLogoutTime() {
		return logoutTime;
	}

	public long getWinThisWeek() {
		return winThisWeek;
	}
	
	public void setChips(long l){
		coins = l;
	}
	
	public void setUserId(long l){
		userID = l;
	}

	public int getPlatId() {
		return platId;
	}

	public void setPlatId(int platId) {
		this.platId = platId;
	}

}
