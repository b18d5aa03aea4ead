/*
 * Base for room notification messages, holding a sender id and text that subclasses fill; the text
 * starts as an empty string.
 */
package com.syvitia.pokerdeluxe.msg;

public abstract class MsgBaseNotifyRoomMessage extends MsgBase {

	protected long senderUserID;
	protected String strMessage = "";
	
	public MsgBaseNotifyRoomMessage(int type, int size) {
		super(type, size);
	}
	
	public long getUserID(){
		return senderUserID;
	}
	
	public String getMessage(){
		return strMessage;
	}
}
