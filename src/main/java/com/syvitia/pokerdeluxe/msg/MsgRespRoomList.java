/*
 * Room list page of fixed size: a count, two padding bytes, then always 26 room entries, so 2 + 2
 * + 26 × 48 = 1252 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for room list */
public class MsgRespRoomList extends MsgBase {
	public static final short size = 1252;
	public static final short type = 2003;

	public static final int ROOMS_EACH_RESP = 26;
	
	public short   			roomNum;
	public byte[]  			_dummy = new byte[2];
	public NetRoomInfo[]	rooms = new NetRoomInfo[ROOMS_EACH_RESP];

	public MsgRespRoomList(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}
	
	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeShort(roomNum);
		ros.writeBytes(_dummy);
		for(int i = 0; i < ROOMS_EACH_RESP; i++) {
			if(rooms[i] == null) rooms[i] = new NetRoomInfo();
			rooms[i].pack(ros);
		}
		
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		roomNum = ris.readShort();
		ris.readBytes(_dummy);
		for(int i = 0; i < ROOMS_EACH_RESP; i++) {
			// Unlike pack, which fills only null slots, unpack replaces every entry with a new
			// object, so references kept from an earlier decode are not updated.
			rooms[i] = new NetRoomInfo();
			rooms[i].unpack(ris);
		}
		
		return true;
	}
}
