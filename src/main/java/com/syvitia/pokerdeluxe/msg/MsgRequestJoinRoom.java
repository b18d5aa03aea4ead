/*
 * Builds the join-room request: an 8-byte user ID followed by a 4-byte room ID, which is 12 bytes
 * and matches the declared size. pack and unpack handle the same two fields in the same order, so
 * any bytes that pack writes can be read back by unpack.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 *join room
 */
public class MsgRequestJoinRoom extends MsgBase{
	public static final short type = 2005;
	/**
	 * 12 bytes in total: 8 for userID plus 4 for roomID.
	 */
	public static final short size = 12;
	public static final int LEAVE_ROOM = -1;

	/**
	 * These negative codes are declared here, but neither pack nor unpack refers to them. pack
	 * sends whatever value roomID holds.
	 */
	public static final int ENTER_ROOM_BEGINNER = -40;
	public static final int ENTER_ROOM_REGULAR = -41;
	public static final int ENTER_ROOM_EXPERT = -42;
	public static final int ENTER_ROOM_MASTER = -43;
	public static final int ENTER_ROOM_WEEK_TOURNAMENT = -30;//week tournament
	public static final int ENTER_ROOM_FAST_FOLD = -1001;//fast fold
	public static final int ENTER_ROOM_HIGH = -12;
	public static final int ENTER_ROOM_MIDDLE = -11;
	public static final int ENTER_ROOM_LOW = -10;
    public static final int ENTER_ROOM_VIP_LOW = -100;
	public static final int ENTER_ROOM_MTT1 = -20;
	public static final int ENTER_ROOM_MTT2 = -21;
	public static final int ENTER_ROOM_MTT3 = -22;
    public static final int ENTER_ROOM_LOW_5PLAYER    = -510;


    public long userID;
	public int roomID;
	
	public MsgRequestJoinRoom(){
		super(type, size);
	}

	@Override
	public  boolean pack(RawDataOutputStream ros)
	{
		// This write order must stay the same as the read order in unpack.
		ros.writeLong(userID);
		ros.writeInt(roomID);
		return true;
	}

	@Override
	public  boolean unpack(RawDataInputStream ris)
	{
		userID = ris.readLong();
		roomID = ris.readInt();
		return true;
	}
}
