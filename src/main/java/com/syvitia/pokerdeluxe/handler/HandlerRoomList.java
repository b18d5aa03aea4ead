/*
 * Requests room lists from the server and collects the replies for listeners. The older path,
 * requestRoomList(int), is throttled, fills RoomListMgr from 2003 chunks, and notifies listeners
 * on the 2004 end message for some room types only. The newer path, requestRoomList(), drops the
 * cached common and sit-n-go lists; 8605 and 8606 chunks are then merged into them until a chunk
 * marks the end. Shootout rank notices are passed straight to RoleMainPlayer.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyShootoutRank;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRequestRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespNewCommonRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespNewSitNGoRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomListEnd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HandlerRoomList extends MessageHandler {
	/**
	 * Milliseconds; 10000 means a new typed request is allowed at most every 10 seconds while an
	 * earlier one has had no end message.
	 */
	public static long REQUEST_ROOM_LIST_TIMEOUT = 10000;
	
	private static HandlerRoomList instance = new HandlerRoomList();
	public static HandlerRoomList getInstance() {
		return instance;
	}
	
	/**
	 * Null until the first chunk after requestRoomList(); later chunks are appended to this first
	 * message object.
	 */
	private MsgRespNewCommonRoomList mRespNewCommonRoomList;
	private MsgRespNewSitNGoRoomList mRespNewSitNGoRoomList;
	
	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2003, "onRespRoomList");
		registerNetMessage((short) 2004, "onRespRoomListEnd");
		// 冲关赛
		registerNetMessage((short) 2056, "onNotifyShootoutRank");
		/** 获取房间列表*/
		registerNetMessage((short) 8605, "onRespNewCommonRoomList");
		registerNetMessage((short) 8606, "onRespNewSitNGoRoomList");
	}
	@Override
	public void onRegisterLocalMessage() {
	}
	
	/**
	 * 重置房间列表请求状态，使下一次请求不受时间间隔限制
	 */
	public void reset(){
		// A type of -1 means no request is pending, so the next requestRoomList(int) is sent at
		// once.
		requestRoomListType = -1;
		requestRoomTime = 0;
	}
	
	public void onRespRoomList(short type, short size, byte[] data) {
		MsgRespRoomList rrl = new MsgRespRoomList(data);
		
		for(int i = 0; i < rrl.roomNum; i++) {
			RoomListMgr.getInstance().addRoom(rrl.rooms[i]);
		}
	}
	public void onRespNewCommonRoomList(short type, short size, byte[] data) {
		
		MsgRespNewCommonRoomList msgRespNewCommonRoomList = new MsgRespNewCommonRoomList(data);
		// The first chunk becomes the accumulator and each later chunk is appended to it.
		if(mRespNewCommonRoomList == null){
			mRespNewCommonRoomList = msgRespNewCommonRoomList;
		}else{
			mRespNewCommonRoomList.append(msgRespNewCommonRoomList);
		}
		
		// Both list kinds notify the same listeners, so a listener cannot tell which list finished
		// and should read both getters.
		if(mRespNewCommonRoomList.bEnd){
			for (OnRoomListUpdatedListener listener : listeners) {
				listener.onRoomListUpdated();
			}
		}
	}
	
	public void onRespNewSitNGoRoomList(short type, short size, byte[] data) {
		
		MsgRespNewSitNGoRoomList msgRespNewSitNGoRoomList = new MsgRespNewSitNGoRoomList(data);
		if(mRespNewSitNGoRoomList == null){
			mRespNewSitNGoRoomList = msgRespNewSitNGoRoomList;
		}else{
			mRespNewSitNGoRoomList.append(msgRespNewSitNGoRoomList);
		}
		if(mRespNewSitNGoRoomList.bEnd){
			for (OnRoomListUpdatedListener listener : listeners) {
				listener.onRoomListUpdated();
			}
		}
	}
	
	
	
	public void onRespRoomListEnd(short type, short size, byte[] data) {
		// The end message is parsed, but its contents are not used.
		new MsgRespRoomListEnd(data);
		// Only these room types notify listeners; for other types the rooms are still stored in
		// RoomListMgr without a callback.
		if (requestRoomListType == 0 
				|| requestRoomListType == 1
				|| requestRoomListType == 2
				|| requestRoomListType == 3
				|| requestRoomListType == 6
				|| requestRoomListType == 10
				|| requestRoomListType == 30) {
			for (OnRoomListUpdatedListener listener : listeners) {
				listener.onRoomListUpdated();
			}
		}
		// Resetting the type lifts the throttle, so the next typed request goes out without
		// waiting.
		requestRoomListType = -1;
	}

	public void onNotifyShootoutRank(short type, short size, byte[] data) {
		MsgNotifyShootoutRank srr = new MsgNotifyShootoutRank(data);
		RoleMainPlayer.getInstance().updateShootoutInfo(srr);
	}
	
	public void requestRoomList() {
		
		// Nulling both caches makes the next chunk start a fresh list instead of being appended to
		// the old one.
		mRespNewCommonRoomList = null;
		mRespNewSitNGoRoomList = null;
		
		MsgRequestNewRoomList msgRequestNewRoomList = new MsgRequestNewRoomList();
		MessageSender.getInstance().addMessage(msgRequestNewRoomList);
	}
	
	/**
	 * 请求房间列表的类型和时间
	 */
	private int requestRoomListType = -1;
	private long requestRoomTime = 0;
	public void requestRoomList(int type) {
		Date now = new Date();
		long currTime = now.getTime();
		// Example: type 1 is requested at t=1000 and no end message has arrived; a call at t=5000
		// is dropped because 4000 < 10000, and a call at t=11000 is sent.
		if (requestRoomListType == -1 || currTime - requestRoomTime >= REQUEST_ROOM_LIST_TIMEOUT) {
			// Cleared only when a request is actually sent, so a dropped call leaves the current
			// rooms in place.
			RoomListMgr.getInstance().clear();
			requestRoomListType = type;
			requestRoomTime = currTime;
			MsgRequestRoomList rrl = new MsgRequestRoomList();
			rrl.userID = RoleMainPlayer.getInstance().getUserID();
			rrl.roomType = requestRoomListType;	//类型
			MessageSender.getInstance().addMessage(rrl);
		}
		
	}
	
	
	private List<OnRoomListUpdatedListener> listeners = new ArrayList<HandlerRoomList.OnRoomListUpdatedListener>();
	
	public void addOnRoomListUpdatedListener(OnRoomListUpdatedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeOnRoomListUpdatedListener(OnRoomListUpdatedListener listener) {
		listeners.remove(listener);
	}
	
	public interface OnRoomListUpdatedListener {
		public void onRoomListUpdated();
	}
	
	public void requestJoinRoom(int roomID) {
		MsgRequestJoinRoom join = new MsgRequestJoinRoom();
		join.userID = RoleMainPlayer.getInstance().getUserID();
		join.roomID = roomID;
		MessageSender.getInstance().addMessage(join);
	}
	
	
	/**
	 * May return null, or a partly built list, until a chunk with bEnd has arrived.
	 */
	public MsgRespNewCommonRoomList getNewCommonRoomList(){
		return mRespNewCommonRoomList;
	}
	
	public MsgRespNewSitNGoRoomList getNewSitNGoRoomList(){
		return mRespNewSitNGoRoomList;
	}
}
