/*
 * Builds a registration request from an email, password and nickname held in fixed byte buffers,
 * plus a portrait byte, and has no user ID. The setters store each String and copy it into its
 * buffer with StringUtil, so they must be called before pack for the text to be sent. unpack reads
 * the buffers and then rebuilds the Strings. The total is 256 + 32 + 15 + 1 = 304 bytes, the
 * declared size.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRequestRegisterUser extends MsgBase {
	public static final short type	= 2500;
	public static final short size	= 304;

	/**
	 * These arrays are public. Filling them directly bypasses the setters and leaves the String
	 * getters out of step.
	 */
	public byte[]				email			= new byte[256];
	public byte[]				password		= new byte[32];
	/**
	 * Together with the portrait byte, these 15 bytes make up the last 16 bytes of the 304.
	 */
	public byte[]				nickName		= new byte[15];
	public byte					portrait;

	private String				strEmail		= "";
	private String				strPassword		= "";
	private String				strNickName		= "";

	public MsgRequestRegisterUser(){
		super(type, size);
	}

	/* ===========================================
	 *          Override Methods
	 * =========================================== */
	@Override
	public boolean unpack(RawDataInputStream ris) {
		ris.readBytes(this.email);
		ris.readBytes(this.password);
		ris.readBytes(this.nickName);
		portrait = ris.readByte();

		strEmail = StringUtil.convertBytesToString(email);
		strPassword = StringUtil.convertBytesToString(password);
		strNickName = StringUtil.convertBytesToString(nickName);

		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// pack writes every buffer at its full length, whatever the length of the text inside it.
		ros.writeBytes(email);
		ros.writeBytes(password);
		ros.writeBytes(nickName);
		ros.writeByte(portrait);

		return true;
	}

	/* ===========================================
	 *          Get/Set
	 * =========================================== */

	public String getStrEmail() {
		return strEmail;
	}

	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
		StringUtil.convertStringToBytes(email, strEmail);
	}

	public String getStrPassword() {
		return strPassword;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
		StringUtil.convertStringToBytes(password, strPassword);
	}

	public String getStrNickName() {
		return strNickName;
	}

	public void setStrNickName(String strNickName) {
		this.strNickName = strNickName;
		StringUtil.convertStringToBytes(nickName, strNickName);
	}

}
