/*
 * Flies a gift item from the sender's player point to the taker's point plus that seat's trinket
 * offset, over GIVE_GIFT_LENGTH seconds. In-flight gifts are kept in a list, and each doUpdate
 * advances them and prunes the inactive ones.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

public class GameRoomGifts extends DrawableObject {
	public static final float GIVE_GIFT_LENGTH = 1.0f;

	private List<ObjGiftItem> gifts = new LinkedList<ObjGiftItem>();

	private Vector2[] playerPoints;
	private Vector2[] playerTrinketOffsets;
	private int numSeats;

	public GameRoomGifts(int numSeats, Vector2[] playerPoints,
			Vector2[] playerTrinketOffsets) {
		gifts.clear();

		this.numSeats = numSeats;
		this.playerPoints = playerPoints;
		this.playerTrinketOffsets = playerTrinketOffsets;
	}

	public void clear() {
		gifts.clear();
	}

	@Override
	public void doUpdate(float Stamp) {
		for (ObjGiftItem e : gifts)
			e.doUpdate(Stamp);

		boolean found;
		// One inactive gift is removed per pass and the scan restarts, so the for-each iterator is
		// never used after a removal.
		do {
			found = false;
			for (ObjGiftItem e : gifts) {
				if (!e.isActive()) {
					gifts.remove(e);
					found = true;
					break;
				}
			}
		} while (found);
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjGiftItem e : gifts)
			e.doDraw(canvas);
	}

	// 赠送礼物
	public void giveGift(int senderSeat, int takerSeat, int giftID, long takerID) {
		// Both seats must be in range or no gift is created.
		if (senderSeat < 0 || senderSeat >= numSeats || takerSeat < 0 || takerSeat >= numSeats)
			return;

		ObjGiftItem gift = new ObjGiftItem();
		// giftID and takerID are passed to the item as given.
		gift.setGiftID(giftID, takerID);
		gift.setPosition(playerPoints[senderSeat]);
		ActionBase actMoveTo = new ActionMoveTo(playerPoints[senderSeat], playerPoints[takerSeat].add(playerTrinketOffsets[takerSeat]),
				GIVE_GIFT_LENGTH);
		gift.runAction(actMoveTo);
		gifts.add(gift);
	}
}
