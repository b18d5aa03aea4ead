/*
 * Renders one table seat: the empty-seat bitmap while userId is -1, and otherwise the player panel
 * with portrait, chip count, name or state text, trinket and two hole cards. updateInfo fills the
 * player data from a seat-info message. setCards, setCard and setShowCards keep the real IDs in
 * cardsId while the ObjCard objects display either those IDs or the card back. liftCards places
 * each card at playerPoint plus its offset. A move started by runAction shifts the drawn point
 * through onActionState until it ends. getSeatData and setSeatData hand the whole state to another
 * seat.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.RenderUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class ObjSeat extends DrawableObject implements OnActionListener {

	/**
	 * Snapshot carried between seats by getSeatData and setSeatData. The arrays and actions in it
	 * are the same objects the seat holds, not copies.
	 */
	class SeatData {
		boolean showPlayerName = true;
		boolean showSeat = true;
		boolean showCards = false;
		boolean highlight = false;
		ActionScaleTo actSitDownScale = null;
		ActionBase actMoveTo = null;

		ObjCard[] cards;

		long userId;
		String userName;
		long chipRemain;
		int state;
		int trinket;
		Bitmap bmpTrinket;
		Bitmap bmpVendorPortrait;
		int localPortrait;
		int[] cardsId;
	}

	public static final float SIT_DOWN_SCALE_TIME = 0.5f;
	public static final Vector2 SIT_DOWN_SCALE = new Vector2(0.3f, 0.3f);

	private boolean showPlayerName = true;
	private boolean showSeat = true;
	private boolean showCards = false;
	private boolean highlight = false;

	private ActionScaleTo actSitDownScale = null;
	private ActionBase actMoveTo = null;
	/**
	 * Point the panel is drawn at while a move action runs; null means draw at playerPoint.
	 */
	private Vector2 movePiont;

	/**
	 * Displayed hole cards. Their IDs may be the back while cardsId keeps the real values.
	 */
	private ObjCard[] cards = new ObjCard[2];


	private Vector2 playerPoint;
	private Vector2 seatPoint;
	private Vector2 playerTrinketOffset;
	private Vector2 playerSmallCardOffset;
	private Vector2[] playerCardOffset;

	/**
	 * -1 marks an empty seat. Drawing, both hit tests and the sit-down animation branch on it.
	 */
	private long userId = -1;
	private String userName = "";
	private long chipRemain = 0;
	private int state = 0;

	private int trinket = 0;
	private Bitmap bmpTrinket = null;
	private Bitmap bmpVendorPortrait = null;
	private int localPortrait = 0;

	private int[] cardsId = new int[2];

	/**
	 * When false, the trinket and cards are skipped and only the panel, logo and texts are drawn.
	 */
	private boolean drawItems = true;


	private Paint paintOrangeBold;
	private Paint paintWhite;

	/**
	 * All offsets are relative to playerPoint. playerCardOffset needs at least two entries,
	 * because liftCards indexes 0 and 1.
	 */
	public ObjSeat(Vector2 playerPoint, Vector2 seatPoint,
			Vector2 playerTrinketOffset, Vector2 playerVipOffset,
			Vector2 playerSmallCardOffset, Vector2[] playerCardOffset) {
		this.playerPoint = playerPoint;
		this.seatPoint = seatPoint;
		this.playerTrinketOffset = playerTrinketOffset;
		this.playerSmallCardOffset = playerSmallCardOffset;
		this.playerCardOffset = playerCardOffset;

		
		// The ObjCard objects must exist before setCards and liftCards below use them.
		for ( int i = 0; i < cards.length; i++ )
		{
			cardsId[i] = CardUtil.INVISIBLE_CARD;
			cards[i] = new ObjCard();
		}
		setCards(CardUtil.INVISIBLE_CARD, CardUtil.INVISIBLE_CARD);
		liftCards(0,false);
		liftCards(1,false);

		paintOrangeBold = new Paint();
		paintOrangeBold.setAntiAlias(true);
		paintOrangeBold.setTextSize(GameResMgr.textSizeTiny);
		paintOrangeBold.setColor(GameResMgr.colorOrange);
		paintOrangeBold.setTypeface(GameResMgr.typeFaceHelveticalBold);
		
		paintWhite = new Paint();
		paintWhite.setAntiAlias(true);
		paintWhite.setTextSize(GameResMgr.textSizeTiny);
		paintWhite.setColor(Color.WHITE);
		paintWhite.setTypeface(GameResMgr.typeFaceHelvetical);
	}

	public void updateInfo(UiMsgUpdateSeatInfo info) {
		userId = info.getUserID();
		String name = info.getPlayerName();
	    if (name != null)
	    {
	    	// Keeps only the first space-separated word when there are several, e.g. "red fox"
	    	// becomes "red". A leading space gives an empty first word. A null name leaves the
	    	// previous userName in place.
	    	String[] arrayStr = name.split(" ");
	    	if (arrayStr.length > 1) {
	    		userName = arrayStr[0];
	    	} else {
	    		userName = name;
	    	}
	    }
		chipRemain = info.getChipRemain();
		state = info.getState();
		localPortrait = info.getLocalPortrait();
		trinket = info.getTrinket();
		// A trinket of zero or less means none, and drawTrinket then falls back to the default
		// trinket bitmap.
		if ( trinket <= 0 )
		{
			bmpTrinket = null;
		}
		else
		{
			// custom item
			bmpTrinket = GiftShopTemplate.createGiftShopItemBitmap(trinket);
		}
		bmpVendorPortrait = info.getVendorPortrait();
	}

	public void clear() {
		// Resets play state, cards, highlight and any move, but keeps userName, chips and bitmaps.
		// Setting userId to -1 switches drawing back to the empty seat.
		state = 0;
		setCards(CardUtil.INVISIBLE_CARD, CardUtil.INVISIBLE_CARD);
		setShowCards(false);
		liftCards(0,false);
		liftCards(1,false);
		setCardsTransparentMode(0,false);
		setCardsTransparentMode(1,false);
		userId = -1;
		setHighlight(false);

		movePiont = null;
		actMoveTo = null;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public long getChipRemain() {
		return chipRemain;
	}
	
	public void setChipRemain(long chipRemain) { this.chipRemain = chipRemain; }

	public boolean isOnMe(float x, float y) {
		// Tests a box centred on the seat point for an empty seat, or on the player point
		// otherwise, with halves of the bitmap size as limits. Integer halving makes a
		// 101-pixel-wide bitmap give 50. The comparison is strict, so the exact edge misses.
		if (userId == -1) {
			float dx, dy;
			dx = Math.abs(x - seatPoint.x);
			dy = Math.abs(y - seatPoint.y);
			if ((dx < (GameResMgr.getInstance().bmpSit.getWidth() / 2) && dy < (GameResMgr
					.getInstance().bmpSit.getHeight() / 2))) {
				return true;
			}
		} else {
			float dx, dy;
			dx = Math.abs(x - playerPoint.x);
			dy = Math.abs(y - playerPoint.y);
			if ((dx < (GameResMgr.getInstance().bmpPlayerBackground.getWidth() / 2) && dy < (GameResMgr
					.getInstance().bmpPlayerBackground.getHeight() / 2))) {
				return true;
			}
		}

		return false;
	}

	public boolean isOnTrinket(float x, float y) {
		if (userId != -1) {
			float dx, dy;
			// Subtracting the trinket offset moves the touch into the panel's frame, so this tests
			// a box around playerPoint plus playerTrinketOffset, sized by playerItemSize. It uses
			// the rest point even while a move runs.
			dx = Math.abs((x - playerTrinketOffset.x) - playerPoint.x);
			dy = Math.abs((y - playerTrinketOffset.y) - playerPoint.y);
			if ((dx < (GameResMgr.playerItemSize.x / 2) && dy < (GameResMgr.playerItemSize.y / 2))) {
				return true;
			}
		}
		return false;
	}

	public void setCards(int cardID1, int cardID2) {
		cardsId[0] = cardID1;
		cardsId[1] = cardID2;
		if ( showCards )
		{
			cards[0].setCardID(cardsId[0]);
			cards[1].setCardID(cardsId[1]);
		}
		else
		{
			// While hidden, a dealt card shows as the back but an invisible one stays invisible.
			// drawCards relies on this to tell whether the player holds one card or two.
			if ( cardsId[0] == CardUtil.INVISIBLE_CARD )
			{
				cards[0].setCardID(cardsId[0]);
			}
			else
			{
				cards[0].setCardID(CardUtil.BACK_CARD);
			}
			if ( cardsId[1] == CardUtil.INVISIBLE_CARD )
			{
				cards[1].setCardID(cardsId[1]);
			}
			else
			{
				cards[1].setCardID(CardUtil.BACK_CARD);
			}
		}
	}
	
	public void setCard(int index, int cardID)
	{
		// Out-of-range indices are ignored. Otherwise the same show/hide rule as setCards applies
		// to a single slot.
		if ( index >= 0 && index < cardsId.length)
		{
			cardsId[index] = cardID;
			if ( showCards )
			{
				cards[index].setCardID(cardsId[index]);
			}
			else
			{
				if ( cardsId[index] == CardUtil.INVISIBLE_CARD )
				{
					cards[index].setCardID(cardsId[index]);
				}
				else
				{
					cards[index].setCardID(CardUtil.BACK_CARD);
				}
			}
		}
	}
	
	public int getCard(int index)
	{
		if ( index >= 0 && index < cardsId.length)
		{
			return cardsId[index];
		}
		// An out-of-range index returns INVISIBLE_CARD rather than throwing.
		return CardUtil.INVISIBLE_CARD;
	}

	public Vector2 getCardPosition(int index) {
		if (index >= 0 && index < cards.length) {
			return cards[index].getPosition();
		}
		return GameResMgr.VECTOR_ZERO;
	}
	
	public Vector2 getInvisibleCardPosition()
	{
		// Always based on playerPoint, not on the point of a running move.
		return new Vector2(playerSmallCardOffset.x + playerPoint.x, playerSmallCardOffset.y + playerPoint.y);
	}

	@Override
	public void doUpdate(float deltaTime) {
		// The move action advances even for an empty seat. The sit-down scale advances only while
		// a player is seated, and is dropped once it stops running.
		if (actMoveTo != null) {
			actMoveTo.doUpdate(deltaTime);
		}
		if (userId != -1) {
			if (actSitDownScale != null) {
				actSitDownScale.doUpdate(deltaTime);
				if (actSitDownScale.isRunning() == false) {
					actSitDownScale = null;
				}
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		if (userId == -1) {
			drawSeat(canvas);
		} else {
			Vector2 drawPoint;
			
			// A negative state dims the panel by switching the shared RenderUtil paint to
			// paintBlackTrans. It is reset to null before the trinket and cards, and again at the
			// end for the case where drawItems is false.
			if ( state < 0 )
			{
				RenderUtil.setPaint(GameResMgr.paintBlackTrans);
			}
			
			if ( movePiont != null )
			{
				drawPoint = movePiont;
			}
			else
			{
				drawPoint = playerPoint;
			}
			
			drawPlayerBackground(canvas, drawPoint);
			drawLogo(canvas, drawPoint);
			drawTexts(canvas, drawPoint);

			if ( drawItems )
			{
				RenderUtil.setPaint(null);
				drawTrinket(canvas, drawPoint);
				
				drawCards(canvas, drawPoint);
			}

			if ( state < 0 )
			{
				RenderUtil.setPaint(null);
			}
		}
	}
	
	private void drawSeat(Canvas canvas) {
		if (showSeat) {
			RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpSit,
					seatPoint.x, seatPoint.y);
		}
	}
	
	private void drawPlayerBackground(Canvas canvas, Vector2 drawPoint) {
		// The sit-down scale multiplies the drawn size. For example, a scale of 0.3 draws a
		// 200-pixel-wide background 60 pixels wide.
		Vector2 scale = new Vector2(1.0f, 1.0f);
		if (actSitDownScale != null) {
			scale = actSitDownScale.getScale();
		}
		if (GameResMgr.getInstance().bmpPlayerBackground != null) {
			RenderUtil.drawBitmapCenter(
					canvas,
					GameResMgr.getInstance().bmpPlayerBackground,
					drawPoint.x,
					drawPoint.y,
					GameResMgr.getInstance().bmpPlayerBackground.getWidth()
							* scale.x,
					GameResMgr.getInstance().bmpPlayerBackground.getHeight()
							* scale.y);
		}
		if (highlight) {
			if (GameResMgr.getInstance().bmpPlayerHighlight != null) {
				RenderUtil.drawBitmapCenter(
						canvas,
						GameResMgr.getInstance().bmpPlayerHighlight,
						drawPoint.x,
						drawPoint.y,
						GameResMgr.getInstance().bmpPlayerHighlight.getWidth()
								* scale.x,
						GameResMgr.getInstance().bmpPlayerHighlight.getHeight()
								* scale.y);
			}
		}
	}

	private void drawLogo(Canvas canvas, Vector2 drawPoint) {
		Bitmap bmpLogo = null;
		// Only the vendor portrait is drawn here. Without one, nothing is drawn.
		Vector2 scale = GameResMgr.VECTOR_ONE;
		if ( bmpVendorPortrait != null )
		{
			bmpLogo = bmpVendorPortrait;
		}

		if ( bmpLogo != null )
		{
			if (actSitDownScale != null) {
				scale = actSitDownScale.getScale();
			}
			RenderUtil.drawBitmapCenter(canvas, bmpLogo, drawPoint.x, drawPoint.y,
					GameResMgr.playerLogoSize.x * scale.x,
					GameResMgr.playerLogoSize.y * scale.y);
		}
	}
	
	private void drawTrinket(Canvas canvas, Vector2 drawPoint) {
		// Without a custom trinket bitmap, the default trinket is drawn at playerItemDefaultSize
		// instead of playerItemSize.
		if ( bmpTrinket == null )
		{
			RenderUtil.drawBitmapCenter(canvas,
					GameResMgr.getInstance().bmpTrinket, drawPoint.x
							+ playerTrinketOffset.x, drawPoint.y
							+ playerTrinketOffset.y,
							GameResMgr.playerItemDefaultSize.x,
							GameResMgr.playerItemDefaultSize.y);
		}
		else
		{
			RenderUtil.drawBitmapCenter(canvas,
					bmpTrinket, drawPoint.x
							+ playerTrinketOffset.x, drawPoint.y
							+ playerTrinketOffset.y,
							GameResMgr.playerItemSize.x,
							GameResMgr.playerItemSize.y);
		}
	}
	
	private void drawCards(Canvas canvas, Vector2 drawPoint) {
		// When card 0 is a back, small backs at 0.65 scale replace the ObjCard drawing. With card
		// 1 invisible, one back is tilted -15 degrees. With card 1 also a back, a second one is
		// shifted right by a fifth of the back's width and tilted 15 degrees. Other cases draw the
		// ObjCard objects at their own positions, which do not follow a move.
		if (cards[0].getCardID() == CardUtil.BACK_CARD) {
			if (cards[1].getCardID() == CardUtil.INVISIBLE_CARD) {
				canvas.save();
				canvas.translate(playerSmallCardOffset.x + drawPoint.x,
						playerSmallCardOffset.y + drawPoint.y);
				canvas.rotate(-15.0f);
				RenderUtil.drawBitmapCenterScaled(canvas,
						GameResMgr.getInstance().bmpBackCard, 0, 0, 0.65f);
				canvas.restore();
				return;
			}
			if (cards[1].getCardID() == CardUtil.BACK_CARD) {
				canvas.save();
				canvas.translate(playerSmallCardOffset.x + drawPoint.x,
						playerSmallCardOffset.y + drawPoint.y);
				canvas.rotate(-15.0f);
				RenderUtil.drawBitmapCenterScaled(canvas,
						GameResMgr.getInstance().bmpBackCard, 0, 0, 0.65f);
				canvas.restore();

				canvas.save();
				canvas.translate(
						playerSmallCardOffset.x + drawPoint.x
								+ 0.20f
								* GameResMgr.getInstance().bmpBackCard
										.getWidth(), playerSmallCardOffset.y
								+ drawPoint.y);
				canvas.rotate(15.0f);
				RenderUtil.drawBitmapCenterScaled(canvas,
						GameResMgr.getInstance().bmpBackCard, 0, 0, 0.65f);
				canvas.restore();

				return;
			}
		}

		//Draw card0 first; if only card0 is highlighted, draw card1 first so card0 stays on top
		if ( cards[0].isHighlight() && cards[1].isHighlight() == false  )
		{
			cards[1].doDraw(canvas);
			cards[0].doDraw(canvas);
		}
		else
		{
			cards[0].doDraw(canvas);
			cards[1].doDraw(canvas);
		}
	}


	private void drawTexts(Canvas canvas, Vector2 drawPoint) {
		
		if ( state < 0 )
		{
			// Alpha 160 of 255 fades both texts for a negative state. Both paints are reused every
			// frame, so they are set back to 255 at the end.
			paintOrangeBold.setAlpha(160);
			paintWhite.setAlpha(160);
		}
		
		String strChips = "";

		// If formatting the chip count runs out of memory, the seat skips all its texts for this
		// frame.
		try {
			strChips = "$" + StringUtil.getValueAuto1M(chipRemain);
		} catch (OutOfMemoryError e) {
			return;
		}

		RenderUtil.drawText(canvas, strChips, paintWhite,
				drawPoint.x + GameResMgr.playerChipsOffset.x, drawPoint.y
						+ GameResMgr.playerChipsOffset.y);
		

		String strState = UiMsgUpdateSeatInfo.getStateString(state);
		// The name is shown when state is zero or below (except -1), when showPlayerName is set,
		// or when the state has no text. Otherwise the state text replaces the name. For example,
		// state -1 with a state string and showPlayerName false shows the state.
		if ((state <= 0 && state != -1) || showPlayerName
				|| strState == null || strState.length() <= 0) {
			// draw name, clipped with "..." if wider than the player background
			
			if ( userName == null )
			{
				userName = "";
			}
			String clipedUserName = new String(userName);
			
			Rect rc = new Rect();
			paintWhite.getTextBounds(userName, 0, userName.length(), rc);
			int textWidth = rc.width();
			// The name may be as wide as the full-size background bitmap before it is clipped.
			int maxWidth = GameResMgr.getInstance().bmpPlayerBackground.getWidth();
			if ( textWidth > maxWidth)
			{
				paintWhite.getTextBounds("...", 0, 3, rc);
				int dotWidth = rc.width();
				
				float widths[] = new float[userName.length()];
				
				paintWhite.getTextWidths(userName, widths);
				int nIndex = 0;
				// The compound assignment truncates each running float sum to an int.
				int nTotalWidth = 0;
				for ( int i = 0; i < widths.length; i++ )
				{
					nTotalWidth += widths[i];
					// Keeps the count of characters whose prefix plus "..." still fits.
					// Example: widths of 10 each, dotWidth 12, maxWidth 50:
					// totals 22, 32 and 42 fit, so nIndex is 3; 52 breaks. The result is three
					// characters plus "...".
					if ( nTotalWidth + dotWidth < maxWidth )
					{
						nIndex = i + 1;
					}
					else
					{
						break;
					}
				}
				
				// If even the first character does not fit, nIndex stays 0 and only "..." is
				// drawn.
				clipedUserName = userName.substring(0, nIndex);
				clipedUserName = clipedUserName + "...";
			}
			RenderUtil.drawText(canvas, clipedUserName, paintWhite,
					drawPoint.x + GameResMgr.playerNameOffset.x, drawPoint.y
							+ GameResMgr.playerNameOffset.y);
		} else {
			// draw state
			RenderUtil.drawText(canvas, strState, paintOrangeBold,
					drawPoint.x + GameResMgr.playerStateOffset.x, drawPoint.y
							+ GameResMgr.playerStateOffset.y);
		}
		
		if ( state < 0 )
		{
			paintOrangeBold.setAlpha(255);
			paintWhite.setAlpha(255);
		}
	}





	public boolean isShowSeat() {
		return showSeat;
	}

	public void setShowSeat(boolean showSeat) {
		this.showSeat = showSeat;
	}

	public void liftCards(int index, boolean flag) {
		// index must be 0 or 1. A lifted card is offset by LIFT_CARD_OFFSET and highlighted, and
		// drawCards uses the highlight to draw a lifted card 0 over an unlifted card 1.
		if (flag) {
			cards[index].setPosition(playerPoint.add(playerCardOffset[index]
					.add(GameResMgr.LIFT_CARD_OFFSET)));
			cards[index].setHighlight(true);
		} else {
			cards[index].setPosition(playerPoint.add(playerCardOffset[index]));
			cards[index].setHighlight(false);
		}
	}
	
	public void setCardsTransparentMode(int index, boolean flag)
	{
		cards[index].setTransparentMode(flag);
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public boolean isShowCards() {
		return showCards;
	}

	public void setShowCards(boolean showCards) {
		// Reapplies the stored cardsId, so toggling reveals or hides cards that were already
		// dealt.
		this.showCards = showCards;
		if (showCards) {
			cards[0].setCardID(cardsId[0]);
			cards[1].setCardID(cardsId[1]);
		} else {
			if ( cardsId[0] == CardUtil.INVISIBLE_CARD )
			{
				cards[0].setCardID(cardsId[0]);
			}
			else
			{
				cards[0].setCardID(CardUtil.BACK_CARD);
			}
			if ( cardsId[1] == CardUtil.INVISIBLE_CARD )
			{
				cards[1].setCardID(cardsId[1]);
			}
			else
			{
				cards[1].setCardID(CardUtil.BACK_CARD);
			}
		}
	}

	public void showPlayerName(boolean flag) {
		showPlayerName = flag;
	}

	public int getState() {
		return state;
	}

	public void clearRoundState() {
		// Only states 1 to 5 are reset between rounds. Zero, negative and larger states stay.
		if (state > 0 && state <= 5) {
			state = 0;
		}
	}

	public void clearState() {
		state = 0;
	}


	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch (status) {
		// movePiont follows only the current move action. AS_END clears both fields, which makes
		// isMoveFinish true and returns drawing to playerPoint.
		case AS_POSITION_CHANGED:
			// update postion
			if (actMoveTo != null) {
				movePiont = actMoveTo.getPosition();
			}
			break;
		case AS_END:
			movePiont = null;
			actMoveTo = null;
			break;
		default:
			break;
		}

	}

	public Vector2 getPlayerPoint() {
		return playerPoint;
	}

	public void runAction(ActionBase actionBase) {
		// Replaces any running move. The seat must be the listener for movePiont to follow the
		// action.
		actMoveTo = actionBase;
		if (actMoveTo != null) {
			actMoveTo.setOnActionListener(this);
			actMoveTo.start();
		}
	}

	public boolean isMoveFinish() {
		return (actMoveTo == null);
	}

	public ObjCard[] getCards() {
		return cards;
	}
	
	public void setDrawItems(boolean flag)
	{
		drawItems = flag;
	}
	
	SeatData getSeatData()
	{
		// Package-private. It copies the fields one by one, but the cards and cardsId arrays and
		// both actions are the seat's own objects, so a seat receiving them through setSeatData
		// shares them.
		SeatData seatData = new SeatData();
		seatData.showPlayerName = showPlayerName;
		seatData.showSeat = showSeat;
		seatData.showCards = showCards;
		seatData.highlight = highlight;
		seatData.actSitDownScale = actSitDownScale;
		seatData.actMoveTo = actMoveTo;
		
		seatData.cards = cards;
		
		seatData.userId = userId;
		seatData.userName = userName;
		seatData.chipRemain = chipRemain;
		seatData.state = state;
		seatData.trinket = trinket;
		seatData.bmpTrinket = bmpTrinket;
		seatData.bmpVendorPortrait = bmpVendorPortrait;
		seatData.localPortrait = localPortrait;
		
		seatData.cardsId = cardsId;
		
		return seatData;
	}
	
	public void setSeatData(SeatData seatData)
	{
		showPlayerName = seatData.showPlayerName;
		showSeat = seatData.showSeat;
		showCards = seatData.showCards;
		highlight = seatData.highlight;
		actSitDownScale = seatData.actSitDownScale;
		actMoveTo = seatData.actMoveTo;

		cards = seatData.cards;

		userId = seatData.userId;
		userName = seatData.userName;
		chipRemain = seatData.chipRemain;
		state = seatData.state;
		trinket = seatData.trinket;
		bmpTrinket = seatData.bmpTrinket;
		bmpVendorPortrait = seatData.bmpVendorPortrait;
		localPortrait = seatData.localPortrait;

		cardsId = seatData.cardsId;
		
		// The cards keep their lifted state. liftCards repositions them from this seat's
		// playerPoint and offsets, because their old positions belong to the source seat.
		liftCards(0, cards[0].isHighlight());
		liftCards(1, cards[1].isHighlight());
	}
	
}
