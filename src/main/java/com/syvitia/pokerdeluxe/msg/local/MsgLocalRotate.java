/*
 * Local message of type 113 that carries one start flag, read back through isStart.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalRotate extends MsgLocalBase {
	public static final short type = 113;

	private boolean start;

	public MsgLocalRotate(boolean start) {
		super(type);
		this.start = start;
	}

	public boolean isStart() {
		return start;
	}
}
