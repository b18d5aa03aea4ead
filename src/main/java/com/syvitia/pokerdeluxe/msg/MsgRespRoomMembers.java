/*
 * Room members reply: a user id, room id, member type and count, two padding bytes, then a fixed
 * array of user entries. The header is 8 + 4 + 1 + 1 + 2 = 16 bytes, which leaves 1080 of the
 * 1096, or 36 per entry.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for room members list */
public class MsgRespRoomMembers extends MsgBase {
	public static final short size = 1096;
	public static final short type = 2033;
	
	public final static int		NUM_USER_INFO = 30;
	
	public long			   	    userID;
	public int				    roomID;
	public byte 				memberType;
	public byte				    memberNum;	
	public byte[]			    dummy = new byte[2];
	/**
	 * The length 30 matches NUM_USER_INFO; pack and unpack loop over the array length rather than
	 * memberNum, so all 30 slots are always on the wire.
	 */
	public NetUserInfo[] 	 	members = new NetUserInfo[30];
	
	public MsgRespRoomMembers(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeInt(roomID);
		ros.writeByte(memberType);
		ros.writeByte(memberNum);
		ros.writeBytes(dummy);
		for(int i = 0; i < members.length; i++) {
			// Null slots get default entries, so a partly filled array still packs to full length.
			if(null == members[i]) {
				members[i] = new NetUserInfo();
			}
			
			members[i].pack(ros);
		}
		
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		roomID = ris.readInt();
		memberType = ris.readByte();
		memberNum = ris.readByte();
		ris.readBytes(dummy);
		
		for(int i = 0; i < members.length; i++){
			if(null == members[i]){
				members[i] = new NetUserInfo();
			}
			
			members[i].unpack(ris);
		}
		
		return true;
	}
}
