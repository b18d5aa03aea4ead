package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;

/**
 * One row of the previous-hand panel: a seated player's cards (55 for a card back), last
 * operation, winnings, name and portrait.
 */
public class PreHandData {
	public int[] handCards;
	public byte lastOp;
	public long bonus;
	public boolean isRoleMain;
	public String name;
	public Bitmap bitmap;
}
