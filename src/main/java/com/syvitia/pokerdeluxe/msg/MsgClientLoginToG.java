/*
 * Builds a login request whose session and locale fields are filled from strings before pack
 * writes all five fields in declaration order.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 客户端登陆请求
 */
public class MsgClientLoginToG extends MsgBase {

	public int seqID; // 序列编号
	public long userID; // 平台用户ID
	/**
	 * checkoutText has no setter, so callers write into the array directly.
	 */
	public byte[] checkoutText = new byte[24]; // 校验码
	public byte[] sessionKey = new byte[128]; // 登陆密钥
	public byte[] signInLocale = new byte[32]; // 语言环境

	final static public short type = 0x03eb;
	final static public short size = 196;

	public MsgClientLoginToG() {
		super(type, size);
	}

	public void setSession(String session) {
		StringUtil.convertStringToBytes(sessionKey, session);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// The 4+8+24+128+32 = 196 bytes written match size, and unpack reads in the same order.
		ros.writeInt(seqID);
		ros.writeLong(userID);
		ros.writeBytes(checkoutText);
		ros.writeBytes(sessionKey);
		ros.writeBytes(signInLocale);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		seqID = ris.readInt();
		userID = ris.readLong();
		ris.readBytes(checkoutText);
		ris.readBytes(sessionKey);
		ris.readBytes(signInLocale);
		return true;
	}

	public void setCountry(String country) {
		// A null or empty country leaves signInLocale untouched, so its earlier contents are kept.
		if (country==null || country.length()==0) {
			return;
		}
		StringUtil.convertStringToBytes(signInLocale,country);
	}

}
