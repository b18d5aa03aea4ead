/*
 * Animates betting chips with one stack per seat, one pot stack at poolPoint and two lists of
 * in-flight animations. updatePlayerChips sets a seat's bet. updatePools sets the pot to the sum
 * of positive pools, flies each seat's bet to the pot and clears the seat stacks.
 * playDispatchChips takes an amount from the pot and flies it to a player; when that flight ends,
 * doUpdate credits the amount to the seat through GameRoomSeats, so setGameRoomSeats must be
 * called first. rotate shifts seat stack contents by a number of seats in either direction.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GameRoomChips extends DrawableObject {
	private	static final float CHIP_DISPATCH_TIME	= 1.0f;				// 发放筹码的时间
	private	static final float CHIP_COLLECT_TIME	= 0.7f;				// 收回底池的时间
	private	int	 numSeats;	

	private List<ObjChipSingle>		chipSingles = new LinkedList<ObjChipSingle>();	// 底池筹码的动画
	private List<ObjChip> 			chips = new LinkedList<ObjChip>();				// 发放筹码的动画	
	
	private ObjChip[]				seatChips;											// 所有座位筹码对象
	private ObjChip					poolChip;											// 底池筹码对象，在桌面中间
	private Vector2[]				playerPoints; 
	private GameRoomSeats 			gameRoomSeats;
	
	/**
	 * seatChipPoints needs at least numSeats entries; playerPoints supplies the targets for
	 * dispatch flights.
	 */
	public GameRoomChips(int numSeats, Vector2[] seatChipPoints, Vector2[] playerPoints)
	{
		poolChip = new ObjChip();
		this.numSeats = numSeats;
		seatChips = new ObjChip[numSeats];
		for (int i = 0; i < seatChips.length; i++)
		{
			seatChips[i] = new ObjChip();
			seatChips[i].setPosition(seatChipPoints[i]);
		}
		poolChip.setPosition(GameResMgr.poolPoint);
		poolChip.setPool(true);
		
		this.playerPoints = playerPoints;
	}
	
	public void setGameRoomSeats(GameRoomSeats gameRoomSeats) {
		this.gameRoomSeats = gameRoomSeats;
	}

	public void clear()
	{
		for (int i = 0; i < seatChips.length; i++) {
			seatChips[i].clear();
		}
		
		poolChip.clear();
	}
	
	/**
	 * Static stacks update first, then animations; finished collect flights are just discarded,
	 * while finished dispatch flights are credited to their seat.
	 */
	@Override
	public void doUpdate(float Stamp) {
		for (int i = 0; i < seatChips.length; i++) {
			seatChips[i].doUpdate(Stamp);
		}
		poolChip.doUpdate(Stamp);
		
		Iterator<ObjChipSingle> iter = chipSingles.iterator();
		while(iter.hasNext()) {
			ObjChipSingle newChip = iter.next();
			newChip.doUpdate(Stamp);
			if(!newChip.isAlive()) {
				iter.remove();
			}
		}
		
		Iterator<ObjChip> iter1 = chips.iterator();
		while(iter1.hasNext()) {
			ObjChip newChip = iter1.next();
			newChip.doUpdate(Stamp);
			if(!newChip.isAlive()) {
				// getIndex is the display seat index set in playDispatchChips, and the amount goes
				// to gameRoomSeats, which must already be set.
				iter1.remove();
				
				int index = newChip.getIndex();
				gameRoomSeats.addChipRemain(index, newChip.getChip());
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (int i = 0; i < seatChips.length; i++)
		{
			seatChips[i].doDraw(canvas);
		}
		poolChip.doDraw(canvas);
		for (int i = 0; i < chipSingles.size(); i++) {
			ObjChipSingle chip = chipSingles.get(i);
			chip.doDraw(canvas);
		}
		
		for (int i = 0; i < chips.size(); i++) {
			// If the list shrinks between the size check and get, the exception is printed and
			// drawing goes on.
			try {
				ObjChip chip = chips.get(i);
				chip.doDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
	}
	
	public boolean hasPool() {
		// The pot counts as present only when its amount is positive.
		return poolChip.getChip() > 0;
	}
	
	public void updatePlayerChips(UiMsgUpdateSeatInfo usi, int seatIndex)
	{
		// Out-of-range seats are ignored; a zero or unchanged amount neither updates the stack nor
		// plays the sound, so stacks are emptied only by updatePools or clear.
		if (seatIndex >= 0 && seatIndex < numSeats) {
			if (usi.getChipOnTable() > 0
					&& seatChips[seatIndex].getChip() != usi.getChipOnTable()) {
				seatChips[seatIndex].setChip(usi.getChipOnTable());
				SoundMgr.getInstance().playSoundEffect(
						R.raw.throw_out_chips);
			}
		}
	}
	
	public boolean updatePools(UiMsgUpdateBonusPool ubp) {
		int i;
		
		long thisRoundPool = 0;
		// Non-positive pools are skipped, e.g. pools 300, 0 and 120 give a pot of 420.
		for (i = 0; i < ubp.getNumPools(); i++) {
						
			long newPool = ubp.getPool(i);
			if (newPool > 0) {
				thisRoundPool += newPool;				
			}
		}
		
		poolChip.setChip(thisRoundPool);
		// Each positive bet is read and sent flying from the seat's position before the seat stack
		// is cleared; the pot amount itself was already set above.
		for(i = 0; i < seatChips.length; i++) {
			if(seatChips[i].getChip() > 0l) {
				playCollectChips(seatChips[i].getChip(), i);
			}
			seatChips[i].clear();
		}
		
		return true;
	}
	
	public void setPoolChip(long chip) {
		poolChip.setChip(chip);
	}
	
	/**
	 * The pot drops by benefit with no floor, e.g. pot 1000 and benefit 400 leave 600 while 400
	 * flies; index is a display seat index into playerPoints.
	 */
	public void playDispatchChips(long benefit, int index) {
		long remainChips = poolChip.getChip() - benefit;
		poolChip.setChip(remainChips);
		
		ObjChip newPrize = new ObjChip();
		newPrize.setChip(benefit);
		newPrize.setIndex(index);
		// The flight ends at the player point plus playerChipsOffset, not at the seat's bet stack.
		Vector2 pos = playerPoints[index].add(GameResMgr.playerChipsOffset.x, GameResMgr.playerChipsOffset.y);
		newPrize.setPosition(GameResMgr.poolPoint);
		ActionBase actMoveTo = new ActionMoveTo(GameResMgr.poolPoint, pos, CHIP_DISPATCH_TIME);
		newPrize.runAction(actMoveTo);
		
		chips.add(newPrize);
	}

	// 玩家座位收回底池动画
	private void playCollectChips(long chips, int index) {
		ObjChipSingle chipSingle = new ObjChipSingle();
		chipSingle.setChips(chips);

		Vector2 pos = seatChips[index].getPosition();
		chipSingle.setPosition(pos);
		ActionBase actMoveTo = new ActionMoveTo(pos, GameResMgr.poolPoint, CHIP_COLLECT_TIME);
		chipSingle.runAction(actMoveTo);
		
		chipSingles.add(chipSingle);;
	}
	
	// 收回的筹码返回到自己的筹码数量上
	public void playPoolReturnChips(long chips, int seatId) {
		// seatId goes through GameRoom's seat map to get the display index playDispatchChips
		// expects.
		int index = GameRoom.getInstance().getSeatMapIndex(seatId);
		playDispatchChips(chips, index);
	}
	
	/**
	 * Clearing dispatch flights here means their amounts are never passed to addChipRemain, since
	 * that happens only when doUpdate sees a flight finish.
	 */
	public void clearAnim() {
		chipSingles.clear();
		chips.clear();
	}
	
	/**
	 * Positive num shifts clockwise; zero takes the counterclockwise path and leaves every stack
	 * in place.
	 */
	public void rotate(int num) {
		if (num > 0) {
			rotateClockwise(num);
		} else {
			num = -num;
			rotateCounterclockwise(num);
		}
	}

	private void rotateClockwise(int num) {
		// All seat data is copied first, because writing in place would overwrite entries not yet
		// read.
		List<ObjChip.ChipData> datas = new ArrayList<ObjChip.ChipData>();
		int i;

		for (i = 0; i < seatChips.length; i++) {
			datas.add(seatChips[i].getChipData());
		}
		for (i = 0; i < seatChips.length; i++) {
			// E.g. with 6 seats and num 2, seat 5's data moves to seat (5+2)%6 = 1.
			int index = (i + num) % seatChips.length;
			seatChips[index].setChipData(datas.get(i));
		}
	}

	private void rotateCounterclockwise(int num) {
		List<ObjChip.ChipData> datas = new ArrayList<ObjChip.ChipData>();
		int i;

		for (i = 0; i < seatChips.length; i++) {
			datas.add(seatChips[i].getChipData());
		}

		for (i = 0; i < seatChips.length; i++) {
			// One wrap-around covers num up to the seat count, e.g. with 6 seats and num 2, seat
			// 0's data moves to seat 4.
			int index = i - num;
			if (index < 0) {
				index += seatChips.length;
			}
			seatChips[index].setChipData(datas.get(i));
		}
	}
}
