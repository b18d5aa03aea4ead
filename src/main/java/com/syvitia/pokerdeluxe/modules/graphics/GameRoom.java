/*
 * Draws a poker table and turns queued UI messages into updates of its visual parts. A single
 * shared instance binds numbered UI message types to handler methods. Each frame, doUpdate
 * dispatches pending messages, but not while seats are rotating, and then advances every part;
 * doDraw paints the background, a logo for the room type and then the parts in layer order. Server
 * seat ids become on-screen seat positions through rotateSeatsMap, which rotates so the main
 * player's seat moves to the middle position after sitting down. The create-room message must be
 * handled before the others, because it builds the parts and the map they use.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalOnSeatClicked;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalRotate;
import com.syvitia.pokerdeluxe.uimsg.UiMessageHandler;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgAddExp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgBase;
import com.syvitia.pokerdeluxe.uimsg.UiMsgCreateRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMsgEmotion;
import com.syvitia.pokerdeluxe.uimsg.UiMsgGameStart;
import com.syvitia.pokerdeluxe.uimsg.UiMsgMouseEvent;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyGift;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyLevelUp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyMakeFriend;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyWin;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlaySound;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlayerChat;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlayerProgress;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPoolReturnChips;
import com.syvitia.pokerdeluxe.uimsg.UiMsgRoomHint;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSendHandCards;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSendPublicCards;
import com.syvitia.pokerdeluxe.uimsg.UiMsgShootout;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSitDown;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.RenderUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class GameRoom extends UiMessageHandler {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null. The parts it holds
	 * stay null until createRoom runs.
	 */
	private static GameRoom instance = new GameRoom();

	private Paint paint = null;
	private Paint paint1 = null;
	/**
	 * Line height of the big-text paint, rounded up. It sets the vertical gap between the two
	 * lines of text under the room logo.
	 */
	private float paintHeight = 0;

	private GameRoomSeats gameRoomSeats = null;
	private GameRoomProgressbar gameRoomProgressbar = null;
	private GameRoomHandCards gameRoomHandCards = null;
	private GameRoomPublicCards gameRoomPublicCards = null;
	private GameRoomChips gameRoomChips = null;
	private GameRoomEmotions gameRoomEmotions = null;
	private GameRoomGifts gameRoomGifts = null;
	private GameRoomSprite gameRoomSprite = null;
	private GameRoomEnvelops gameRoomEnvelops = null;
	private GameRoomWinAnim gameRoomWinAnim = null;
	private GameRoomChatBubbles gameRoomChatBubbles = null;
	private GameRoomLevelUp gameRoomLevelUp = null;

	/**
	 * Second line of text under the sit-and-go logo, set from the buy-in range by updateRoomType.
	 */
	private String sitAndGoRoomName;

	private boolean rotating = false;
	/**
	 * Room type last taken from the room info, or 20 once a shootout level above zero arrives. The
	 * default of -1 matches no case in doDraw, so no logo is drawn.
	 */
	private int enterRoomType = -1;
	/**
	 * Server seat id the main player sat in. It is kept so finishRotate can recompute the rotation
	 * once the animation ends.
	 */
	private int seatedId = -1;
	/**
	 * Maps a server seat id, used as the index, to a display position; the parts are indexed by
	 * display position. It is built as the identity and only ever shifted cyclically, so it stays
	 * a permutation of 0..numSeats-1.
	 */
	private int rotateSeatsMap[];
	/**
	 * Signed shift applied by the most recent finished rotation.
	 */
	private int rotateNum = 0;

	// 当前等级
	private int level = 1;

	public static GameRoom getInstance() {
		return instance;
	}

	@Override
	public void onRegisterUiMessage() {
		// Binds each UI message type id to the handler method named by the string.
		this.registerUiMessage(1001,
				"notifySendPublicCard");
		this.registerUiMessage(1002,
				"notifyUpdateSeatInfo");
		this.registerUiMessage(1003,
				"notifySetHandCards");
		this.registerUiMessage(1004, "notifyStartGame");
		this.registerUiMessage(1005, "notifyEndGame");
		this.registerUiMessage(1006,
				"notifyClicked");
		this.registerUiMessage(1007,
				"notifyUpdateSeatProgress");
		this.registerUiMessage(1008,
				"notifyUpdateBonusPool");
		this.registerUiMessage(1009, "notifyWin");
		this.registerUiMessage(1013, "notifyAddExp");
		this.registerUiMessage(1016, "onLevelUp");
		// Message type 1016 is registered to both onLevelUp and notifyLevelUp; the last one wins and
		// passes a UiMsgLevelUp on to onLevelUp.
		this.registerUiMessage(1016, "notifyLevelUp");
		this.registerUiMessage(1010, "notifySendEmotion");
		this.registerUiMessage(1011, "notifyGiveGift");
		this.registerUiMessage(1012, "notifySitDown");
		this.registerUiMessage(1014,
				"notifyUpdateRoom");
		this.registerUiMessage(1015,
				"notifyMakeFriend");
		this.registerUiMessage(1017,
				"notifyPlayerChat");
		this.registerUiMessage(1018,
				"notifyCreateRoom");
		this.registerUiMessage(1019,
				"notifyChangeRoomHint");
		this.registerUiMessage(1020,
				"notifyPlaySound");
		// The string matches the handler name below as it is spelled there.
		this.registerUiMessage(UiMsgShootout.type,
				"shooutout");
		this.registerUiMessage(1022,
				"notifyPoolReturnChips");

	}

	/**
	 * Rebuilds every visual part for the current seat count and resets the seat map to identity.
	 * Anything drawn before this call is discarded.
	 */
	private void createRoom() {
		this.paint = new Paint();
		this.paint.setColor(GameResMgr.getInstance().colorGray);
		// Alpha 178 of 255 is about 70% opacity; the small paint below uses 153, which is 60%.
		this.paint.setAlpha(178);
		this.paint.setTypeface(Typeface.DEFAULT_BOLD);
		this.paint.setTextSize(GameResMgr.textSizeBig);
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full text height.
		this.paintHeight = (float) Math.ceil(fm.descent - fm.ascent);

		this.paint1 = new Paint();
		this.paint1.setColor(GameResMgr.getInstance().colorGray);
		this.paint1.setAlpha(153);
		this.paint1.setTypeface(Typeface.DEFAULT_BOLD);
		this.paint1.setTextSize(GameResMgr.textSizeSmall);

		Vector2[] seatPoints;
		Vector2[] playerPoints;
		Vector2[] seatChipPoints;
		Vector2[] bankerPoints;
		Vector2[] playerTrinketOffsets;
		Vector2[] playerVipOffsets;
		Vector2[] playerSmallCardOffsets;
		Vector2[][] playerCardOffsets;
		Vector2[] chatBubbleOffsets;
		int[] chatBubbleDrawableIndex;

		int numSeats = GameRoomMgr.getInstance().getNumSeats();
		// Only a 5-seat table uses the five-seat layout tables; any other count uses the nine-seat
		// tables.
		if (numSeats == 5) {
			seatPoints = GameResMgr.seatPointsFive;
			playerPoints = GameResMgr.playerPointsFive;
			seatChipPoints = GameResMgr.seatChipPointsFive;
			bankerPoints = GameResMgr.bankerPointsFive;
			playerTrinketOffsets = GameResMgr.playerTrinketOffsetsFive;
			playerVipOffsets = GameResMgr.playerVipOffsetsFive;
			playerCardOffsets = GameResMgr.playerCardOffsetsFive;
			playerSmallCardOffsets = GameResMgr.playerSmallCardOffsetsFive;
			chatBubbleOffsets = GameResMgr.chatBubbleOffsetsFive;
			chatBubbleDrawableIndex = GameResMgr.chatBubbleDrawableIndexFive;
		} else {
			seatPoints = GameResMgr.seatPointsNine;
			playerPoints = GameResMgr.playerPointsNine;
			seatChipPoints = GameResMgr.seatChipPointsNine;
			bankerPoints = GameResMgr.bankerPointsNine;
			playerTrinketOffsets = GameResMgr.playerTrinketOffsetsNine;
			playerVipOffsets = GameResMgr.playerVipOffsetsNine;
			playerCardOffsets = GameResMgr.playerCardOffsetsNine;
			playerSmallCardOffsets = GameResMgr.playerSmallCardOffsetsNine;
			chatBubbleOffsets = GameResMgr.chatBubbleOffsetsNine;
			chatBubbleDrawableIndex = GameResMgr.chatBubbleDrawableIndexNine;
		}

		// Every part gets the same numSeats and playerPoints, so each one indexes seats by the
		// same display positions.
		gameRoomProgressbar = new GameRoomProgressbar(numSeats, playerPoints);
		this.gameRoomSeats = new GameRoomSeats(numSeats, playerPoints,
				seatPoints, playerTrinketOffsets, playerVipOffsets,
				playerSmallCardOffsets, playerCardOffsets, bankerPoints);
		this.gameRoomHandCards = new GameRoomHandCards(numSeats);
		this.gameRoomPublicCards = new GameRoomPublicCards();
		this.gameRoomChips = new GameRoomChips(numSeats, seatChipPoints,
				playerPoints);
		this.gameRoomEmotions = new GameRoomEmotions(numSeats, playerPoints);
		this.gameRoomGifts = new GameRoomGifts(numSeats, playerPoints,
				playerTrinketOffsets);
		this.gameRoomSprite = new GameRoomSprite(numSeats, playerPoints);
		this.gameRoomEnvelops = new GameRoomEnvelops(numSeats, playerPoints);
		this.gameRoomWinAnim = new GameRoomWinAnim(numSeats);
		this.gameRoomChatBubbles = new GameRoomChatBubbles(numSeats,
				playerPoints, chatBubbleOffsets, chatBubbleDrawableIndex);

		// obtain if depend on other object, when creating;
		this.gameRoomHandCards.setGameRoomSeats(this.gameRoomSeats);
		this.gameRoomPublicCards.setListener(this.gameRoomWinAnim);
		this.gameRoomChips.setGameRoomSeats(this.gameRoomSeats);
		this.gameRoomWinAnim.setGameRoomChips(this.gameRoomChips);
		this.gameRoomWinAnim.setGameRoomPublicCards(this.gameRoomPublicCards);
		this.gameRoomWinAnim.setGameRoomHandCards(this.gameRoomHandCards);
		this.gameRoomWinAnim.setGameRoomSeats(this.gameRoomSeats);
		this.gameRoomWinAnim.setGameRoomSprite(this.gameRoomSprite);

		this.gameRoomLevelUp = new GameRoomLevelUp();
		this.gameRoomLevelUp.setGameRoomSprite(this.gameRoomSprite);

		// Starting as identity means server seat i is drawn at position i until the player sits
		// down and a rotation happens.
		rotateSeatsMap = new int[numSeats];
		for (int i = 0; i < numSeats; i++) {
			rotateSeatsMap[i] = i;
		}
	}

	/**
	 * Needs createRoom to have run first, because no part is null-checked here. It leaves out
	 * gameRoomLevelUp, so a level-up animation in progress survives a room refresh or a new game.
	 */
	private void cleanRoom() {
		this.gameRoomProgressbar.clear();
		this.gameRoomSeats.clear();
		this.gameRoomHandCards.clear();
		this.gameRoomPublicCards.clear();
		this.gameRoomChips.clear();
		this.gameRoomEmotions.clear();
		this.gameRoomGifts.clear();
		this.gameRoomSprite.clear();
		this.gameRoomEnvelops.clear();
		this.gameRoomWinAnim.clear();
		this.gameRoomChatBubbles.clear();
	}

	/**
	 * Sitting down is allowed only when the main player is not already in the game and no
	 * tournament is running.
	 */
	private void updateSit(boolean isMainPlayerInGame, boolean isTournamentRunning) {
		if(isMainPlayerInGame){
			this.gameRoomSeats.setCanSitDown(false);
		}else if(isTournamentRunning){
			this.gameRoomSeats.setCanSitDown(false);
		}else{
			this.gameRoomSeats.setCanSitDown(true);
		}
	}

	/**
	 * Called once per frame with the elapsed time. Messages are held back during a rotation, so
	 * the seat map cannot change while the animation plays. After the parts advance, a finished
	 * seat animation triggers finishRotate, and dispatch resumes on the next frame.
	 */
	public void doUpdate(float delta) {
		if (rotating == false) {
			UiMessageMgr.getInstance().dispatchMessages();
		}

		updateDrawableObject(this.gameRoomSeats, delta);
		updateDrawableObject(this.gameRoomProgressbar, delta);
		updateDrawableObject(this.gameRoomHandCards, delta);
		updateDrawableObject(this.gameRoomPublicCards, delta);
		updateDrawableObject(this.gameRoomChips, delta);
		updateDrawableObject(this.gameRoomEmotions, delta);
		updateDrawableObject(this.gameRoomGifts, delta);
		updateDrawableObject(this.gameRoomSprite, delta);
		updateDrawableObject(this.gameRoomEnvelops, delta);
		updateDrawableObject(this.gameRoomWinAnim, delta);
		updateDrawableObject(this.gameRoomChatBubbles, delta);
		updateDrawableObject(this.gameRoomLevelUp, delta);

		if (rotating) {
			if (gameRoomSeats.isRotateFinish()) {
				finishRotate(seatedId);
			}
		}
	}

	/**
	 * Null-checked, so frames that run before createRoom do nothing.
	 */
	private void updateDrawableObject(DrawableObject drawableObject, float delta) {
		if (drawableObject != null) {
			drawableObject.doUpdate(delta);
		}
	}

	/**
	 * Later draws cover earlier ones. During a rotation only the seats and public cards are drawn,
	 * because the other parts still hold positions from the old mapping.
	 */
	public void doDraw(Canvas canvas) {

		// set background; room types 30 and 50 use the VIP background
		int windowWidth = MyApplication.getInstance().getWindowWidth();
		int windowHeight = MyApplication.getInstance().getWindowHeight();
		if (enterRoomType == 30
				|| enterRoomType == 50) {
			RenderUtil.fillBitmap(canvas,
					GameResMgr.getInstance().bmpVIPRoomBackground,
					windowWidth,
					windowHeight);
		} else {
			RenderUtil.fillBitmap(canvas,
					GameResMgr.getInstance().bmpRoomBackground,
					windowWidth,
					windowHeight);
		}

		// Turns on anti-aliasing and bitmap filtering for every later draw on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		switch (enterRoomType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 6:
				RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpRoomLogo, GameResMgr.roomLogoPoint.x,
						GameResMgr.roomLogoPoint.y);

				break;
			case 10:
			case 11:

				// Drawn 10 pixels higher than other logos to leave room for the two lines of
				// sit-and-go text.
				RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpRoomLogo_shootout, GameResMgr.roomLogoPoint.x,
						GameResMgr.roomLogoPoint.y - 10);

				drawSitAndGoText(canvas);
				break;
			case 20:
				RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpRoomLogo_shootout,
						GameResMgr.roomLogoPoint.x, GameResMgr.roomLogoPoint.y);
				drawShootoutText(canvas);
				break;
			case 30:
				// Loaded the first time it is needed and then kept in GameResMgr for later frames.
				if (GameResMgr.getInstance().bmpRoomLogo_vip == null) {
					GameResMgr.getInstance().bmpRoomLogo_vip = MyApplication.getInstance().getBitmap(R.drawable.ico_desk_vip);
				}
				RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpRoomLogo_vip,
						GameResMgr.roomLogoPoint.x, GameResMgr.roomLogoPoint.y);
				break;
			case 50:
				// Fetched again every frame, so a change to the tournament icon appears right
				// away.
				GameResMgr.getInstance().bmpRoomLogo_weekWinner = WeekTournamentBuyinInfo.getTableDeskIcon();
				RenderUtil.drawBitmapCenter(canvas,
						GameResMgr.getInstance().bmpRoomLogo_weekWinner,
						GameResMgr.roomLogoPoint.x,
						GameResMgr.roomLogoPoint.y);
				break;
		}

		if (rotating == false) {
			drawDrawableObject(gameRoomProgressbar, canvas);
		}
		drawDrawableObject(gameRoomSeats, canvas);
		drawDrawableObject(gameRoomPublicCards, canvas);
		if (rotating == false) {
			drawDrawableObject(gameRoomChips, canvas);
			drawDrawableObject(gameRoomHandCards, canvas);
			drawDrawableObject(gameRoomEmotions, canvas);
			drawDrawableObject(gameRoomGifts, canvas);
			drawDrawableObject(gameRoomEnvelops, canvas);
			drawDrawableObject(gameRoomSprite, canvas);
			drawDrawableObject(gameRoomWinAnim, canvas);
			drawDrawableObject(gameRoomChatBubbles, canvas);
			drawDrawableObject(gameRoomLevelUp, canvas);
		}

	}

	/**
	 * Draws nothing until createRoom has made the paints. The round number comes from level, which
	 * defaults to 1 until a shootout message sets it.
	 */
	private void drawShootoutText(Canvas canvas) {
		if (paint != null) {
			RenderUtil.drawText(
					canvas,
					MyApplication.getInstance().getString(R.string.shootout_help_shootout),
					paint,
					GameResMgr.roomLogoPoint.x,
					GameResMgr.roomLogoPoint.y + 5);
			// The second line sits 0.8 of a big-text line below the logo centre; the sit-and-go
			// text uses 0.5.
			RenderUtil.drawText(
					canvas,
					MyApplication.getInstance().getString(R.string.round, new Integer(level)),
					paint1,
					GameResMgr.roomLogoPoint.x,
					GameResMgr.roomLogoPoint.y + (paintHeight * 0.8f));
		}
	}

	private void drawSitAndGoText(Canvas canvas) {
		if (paint != null) {
			RenderUtil.drawText(
					canvas,
					MyApplication.getInstance().getString(R.string.friend_sitngo),
					paint,
					GameResMgr.roomLogoPoint.x,
					GameResMgr.roomLogoPoint.y - 5);
			RenderUtil.drawText(
					canvas,
					sitAndGoRoomName,
					paint1,
					GameResMgr.roomLogoPoint.x,
					GameResMgr.roomLogoPoint.y + (paintHeight * 0.5f));
		}
	}

	private void drawDrawableObject(DrawableObject drawableObject, Canvas canvas) {
		if (drawableObject != null) {
			drawableObject.doDraw(canvas);
		}
	}

	/**
	 * A new public card starts a betting round, so each seat's state for the round is cleared.
	 */
	public void notifySendPublicCard(UiMsgBase msg) {
		UiMsgSendPublicCards sendPublicCards = (UiMsgSendPublicCards) msg;
		this.gameRoomPublicCards.sendPublicCards(sendPublicCards);
		this.gameRoomSeats.clearRoundSeatsState();
	}

	/**
	 * Reads the seat state before and after the update to spot a seat leaving play (state -1).
	 */
	public void notifyUpdateSeatInfo(UiMsgBase msg) {
		UiMsgUpdateSeatInfo updateSeatInfo = (UiMsgUpdateSeatInfo) msg;
		int seatIndex = getSeatMapIndex(updateSeatInfo.getSeatId());
		int oldSeatState = this.gameRoomSeats.getSeatState(seatIndex);
		this.gameRoomSeats.updateSeat(updateSeatInfo, seatIndex);
		int newSeatState = this.gameRoomSeats.getSeatState(seatIndex);
		this.gameRoomChips.updatePlayerChips(updateSeatInfo, seatIndex);
		updateRoomHint(GameRoomMgr.getInstance().isRoleMainPlayerSitDown());

		// another player's seat just left the playing state
		if (oldSeatState != -1 && newSeatState == -1
				&& seatIndex != getRoleMainPlayerSeatMapIndex()) {
			// The main player's seat is left out, because their own cards are handled by the
			// hand-card check below.
			this.gameRoomHandCards.foldHandCards(seatIndex);
		}

		// Puts the main player's two cards back on their seat after every seat update. It runs
		// only when the first card is a real value, not -1 and not the invisible card.
		int[] handCards = GameRoomMgr.getInstance().getRoomInfo().getHandCards();
		if (handCards != null && handCards.length == 2
				&& (handCards[0] != -1 && handCards[0] != CardUtil.INVISIBLE_CARD)) {
			this.gameRoomHandCards.sendOneHandCards(getRoleMainPlayerSeatMapIndex(), handCards);
			showHandCard();
		}

	}

	public void notifyCreateRoom(UiMsgBase msg) {
		UiMsgCreateRoom createRoom = (UiMsgCreateRoom) msg;
		createRoom();
	}

	/**
	 * Clears all parts and then rebuilds them from GameRoomMgr; it does not recreate them, so
	 * createRoom must have run.
	 */
	public void notifyUpdateRoom(UiMsgBase msg) {
		UiMsgUpdateRoom updateRoom = (UiMsgUpdateRoom) msg;
		cleanRoom();
		updateRoom();
	}

	public void notifyMakeFriend(UiMsgBase msg) {
		UiMsgNotifyMakeFriend makeFriend = (UiMsgNotifyMakeFriend) msg;
		gameRoomEnvelops.sendEnvelop(getSeatMapIndex(makeFriend.getFromSeat()),
				getSeatMapIndex(makeFriend.getToSeat()));
	}

	/**
	 * Deals the given cards to one seat, with the server seat id converted to a display position.
	 */
	public void notifySetHandCards(UiMsgBase msg) {
		UiMsgSendHandCards setHandCards = (UiMsgSendHandCards) msg;
		int seatIndex = getSeatMapIndex(setHandCards.getSeatId());
		this.gameRoomHandCards.sendOneHandCards(seatIndex, setHandCards.getCard());
	}

	/**
	 * Clears the table, refreshes the seats and room from GameRoomMgr, then marks the banker and
	 * deals from the big-blind seat. The main player's display position is passed as well.
	 */
	public void notifyStartGame(UiMsgBase msg) {
		UiMsgGameStart gameStart = (UiMsgGameStart) msg;
		cleanRoom();

		int numSeats = GameRoomMgr.getInstance().getNumSeats();

		for (int i = 0; i < numSeats; i++) {
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);
			if (seatInfo != null) {
				if(seatInfo.getUserID() == -1) {
					PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(seatInfo.getUserID());
					UiMsgUpdateSeatInfo usi = new UiMsgUpdateSeatInfo(seatInfo, pi);
					this.gameRoomSeats.updateSeat(usi, getSeatMapIndex(usi.getSeatId()));
				}
			}
		}

		// Clears the previous hand's data before updateRoom reads the room info, so old public
		// cards and pool chips are not shown again.
		GameRoomMgr.getInstance().getRoomInfo().clearGameData();
		updateRoom();
		this.gameRoomSeats.clearSeatsState();
		this.gameRoomSeats.updateBanker(gameStart.getBankerSeatId());
		showHandCard();
		this.gameRoomHandCards.sendHandCards(getSeatMapIndex(gameStart.getBigBlindSeatId()),
				getRoleMainPlayerSeatMapIndex(), gameStart.getCards());
		if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {

		}
	}

	private void showHandCard() {
		int seatIndex = getRoleMainPlayerSeatMapIndex();
		if (seatIndex != -1) {
			this.gameRoomSeats.showHandCards(seatIndex, true);
		}
	}

	public void notifyEndGame(UiMsgBase msg) {

	}

	/**
	 * Hit-tests display positions in order, and the first seat whose body or trinket contains the
	 * point wins. The position is turned back into a server seat id; a miss sends -1, because
	 * getSeatId(-1) returns -1.
	 */
	public void notifyClicked(UiMsgBase msg) {
		UiMsgMouseEvent displayClicked = (UiMsgMouseEvent) msg;
		Vector2 clickPoint = new Vector2(displayClicked.getX(), displayClicked.getY());
		int clickedSeat = -1;
		boolean onTrinket = false;
		int numSeats = GameRoomMgr.getInstance().getNumSeats();
		for (int i = 0; i < numSeats; i++) {
			if (this.gameRoomSeats.isPointOnSeat(i, clickPoint)) {
				clickedSeat = i;

				if (this.gameRoomSeats.isOnTrinket(i, clickPoint)) {
					onTrinket = true;
				} else {
					onTrinket = false;
				}

				break;
			} else if (this.gameRoomSeats.isOnTrinket(i, clickPoint)) {
				clickedSeat = i;
				onTrinket = true;
				break;
			}
		}

		MsgLocalOnSeatClicked greMsgDisplayClicked = new MsgLocalOnSeatClicked(getSeatId(clickedSeat), onTrinket);
		MessageMgr.getInstance().sendLocalMessage(greMsgDisplayClicked);
	}

	/**
	 * Passes true only when at least five public cards are out and more than one player is still
	 * playing; otherwise it passes false.
	 */
	public void notifyWin(UiMsgBase msg) {
		UiMsgNotifyWin winers = (UiMsgNotifyWin) msg;
		if ((this.gameRoomPublicCards.getNumPublicCards() >= 5)
				&& GameRoomMgr.getInstance().getNumPlayersPlaying() > 1) {
			this.gameRoomWinAnim.addWinAnim(winers, true);
		} else {
			this.gameRoomWinAnim.addWinAnim(winers, false);
		}
	}

	public void notifyAddExp(UiMsgBase msg) {
		UiMsgAddExp addExp = (UiMsgAddExp) msg;
		this.gameRoomSprite.addExp(addExp, getSeatMapIndex(addExp.getSeatId()));
	}

	public void onLevelUp(UiMsgBase msg) {

	}

	/**
	 * Any other message type is handed to onLevelUp. A level-up animates only when it belongs to
	 * the main player.
	 */
	public void notifyLevelUp(UiMsgBase msg) {
		if (!(msg instanceof UiMsgNotifyLevelUp)) {
			onLevelUp(msg);
			return;
		}
		UiMsgNotifyLevelUp levelUp = (UiMsgNotifyLevelUp) msg;
		if (levelUp.getUsreId() == RoleMainPlayer.getInstance().getUserID()) {
			this.gameRoomLevelUp.addLeveUpData(levelUp.getLevel(), levelUp.getChips());
		}
	}

	public void notifySendEmotion(UiMsgBase msg) {
		UiMsgEmotion emotion = (UiMsgEmotion) msg;
		this.gameRoomEmotions.playEmotion(getSeatMapIndex(emotion.getSeatId()),
				emotion.getEmotionID());
	}

	public void notifyGiveGift(UiMsgBase msg) {
		UiMsgNotifyGift giftToGive = (UiMsgNotifyGift) msg;
		this.gameRoomGifts.giveGift(getSeatMapIndex(giftToGive.getGiverSeatId()),
				getSeatMapIndex(giftToGive.getTakerSeatId()),
				giftToGive.getGiftTemplateID(),
				giftToGive.getTakerID());
	}

	public void setSitAndGoRoomName(String roomName) {
		sitAndGoRoomName = roomName;
	}

	/**
	 * A seat id other than -1 means the player sat down, so the table rotates. -1 means the player
	 * stood up, so the shown hand cards fold.
	 */
	public void notifySitDown(UiMsgBase msg) {
		UiMsgSitDown sitDown = (UiMsgSitDown) msg;

		if (sitDown.getSeatId() != -1) {
			rotateRoom(sitDown.getSeatId());
		} else {
			gameRoomHandCards.foldDisplayHandCards();
		}
		updateSit(sitDown.isSitDown(), GameRoomMgr.getInstance().isTournamentRunning());
		updateRoomHint(sitDown.isSitDown());

	}

	public void notifyChangeRoomHint(UiMsgBase msg) {
		UiMsgRoomHint hint = (UiMsgRoomHint) msg;
		gameRoomSprite.showRoomHint(hint.getHint());
	}

	/**
	 * Types 10 and 11 are sit-and-go rooms; their second logo line shows the buy-in range
	 * formatted by StringUtil.
	 */
	private void updateRoomType(int roomType) {
		enterRoomType = roomType;

		switch (enterRoomType) {
			case 10:
			case 11: {
				RoomInfo info = GameRoomMgr.getInstance().getRoomInfo();
				setSitAndGoRoomName(StringUtil.formatPersent(info.getMinBuyIn(), info.getMaxBuyIn()));
				break;
			}
		}
	}

	private void updateRoomHint(boolean isInGame) {
	}

	public void notifyUpdateBonusPool(UiMsgBase msg) {
		UiMsgUpdateBonusPool updateBonusPool = (UiMsgUpdateBonusPool) msg;
		gameRoomChips.updatePools(updateBonusPool);
	}

	public void notifyUpdateSeatProgress(UiMsgBase msg) {
		UiMsgPlayerProgress palyerProgress = (UiMsgPlayerProgress) msg;
		int seatIndex = getSeatMapIndex(palyerProgress.getSeatId());
		gameRoomProgressbar.updateProgressBar(palyerProgress, seatIndex);
		gameRoomSeats.showPlayerName(seatIndex, palyerProgress.isShowProgress());

		if (getRoleMainPlayerSeatMapIndex() == seatIndex) {

		}
	}

	public void notifyPlayerChat(UiMsgBase msg) {
		UiMsgPlayerChat playerChat = (UiMsgPlayerChat) msg;
		gameRoomChatBubbles.addChatBubble(playerChat.getChatType(),
				getSeatMapIndex(playerChat.getSeatId()), playerChat.getText());
	}

	public void notifyPlaySound(UiMsgBase msg) {
		UiMsgPlaySound playSound = (UiMsgPlaySound) msg;
		SoundMgr.getInstance().playSoundEffect(playSound.getRawId());
	}

	/**
	 * Any level above zero switches the logo to the shootout type. The level is stored even when
	 * it is zero or below.
	 */
	public void shooutout(UiMsgBase msg) {
		UiMsgShootout shootout = (UiMsgShootout) msg;
		if (shootout.getLevel() > 0) {
			enterRoomType = 20;
		}
		setShootoutLevel(shootout.getLevel());
	}

	public void notifyPoolReturnChips(UiMsgBase msg){
		UiMsgPoolReturnChips uprc = (UiMsgPoolReturnChips) msg;
		gameRoomChips.playPoolReturnChips(uprc.returnBet,uprc.seatId);
	}

	public void setShootoutLevel(int level) {
		this.level = level;
	}

	public boolean isRotating() {
		return rotating;
	}

	/**
	 * Returns -1 for seat id -1 or for an id at or past the seat count. Needs createRoom to have
	 * built the map.
	 */
	public int getSeatMapIndex(int seatId) {
		if (seatId != -1 && seatId < rotateSeatsMap.length) {
			return rotateSeatsMap[seatId];
		}

		return -1;
	}

	/**
	 * Inverse of getSeatMapIndex, found by a linear scan. It returns -1 for input -1 or for a
	 * position the map does not hold.
	 */
	public int getSeatId(int seatMapIndex) {
		if (-1 != seatMapIndex) {
			for (int i = 0; i < rotateSeatsMap.length; i++) {
				if (rotateSeatsMap[i] == seatMapIndex) {
					return i;
				}
			}

		}
		return -1;

	}

	/**
	 * Returns -1 before createRoom or when the main player has no seat.
	 */
	public int getRoleMainPlayerSeatMapIndex() {
		int seatMapIndex = -1;
		if (rotateSeatsMap != null) {
			int roleMainPlayerSeatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
			if (roleMainPlayerSeatId != -1
					&& roleMainPlayerSeatId < rotateSeatsMap.length) {
				seatMapIndex = rotateSeatsMap[roleMainPlayerSeatId];
			}
		}

		return seatMapIndex;
	}

	/**
	 * A shift of zero means the seat already sits at the middle position, so there is nothing to
	 * animate. Otherwise dispatch pauses through rotating, seat items are hidden, and a local
	 * message announces the start.
	 */
	private void rotateRoom(int seatId) {
		int rotateSeat = getRotateNum(seatId);
		if (rotateSeat != 0) {
			this.seatedId = seatId;
			this.gameRoomSeats.playRotateAnim(rotateSeat);
			this.rotating = true;
			gameRoomSeats.setDrawItems(false);

			MsgLocalRotate rotateTag = new MsgLocalRotate(true);
			MessageMgr.getInstance().sendLocalMessage(rotateTag);
		}
	}

	/**
	 * Rebuilds the seat display from GameRoomMgr, where only occupied seats are updated. For a
	 * seat in the game, the update message decides whether card backs are shown or the cards are
	 * invisible.
	 */
	private void updateRoom() {

		updateSit(GameRoomMgr.getInstance().isRoleMainPlayerSitDown(), GameRoomMgr.getInstance().isTournamentRunning());
		updateRoomHint(GameRoomMgr.getInstance().isRoleMainPlayerSitDown());

		updateRoomType(GameRoomMgr.getInstance().getRoomInfo().getRoomType());

		int numSeats = GameRoomMgr.getInstance().getNumSeats();

		for (int i = 0; i < numSeats; i++) {
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);
			if (seatInfo != null && seatInfo.getUserID() != -1) {
				PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(seatInfo.getUserID());
				UiMsgUpdateSeatInfo usi = new UiMsgUpdateSeatInfo(seatInfo, pi);
				int seatIndex = getSeatMapIndex(i);
				this.gameRoomSeats.updateSeat(usi, seatIndex);
				if (seatInfo.isInGame()) {
					if(usi.isInGame()) {
						this.gameRoomSeats.setSeatCards(seatIndex, CardUtil.BACK_CARD, CardUtil.BACK_CARD);
					}else{
						this.gameRoomSeats.setSeatCards(seatIndex, CardUtil.INVISIBLE_CARD, CardUtil.INVISIBLE_CARD);
					}
				}
			}
		}

		this.gameRoomPublicCards.initPublicCards(GameRoomMgr.getInstance().getRoomInfo());
		this.gameRoomChips.setPoolChip(GameRoomMgr.getInstance().getRoomInfo().getPoolChip());

		this.gameRoomSeats.updateBanker(GameRoomMgr.getInstance().getRoomInfo().getBankerIndex());

	}

	/**
	 * Clears rotating first so messages dispatch again on the next frame. The seat and chip parts
	 * then rotate by the same shift as the map. Emotions, gifts, sprites, envelopes, bubbles, chip
	 * animations and highlights are cleared, because they are tied to old positions.
	 */
	private void finishRotate(int seatId) {
		rotating = false;
		gameRoomSeats.setDrawItems(true);
		gameRoomHandCards.finish();
		this.rotateNum = rotateSeats(seatId);
		this.gameRoomSeats.rotate(rotateNum);
		this.gameRoomChips.rotate(rotateNum);
		this.gameRoomProgressbar.notifyFinishRotate();
		this.gameRoomEmotions.clear();
		this.gameRoomGifts.clear();
		this.gameRoomSprite.clear();
		this.gameRoomEnvelops.clear();
		this.gameRoomChatBubbles.clear();
		this.gameRoomChips.clearAnim();
		this.gameRoomSeats.clearHighlight();

		MsgLocalRotate rotateTag = new MsgLocalRotate(false);
		MessageMgr.getInstance().sendLocalMessage(rotateTag);
	}

	/**
	 * The map is unchanged since rotateRoom, because dispatch was paused, so this gives the same
	 * shift that was animated.
	 */
	private int rotateSeats(int seatId) {
		int numSeats = rotateSeatsMap.length;

		int rotateNum = getRotateNum(seatId);

		if (rotateNum > 0) {
			rotateClockwise(rotateNum, numSeats);
		} else {
			rotateCounterclockwise(-rotateNum, numSeats);
		}

		return rotateNum;
	}

	/**
	 * The target is display position numSeats/2. For 9 seats that is position 4, and with an
	 * identity map a player at seat 7 gives 4 - 7 = -3, while seat 1 gives 3; with 5 seats the
	 * target is 2. The shift stays between -(numSeats-1) and numSeats-1.
	 */
	private int getRotateNum(int seatId) {
		int numSeats = rotateSeatsMap.length;
		int seatHalf = numSeats / 2;
		int seatIdVIP = getSeatId(seatHalf);
		int rotateSeat = 0;
		// An out-of-range index, such as seatId -1 or a -1 from getSeatId, throws, and the catch
		// turns that into a shift of 0.
		try {
			rotateSeat = rotateSeatsMap[seatIdVIP] - rotateSeatsMap[seatId];
		} catch (Exception e) {
			rotateSeat = 0;
		}

		return rotateSeat;
	}

	/**
	 * Adds num modulo numSeat to every entry. With 9 seats and num 3, seat 1 moves from position 1
	 * to 4, and position 7 wraps to 10 % 9 = 1.
	 */
	private void rotateClockwise(int num, int numSeat) {
		// map: change the seat location order
		for (int i = 0; i < numSeat; i++) {
			rotateSeatsMap[i] = (rotateSeatsMap[i] + num) % numSeat;
		}
	}

	/**
	 * Takes num from every entry and wraps once, which is enough because num is below numSeat.
	 * With 9 seats and num 3, position 7 becomes 4 and position 1 becomes -2 + 9 = 7.
	 */
	private void rotateCounterclockwise(int num, int numSeat) {
		for (int i = 0; i < numSeat; i++) {
			int seatId = rotateSeatsMap[i];
			seatId -= num;
			if (seatId < 0) {
				seatId += numSeat;
			}
			rotateSeatsMap[i] = seatId;
		}
	}
}
