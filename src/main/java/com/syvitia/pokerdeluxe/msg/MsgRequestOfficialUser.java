/*
 * Builds a request that sends a user ID together with an email, password and nickname held in
 * fixed byte buffers, plus a portrait byte. Each setter stores the String and copies it into its
 * buffer through StringUtil. pack writes the buffers, so the setters must run before pack. unpack
 * reads the buffers and then derives the Strings from them. The total is 8 + 256 + 32 + 15 + 1 =
 * 312 bytes, matching size.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRequestOfficialUser extends MsgBase {
	public static final short type	= 2507;
	public static final short size	= 312;

	public long					userID;
	/**
	 * These arrays are public. Writing into them directly skips the String copies, so the getters
	 * would keep returning the older text.
	 */
	public byte[]				email				= new byte[256];
	public byte[]				password			= new byte[32];
	/**
	 * With the portrait byte after it, this block brings the total from 296 to 312 bytes.
	 */
	public byte[]				nickName			= new byte[15];
	public byte					portrait;

	private String				strEmail			= "";
	private String				strPassword			= "";
	private String				strNickName			= "";

	public MsgRequestOfficialUser(){
		super(type, size);

	}

	/* ===========================================
	 *          Override Methods
	 * =========================================== */
	@Override
	public boolean unpack(RawDataInputStream ris) {
		this.userID = ris.readLong();
		ris.readBytes(this.email);
		ris.readBytes(this.password);
		ris.readBytes(this.nickName);
		portrait = ris.readByte();

		// The Strings are derived only after all the buffers have been read.
		strEmail = StringUtil.convertBytesToString(email);
		strPassword = StringUtil.convertBytesToString(password);
		strNickName = StringUtil.convertBytesToString(nickName);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(this.userID);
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
