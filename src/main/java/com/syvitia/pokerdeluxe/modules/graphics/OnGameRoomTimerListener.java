package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Told each time an ObjTimer fires, with the timer's id.
 */
public interface OnGameRoomTimerListener {
	public void onGameRoomTimerTimeOut(int id);
}
