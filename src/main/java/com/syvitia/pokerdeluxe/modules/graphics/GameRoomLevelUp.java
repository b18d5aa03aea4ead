/*
 * Plays the level-up celebration as a three-stage sequence driven by one ObjTimer. addLeveUpData
 * stores the level and chip reward and starts the timer when it is idle. Each timeout runs one
 * stage on GameRoomSprite and a matching flower burst. Every stage except the last sets the timer
 * id to the next state and restarts it for WIN_TIME_IMMIDLITY seconds. Only the flowers are drawn
 * here.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.ArrayList;

public class GameRoomLevelUp extends DrawableObject implements OnGameRoomTimerListener{

	public static final int STATE_LEVEL_UP = 1;
	public static final int STATE_LEVEL_UP_LEVEL = 2;
	public static final int STATE_LEVEL_UP_CHIPS = 3;
	
	public static final float WIN_TIME_IMMIDLITY = 0.5f;
	public static final float WIN_START_TIME = 0.0f;
	
	private ArrayList<GameRoomFlower> flowers = new ArrayList<GameRoomFlower>();
	private ObjTimer luTimer = null;
	private GameRoomSprite gameRoomSprite = null;
	public LevelUpAnimData levelUpData;
	public GameRoomLevelUp(){
		luTimer = new ObjTimer(this);
		// The three flowers are built with 2.0, 1.5 and 1.0 (2.0 minus 0.5 per index).
		float startTime = 2.0f;
		for (int i = 0; i < 3; i++){
			GameRoomFlower flower = new GameRoomFlower(startTime - WIN_TIME_IMMIDLITY * i);
			flowers.add(flower);
		}
	}
	
	public void clear(){
		luTimer.startTimer(WIN_START_TIME, 0);
	}
	public void setGameRoomSprite(GameRoomSprite gameRoomSprite){
		this.gameRoomSprite = gameRoomSprite;
	}
	/**
	 * The data is replaced on every call, but the timer restarts only when inactive. A call made
	 * while a sequence runs therefore changes the level and chips shown by the stages still to
	 * come.
	 */
	public void addLeveUpData(int level, long rewardChips){
	    levelUpData = new LevelUpAnimData(level, rewardChips);
		if (!luTimer.isActive()){
			luTimer.setId(STATE_LEVEL_UP);
			luTimer.startTimer(WIN_START_TIME, STATE_LEVEL_UP);
		}

	}
	@Override
	public void doUpdate(float delta) {
		luTimer.doUpdate(delta);
		for (GameRoomFlower gameRoomFlower : flowers){
			gameRoomFlower.doUpdate(delta);
		}
	}
	@Override
	public void doDraw(Canvas canvas) {
		for (GameRoomFlower gameRoomFlower : flowers){
			gameRoomFlower.doDraw(canvas);
		}
	}
	/**
	 * Stages 2 and 3 read levelUpData, so they rely on addLeveUpData having run.
	 * STATE_LEVEL_UP_CHIPS does not restart the timer, which ends the sequence. setGameRoomSprite
	 * must be called before the first timeout.
	 */
	@Override
	public void onGameRoomTimerTimeOut(int tag) {
		switch(tag){
		case STATE_LEVEL_UP:{
			luTimer.setId(STATE_LEVEL_UP_LEVEL);
			luTimer.startTimer(WIN_TIME_IMMIDLITY, STATE_LEVEL_UP);
			gameRoomSprite.playLevelUpAnim();
			flowers.get(0).playWinAnimation(new Vector2(570.0f,280 ));
		}
		break;
		case STATE_LEVEL_UP_LEVEL:{
			luTimer.setId(STATE_LEVEL_UP_CHIPS);
			luTimer.startTimer(WIN_TIME_IMMIDLITY, STATE_LEVEL_UP);
			gameRoomSprite.playLevelUpLevelAnim(levelUpData.level);
			flowers.get(1).playWinAnimation(new Vector2(620.0f, 350));
		}
		break;
		case STATE_LEVEL_UP_CHIPS:{
			gameRoomSprite.playLevelUpChipsAnim(levelUpData.rewardChips);
			flowers.get(2).playWinAnimation(new Vector2(590.0f, 300));
		}
		break;
		}
	}
	
	/**
	 * Holds the values of one level-up. The outer class reads the private fields directly.
	 */
	private class LevelUpAnimData {
		private int level = 0;
		private long rewardChips = 0;
		
		
		public LevelUpAnimData(int level,long rewardChips) {
			setRewardChips(rewardChips);
			setLevel(level);
		}

		public long getRewardChips() {
			return rewardChips;
		}
		public void setRewardChips(long rewardChips) {
			this.rewardChips = rewardChips;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		
		

	}
}
