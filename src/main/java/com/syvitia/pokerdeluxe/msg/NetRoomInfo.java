/*
 * Describes one poker room decoded from a 48-byte block, adds a display name, and carries the room
 * between Android components through Parcelable. Each instance loads six localized title arrays
 * from the application in its constructor, so MyApplication must already be available, including
 * when CREATOR rebuilds an instance. unpack reads the fields and then builds strName from
 * specType, titleId, subtitleId and tailNumber. The parcel path copies strName as stored instead
 * of regenerating it. Helper predicates read players, seats, status and roomType.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;

//struct NetRoomInfo
//{
//    int roomID;                             // 房间ID
//    byte players;
//    byte seats;
//    byte observers;
//    byte roomType;                          // 房间类型
//
//    long smallBlind;
//    long minBuyIn;
//    long maxBuyIn;
//    long defaultBuyIn;
//
//    byte status;                            // 状态
//
//    byte titleId;
//    byte subtitleId;
//    byte specType;
//
//    int tailNumber;                         // 房间尾号
//};

public class NetRoomInfo implements Parcelable {
	/**
	 * The size is 4 (roomID) + 4 bytes + 4 longs × 8 + 4 bytes + 4 (tailNumber), which is 4 + 4 +
	 * 32 + 4 + 4 = 48. strName is not part of the wire block.
	 */
	public static final short size = 48;
	
	// 多语言变量
    final String[] NORMAL_ROOM_TITLES; 
    
    final String[] FAST_ROOM_TITLES; 
    
    final String[] NORMAL_ROOM_SUB_TITLES;
    
    final String[] SIT_AND_GO_TITLES;

	final String[] FAST_SIT_AND_GO_TITLES;

	final String[] VIP_ROOM_TITLES;

	public int roomID;
	public byte players;
	public byte seats;
	public byte observers;
	public byte roomType;

	public long smallBlind;
	public long minBuyIn;
	public long maxBuyIn;
	public long defaultBuyIn;

	public byte status;

	public byte titleId;
	public byte subtitleId;
	public byte specType;

	public int tailNumber;
	/**
	 * Starts empty and is filled only by unpack or by a parcel; a room whose type or indices fall
	 * outside the tables keeps the empty name.
	 */
	public String strName = "";

	/**
	 * 判断房间是否空,true:房间无人,false:房间有人
	 */
	public boolean isEmpty() {
		boolean bRet = (players == 0);
		return bRet;
	}

	/**
	 * 判断房间是否满,true:房间满,false:房间未满
	 */
	public boolean isFull() {
		// Compares the raw byte counts, so a room with 0 seats and 0 players counts as both empty
		// and full.
		boolean bRet = (players == seats);
		return bRet;
	}

	/**
	 * 判断房间是否在running
	 */
	public boolean isRunning() {
		boolean isRun = (status == 1);
		return isRun;
	}

	public boolean pack(RawDataOutputStream buffer) {
	
		buffer.writeInt(roomID);
		buffer.writeByte(players);
		buffer.writeByte(seats);
		buffer.writeByte(observers);
		buffer.writeByte(roomType);

		buffer.writeLong(smallBlind);
		buffer.writeLong(minBuyIn);
		buffer.writeLong(maxBuyIn);
		buffer.writeLong(defaultBuyIn);

		buffer.writeByte(status);

		buffer.writeByte(titleId);
		buffer.writeByte(subtitleId);
		buffer.writeByte(specType);

		buffer.writeInt(tailNumber);

		return true;
	}

	public boolean unpack(RawDataInputStream buffer) {
		roomID = buffer.readInt();
		players = buffer.readByte();
		seats = buffer.readByte();
		observers = buffer.readByte();
		roomType = buffer.readByte();

		smallBlind = buffer.readLong();
		minBuyIn = buffer.readLong();
		maxBuyIn = buffer.readLong();
		defaultBuyIn = buffer.readLong();

		status = buffer.readByte();

		titleId = buffer.readByte();
		subtitleId = buffer.readByte();
		specType = buffer.readByte();

		tailNumber = buffer.readInt();
		// Must come after the reads of specType, titleId, subtitleId and tailNumber, because the
		// name is built from them.
		strName = genRoomName(specType, titleId, subtitleId, tailNumber);

		return true;
	}

	public NetRoomInfo() {
		NORMAL_ROOM_TITLES = MyApplication.getInstance().getStringArray(R.array.normal_room_titles);    
		FAST_ROOM_TITLES = MyApplication.getInstance().getStringArray(R.array.fast_room_titles);    
		NORMAL_ROOM_SUB_TITLES = MyApplication.getInstance().getStringArray(R.array.normal_room_sub_titles);
		SIT_AND_GO_TITLES = MyApplication.getInstance().getStringArray(R.array.sit_and_go_titles);
		FAST_SIT_AND_GO_TITLES = MyApplication.getInstance().getStringArray(R.array.fast_sit_and_go_titles);
		VIP_ROOM_TITLES = MyApplication.getInstance().getStringArray(R.array.vip_room_title);
	}

	/**
	 * Picks the title table by type and formats the name; any out-of-range index breaks out and
	 * leaves the empty string. Example: type 0, titleID 1, subTitleID 2 and tail 7 give
	 * NORMAL_ROOM_TITLES[1] + "-" + NORMAL_ROOM_SUB_TITLES[2] + " 7". The ids arrive as signed
	 * bytes widened to int, so a negative id fails the bounds checks instead of indexing an array.
	 */
	private String genRoomName(int type, int titleID, int subTitleID, int tail) {
		String strName = "";

		final int MIN_ROOM_TYPE = 0;
		final int MAX_ROOM_TYPE = 6;

		// Types below 0 or above 6 return the empty name at once.
		if (type < MIN_ROOM_TYPE || (type > MAX_ROOM_TYPE && type != 6)) {
			return strName;
		}

    	switch (type) {
    		case 0: // 普通德州扑克
    	    	if (titleID < 0 || titleID >= NORMAL_ROOM_TITLES.length) {
    	    		break;
    	    	}
    	    	
    	    	if (subTitleID < 0 || subTitleID >= NORMAL_ROOM_SUB_TITLES.length) {
    	    		break;
    	    	}
    	    	
        		strName = String.format("%s-%s %d", 
        				NORMAL_ROOM_TITLES[titleID], NORMAL_ROOM_SUB_TITLES[subTitleID], 
        				tail);
    			break;
    			
    		// Uses the fast title table but the normal subtitle table.
    		case 1: // 极速德州扑克
    	    	if (titleID < 0 || titleID >= FAST_ROOM_TITLES.length) {
    	    		break;
    	    	}
    	    	
    	    	if (subTitleID < 0 || subTitleID >= NORMAL_ROOM_SUB_TITLES.length) {
    	    		break;
    	    	}
    	    	
        		strName = String.format("%s-%s %d", 
        				FAST_ROOM_TITLES[titleID], NORMAL_ROOM_SUB_TITLES[subTitleID], 
        				tail);
    			break;
    			
    		// Sit-and-go names use no subtitle, only the title and the tail number.
    		case 2: // 对局赛
    	    	if ((titleID >= 0) && (titleID < SIT_AND_GO_TITLES.length)) {
    	    		strName = String.format("%s %d", SIT_AND_GO_TITLES[titleID], tail);
    	    	}
				break;
				
    		case 3: // 快速对局赛
    	    	if ((titleID >= 0) && (titleID < FAST_SIT_AND_GO_TITLES.length)) {
    	    		strName = String.format("%s %d", FAST_SIT_AND_GO_TITLES[titleID], tail);
    	    	}
				break;
				
    		case 6://vip场
			if ((titleID >= 0) && (titleID < VIP_ROOM_TITLES.length)) {
				strName = String.format("%s %d", VIP_ROOM_TITLES[titleID],
						tail);
			}
			break;
    		// Types 4 and 5 reach this branch and keep the empty name.
    		default:
    			break;
    		}

    	return strName;
    }

	/**
	 * Returns true for four roomType constants from RoomListMgr; isSitAndGoRoom below accepts only
	 * two of them.
	 */
	public boolean isTournamentRoom() {
		if (roomType == RoomListMgr.ROOM_TYPE_SIT_AND_GO
				|| roomType == RoomListMgr.ROOM_TYPE_SIT_AND_GO_FAST
				|| roomType == RoomListMgr.ROOM_TYPE_SHOOT_OUT
				|| roomType == RoomListMgr.ROOM_TYPE_WEEKLY) {
			return true;
		}

		return false;
	}

	public boolean isSitAndGoRoom() {
		if (roomType == RoomListMgr.ROOM_TYPE_SIT_AND_GO
				|| roomType == RoomListMgr.ROOM_TYPE_SIT_AND_GO_FAST) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must match createFromParcel exactly, because Parcel values are read
	 * back by position. strName is written last, so the name survives without being regenerated.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(roomID);
		dest.writeByte(players);
		dest.writeByte(seats);
		dest.writeByte(observers);
		dest.writeByte(roomType);
		dest.writeLong(smallBlind);
		dest.writeLong(minBuyIn);
		dest.writeLong(maxBuyIn);
		dest.writeLong(defaultBuyIn);
		dest.writeByte(status);
		dest.writeByte(titleId);
		dest.writeByte(subtitleId);
		dest.writeByte(specType);
		dest.writeInt(tailNumber);
		dest.writeString(strName);
	}

	public static final Parcelable.Creator<NetRoomInfo> CREATOR = new Parcelable.Creator<NetRoomInfo>() {
		@Override
		public NetRoomInfo createFromParcel(Parcel source) {
			// Goes through the public constructor, so the title arrays are loaded again for every
			// instance read from a parcel.
			NetRoomInfo netRoomInfo = new NetRoomInfo();
			netRoomInfo.roomID = source.readInt();
			netRoomInfo.players = source.readByte();
			netRoomInfo.seats = source.readByte();
			netRoomInfo.observers = source.readByte();
			netRoomInfo.roomType = source.readByte();
			netRoomInfo.smallBlind = source.readLong();
			netRoomInfo.minBuyIn = source.readLong();
			netRoomInfo.maxBuyIn = source.readLong();
			netRoomInfo.defaultBuyIn = source.readLong();
			netRoomInfo.status = source.readByte();
			netRoomInfo.titleId = source.readByte();
			netRoomInfo.subtitleId = source.readByte();
			netRoomInfo.specType = source.readByte();
			netRoomInfo.tailNumber = source.readInt();
			netRoomInfo.strName = source.readString();
			return netRoomInfo;
		}

		@Override
		public NetRoomInfo[] newArray(int size) {
			return new NetRoomInfo[size];
		}
	};
}
