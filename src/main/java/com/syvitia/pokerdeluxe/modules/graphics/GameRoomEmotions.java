/*
 * Shows emoticons over seats: playEmotion places one at a player point with a still action lasting
 * EMOTION_TIME_LENGTH seconds. Each doUpdate advances every emotion and then removes the inactive
 * ones.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

public class GameRoomEmotions extends DrawableObject {

	public static final float				EMOTION_TIME_LENGTH = 3.f;
	private List<ObjEmotion> 				emotions = new LinkedList<ObjEmotion>();
	
	private Vector2[]				playerPoints; 
	private int numSeats;
	
	public GameRoomEmotions(int numSeats, Vector2[] playerPoints) {
		emotions.clear();

		this.numSeats = numSeats;
		this.playerPoints = playerPoints;
	}
	
	public void clear() {
		emotions.clear();
	}
	
	@Override
	public void doUpdate(float Stamp) {
		for (ObjEmotion e : emotions)
			e.doUpdate(Stamp);

		boolean found;
		// Each pass removes one inactive item and restarts, because removing from the list inside
		// a for-each would break its iterator.
		do {
			found = false;
			for (ObjEmotion e : emotions) {
				if (!e.isActive()) {
					emotions.remove(e);
					found = true;
					break;
				}
			}
		} while (found);
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjEmotion e : emotions)
			e.doDraw(canvas);
	}

	/**
	 * An out-of-range seat does nothing; index is handed to the emotion unchanged as its id.
	 */
	public void playEmotion(int seatIndex, int index) {
		if (seatIndex < 0 || seatIndex >= numSeats)
			return;
		
		ObjEmotion emotion = new ObjEmotion();
		emotion.setEmotionId(index);
		ActionBase act = new ActionStill(playerPoints[seatIndex], EMOTION_TIME_LENGTH);
		emotion.runAction(act);
		emotion.setPosition(playerPoints[seatIndex]);
		emotions.add(emotion);
	}
}
