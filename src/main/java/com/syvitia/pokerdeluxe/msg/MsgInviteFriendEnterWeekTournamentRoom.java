/*
 * Carries an invitation to a week tournament room between two users, with an empty constructor for
 * sending and a byte-array constructor for decoding.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgInviteFriendEnterWeekTournamentRoom extends MsgBase {

	public long fromIGGID;
	public long fromUserId;
	public long toUserid;
	public int firstRoomId;

	final static public short type = 8602;
	final static public short size = 28;

	public MsgInviteFriendEnterWeekTournamentRoom() {
		super(type, size);

	}

	public MsgInviteFriendEnterWeekTournamentRoom(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// Wire order is toUserid, firstRoomId, fromIGGID, fromUserId, which is not the declaration
		// order; the 8+4+8+8 = 28 bytes match size.
		ros.writeLong(toUserid);
		ros.writeInt(firstRoomId);
		ros.writeLong(fromIGGID);
		ros.writeLong(fromUserId);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		toUserid = ris.readLong();
		firstRoomId = ris.readInt();
		fromIGGID = ris.readLong();
		fromUserId = ris.readLong();
		return true;
	}

}
