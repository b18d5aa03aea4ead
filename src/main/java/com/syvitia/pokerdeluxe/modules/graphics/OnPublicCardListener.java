package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Told when a public card has finished its animation.
 */
public interface OnPublicCardListener {
	public void onPublicCardEnd();
}
