/*
 * Decodes a user's request list: a user id, two single bytes, then a fixed block of ten
 * NetRequestData entries. unpack leaves count at 10, and pack writes only the first count entries,
 * so a decoded message re-encodes the full block.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgSendRoleRequestList extends MsgBase {

	public static final int		REQUEST_LIST_LENGTH		= 10;

	public static final short type = 2143;
	public static final short size = 290;

	public long userID;
	public byte tail;
	public byte dummy;
	public NetRequestData requestList[];
	public int count;

	public MsgSendRoleRequestList(byte buffer[]) {
		super(type, size);
		requestList = new NetRequestData[REQUEST_LIST_LENGTH];
        this.fromBytes(buffer);
	}

	public boolean unpack(RawDataInputStream dis) {
		userID = dis.readLong();
		tail = dis.readByte();
		dummy = dis.readByte();
		// All REQUEST_LIST_LENGTH slots are read; unused ones come as requestID 0.
		for (count = 0; count < REQUEST_LIST_LENGTH; count++) {
			requestList[count] = new NetRequestData();
			requestList[count].unpack(dis);
		}
		return true;
	}

	public boolean pack(RawDataOutputStream dos) {
		dos.writeLong(userID);
		dos.writeByte(tail);
		dos.writeByte(dummy);

		for (int i = 0; i < count; i++) {
			// Empty slots get a new default entry, so pack still writes count records in place.
			if (requestList[i] == null)
				requestList[i] = new NetRequestData();
			requestList[i].pack(dos);
		}
		return true;
	}

}
