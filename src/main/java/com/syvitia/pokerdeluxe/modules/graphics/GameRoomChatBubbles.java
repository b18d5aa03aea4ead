/*
 * Keeps at most one chat bubble per seat in a map keyed by seat index, each held still for
 * BUBBLE_STILL seconds and then dropped. addChatBubble sizes a bubble to a sixth of the window and
 * picks its background and padding from the message or voice type and the seat's style flag. It
 * anchors the bubble at the player point plus the seat offset and replaces any bubble already on
 * that seat. doUpdate advances and then prunes bubbles, and every map access is synchronized on
 * this instance.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class GameRoomChatBubbles extends DrawableObject {

	private int seatNum;

	private static final float BUBBLE_STILL = 3.0f;        // 气泡停留时间
	private Map<Integer, ObjChatBubble> chatBubbles = new HashMap<Integer, ObjChatBubble>();

	private Vector2[] playerPoints; 
	private Vector2[] chatBubbleOffsets; 
	private int[] chatBubbleDrawableIndex; 

	public GameRoomChatBubbles(int seatNum, Vector2[] points, Vector2[] offsets, int[] tag) {
		this.seatNum = seatNum;
		playerPoints = points;
		chatBubbleOffsets = offsets;
		chatBubbleDrawableIndex = tag;
	}

	@Override
	public void doUpdate(float dt) {
		synchronized (this) {
			for (ObjChatBubble v :  chatBubbles.values()){
				v.doUpdate(dt);
			}
			
			try {
				// Dead bubbles are removed in a second pass over the seat keys 0 to seatNum-1, not
				// inside the values() loop, because removing while iterating that view would
				// throw.
				for(int i=0; i<seatNum; i++)
				{
					ObjChatBubble v = chatBubbles.get(i);
					if(v!=null && !v.isAlive()) 
						chatBubbles.remove(i);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		synchronized (this) {
			for (ObjChatBubble v :  chatBubbles.values()){
				v.doDraw(canvas);
			}
		}
	}

	public void clear() {
		synchronized (this) {
			chatBubbles.clear();
		}
	}

	/**
	 * seatIndex must be valid for playerPoints, chatBubbleOffsets and chatBubbleDrawableIndex
	 * alike.
	 */
	public void addChatBubble(ChatType chatType, int seatIndex, String content) {
		int maxWidth = MyApplication.getInstance().getWindowWidth()/6;
		int maxHeight = MyApplication.getInstance().getWindowHeight()/6;
		
		Drawable bgDrawable = null;
		Rect bgPadding = null;
		// Style flag 1 selects the first drawable set and bottom-left anchoring below; any other
		// value selects the second set and bottom-right anchoring.
		if( chatBubbleDrawableIndex[seatIndex] == 1 ) {
			if( chatType == ChatType.Message ) {
				bgDrawable = GameResMgr.getInstance().drawChatBubble1;
				bgPadding = GameResMgr.getInstance().paddingChatBubble1;
			} else {
				bgDrawable = GameResMgr.getInstance().drawVoiceBubble1;
				bgPadding = GameResMgr.getInstance().paddingVoiceBubble1;
			}
		} else {
			if( chatType == ChatType.Message ) {
				bgDrawable = GameResMgr.getInstance().drawChatBubble2;
				bgPadding = GameResMgr.getInstance().paddingChatBubble2;
			} else {
				bgDrawable = GameResMgr.getInstance().drawVoiceBubble2;
				bgPadding = GameResMgr.getInstance().paddingVoiceBubble2;
			}
		}
		
		
		
		ObjChatBubble cb = new ObjChatBubble(content, maxWidth, maxHeight, bgDrawable, bgPadding);
		// The anchor is the player point plus this seat's offset, and the same point is reused by
		// the still action.
		Vector2 showPoint = playerPoints[seatIndex].add(chatBubbleOffsets[seatIndex]);
		if( chatBubbleDrawableIndex[seatIndex] == 1 ) {
			cb.setBottomLeftPosition(showPoint);
		} else {
			cb.setBottomRightPosition(showPoint);
		}

		// The still action holds the bubble at the anchor for BUBBLE_STILL seconds; doUpdate drops
		// it once isAlive reports false.
		ActionBase still = new ActionStill(showPoint, BUBBLE_STILL);
		cb.runAction(still);

		// Only the map write is locked, since the bubble is built outside; put replaces an earlier
		// bubble on the seat, cutting it short.
		synchronized (this) {
			chatBubbles.put( seatIndex, cb );
		}
	}

	public enum ChatType {
		Message,
		Voice,
	}

}
