package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Told when the public cards of a deal have all finished their animations.
 */
public interface OnGameRoomPublicCardsListener {
	public void onGameRoomPublicCardsEnd();
}
