/*
 * Base for in-app messages, carrying a short type code fixed at construction.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalBase {
	private short type = 0;
	
	public MsgLocalBase(short t)
	{
		type = t;
	}
	
	public short getType()
	{
		return type;
	}
}
