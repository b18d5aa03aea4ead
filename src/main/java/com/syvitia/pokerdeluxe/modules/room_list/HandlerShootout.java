/*
 * Keeps one shared handler that binds net message tag 2056 to onNotifyShootoutRank, which parses
 * the payload into MsgNotifyShootoutRank and applies it to the main player's shootout info.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyShootoutRank;

public class HandlerShootout extends MessageHandler {

	private static HandlerShootout instance = new HandlerShootout();

	public static HandlerShootout getInstance() {
		return instance;
	}

	@Override
	public void onRegisterNetMessage() {
		// The string must match the handler method's name exactly, since dispatch is bound by this
		// name.
		registerNetMessage((short) 2056,
				"onNotifyShootoutRank");
	}

	@Override
	public void onRegisterLocalMessage() {

	}

	public void onNotifyShootoutRank(short msgTag, short msgLen, byte[] data) {
		MsgNotifyShootoutRank srr = new MsgNotifyShootoutRank(data);
		RoleMainPlayer.getInstance().updateShootoutInfo(srr);
	}
}
