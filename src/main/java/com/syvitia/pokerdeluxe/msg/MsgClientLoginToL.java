/*
 * Builds a login request made of seq and user ids, three fixed-size byte fields that the setters
 * fill from strings, and a group id, packed and unpacked in that order.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgClientLoginToL extends MsgBase {

	public int seqID; // 序列编号
	public long userID; // 平台用户ID
	public byte[] szIGGKey = new byte[32]; // IGG key
	public byte[] sessionKey = new byte[128]; // 对应的session
	public byte[] loginPassWord = new byte[128]; // 平台登陆签名
	/**
	 * groupId defaults to 1 and is sent last.
	 */
	public int groupId = 1;

	public final static short type = 0x046E;
	public final static short size = 304;

	public MsgClientLoginToL() {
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

	private String session = null;// 默认是null.

	public void setLoginPassWord(String strLoginPassword) {
		StringUtil.convertStringToBytes(loginPassWord, strLoginPassword);
	}

	public void setSessionKey(String sessionKey) {
		StringUtil.convertStringToBytes(this.sessionKey, sessionKey);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// The 4+8+32+128+128+4 = 304 bytes written match size.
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
		seqID = ris.readInt();
		userID = ris.readLong();
		ris.readBytes(szIGGKey);
		ris.readBytes(sessionKey);
		ris.readBytes(loginPassWord);
		groupId = ris.readInt();
		return true;
	}

}
