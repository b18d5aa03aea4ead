/*
 * Local message of type 109 with no payload beyond its type.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalUpdateRoleMainPlayerInfo extends MsgLocalBase {
	public static final short type = 109;

	public MsgLocalUpdateRoleMainPlayerInfo() {
		super(type);
	}
}
