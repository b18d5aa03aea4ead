/*
 * Flies envelope sprites from one seat's player point to another's over ENVELOP_ANIMATION_TIME
 * seconds. Each doUpdate advances every envelope and then drops the inactive ones.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

public class GameRoomEnvelops extends DrawableObject {
	public static final float 				ENVELOP_ANIMATION_TIME	= 2.0f;			// 飞行状态的时间

	private List<ObjEnvelop> 				envelops = new LinkedList<ObjEnvelop>();
	
	private Vector2[]				playerPoints; 
	private int numSeats;

	public GameRoomEnvelops(int numSeats, Vector2[] playerPoints) {
		envelops.clear();

		this.numSeats = numSeats;
		this.playerPoints = playerPoints;
	}
	
	public void clear() {
		envelops.clear();
	}

	@Override
	public void doUpdate(float Stamp) {
		for (ObjEnvelop e : envelops)
			e.doUpdate(Stamp);

		boolean found;
		// One inactive envelope is removed per pass and the scan restarts, so the for-each
		// iterator is never used after a removal.
		do {
			found = false;
			for (ObjEnvelop e : envelops) {
				if (!e.isActive()) {
					envelops.remove(e);
					found = true;
					break;
				}
			}
		} while (found);
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjEnvelop e : envelops)
			e.doDraw(canvas);
	}
	
	// 在两个座位之间播放飞行动画
	public void sendEnvelop(int fromSeat, int toSeat) {
		// Both seats must be in range or nothing is sent; with fromSeat equal to toSeat the
		// envelope stays in place for the whole flight time.
		if (fromSeat < 0 || fromSeat >= numSeats || toSeat < 0 || toSeat >= numSeats)
			return;
		
		ObjEnvelop newEnvelop = new ObjEnvelop();
		newEnvelop.setPosition(playerPoints[fromSeat]);
		ActionBase actMoveTo = new ActionMoveTo(playerPoints[fromSeat], playerPoints[toSeat], ENVELOP_ANIMATION_TIME);
		newEnvelop.runAction(actMoveTo);
		envelops.add(newEnvelop);
	}
}
