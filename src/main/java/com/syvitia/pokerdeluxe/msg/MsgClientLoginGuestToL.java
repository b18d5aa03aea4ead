/*
 * Builds a guest login request: callers set the ids and fill the fixed-size key, session and
 * password byte arrays through the setters, then pack writes everything in a fixed order.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 客户端发起登陆验证
 */
public class MsgClientLoginGuestToL extends MsgBase {

	public int seqID; // 序列编号
	public long userID; // 平台用户ID
	public byte guestFlag;
	public byte[] szIGGKey = new byte[32]; // IGG key
	public byte[] sessionKey = new byte[128]; // 对应的session
	public byte[] loginPassWord = new byte[128]; // 平台登陆签名
	/**
	 * groupId starts at 1 and is sent as 1 unless a caller changes it.
	 */
	public int groupId = 1;

	public final static short type = 0x047C;
	public final static short size = 305;

	public MsgClientLoginGuestToL() {
		super(type, size);
	}

	public void setSzIGGKey(String strIggKey) {
		StringUtil.convertStringToBytes(szIGGKey, strIggKey);
	}
	
	/**
	 * Returns the session string field, not the bytes written by setSessionKey.
	 */
	public String getSession() {
		return session;
	}
	
	private String session = null;//默认是null.

	public void setLoginPassWord(String strLoginPassword) {
		StringUtil.convertStringToBytes(loginPassWord, strLoginPassword);
	}

	public void setSessionKey(String sessionKey) {
		StringUtil.convertStringToBytes(this.sessionKey, sessionKey);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// Wire order differs from field order, with guestFlag first and then seqID; the
		// 1+4+8+32+128+128+4 = 305 bytes written match size, and unpack reads in the same order.
		ros.writeByte(guestFlag);
		ros.writeInt(seqID);
		ros.writeLong(userID);
		ros.writeBytes(szIGGKey);
		ros.writeBytes(sessionKey);
		ros.writeBytes(loginPassWord);
		ros.writeInt(groupId);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		guestFlag = ris.readByte();
		seqID = ris.readInt();
		userID = ris.readLong();
		ris.readBytes(szIGGKey);
		ris.readBytes(sessionKey);
		ris.readBytes(loginPassWord);
		groupId = ris.readInt();
		return true;
	}

}
