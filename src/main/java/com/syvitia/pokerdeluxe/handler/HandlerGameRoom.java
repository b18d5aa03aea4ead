/*
 * Routes game-room network messages and local UI events for the poker table to room state and
 * screen updates, and sends the player's table requests to the server. Incoming messages are bound
 * by numeric id to handler methods in onRegisterNetMessage and onRegisterLocalMessage. Each
 * network handler decodes the bytes into a message object, updates GameRoomMgr, PreHandMgr or
 * RoleMainPlayer where needed, and then posts UiMsg objects through UiMessageMgr or calls
 * ActivityGameRoom directly. When a betting turn reaches the player's own seat, onNotifyBet first
 * tries the pre-chosen auto action and otherwise computes the call amount, the raise limits and a
 * hint for the manual bar. Outgoing requests are queued on MessageSender, and one shared instance
 * holds the auto choice, the rotation flag and three listener lists.
 */
package com.syvitia.pokerdeluxe.handler;

import android.os.Parcelable;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.PreHandMgr;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoomChatBubbles;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgAreaLocalRoom;
import com.syvitia.pokerdeluxe.msg.MsgBankrupt;
import com.syvitia.pokerdeluxe.msg.MsgBaseNotifyRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyAcceptFriend;
import com.syvitia.pokerdeluxe.msg.MsgNotifyBet;
import com.syvitia.pokerdeluxe.msg.MsgNotifyDealTimeoutStandUp;
import com.syvitia.pokerdeluxe.msg.MsgNotifyEmotion;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameState;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGiveGift;
import com.syvitia.pokerdeluxe.msg.MsgNotifyHandCards;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMakeFriend;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMaxCounterRecord;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyNewsFeed;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPD2RoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPD2RoomVoiceMessage;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPlayerLevelUp;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPlayerTrinket;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPublicCards;
import com.syvitia.pokerdeluxe.msg.MsgNotifyRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgNotifySmallBlind;
import com.syvitia.pokerdeluxe.msg.MsgNotifyTournamentStatus;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.MsgPostEmotion;
import com.syvitia.pokerdeluxe.msg.MsgRequestAcceptFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestBet;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyInFastFold;
import com.syvitia.pokerdeluxe.msg.MsgRequestFastBounce;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinWeekWinnerRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestMakeFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRequestRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgRequestSitDown;
import com.syvitia.pokerdeluxe.msg.MsgRespJoinRoomAndPlayNowToServer;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRespPlayWeekWinnerRoomBet;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomMembers;
import com.syvitia.pokerdeluxe.msg.MsgRespSitDown;
import com.syvitia.pokerdeluxe.msg.MsgReturnPoolInfo;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgSeatUpdate;
import com.syvitia.pokerdeluxe.msg.MsgSendGiftEnd;
import com.syvitia.pokerdeluxe.msg.MsgStopEnterRoom;
import com.syvitia.pokerdeluxe.msg.MsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.msg.MsgUserStatus;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalGiveGiftEnd;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalOnSeatClicked;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalPrintWin;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalRotate;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateGameRoomSeat;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgAddExp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgCreateRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMsgEmotion;
import com.syvitia.pokerdeluxe.uimsg.UiMsgGameEnd;
import com.syvitia.pokerdeluxe.uimsg.UiMsgGameStart;
import com.syvitia.pokerdeluxe.uimsg.UiMsgLevelUp;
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
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HandlerGameRoom extends MessageHandler {
	
	/**
	 * Queues a prebuilt new-join request. The argument must be a MsgRequestNewJoinRoom; any other
	 * Parcelable makes the cast throw ClassCastException.
	 */
	public void requestJoinRoom(Parcelable data) {
		MsgRequestNewJoinRoom msgJoinRoom = (MsgRequestNewJoinRoom)data;
		MessageSender.getInstance().addMessage(msgJoinRoom);
	}
	
	/**
	 * Returns the shared handler, which is created eagerly by the static initializer when the
	 * class loads.
	 */
	public static HandlerGameRoom getInstance() {
		return instance;
	}

	/**
	 * Applies a player's in-game detail in up to two places: the room's player record when that
	 * user is in the room, and RoleMainPlayer when the user id is the player's own. Both checks
	 * run, so the player's own detail updates both records while they are in a room.
	 */
	public void onRespInGameInfo(short nTotalLength, short nOffset, byte []buf) {
		MsgInGameInfo rud = new MsgInGameInfo(buf);
		DebugUtil.error(rud.toString());
		if (GameRoomMgr.getInstance().findRoomPlayer(rud.getUserId()) != null) {
			GameRoomMgr.getInstance().onGetRoomPlayerDetail(rud);
		}
		
		if (RoleMainPlayer.getInstance().getUserID() == rud.getUserId()) {
			RoleMainPlayer.getInstance().updateInfo(rud);
		}
	}

	/**
	 * Forwards the decoded pool return info to the UI unchanged, as a UiMsgPoolReturnChips.
	 */
	public void onReturnPoolInfo(short nTotalLength, short nOffset, byte []buf) {
		MsgReturnPoolInfo rpi = new MsgReturnPoolInfo(buf);
		DebugUtil.error(rpi.toString());
		UiMsgPoolReturnChips uimsg = new UiMsgPoolReturnChips(rpi);
		UiMessageMgr.getInstance().sendUiMessage(uimsg);	
	}
	
	/**
	 * Only logs failures; nothing is updated here on success.
	 */
	public void onRespJoinRoomAndPlayNowToServer(short nTotalLength, short nOffset, byte []buf) {
		MsgRespJoinRoomAndPlayNowToServer msg = new MsgRespJoinRoomAndPlayNowToServer(buf);
		// ret 1 is success (2 room full, 3 error); any other value is a failure and is only logged.
		if (msg.ret != 1) {
			DebugUtil.error("join room fail %d", msg.ret);
		}
	}
	
	public void onNotifyDealTimeoutStandUp(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyDealTimeoutStandUp msgNotifyDealTimeoutStandUp = new MsgNotifyDealTimeoutStandUp(buf);
		DebugUtil.error("onNotifyDealTimeoutStandUp=%s", msgNotifyDealTimeoutStandUp.toString());
		// All five conditions must hold before the screen reacts. The current room must be a
		// running week-winner room. The message's first room id must equal the one last recorded
		// by HandlerWeekTournament. Its room id must equal the current room's, and the room screen
		// must be initialized. A notice for any other room is only logged.
		if (GameRoomMgr.getInstance().isWeekWinnerRoom()
				&& GameRoomMgr.getInstance().isRunning()
				&& HandlerWeekTournament.getInstance().getLastFirstRoomId() == msgNotifyDealTimeoutStandUp.firstRoomId
				&& GameRoomMgr.getInstance().getRoomInfo().getRoomID() == msgNotifyDealTimeoutStandUp.roomId
				&& ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().onNotifyDeailTimeoutStandUp();
		}
	}
	
	/**
	 * A non-zero result is logged as a failure; nothing else happens in either case.
	 */
	public void onRespPlayWeekWinnerRoomBet(short nTotalLength, short nOffset, byte []buf) {
		MsgRespPlayWeekWinnerRoomBet msg = new MsgRespPlayWeekWinnerRoomBet(buf);
		if (msg.result != 0) {
			DebugUtil.error("Week Tournament Join Room fail %d", msg.result);
		}
	}
	
	/**
	 * Each numeric message id is paired with the name of a method here that takes (short, short,
	 * byte[]). The name is given as a string, so renaming a handler means changing its entry too.
	 */
	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2008, "onRespSitDown");
		registerNetMessage((short) 2058, "onUserStatus");
		registerNetMessage((short) 2009, "onSeatUpdate");
		registerNetMessage((short) 2012, "onNotifyGameState");
		registerNetMessage((short) 2014, "onNotifyHandCards");
		registerNetMessage((short) 2015, "onNotifyPublicCards");
		registerNetMessage((short) 2010, "onNotifyBet");
		registerNetMessage((short) 2013, "onUpdateBonusPool");
		registerNetMessage((short) 2016, "onNotifyWin");
		registerNetMessage((short) 2073, "onNotifyNewsFeed");
		registerNetMessage((short) 2076, "onNotifyPlayerLevelUp");
		registerNetMessage((short) 2028, "onNotifyRoomMessage");
		registerNetMessage((short) 8569, "onNotifyPD2RoomMessage");
		registerNetMessage((short) 8570, "onNotifyPD2RoomVoiceMessage");
		registerNetMessage((short) 2051, "onNotifyEmotion");
		registerNetMessage((short) 2112, "onNotifyPlayerTrinket");
		registerNetMessage((short) 2103, "onNotifyMaxCounterRecord");
		registerNetMessage((short) 2019, "onNotifyMakeFriend");
		registerNetMessage((short) 2021, "onNotifyAcceptFriend");
		registerNetMessage((short) 2113, "onNotifyGiveGift");
		registerNetMessage((short) 2098, "onBankrupt");
		registerNetMessage((short) 2006, "onRoomInfo");
		registerNetMessage((short) 2033, "onRespRoomMembers");
		registerNetMessage((short) 2091, "onNotifySmallBlind");
		registerNetMessage((short) 2102, "onNotifyTournamentStatus");
		registerNetMessage((short) 2074, "onNotifyGameRank");
		registerNetMessage((short) 2173, "onNotifyMttRank");
		registerNetMessage((short) 8409, "stopEnterRoom");
		registerNetMessage((short) 2117, "respOnlineChestReward");
		registerNetMessage((short) 8469, "onRespPlayCountry");
		registerNetMessage((short) 8567, "onRespInGameInfo");
		registerNetMessage((short) 8568, "onReturnPoolInfo");
		registerNetMessage((short) 8587, "onRespPlayWeekWinnerRoomBet");
		registerNetMessage((short) 8598, "onNotifyDealTimeoutStandUp");
		registerNetMessage((short) 8608, "onRespJoinRoomAndPlayNowToServer");
	}
	
	/**
	 * Binds local event ids to the handlers below. Each handler takes a MsgLocalBase and casts it
	 * to the specific event type, so an id must stay paired with the matching event class or the
	 * cast fails.
	 */
	@Override
	public void onRegisterLocalMessage() {
		registerLocalMessage((short) 102, "onLocalOnSeatClicked");
		registerLocalMessage((short) 107, "onLocalGiveGiftEnd");
		registerLocalMessage((short) 108, "onLocalPrintWin");
		registerLocalMessage((short) 110, "onLocalUpdateGameRoomSeat");
		registerLocalMessage((short) 111, "onLocalClockUpdate");
		registerLocalMessage((short) 113, "onLocalRotate");
	}

	/**
	 * Shows the stop-enter dialog with the limitTimeSec value from the server.
	 */
	public void stopEnterRoom(short nTotalLength, short nOffset, byte []buf) {
		MsgStopEnterRoom stopEnterRoom = new MsgStopEnterRoom(buf);
		ActivityGameRoom.getInstance().showStopEnterRoomDialog(stopEnterRoom.limitTimeSec);
	}
	
	/**
	 * The manager is updated before the screen is told, so the screen's handler can read the new
	 * chest state from GameRoomMgr.
	 */
	public void respOnlineChestReward(short nTotalLength, short nOffset, byte []buf) {
		MsgRespOnlineChestReward mrocr = new MsgRespOnlineChestReward(buf);
		GameRoomMgr.getInstance().updateOnlineChestInfo(mrocr);
		ActivityGameRoom.getInstance().onCliamOnlineChestResp(mrocr);
	}
	
	/**
	 * Created when the class loads. The final hint strings below read app resources while this
	 * object is constructed, so MyApplication must be available the first time this class is used.
	 */
	private static HandlerGameRoom instance = new HandlerGameRoom();

	/**
	 * Pre-chosen action for the player's next turn: -1 means none, and 0 to 3 select the branches
	 * in processAutoOperate. It is reset to -1 at each game start.
	 */
	private int autoSelectState = -1;

	/**
	 * False while a local rotation is in progress, as set by onLocalRotate. requestStandUp sends
	 * nothing while it is false.
	 */
	private boolean canSitUp = true;// means not rotating
	
	/**
	 * Set when a stand-up request is sent and cleared by every sit-down response, whatever seat
	 * that response reports.
	 */
	private boolean requestStandUpFlag = false;
	
	/**
	 * The add methods skip duplicates, and callbacks run in registration order.
	 */
	private List<Listener> listeners = new ArrayList<Listener>();
	private List<OnReceivePlayerTrinketListener> orptListeners = new ArrayList<OnReceivePlayerTrinketListener>();
	private List<OnRoomInfoListener> oriListeners = new ArrayList<OnRoomInfoListener>();

	/**
	 * Screen to return to after leaving a room; requestReturnToLobby sets it from the room type.
	 */
	public enum RETURN_TO_ACTIVITY {
		RTA_UNKNOWN, RTA_LOBBY_BEGINEER, RTA_LOBBY_REGULAR, RTA_LOBBY_EXPERT, RTA_LOBBY_MASTER, RTA_LOBBY_FAST, RTA_SIT_AND_GO, RTA_SHOOTOUT, RTA_BUDDIES, RTA_GIFTCHIPS
	}

	private RETURN_TO_ACTIVITY eReturnToAct = RETURN_TO_ACTIVITY.RTA_UNKNOWN;
	
	/**
	 * Hint templates for the manual bar. callOrRaise is used as a String.format pattern, with the
	 * amount to call as its only argument.
	 */
	private final String allInOrFold = MyApplication.getInstance().getString(R.string.game_room_all_in_or_fold);
	private final String checkOrRaise = MyApplication.getInstance().getString(R.string.game_room_check_or_raise);
	private final String callOrRaise = MyApplication.getInstance().getString(R.string.game_room_call_or_raise);

	/**
	 * Maps the room type to the return target and then asks to leave the room. Types 0 to 3 map to
	 * the four lobby tiers, 6 to fast, 10 to sit-and-go and 20 to shootout; any other value falls
	 * back to the beginner lobby. For example, roomType 10 stores RTA_SIT_AND_GO before the leave
	 * request goes out.
	 */
	public void requestReturnToLobby(int roomType) {
		switch (roomType) {
		case 0:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_BEGINEER;
			break;
		case 1:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_REGULAR;
			break;
		case 2:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_EXPERT;
			break;
		case 3:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_MASTER;
			break;
		case 6:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_FAST;
			break;
		case 10:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_SIT_AND_GO;
			break;
		case 20:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_SHOOTOUT;
			break;
		default:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_BEGINEER;
			break;
		}
		HandlerRoomList.getInstance().requestJoinRoom(MsgRequestJoinRoom.LEAVE_ROOM);
	}

	/**
	 * Stores the auto choice made in the UI; processAutoOperate reads it on the player's next
	 * turn.
	 */
	public void setBtnAutoSelectedState(int state) {
		autoSelectState = state;
	}

	public int getBtnAutoSelectedState() {
		return autoSelectState;
	}

	/**
	 * A seatID other than -1 confirms a seat. In that case the UI is told, non-tournament rooms
	 * show the wait-for-next-hand dialog, chat is enabled and the rebuy chip count is set. A
	 * seatID of -1 means the player is no longer seated: the remaining stack is checked against
	 * the buy-in limit, and then the seat and the hint are cleared in the UI.
	 */
	public void onRespSitDown(short nTotalLength, short nOffset, byte []buf) {
		MsgRespSitDown rsd = new MsgRespSitDown(buf);
		if (rsd.seatID != -1) {
			UiMsgSitDown msd = new UiMsgSitDown(true, rsd.seatID);
			UiMessageMgr.getInstance().sendUiMessage(msd);
			if (ActivityGameRoom.getInstance() != null) {
				if (!GameRoomMgr.getInstance().isTournamentRoom()) {
					ActivityGameRoom.getInstance().showWaitNextHandDialog();
				}
				ActivityGameRoom.getInstance().setChatButtonEnable(true);
				ActivityGameRoom.getInstance().setRebuyChips(rsd.counter);
			}
		} else {
			// Records or clears the room's all-in limit from the stack that is left, before the
			// seat is cleared in the UI.
			checkChipRemin();
			UiMsgSitDown msd = new UiMsgSitDown(false, -1);
			UiMessageMgr.getInstance().sendUiMessage(msd);
			UiMsgRoomHint mrh = new UiMsgRoomHint("");
			UiMessageMgr.getInstance().sendUiMessage(mrh);
			if (ActivityGameRoom.getInstance() != null) {
				ActivityGameRoom.getInstance().setChatButtonEnable(false);
				ActivityGameRoom.getInstance().updateGiftShopDialog();
				ActivityGameRoom.getInstance().autoBuy(GameRoomMgr.getInstance().getRoleMainPlayerSeatId());
				ActivityGameRoom.getInstance().onServerTellStandUp();
			}
		}
		// Cleared on both paths, so a later requestStandUp starts with the flag unset.
		requestStandUpFlag = false;
	}
	
	/**
	 * Only the at-lobby status is acted on. The screen is told that the table was left, and after
	 * that call all room state in GameRoomMgr is cleared.
	 */
	public void onUserStatus(short nTotalLength, short nOffset, byte []buf) {
		MsgUserStatus us = new MsgUserStatus(buf);
		if (us.isAtLobby()) {
			RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
			if (roomInfo != null && roomInfo.isShootoutRoom()) {
			}
			
			if (ActivityGameRoom.isInitialized()) {
				ActivityGameRoom.getInstance().onServerTellLevelTable();
			}
			GameRoomMgr.getInstance().clear();
		}
	}
	
	/**
	 * Applies one seat's new state to both managers and refreshes its display. Nothing happens for
	 * a seat id the manager does not know.
	 */
	public void onSeatUpdate(short nTotalLength, short nOffset, byte []buf) {
		MsgSeatUpdate su = new MsgSeatUpdate(buf);
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(su.seatID);
		if (seatInfo != null) {
			// Captured before the update, so that a change in the last operation or the stack can
			// be detected afterwards.
			int oldSeatState = seatInfo.getLastOperation();
			long oldRemainChips = seatInfo.getChipRemain();
			
			GameRoomMgr.getInstance().updateSeatInfoBySeatId(su.seatID, su.seatInfo);
			
			// update prehand info
			PreHandMgr.getInstance().updateSeatInfoBySeatId(su.seatID, su.seatInfo);
			
			// Read again after the update, so the new values come from the updated manager state.
			seatInfo = GameRoomMgr.getInstance().getSeatInfo(su.seatID);
			int newSeatState = seatInfo.getLastOperation();
			long newRemainChips = seatInfo.getChipRemain();
			
			// The room's tracked last bet becomes this seat's chips on the table; for example, a
			// seat that just raised to 600 sets it to 600.
			GameRoomMgr.getInstance().setLastBet(seatInfo.getChipOnTable());
			
			PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(seatInfo.getUserID());			
			UiMsgUpdateSeatInfo uiSeatInfo = new UiMsgUpdateSeatInfo(seatInfo, pi);
			UiMessageMgr.getInstance().sendUiMessage(uiSeatInfo);
			
			// The seat's action timer is stopped only when its last operation or its stack
			// changed. For example, a call that takes the stack from 1000 to 800 stops the timer,
			// while a repeat of the same state does not.
			if (oldSeatState != newSeatState || oldRemainChips != newRemainChips) {
				UiMsgPlayerProgress progress = new UiMsgPlayerProgress(false, seatInfo.getSeatId());
				UiMessageMgr.getInstance().sendUiMessage(progress);
			}
			
			// A fold plays a sound. A fold or all-in by the player's own seat closes the action
			// bar, since the player has no further action in the hand.
			if (seatInfo.isFold()) {
				UiMsgPlaySound sound = new UiMsgPlaySound(R.raw.push);
				UiMessageMgr.getInstance().sendUiMessage(sound);
				if (seatInfo.getUserID() == RoleMainPlayer.getInstance().getUserID()) {
					if (ActivityGameRoom.isInitialized()) {
						ActivityGameRoom.getInstance().closeOptBar();
					}
				}
			} else if (seatInfo.isAllIn()) {
				if (seatInfo.getUserID() == RoleMainPlayer.getInstance().getUserID()) {
					if (ActivityGameRoom.isInitialized()) {
						ActivityGameRoom.getInstance().closeOptBar();
					}
				}
			}
			
			// In a week-winner room that is not running, the wait message is shown, plus the
			// gold-table wait when the room charges a gold fee. Once that room is running, the
			// toast is hidden and the start is signalled. Any other room only hides the toast.
			if (ActivityGameRoom.isInitialized() && GameRoomMgr.getInstance().isWeekWinnerRoom()) {
				// show wait msg
				if (!GameRoomMgr.getInstance().isRunning()) {
					ActivityGameRoom.getInstance().showWaitMsgInWeekWinnerRoom();
					if (WeekTournamentBuyinInfo.isGoldFeeRoom(HandlerWeekTournament.getInstance().getLastFirstRoomId())) {
						ActivityGameRoom.getInstance().onWaitWeekTournamentGoldTableStart();
					}
				} else {
					ActivityGameRoom.getInstance().hideCustomToast();
					ActivityGameRoom.getInstance().onWeekTournamentGoldTableStarted();
				}
			} else if (ActivityGameRoom.isInitialized()) {
				ActivityGameRoom.getInstance().hideCustomToast();
			}
		}
	}
	
	
	/**
	 * Every state change resets the tracked last bet and stops all action timers (seat -1). A game
	 * start clears the auto choice so that a choice from the previous hand is not applied. It then
	 * sends the dealer, blinds and cards to the UI and opens the auto bar for a seated player. A
	 * game end closes the action bar.
	 */
	public void onNotifyGameState(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyGameState ngs = new MsgNotifyGameState(buf);
		GameRoomMgr.getInstance().setLastBet(0);
		UiMsgPlayerProgress progress = new UiMsgPlayerProgress(false, -1);
		UiMessageMgr.getInstance().sendUiMessage(progress);
		if (ngs.isGameStart()) {
			autoSelectState = -1;
			UiMsgGameStart gs = new UiMsgGameStart(ngs.bankerSeatId, ngs.smallBlindSeatId, ngs.bigBlindSeatId, ngs.handCards);
			UiMessageMgr.getInstance().sendUiMessage(gs);
			if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
				if (ActivityGameRoom.isInitialized()) {
					ActivityGameRoom.getInstance().showOptBarAuto();
				}
			}
			if (GameRoomMgr.getInstance().isTournamentRoom()) {
				GameRoomMgr.getInstance().getRoomInfo().startGame();
			}
		} else {
			UiMsgGameEnd ge = new UiMsgGameEnd();
			UiMessageMgr.getInstance().sendUiMessage(ge);
			if (ActivityGameRoom.isInitialized()) {
				ActivityGameRoom.getInstance().closeOptBar();
			}
		}
	}
	
	/**
	 * Reads cards[0] and cards[1], so the message must hold two cards. They go to the UI and to
	 * PreHandMgr's hand record.
	 */
	public void onNotifyHandCards(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyHandCards nhc = new MsgNotifyHandCards(buf);
		UiMsgSendHandCards handCards = new UiMsgSendHandCards(nhc.seatID, nhc.cards[0], nhc.cards[1]);
		UiMessageMgr.getInstance().sendUiMessage(handCards);
		
		// add hand card for prehand
		PreHandMgr.getInstance().addHandCard(nhc.seatID, nhc.cards[0], nhc.cards[1]);
	}
	
	/**
	 * A new board round resets the tracked last bet. Only the first count cards are copied; for
	 * example, count 3 sends cards[0] to cards[2].
	 */
	public void onNotifyPublicCards(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyPublicCards npc = new MsgNotifyPublicCards(buf);
		GameRoomMgr.getInstance().setLastBet(0);
		UiMsgSendPublicCards publicCards = new UiMsgSendPublicCards(npc.count);
		for (int i = 0; i < npc.count; ++i) {
			publicCards.setCard(i, npc.cards[i]);
		}
		UiMessageMgr.getInstance().sendUiMessage(publicCards);
		
		// set public card for prehand
		PreHandMgr.getInstance().setPublicCards(npc.cards, npc.count);
	}
	
	/**
	 * Largest chip amount on the table among the other seats still in the hand. The player's seat,
	 * empty seats and seats not in the game are skipped, and the result is 0 when none are left.
	 * For example, other seats with 200 and 400 on the table give 400.
	 */
	private long getMaxChipsOnTableOther() {
		long maxChipsOnTableOther = 0;
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		int playerSeatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		for (int i = 0; i < roomInfo.getNumSeats(); ++i) {
			if (i == playerSeatId) {
				continue;
			}
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);
			if (seatInfo != null) {
				if (seatInfo.isInGame()) {
					maxChipsOnTableOther = Math.max(maxChipsOnTableOther, seatInfo.getChipOnTable());
				}
			}
		}
		return maxChipsOnTableOther;
	}
	
	/**
	 * Largest total stack (remaining plus on table) among the other in-game seats; it caps the
	 * raise range. For example, 1500 behind plus 300 on the table counts as 1800.
	 */
	private long getMaxChipsOther() {
		long maxChipsOther = 0;
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		int playerSeatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		for (int i = 0; i < roomInfo.getNumSeats(); ++i) {
			if (i == playerSeatId) {
				continue;
			}
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);
			if (seatInfo != null) {
				if (seatInfo.isInGame()) {
					maxChipsOther = Math.max(maxChipsOther, seatInfo.getChipRemain() + seatInfo.getChipOnTable());
				}
			}
		}
		return maxChipsOther;
	}
	
	/**
	 * Amount the player must add to match the highest other bet; zero or a negative value means
	 * there is nothing to call. For example, a highest other bet of 400 with 100 already in from
	 * the player gives 300.
	 */
	private long getNeedBet() {
		SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
		long needBet = getMaxChipsOnTableOther();
		needBet -= seatInfo.getChipOnTable();
		return needBet;
	}
	
	/**
	 * Carries out the stored auto choice. Returns false when a bet was sent and true when the
	 * manual bar is still needed. Choice 0 sends a bet of 0 only when nothing is owed. Choice 1
	 * always sends -1. Choice 2 sends 0 when nothing is owed and -1 otherwise. Choice 3 sends the
	 * amount owed, never less than 0. A value of -1, or any other value, sends nothing.
	 */
	private boolean processAutoOperate() {
		boolean needManualOp = true;
		switch (autoSelectState) {
			case 0:
				if (getNeedBet() <= 0) {
					requestBet(0);
					needManualOp = false;
				} 
				break;
			case 1:
				requestBet(-1);
				needManualOp = false;
				break;
			case 2:
				if (getNeedBet() <= 0) {
					requestBet(0);
				} else {
					requestBet(-1);
				}
				needManualOp = false;
				break;
			case 3:
				requestBet(Math.max(0, getNeedBet()));
				needManualOp = false;
				break;
			case -1:
				needManualOp = true;
				break;
			default:
				break;
		}
		
		// The UI selection is cleared every time, even when nothing was sent. autoSelectState
		// itself keeps its value until the next game start or setBtnAutoSelectedState.
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom.getInstance().selectAutoButton(-1);
		}
		
		return needManualOp;
	}
	
	/**
	 * Computes the limits for the manual action bar and the matching hint text.
	 */
	private void processManualOperate() {
		long needBet = getNeedBet();
		SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		boolean isAllIn = false;
		// A stack that cannot more than cover the call means all-in. For example, with 250 left
		// and 300 to call, isAllIn is true and raising is turned off.
		if (seatInfo.getChipRemain() <= needBet) {
			isAllIn = true;
		}
		boolean canRaise = true;
		if (isAllIn) {
			canRaise = false;
		}
		if (seatInfo.getChipRemain() <= 0) {
			canRaise = false;
		}
		
		long minRaise = 0;
		long maxRaise = 0;
		long raiseStep = 0;
		// The raise limits stay 0 when raising is off. Example: highest other bet 400, big blind
		// 100, and the player has 100 in and 1500 behind, with the largest other stack at 2000.
		// Then minRaise = 400 + 100 - 100 = 400, maxTotal = min(2000, 1600) = 1600 and maxRaise =
		// 1600 - 100 = 1500.
		if (canRaise) {
			long maxBet = getMaxChipsOnTableOther();
			raiseStep = roomInfo.getBigBlind();
			minRaise = maxBet + raiseStep - seatInfo.getChipOnTable();
			long maxTotal = Math.min(getMaxChipsOther(), seatInfo.getChipRemain() + seatInfo.getChipOnTable());
			maxRaise = maxTotal - seatInfo.getChipOnTable();
		}
		
		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().showOptBarManual(needBet, isAllIn, canRaise, minRaise, maxRaise, raiseStep, seatInfo.getChipOnTable());
			// add vibrate
			ActivityGameRoom.getInstance().toVibrate();
		}
		
		// The hint is all-in-or-fold when the stack cannot cover the call. Otherwise, when raising
		// is allowed, it is check-or-raise if nothing is owed and call-or-raise with the formatted
		// amount if something is. It is empty when neither case applies.
		StringBuilder sBuilder = new StringBuilder();
		if (isAllIn) {
			sBuilder.append(allInOrFold);
		} else if (canRaise) {
			if (needBet <= 0) {
				sBuilder.append(checkOrRaise);
			} else {
				sBuilder.append(String.format(callOrRaise, StringUtil.getValueWithUnit(needBet)));
			}
		}

		UiMsgRoomHint mgh = new UiMsgRoomHint(sBuilder.toString());
		UiMessageMgr.getInstance().sendUiMessage(mgh);
	}
	
	/**
	 * Starts a seat's turn. The UI always gets that seat's timer, whichever branch runs.
	 */
	public void onNotifyBet(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyBet nb = new MsgNotifyBet(buf);
		// On the player's own turn, an auto choice is applied first. The manual bar and its turn
		// sound appear only when no auto choice sent a bet.
		if (nb.seatID == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
			if (!ActivityGameRoom.isInitialized()) {
				// Without an initialized room screen, the turn is also marked on RoleMainPlayer.
				RoleMainPlayer.getInstance().setInBet(true);
			}
			boolean needManualOp = processAutoOperate();
			if (needManualOp) {
				processManualOperate();
				UiMsgPlaySound sound = new UiMsgPlaySound(R.raw.turnstart);
				UiMessageMgr.getInstance().sendUiMessage(sound);
			}
		} else {
			// On another seat's turn, a seated player who is still in the hand and has no auto
			// option gets the auto bar. After that, the screen's own auto option is cleared.
			SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
			if (ActivityGameRoom.isInitialized()) {
				if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()
					&& seatInfo != null
					&& seatInfo.isInGame()
					&& !ActivityGameRoom.getInstance().isRoleMainPlayerAutoOption()) {
					ActivityGameRoom.getInstance().showOptBarAuto();
				}
				ActivityGameRoom.getInstance().clearMeAutoOption();
			}
		}
		
		// The acting seat's timer starts with the total time and the current time from the
		// message.
		UiMsgPlayerProgress progress = new UiMsgPlayerProgress(true, nb.seatID, nb.totalTime, nb.time);
		UiMessageMgr.getInstance().sendUiMessage(progress);
	}
	
	/**
	 * Re-runs the own-turn logic without the sound or the timer, for callers that need to rebuild
	 * the action bar outside onNotifyBet.
	 */
	public void showProcessManualOperateOfBreakLineBack() {
		boolean needManualOp = processAutoOperate();
		if (needManualOp) {
			processManualOperate();
		}
	}
	
	/**
	 * Chips move from the table into the pool. The tracked last bet and every seat's table chips
	 * are cleared before the new pool is shown.
	 */
	public void onUpdateBonusPool(short nTotalLength, short nOffset, byte []buf) {
		MsgUpdateBonusPool ubp = new MsgUpdateBonusPool(buf);
		GameRoomMgr.getInstance().setLastBet(0);
		GameRoomMgr.getInstance().clearChipsOnTable();
		UiMsgUpdateBonusPool pool = new UiMsgUpdateBonusPool(ubp.pool);
		UiMessageMgr.getInstance().sendUiMessage(pool);
	}
	
	/**
	 * Sends a win notice built from two fixed values rather than from a received message.
	 */
	public void onNotifyWin() {
		UiMsgNotifyWin notify = new UiMsgNotifyWin((short) -128, 10000L);
		UiMessageMgr.getInstance().sendUiMessage(notify);
	}
	    
	/**
	 * Ends the hand for display: all timers stop, the winners and bonus go to the UI, the action
	 * bar closes and PreHandMgr receives the result.
	 */
	public void onNotifyWin(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyWin nw = new MsgNotifyWin(buf);
		UiMsgPlayerProgress progress = new UiMsgPlayerProgress(false, -1);
		UiMessageMgr.getInstance().sendUiMessage(progress);
		
		UiMsgNotifyWin notify = new UiMsgNotifyWin(nw.seatIDs, nw.bonus);
		UiMessageMgr.getInstance().sendUiMessage(notify);
		
		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().closeOptBar();
		}
		
		// prehand stat
		PreHandMgr.getInstance().notifyWin(nw);
	}
	
	/**
	 * Only news feed id 2 is handled, as a level-up notice built from arg1 and arg3; all other ids
	 * are ignored.
	 */
	public void onNotifyNewsFeed(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyNewsFeed mnnf = new MsgNotifyNewsFeed(buf);
		switch (mnnf.newsFeedId) {
		case 2:
			UiMsgNotifyLevelUp levelUp = new UiMsgNotifyLevelUp(mnnf.userId, mnnf.arg1, mnnf.arg3);
			UiMessageMgr.getInstance().sendUiMessage(levelUp);
			break;
		}
	}

	/**
	 * A seatId of -1 in the message stands for the player's own seat. A positive exp is shown as
	 * gained experience and skips the level branch. Otherwise a positive level informs the
	 * listeners (own seat only), updates the stored player level and updates the UI. For example,
	 * exp 0 and level 12 on seat 3 set seat 3's player to level 12.
	 */
	public void onNotifyPlayerLevelUp(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyPlayerLevelUp nplu = new MsgNotifyPlayerLevelUp(buf);
		int seatId = -1;
		if (nplu.seatId == -1) {
			seatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		} else {
			seatId = nplu.seatId;
		}
		if (nplu.exp > 0) {
			//add exp
			UiMsgAddExp mae = new UiMsgAddExp(seatId, nplu.exp);
			UiMessageMgr.getInstance().sendUiMessage(mae);
		} else if (nplu.level > 0) {
			//level up
			if (seatId == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
				for (Listener listener : listeners) {
					listener.onLevelUp(nplu.level);
				}
			}
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
			// A user id of -1 marks an empty seat.
			if (seatInfo != null && seatInfo.getUserID() != -1L) {
				GameRoomMgr.getInstance().updateRoomPlayerLevel(seatInfo.getUserID(), nplu.level);
			}
			
			UiMsgLevelUp mlu = new UiMsgLevelUp(seatId, nplu.level);
			UiMessageMgr.getInstance().sendUiMessage(mlu);
		}
	}
	
	/**
	 * Every message goes to the screen's chat log; a speech bubble is added only when the sender
	 * has a seat.
	 */
	public void onNotifyRoomMessage(short nTotalLength, short nOffset, byte []buf) {
		MsgBaseNotifyRoomMessage nrm = new MsgNotifyRoomMessage(buf);
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom.getInstance().addRoomMessage(GameRoomChatBubbles.ChatType.Message, nrm.getUserID(), nrm.getMessage());
		}
		SeatInfo si = GameRoomMgr.getInstance().getSeatInfoByUserId(nrm.getUserID());
		if (si != null && si.getSeatId() != -1) {
			UiMsgPlayerChat msg = new UiMsgPlayerChat(GameRoomChatBubbles.ChatType.Message, si.getSeatId(), nrm.getMessage());
			UiMessageMgr.getInstance().sendUiMessage(msg);
		}
	}
	
	public void onNotifyPD2RoomMessage(short nTotalLength, short nOffset, byte []buf) {
		MsgBaseNotifyRoomMessage nrm = new MsgNotifyPD2RoomMessage(buf);
		SeatInfo si = GameRoomMgr.getInstance().getSeatInfoByUserId(nrm.getUserID());
		// A seated player's message made of a single emotion is shown as an emotion, not as chat text.
		int eid = StringUtil.getSingleEmotion(nrm.getMessage(), EmotionTemplate.getEmotionIdList());
		// Falls back to text when the message is not a single emotion or the sender is not seated;
		// the text bubble still needs a valid seat id.
		if (eid != -1 && si != null) {
			// Reuses the emotion path with a locally built message, narrowing the seat id to a
			// byte and the emotion id to a short.
			MsgNotifyEmotion ne = new MsgNotifyEmotion(nrm.getUserID(), (byte)si.getSeatId(), (short)eid);
			onNotifyEmotion(ne);
		} else {
			if (ActivityGameRoom.getInstance() != null) {
				ActivityGameRoom.getInstance().addRoomMessage(GameRoomChatBubbles.ChatType.Message, nrm.getUserID(), nrm.getMessage());
			}
			if (si != null && si.getSeatId() != -1) {
				UiMsgPlayerChat msg = new UiMsgPlayerChat(GameRoomChatBubbles.ChatType.Message, si.getSeatId(), nrm.getMessage());
				UiMessageMgr.getInstance().sendUiMessage(msg);
			}
		}
	}

	/**
	 * Same flow as a text message, but with the Voice chat type and no emotion check.
	 */
	public void onNotifyPD2RoomVoiceMessage(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyPD2RoomVoiceMessage nrm = new MsgNotifyPD2RoomVoiceMessage(buf);
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom.getInstance().addRoomMessage(GameRoomChatBubbles.ChatType.Voice, nrm.getUserID(), nrm.getMessage());
		}
		SeatInfo si = GameRoomMgr.getInstance().getSeatInfoByUserId(nrm.getUserID());
		if (si != null && si.getSeatId() != -1) {
			UiMsgPlayerChat msg = new UiMsgPlayerChat(GameRoomChatBubbles.ChatType.Voice, si.getSeatId(), nrm.getMessage());
			UiMessageMgr.getInstance().sendUiMessage(msg);
		}
	}
	
	public void onNotifyEmotion(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyEmotion ne = new MsgNotifyEmotion(buf);
		onNotifyEmotion(ne);
	}
	
	/**
	 * Shared by received emotions and by chat messages that consist of a single emotion.
	 */
	private void onNotifyEmotion(MsgNotifyEmotion ne) {
		UiMsgEmotion me = new UiMsgEmotion(ne.seatId, ne.emot);
		UiMessageMgr.getInstance().sendUiMessage(me);
	}
	
	public void onNotifyPlayerTrinket(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyPlayerTrinket npt = new MsgNotifyPlayerTrinket(buf);
		DebugUtil.debug("MsgNotifyPlayerTrinket=%s", npt.toString());
		// Seat ids outside 0 to 8 skip the seat update.
		if (npt.seatId >= 0 && npt.seatId < 9) {
			SeatInfo seatInfo = GameRoomMgr.getInstance().updateSeatTrinket(npt.seatId, npt.trinket);
			GameRoomMgr.getInstance().updateSeatWeekTournamentTrinket(npt.seatId, npt.weekTournamentTrinket);
			// A null seat ends the method here, so the player's own trinket update below is
			// skipped too.
			if (seatInfo == null) {
				return;
			}
			PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(seatInfo.getUserID());
			UiMsgUpdateSeatInfo uiSeatInfo = new UiMsgUpdateSeatInfo(seatInfo, pi);
			UiMessageMgr.getInstance().sendUiMessage(uiSeatInfo);
		} 

		// When the trinket came from the player, their own record is updated and the trinket
		// listeners are notified.
		if (npt.sourceUserId == RoleMainPlayer.getInstance().getUserID()) {
			RoleMainPlayer.getInstance().updateTrinket(npt.trinket);
			RoleMainPlayer.getInstance().updateWeekTournamentTrinket(npt.weekTournamentTrinket);
			for (OnReceivePlayerTrinketListener listener : orptListeners) {
				listener.onReceivePlayerTrinket();
			}
		}
	}
	
	public void onNotifyMaxCounterRecord(short nTotalLength, short nOffset, byte []buf) {
		new MsgNotifyMaxCounterRecord(buf);
	}
	
	/**
	 * Acts only once the player has a seat. When the player's seat is the target, an invite dialog
	 * for the sender opens. In every other case, including when the player is the sender, the UI
	 * shows the request between the two seats.
	 */
	public void onNotifyMakeFriend(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyMakeFriend nmf = new MsgNotifyMakeFriend(buf);
		SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
		if (seatInfo != null) {
			if (seatInfo.getSeatId() == nmf.destSeatID) {
				if (ActivityGameRoom.getInstance() != null) {
					SeatInfo peerSeatInfo = GameRoomMgr.getInstance().getSeatInfo(nmf.sourceSeatID);
					if (peerSeatInfo != null) {
						ActivityGameRoom.getInstance().showInviteDialog(peerSeatInfo.getUserID());
					}
				}
			} else {
				UiMsgNotifyMakeFriend mnmf = new UiMsgNotifyMakeFriend(nmf.sourceSeatID, nmf.destSeatID);
				UiMessageMgr.getInstance().sendUiMessage(mnmf);
			}
		}
	}

	/**
	 * Handles only messages about the player's own user id. The other seat of the pair is picked,
	 * and the method stops if neither seat is the player's.
	 */
	public void onNotifyAcceptFriend(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyAcceptFriend naf = new MsgNotifyAcceptFriend(buf);
		if (naf.userID == RoleMainPlayer.getInstance().getUserID()) {
			int seatId = -1;
			if (naf.sourceSeatID == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
				seatId = naf.destSeatID;
			} else if (naf.destSeatID == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
				seatId = naf.sourceSeatID;
			} else {
				return;
			}
			SeatInfo seat = GameRoomMgr.getInstance().getSeatInfo(seatId);
			// A seat with user id -1 is empty, so the listeners are told only when a real player
			// on that seat is known to the room.
			if (seat.getUserID() != -1L) {
				PlayerInfo player = GameRoomMgr.getInstance().findRoomPlayer(seat.getUserID());
				if (player != null) {
					for (Listener listener : listeners) {
						listener.onAcceptFriendRequest(player);
					}
				}
			}
		}
	}
	
	/**
	 * The UI notice carries both user ids, both seat ids and the item type.
	 */
	public void onNotifyGiveGift(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyGiveGift ngg = new MsgNotifyGiveGift(buf);
		UiMsgNotifyGift ng = new UiMsgNotifyGift(ngg.giverID, ngg.takerID, ngg.giverSeatID, ngg.takerSeatID, ngg.itemType);
		UiMessageMgr.getInstance().sendUiMessage(ng);
		
		PlayerInfo giver = GameRoomMgr.getInstance().findRoomPlayer(ngg.giverID);
		if (giver != null) {
			PlayerInfo taker = GameRoomMgr.getInstance().findRoomPlayer(ngg.takerID);
			if (taker != null) {
				GiftShopTemplate.findGiftShopItemData(ngg.itemType);
			}
		}
	}

	/**
	 * Shows the bankruptcy dialog for the player, with the protective money from the message.
	 */
	public void onBankrupt(short nTotalLength, short nOffset, byte []buf) {
		MsgBankrupt obr = new MsgBankrupt(buf);
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom.getInstance().showBankruptDialog(RoleMainPlayer.getInstance().getUserID(), obr.protectiveMoney);
		}
	}
	
	/**
	 * Replaces the room. The old info is cleared before the new info is stored. The seat count
	 * goes to PreHandMgr before the listeners and the UI are told, so all of them see the new
	 * room.
	 */
	public void onRoomInfo(short nTotalLength, short nOffset, byte []buf) {
		MsgRoomInfo ri = new MsgRoomInfo(buf);
		GameRoomMgr.getInstance().clearRoomInfo();
		GameRoomMgr.getInstance().updateRoomInfo(ri);
		PreHandMgr.getInstance().setPlayerNumber(ri.RoomInfo.seats);
		for (OnRoomInfoListener listener : oriListeners) {
			listener.onInitRoom();
		}
		UiMsgCreateRoom cr = new UiMsgCreateRoom();
		UiMessageMgr.getInstance().sendUiMessage(cr);
		UiMsgUpdateRoom ir = new UiMsgUpdateRoom();
		UiMessageMgr.getInstance().sendUiMessage(ir);
	}
	
	/**
	 * Applies the first memberNum entries, each stored under its own user id.
	 */
	public void onRespRoomMembers(short nTotalLength, short nOffset, byte []buf) {
		MsgRespRoomMembers rrm = new MsgRespRoomMembers(buf);
		for (int i = 0; i < rrm.memberNum; ++i) {
			GameRoomMgr.getInstance().updateRoomPlayer(rrm.members[i].userID, rrm.members[i]);
		}
	}
	
	/**
	 * Stores the player's location after converting its raw bytes to a string.
	 */
	public void onRespPlayCountry(short nTotalLength, short nOffset, byte []buf) {
		MsgAreaLocalRoom msg = new MsgAreaLocalRoom(buf);
		GameRoomMgr.getInstance().updateRoomPlayerCountry(msg.userID, StringUtil.convertBytesToString(msg.szLocation));
	}

	/**
	 * Updates the room's small blind in place; the room info must already be loaded.
	 */
	public void onNotifySmallBlind(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifySmallBlind nsb = new MsgNotifySmallBlind(buf);
		GameRoomMgr.getInstance().getRoomInfo().setSmallBlind(nsb.smallBlind);
	}
	
	public void onNotifyTournamentStatus(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyTournamentStatus nts = new MsgNotifyTournamentStatus(buf);
		if (nts.roomStatus == 0 || nts.roomStatus != 1) {
		}
	}
	
	public void onNotifyGameRank(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyGameRank sngRank = new MsgNotifyGameRank(buf);
		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().showGameRankDialog(sngRank);
		}
	}
	
	/**
	 * The shootout info is updated with the rank before the dialog, even when no room screen
	 * exists.
	 */
	public void onNotifyMttRank(short nTotalLength, short nOffset, byte []buf) {
		MsgNotifyMttRank mttRank = new MsgNotifyMttRank(buf);
		RoleMainPlayer.getInstance().updateShootoutInfo(mttRank.rank);
		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().showGameRankDialogMTT(mttRank);
		}
		
	}
	
	/**
	 * Sends a sit-down request with seat -1 to leave the seat. Nothing is sent when the player has
	 * no seat or a rotation is running.
	 */
	public void requestStandUp() {
		if (GameRoomMgr.getInstance().getRoleMainPlayerSeatId() != -1) {
			if (canSitUp) {
				requestStandUpFlag = true;
				MsgRequestSitDown rsd = new MsgRequestSitDown();
				rsd.userID = RoleMainPlayer.getInstance().getUserID();
				rsd.seatID = -1;
				MessageSender.getInstance().addMessage(rsd);
			}
		}
	}
	
	/**
	 * Compares the stack left with the room's maximum buy-in. When the stack is above it, an
	 * AllInLimitInfo with the room id, the current time in ms and the chips is added; otherwise
	 * any limit for this room is removed. For example, 5000 left against a maximum of 4000 records
	 * 5000. Without a seat for the player, nothing changes.
	 */
	private void checkChipRemin() {
		int playerSeatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		SeatInfo info = GameRoomMgr.getInstance().getSeatInfo(playerSeatId);
		if (info == null) {
			return;
		}
		long remainChips = info.getChipRemain();
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		long maxBuyIn = roomInfo.getMaxBuyIn();
		if (remainChips > maxBuyIn) {
			GameRoomMgr.getInstance().addAllInLimit(new AllInLimitInfo(roomInfo.getRoomID(), System.currentTimeMillis(), remainChips));
		} else {
			GameRoomMgr.getInstance().removeRoomLimit(roomInfo.getRoomID());
		}
	}

	/**
	 * Queues a fast-fold buy-in with the amount and the auto-rebuy flag.
	 */
	public void requestJoinRoom(long buyInCoin, boolean autoRebuy) {
		MsgRequestBuyInFastFold msg = new MsgRequestBuyInFastFold(buyInCoin, autoRebuy);
		MessageSender.getInstance().addMessage(msg);
	}
	
	/**
	 * Queues the join, then derives a shootout level from the MTT room constants: 1 to 3 for those
	 * rooms and 0 for any other id. Unless the id is LEAVE_ROOM, the screen and the UI are told
	 * whether this is a shootout.
	 */
	public void requestJoinRoom(int roomID) {
		MsgRequestJoinRoom join = new MsgRequestJoinRoom();
		join.userID = RoleMainPlayer.getInstance().getUserID();
		join.roomID = roomID;
		MessageSender.getInstance().addMessage(join);
		
		int level = 0;
		switch (roomID) {
		case MsgRequestJoinRoom.ENTER_ROOM_MTT3:
			level = 3;
			break;
		case MsgRequestJoinRoom.ENTER_ROOM_MTT2:
			level = 2;
			break;
		case MsgRequestJoinRoom.ENTER_ROOM_MTT1:
			level = 1;
			break;
		}
		
		if (roomID != MsgRequestJoinRoom.LEAVE_ROOM) {
			ActivityGameRoom.getInstance().setShootout(level > 0);
			
			UiMsgShootout shootout = new UiMsgShootout(level);
			UiMessageMgr.getInstance().sendUiMessage(shootout);
		}
	}

	/**
	 * Joins the week-winner room last recorded by HandlerWeekTournament.
	 */
	public void requestJoinWeekWinnerRoom() {
		requestJoinWeekWinnerRoom(HandlerWeekTournament.getInstance().getLastFirstRoomId());
	}
	
	public void requestJoinWeekWinnerRoom(int roomId) {
		MsgRequestJoinWeekWinnerRoom join = new MsgRequestJoinWeekWinnerRoom(roomId);
		MessageSender.getInstance().addMessage(join);
	}
	
	/**
	 * Leaving goes through requestJoinRoom with LEAVE_ROOM, which skips the shootout update.
	 */
	public void requestLeaveRoom() {
		requestJoinRoom(MsgRequestJoinRoom.LEAVE_ROOM);
	}
	
	public void requestFoldBounce() {
		MsgRequestFastBounce msg = new MsgRequestFastBounce();
		MessageSender.getInstance().addMessage(msg);
	}
	
	/**
	 * Stops the player's timer if seated, queues the bet for the player's seat and clears the
	 * hint. A bet of -1 also shows the game notice; any exception thrown there is caught, so it
	 * cannot escape after the bet is already queued.
	 */
	public void requestBet(long bet) {
		if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
			UiMsgPlayerProgress progress = new UiMsgPlayerProgress(false, GameRoomMgr.getInstance().getRoleMainPlayerSeatId());
			UiMessageMgr.getInstance().sendUiMessage(progress);
		}

		MsgRequestBet rb = new MsgRequestBet();
		rb.userID = RoleMainPlayer.getInstance().getUserID();
		rb.seatID = (byte)GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		rb.bet = bet;

		MessageSender.getInstance().addMessage(rb);

		UiMsgRoomHint mgh = new UiMsgRoomHint("");
		UiMessageMgr.getInstance().sendUiMessage(mgh);

		if (bet == -1) {// all in
			try {
				ActivityGameRoom.getInstance().showGameNotice();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The seat index is narrowed to a byte for the message.
	 */
	public void requestSitDown(int nPos, long buyin) {
		MsgRequestSitDown rsd = new MsgRequestSitDown();
		rsd.userID = RoleMainPlayer.getInstance().getUserID();
		rsd.seatID = (byte) nPos;
		rsd.buyIn = buyin;

		MessageSender.getInstance().addMessage(rsd);
	}

	/**
	 * Empty text is not sent, and dest is set to -1L on every message. A null string throws
	 * NullPointerException.
	 */
	public void requestSendChatMessage(String strMsg) {
		if (strMsg.length() > 0) {
			MsgRequestRoomMessage rrm = new MsgRequestRoomMessage();
			rrm.userID = RoleMainPlayer.getInstance().getUserID();
			rrm.setMessage(strMsg);
			rrm.dest = -1L;
			MessageSender.getInstance().addMessage(rrm);
		}
	}
	
	public void requestSendEmotion(int nID) {
		MsgPostEmotion pe = new MsgPostEmotion();
		pe.userID = RoleMainPlayer.getInstance().getUserID();
		pe.emot = (short)nID;
		MessageSender.getInstance().addMessage(pe);
	}

	/**
	 * Works only for seated users. If the user is already a friend, the listeners get
	 * onExistFriend; otherwise a friend request naming the target's seat is queued.
	 */
	public void requestAddBuddy(long userID) {
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(userID);
		if (seatInfo != null) {
			FriendInfo info = FriendMgr.getInstance().findFriend(seatInfo.getUserID());
			if (info != null) {
				for (Listener listener : listeners) {
					listener.onExistFriend();
				}
				// hint exist buddy
			} else {
				MsgRequestMakeFriend rmf = new MsgRequestMakeFriend();
				rmf.userID = RoleMainPlayer.getInstance().getUserID();
				rmf.seatID = (byte) seatInfo.getSeatId();
				rmf.friendUserID = userID;
				MessageSender.getInstance().addMessage(rmf);
			}
		}
	}
	
	/**
	 * Answers an invite from a seated user, sending that user's seat as the source.
	 */
	public void requestAcceptInvite(long userID) {
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(userID);
		if (seatInfo != null) {
			MsgRequestAcceptFriend raf = new MsgRequestAcceptFriend();
			raf.userID = RoleMainPlayer.getInstance().getUserID();
			raf.sourceSeatID = (byte)seatInfo.getSeatId();
			MessageSender.getInstance().addMessage(raf);
		}
	}
	
    public void requestCliamOnlineChest(long userId) {
    	MsgRequestOnlineChestReward mrocr = new MsgRequestOnlineChestReward(userId);
		MessageSender.getInstance().addMessage(mrocr);
    }
	
    /**
     * Sitting down is blocked while a tournament is running.
     */
    public boolean canSitDown() {
    	return !GameRoomMgr.getInstance().isTournamentRunning();
    }
    
	public void onLocalOnSeatClicked(MsgLocalBase msg) {
		MsgLocalOnSeatClicked osc = (MsgLocalOnSeatClicked) msg;
		int seatId = osc.getSeatId();
		// A seatId of -1 is a tap away from the seats; it closes the seek bar when it is shown and
		// the chat panel otherwise.
		if (seatId == -1) {
			if (ActivityGameRoom.isInitialized()) {
				if (ActivityGameRoom.getInstance().isSeekBarVisible()) {
					ActivityGameRoom.getInstance().showSeekBar(false);
				} else {
					ActivityGameRoom.getInstance().showChatPanel(false);
				}
			}
		} else {
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
			if (seatInfo != null) {
				PlayerInfo playerInfo = RoleMainPlayer.getInstance();
				if (playerInfo != null) {
					// For an empty seat, the buy-in dialog opens only when the player has no seat
					// yet and sitting down is allowed. For an occupied seat, the screen gets that
					// user and whether the trinket was tapped.
					if (seatInfo.getUserID() == -1L) {
						SeatInfo playerSeatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(playerInfo.getUserID());
						if (playerSeatInfo == null) {
							if (canSitDown()) {
								if (ActivityGameRoom.getInstance() != null) {
									ActivityGameRoom.getInstance().showBuyinDialog(seatInfo.getSeatId());
								}
							}
						}
					} else {
						if (ActivityGameRoom.getInstance() != null) {
							ActivityGameRoom.getInstance().onPlayerSeatClicked(seatInfo.getUserID(), osc.isOnTrinket());
						}
					}
				}
			}
		}
	}
    
    /**
     * Queues the gift-end message from the player to the taker, with the item type.
     */
    private void requestGiveGiftEnd(long takerID, int gift) {
    	MsgSendGiftEnd  sge = new MsgSendGiftEnd ();
    	sge.userID = RoleMainPlayer.getInstance().getUserID();
    	sge.takerID = takerID;
    	sge.itemType = gift;
    	MessageSender.getInstance().addMessage(sge);
    }
	
	public void onLocalGiveGiftEnd(MsgLocalBase msg) {
		MsgLocalGiveGiftEnd gge = (MsgLocalGiveGiftEnd) msg;
		requestGiveGiftEnd(gge.getTakerID(), gge.getGiftID());
	}
	
	public void onLocalPrintWin(MsgLocalBase msg) {
		MsgLocalPrintWin win = (MsgLocalPrintWin) msg;
	}
	
	/**
	 * Refreshes the seat of the given user. For another player flagged as multi-table, the screen
	 * first shows a notice. Nothing happens when the user has no seat.
	 */
	public void onLocalUpdateGameRoomSeat(MsgLocalBase msg) {
		MsgLocalUpdateGameRoomSeat ugrs = (MsgLocalUpdateGameRoomSeat) msg; 
		long userId = ugrs.getUserId();
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(userId);
		if (seatInfo != null) {
			PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(userId);
			if (pi != null && pi.getUserID() != RoleMainPlayer.getInstance().getUserID()) {
				if (pi.isMulitTable()) {
					ActivityGameRoom.getInstance().showMulitTablePlayerIn(pi);
				}
			}
			UiMsgUpdateSeatInfo uiSeatInfo = new UiMsgUpdateSeatInfo(seatInfo, pi);
			UiMessageMgr.getInstance().sendUiMessage(uiSeatInfo);
		}
	}
	
	
	public void onLocalClockUpdate(MsgLocalBase msg) {
	}
	
	/**
	 * Blocks stand-up requests while a rotation runs and allows them again once it stops.
	 */
	public void onLocalRotate(MsgLocalBase msg) {
		MsgLocalRotate mlr = (MsgLocalRotate)msg;
		canSitUp = !mlr.isStart();
	}
	
	/**
	 * A listener that is already present is not added a second time.
	 */
	public void addListener(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Callbacks for friend and level events; onLevelUp fires only for the player's own seat.
	 */
	public interface Listener {
		void onExistFriend();
		void onAcceptFriendRequest(PlayerInfo player);
		void onLevelUp(int level);
	}
	
	public void addOnReceivePlayerTrinketListener(OnReceivePlayerTrinketListener listener) {
		if (!orptListeners.contains(listener)) {
			orptListeners.add(listener);
		}
	}
	
	public void removeOnReceivePlayerTrinketListener(OnReceivePlayerTrinketListener listener) {
		orptListeners.remove(listener);
	}

	public interface OnReceivePlayerTrinketListener {
		void onReceivePlayerTrinket();
	}
	
	public void addOnRoomInfoListener(OnRoomInfoListener listener) {
		if (!oriListeners.contains(listener)) {
			oriListeners.add(listener);
		}
	}
	
	public void removeOnRoomInfoListener(OnRoomInfoListener listener) {
		oriListeners.remove(listener);
	}
	
	/**
	 * Called from onRoomInfo after the new room is stored and before the UI messages are sent.
	 */
	public interface OnRoomInfoListener {
		void onInitRoom();
	}
	
	/**
	 * Record of a stack above the room's maximum buy-in, stored in GameRoomMgr by checkChipRemin.
	 * Because it is an inner class, each instance needs an enclosing HandlerGameRoom.
	 */
	public class AllInLimitInfo {
		public int roomId;
		public long stamp;
		public long chips;
		
		public AllInLimitInfo(int roomId, long stamp, long chips) {
			this.roomId = roomId;
			this.stamp = stamp;
			this.chips = chips;
		}
	}
}
