/*
 * Local message with type code 111 carrying a time value in seconds; the static type is passed to
 * the base.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalClockUpdate extends MsgLocalBase {
	private int timeInSecond = 0;
	public static final short type = 111;
	
	public MsgLocalClockUpdate(int t) {
		super(type);
		setTimeInSecond(t);
	}

	public int getTimeInSecond() {
		return timeInSecond;
	}

	public void setTimeInSecond(int timeInSecond) {
		this.timeInSecond = timeInSecond;
	}

}
