/*
 * Builds a password-change request that keeps each password twice: as a String for callers and as
 * a fixed 32-byte buffer for the wire. The constructor passes its values through the setters,
 * which fill the buffers via StringUtil, so pack sends whatever was last set. unpack fills the
 * buffers from the stream and then rebuilds the Strings from them. The layout is an 8-byte user ID
 * followed by two 32-byte blocks, 72 bytes in total.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * modify password messages
 */
public class MsgRequestModifyPassword extends MsgBase {
	public static final short type = 2509;

	public static final short size = 72;

	private long userID;

	/**
	 * pack always writes all 32 bytes, whatever the length of the text, so the message stays at 72
	 * bytes.
	 */
	private byte[] oldPassword = new byte[32];
	private byte[] newPassword = new byte[32];

	private String strOldPassword = new String();
	private String strNewPassword = new String();

	public MsgRequestModifyPassword(long userID, String oldPassword, String newPassword) {
		super(type, size);
		this.setUserID(userID);
		this.setOldPassword(oldPassword);
		this.setNewPassword(newPassword);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		this.userID = ris.readLong();
        ris.readBytes(this.oldPassword);
        ris.readBytes(this.newPassword);
        // The Strings are rebuilt after reading, so the getters return the received values rather
        // than the old ones.
        strOldPassword = StringUtil.convertBytesToString(oldPassword);
        strNewPassword = StringUtil.convertBytesToString(newPassword);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(this.userID);
		ros.writeBytes(oldPassword);
		ros.writeBytes(newPassword);
		return true;
	}


	/* ===========================================
	 *          Get/Set
	 * =========================================== */
	public long getUserID() {
		return userID;
	}



	public void setUserID(long userID) {
		this.userID = userID;
	}


	public String getOldPassword() {
		return strOldPassword;
	}

	/**
	 * The String and the buffer are updated together. Assigning only the field would leave pack
	 * sending the earlier bytes.
	 */
	public void setOldPassword(String strOldPassword) {
		this.strOldPassword = strOldPassword;
		StringUtil.convertStringToBytes(oldPassword, this.strOldPassword);
	}


	public String getNewPassword() {
		return strNewPassword;
	}

	/**
	 * This works the same way as setOldPassword, but fills the second 32-byte block.
	 */
	public void setNewPassword(String strNewPassword) {
		this.strNewPassword = strNewPassword;
		StringUtil.convertStringToBytes(newPassword, this.strNewPassword);
	}
}
