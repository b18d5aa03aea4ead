/*
 * Draws the turn countdown bar over the player background of the seat whose turn it is, keeping
 * both the server seat id and the on-screen map index. updateProgressBar sets or clears the bar
 * from a UI message. While the bar belongs to the role main player, doUpdate plays a hurry sound
 * once and sends a local clock message each time the whole remaining second changes. The notify
 * methods re-place the bar after seats rotate.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalClockUpdate;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlayerProgress;

public class GameRoomProgressbar extends DrawableObject {
	private ObjProgressBar progressBar = new ObjProgressBar();
	/**
	 * The on-screen seat index, or -1 when no bar is shown.
	 */
	private int seatIndex = -1;
	/**
	 * The server seat id. clear does not reset it, so a later rotation still re-places the bar for
	 * this id.
	 */
	private int seatId = -1;
	/**
	 * Set by each shown update and cleared after the hurry sound, so the sound plays once per
	 * update message.
	 */
	private boolean playSound = false;
	private int lastRemainSeconds;
	private int numSeats;
	private Vector2[] playerPoints;
	
	public GameRoomProgressbar(int numSeats, Vector2[] playerPoints){
		this.numSeats = numSeats;
		this.playerPoints = playerPoints;
	}
	
	public void clear(){
		progressBar.setProgress(1.0f, 0.0f);
		seatIndex = -1;
		playSound = false;
		lastRemainSeconds = 0;
	}
	
	/**
	 * seatId and seatIndex are stored before the range check. An out-of-range index therefore
	 * changes the stored seat but leaves the bar's geometry unchanged. A hide message clears the
	 * bar only when seatIndex is -1 or matches the current seat.
	 */
	public void updateProgressBar(UiMsgPlayerProgress pp, int seatIndex){
		if (pp.isShowProgress()){
			
			seatId = pp.getSeatId();
			this.seatIndex = seatIndex;			
			if (seatIndex < 0 || seatIndex >= numSeats)
				return;

			lastRemainSeconds = (int)pp.getRemainTime();
			progressBar.setProgress(pp.getTotalTime(), pp.getRemainTime());
			progressBar.setRect(playerPoints[seatIndex].x,
									playerPoints[seatIndex].y,	
								GameResMgr.getInstance().bmpPlayerBackground.getWidth(),
								GameResMgr.getInstance().bmpPlayerBackground.getHeight());
		
			playSound = true;
		}
		else {
			if (seatIndex == -1 || seatIndex == this.seatIndex)
				clear();
		}		
	}

	@Override
	public void doUpdate(float delta) {
		progressBar.doUpdate(delta);
		
		if (GameRoom.getInstance().getRoleMainPlayerSeatMapIndex() == seatIndex){
			if (playSound){
				if (progressBar.getProgress() <= 0.25f){
					SoundMgr.getInstance().playSoundEffect(R.raw.turnhurry);
					playSound = false;
				}
			}
	
			// The remaining time is truncated to whole seconds. When 10.4 becomes 9.9, the value
			// goes from 10 to 9 and one message with 9 is sent.
			int remainTime = (int)progressBar.getRemainTime();
			if (lastRemainSeconds != remainTime){
				lastRemainSeconds = remainTime;
				notifyClockUpdate(remainTime);
			}
		}

	}
	
	@Override
	public void doDraw(Canvas canvas) {
		progressBar.doDraw(canvas);
	}
	
	private void notifyClockUpdate(int second){
		MsgLocalClockUpdate cu = new MsgLocalClockUpdate(second);
		MessageMgr.getInstance().sendLocalMessage(cu);
	}
	
    /**
     * Recomputes the map index for the stored seat id after rotation. If the index is -1, the bar
     * keeps its old rectangle.
     */
    public void notifyFinishRotate() {
    	if (seatId != -1){
    		seatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);
    		if (seatIndex != -1){
    			progressBar.setRect(playerPoints[seatIndex].x,
						playerPoints[seatIndex].y,
						GameResMgr.getInstance().bmpPlayerBackground.getWidth(),
    					GameResMgr.getInstance().bmpPlayerBackground.getHeight());
    		}
    	}

    }
	
    public void notifyCleanRotate() {
    	if (seatId != -1){
    		// Unlike notifyFinishRotate, this uses GameRoom.getSeatId to find the index.
    		seatIndex = GameRoom.getInstance().getSeatId(seatId);
    		if (seatIndex != -1){
    			progressBar.setRect(playerPoints[seatIndex].x,
						playerPoints[seatIndex].y,
						GameResMgr.getInstance().bmpPlayerBackground.getWidth(),
    					GameResMgr.getInstance().bmpPlayerBackground.getHeight());
    		}
    	}
    }

}
