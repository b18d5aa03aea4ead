/*
 * Keeps one shared map of rooms keyed by room ID, plus constants for room type codes. addRoom
 * replaces any room with the same ID, and getRoomList returns the live map itself, which the
 * fragment iterates directly.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import com.syvitia.pokerdeluxe.msg.NetRoomInfo;

import java.util.Map;
import java.util.TreeMap;

public class RoomListMgr {
	
	public static final int INVALID_ROOM_ID = -1;
	
	public static final int ROOM_TYPE_UNKNOWN = -1;
	public static final int ROOM_TYPE_BEGINNER = 0;
	public static final int ROOM_TYPE_REGULAR = 1;
	public static final int ROOM_TYPE_EXPERT = 2;
	public static final int ROOM_TYPE_MASTER = 3;

	public static final int ROOM_TYPE_SIT_AND_GO = 10;
	public static final int ROOM_TYPE_SIT_AND_GO_FAST = 11;

	public static final int ROOM_TYPE_SHOOT_OUT = 20;
	public static final int ROOM_TYPE_FAST_FOLD = 30;
	public static final int ROOM_TYPE_WEEKLY = 40;
	public static final int ROOM_TYPE_WEEK_TOURNAMENT = 50;
	public static final int ROOM_TYPE_FAST = 6;

	private static RoomListMgr instance = new RoomListMgr();

	public static RoomListMgr getInstance() {
		return instance;
	}

	/**
	 * A TreeMap, so iteration runs in ascending room ID order.
	 */
	private Map<Integer,NetRoomInfo> roomList = new TreeMap<Integer,NetRoomInfo>();
	
	public void clear() {
		roomList.clear();
	}
	
	public NetRoomInfo findRoom(int roomID) {
		return roomList.get(roomID);
	}
	
	/**
	 * Passing null throws NullPointerException, since the key is read from roomInfo.
	 */
	public void addRoom(NetRoomInfo roomInfo) {
		roomList.put(roomInfo.roomID, roomInfo);
	}
	
	public Map<Integer,NetRoomInfo> getRoomList() {
		return roomList;
	}
	
	/**
	 * Type codes below 10 count as normal, so ROOM_TYPE_UNKNOWN (-1) and ROOM_TYPE_FAST (6) are
	 * normal and ROOM_TYPE_SIT_AND_GO (10) is not.
	 */
	public static boolean isNormalRoom(int roomType) {
		return roomType < 10;
	}
	
}
