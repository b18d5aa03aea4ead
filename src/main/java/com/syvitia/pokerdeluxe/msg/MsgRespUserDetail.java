/*
 * Describes a user's account: ids, sex, device type, platform id and fixed buffers for the
 * nickname, platform account and picture. It can be decoded from bytes or built from an
 * MsgInGameInfo, which copies only four fields. Decoding also turns the platform account bytes
 * into a string for getPlatAccountId.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/** Msg Response for user detail info */
public class MsgRespUserDetail extends MsgBase {
	/**
	 * These are the values of platId that callers compare against, as isFacebookAccount does with
	 * the first one.
	 */
	public static final int PLAT_ID_FACEBOOK = 1;
	public static final int PLAT_ID_GOOGLE = 2;
	public static final int PLAT_ID_IGG = 3;
	public static final int PLAT_ID_MSN = 4;
	public static final int PLAT_ID_TWITTER = 5;
	public static final int PLAT_ID_YAHOO = 6;
	public static final int PLAT_ID_GUEST = 7;

	/**
	 * 8 + 1 + 1 + 1 + 8 + 4 + 32 + 255 + 4 + 255 = 569, the sum of the fields in wire order.
	 */
	public static final short size 	= 569;
	public static final short type 	= 2181;
	
	public long userId;
	public byte sex;
	public byte deviceType;
	public byte subType;
	public long iggId;
	public int platId;
	public byte[] nickName = new byte[32]; 
	public byte[] platAccount = new byte[255]; 
	public int picUrlLen;
	public byte[] picUrl = new byte[255];
	private String platAccountId = "";
	
	/**
	 * Fields not copied here keep their defaults, and platAccountId stays empty because only
	 * unpack sets it.
	 */
	public MsgRespUserDetail(MsgInGameInfo rud) {
		super(type, size);		
		
		this.userId = rud.getUserId();
		this.iggId = rud.getIggid();
		this.platId = rud.getFlatId();		
		this.nickName = rud.getNickNameBytes();
	}
	
	public MsgRespUserDetail(byte[] bytes) {
		super(type, size);		
		fromBytes(bytes);
	}
	
	@Override
	public boolean unpack(RawDataInputStream ris) {
		userId = ris.readLong();
		sex = ris.readByte();
		deviceType = ris.readByte();
		subType = ris.readByte();
		iggId = ris.readLong();
		platId = ris.readInt();
		ris.readBytes(nickName);
		ris.readBytes(platAccount);
		// picUrl is always read at its full 255 bytes; picUrlLen is only stored and does not size
		// the read.
		picUrlLen = ris.readInt();
		ris.readBytes(picUrl);
		
		// Runs after all reads, so the string reflects the bytes just decoded.
		platAccountId = StringUtil.convertBytesToString(platAccount);
			
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userId);
		ros.writeByte(sex);
		ros.writeByte(deviceType);
		ros.writeByte(subType);
		ros.writeLong(iggId);
		ros.writeInt(platId);
		ros.writeBytes(nickName);
		ros.writeBytes(platAccount);
		ros.writeInt(picUrlLen);
		ros.writeBytes(picUrl);
		return true;
	}
	
	public boolean isFacebookAccount() {
		return PLAT_ID_FACEBOOK == platId;
	}
	
	public String getPlatAccountId() {
		return platAccountId;
	}
}
