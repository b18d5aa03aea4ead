/*
 * Base for UI messages, holding only the integer type that UiMessageMgr uses to pick a handler.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgBase{
	private int 	type = 0;

	public UiMsgBase(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
