/*
 * Reports a level-up with a user id, level and chip amount under type 1016. UiMsgLevelUp uses the
 * same value, so UiMessageMgr sends both to whichever handler is registered for 1016.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgNotifyLevelUp extends UiMsgBase {
	public static final short  type = 1016;
	
	private long usreId;
	private long chips;
	private int level = 0;
	
	public UiMsgNotifyLevelUp(long userId, int level, long chips) {
		super(type);
		
		this.setUsreId(userId);
		this.setLevel(level);
		this.setChips(chips);
	}

	public long getUsreId() {
		return usreId;
	}

	public void setUsreId(long usreId) {
		this.usreId = usreId;
	}

	public long getChips() {
		return chips;
	}

	public void setChips(long chips) {
		this.chips = chips;
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
}
