/*
 * Carries a chat line for a seat under type 1017, with a chat type from GameRoomChatBubbles; all
 * three values are fixed by the constructor.
 */
package com.syvitia.pokerdeluxe.uimsg;

import com.syvitia.pokerdeluxe.modules.graphics.GameRoomChatBubbles;

public class UiMsgPlayerChat extends UiMsgBase {
	public static final int type = 1017;
	
	
	private int seatId;
	
	private String  text;
	
	private GameRoomChatBubbles.ChatType chatType; 
	public GameRoomChatBubbles.ChatType getChatType() {
		return chatType;
	}
	
	public UiMsgPlayerChat(GameRoomChatBubbles.ChatType chatType, int seatId, String txt) {
		super(type);
		
		this.seatId = seatId;
		this.text = txt;
		this.chatType = chatType;
		
	}
	
	public int getSeatId() {
		return seatId;
	}
	
	public String getText() {
		return text;
	}
}
