package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Told when a dealt hand card reaches its seat.
 */
public interface OnHandCardListener {
	public void onGetHandCard(int cardID, int seatIndex, int cardIndex);
}
