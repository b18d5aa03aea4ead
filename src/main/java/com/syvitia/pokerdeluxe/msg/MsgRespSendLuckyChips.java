/*
 * Holds a 36-byte link id both as raw bytes for the wire and as a string for callers, and keeps
 * the two in step.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRespSendLuckyChips extends MsgBase {
	public final static short type = 2120;
	public final static short size = 36;
	
	public MsgRespSendLuckyChips(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}
	
	/**
	 * Field initializers run before the constructor body, so this buffer already exists when the
	 * constructor decodes into it, despite where it is declared.
	 */
	private byte[] linkID = new byte[36];
	private String strLinkID = new String();
	
	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeBytes(linkID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		ris.readBytes(linkID);
		strLinkID = StringUtil.convertBytesToString(linkID);
		return true;
	}

	public String getStrLinkID() {
		return strLinkID;
	}

	/**
	 * Also rewrites the byte buffer, so a later pack sends the new value.
	 */
	public void setStrLinkID(String strLinkID) {
		this.strLinkID = strLinkID;
		StringUtil.convertStringToBytes(linkID, this.strLinkID);
	}

}
