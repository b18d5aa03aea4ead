/*
 * Builds a login request carrying a group id, a user id and two fixed-size byte fields that the
 * setters fill from strings.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgClientLoginThirdToL extends MsgBase {

	public long userID; // 平台用户ID
	public byte[] szIGGKey = new byte[32]; // IGG key
	public byte[] sessionKey = new byte[128]; // 对应的session
	/**
	 * Defaults to 1 when no caller sets it.
	 */
	public int groupId = 1;

	public final static short type = 0x046E;
	public final static short size = 172;

	public MsgClientLoginThirdToL() {
		super(type, size);
	}

	public void setSzIGGKey(String strIggKey) {
		StringUtil.convertStringToBytes(szIGGKey, strIggKey);
	}

	public void setSessionKey(String sessionKey) {
		StringUtil.convertStringToBytes(this.sessionKey, sessionKey);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// groupId is written first here; the 4+8+32+128 = 172 bytes written match size, and unpack
		// reads in the same order.
		ros.writeInt(groupId);
		ros.writeLong(userID);
		ros.writeBytes(szIGGKey);
		ros.writeBytes(sessionKey);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		groupId = ris.readInt();
		userID = ris.readLong();
		ris.readBytes(szIGGKey);
		ris.readBytes(sessionKey);
		return true;
	}

}
