/*
 * Keeps a snapshot of a finished hand for replay display: the public cards, a record per seat of
 * user, last action and bonus, each seat's two hole cards, and a cache of names and portraits
 * keyed by user id. init must run before the other calls, since it sizes the seat array and fills
 * the public cards. Seat, card and win messages then fill the snapshot in, and getPreHandDataList
 * joins the three stores into one row per occupied seat.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上牌包括上一局的公共牌和各个玩家的座位，以便展示
 * 
 */
public class PreHand {

	// 公共牌
	private int[]            publicCards = new int[5]; // five public cards
	// 所有玩家的座位(不论是否在牌局中)
	private SeatInfo[]       seats;                                       // 因为还要展示手牌，所以有必要记录座位信息
	/**
	 * Loops over seats use this count, and setPlayerNumber changes it without resizing seats, so
	 * it must match the array built by init.
	 */
	private byte             seatNumber;                                  // 座位数
	// 各个玩家的手牌
	private HashMap<Byte, int[]> handCards   = new HashMap<Byte, int[]>(); // 记录对应座位上的手牌，key 为座位号，value 为2张手牌
	// 玩家信息
	public class PlayerInfo {
		// userId
		long   userId;
		// name
		String name;
		// bitmap
		Bitmap bitmap;

		public void updateInfo(NetSeatInfo seatInfo) {
			userId = seatInfo.userID;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			if (!TextUtils.isEmpty(name))
				this.name = name;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			if (bitmap != null)
				this.bitmap = bitmap;
		}
	}

	/**
	 * Fresh seats have userId 0 and lastOp -2, so they count as neither occupied nor in the game.
	 */
	public class SeatInfo {
		// user id
		long userId;
		// 座位号
		byte seatId;
		// 座位状态
		byte status;
		// 总共赢取的钱
		long bonus;
		// 上次的的操作
		byte lastOp = -2;

		public SeatInfo(byte seatIdTmp) {
			seatId = seatIdTmp;
		}

		public void updateSeatInfo(NetSeatInfo seatInfo) {
			// A seat update that carries -1 as the user keeps the previous userId, while lastOp is
			// always replaced.
			if (seatInfo.userID != -1L)
				this.userId = seatInfo.userID;
			this.lastOp = seatInfo.lastOp;
		}

		public boolean isInGame() {
			return lastOp >= 0;
		}
	}

	// 玩家信息map，key：userId
	private Map<Long, PlayerInfo> roomPlayerList = new HashMap<Long, PlayerInfo>();

	public SeatInfo[] getSeats() {
		return seats;
	}

	public int[] getPublicCards() {
		return publicCards;
	}

	public int getNumPublicCards() {
		int nNumCards = 0;
		for (int i = 0; i < publicCards.length; i++) {
			// Only values 0 to 51 count, so the 56 written by init counts as no card; before init,
			// the zero-filled array counts as five cards.
			if (publicCards[i] >= 0 && publicCards[i] <= 51) {
				nNumCards++;
			}
		}
		return nNumCards;
	}

	public void setPlayerNumber(byte number) {
		this.seatNumber = number;
	}

	public byte getPlayerNumber() {
		return this.seatNumber;
	}

	/**
	 * 保存座位对应的手牌
	 */
	public void addHandCards(byte seatId, byte handCard1, byte handCard2) {
		// Card bytes widen to int with sign extension, and a repeated seatId replaces that seat's
		// earlier cards.
		handCards.put(seatId, new int[] { handCard1, handCard2 });// 放入hashmap，key座位号，value手牌
	}

	/**
	 * 根据seatid更新对应的座位状态
	 * 
	 * @param seatId
	 */
	public void updateSeatInfoBySeatId(int seatId, NetSeatInfo seat) {
		// seatId must be below the seat count given to init.
		seats[seatId].updateSeatInfo(seat);
	}

	/**
	 * 更新所有参与牌局的人信息
	 * 
	 * @param seatInfo
	 */
	public void updateRoomPlayer(NetSeatInfo seatInfo) {
		if (seatInfo.userID != -1L) {
			PlayerInfo playerInfo = roomPlayerList.get(seatInfo.userID);// 每个玩家对应一个playerinfo，它包含了用户id，name，bitmap。
			// 如果没有该玩家就创建一个playerinfo对象将它放入hashmap
			if (playerInfo == null) {
				playerInfo = new PlayerInfo();
				playerInfo.updateInfo(seatInfo);// 更新主要信息，如userid
				roomPlayerList.put(playerInfo.getUserId(), playerInfo);// 放入玩家列表
				// 判断更新自己 因为seatInfo只有userid信息
				if (seatInfo.userID == RoleMainPlayer.getInstance().getUserID()) {
					playerInfo.setName(RoleMainPlayer.getInstance().getName());
					playerInfo.setBitmap(RoleMainPlayer.getInstance().getVendorPortrait());
				}
			} else {
				playerInfo.updateInfo(seatInfo);
			}
		}
	}

	/**
	 * 更新玩家信息，包括头像和名字
	 */
	public void updateRoomPlayer(long userID, String name, Bitmap bitmap) {
		// setBitmap ignores null and setName ignores empty text, so this call can add a name or
		// portrait but never erase an existing one.
		if (userID != -1L) {
			PlayerInfo playerInfo = roomPlayerList.get(userID);// 每个玩家对应一个playerinfo，它包含了用户id，name，bitmap

			if (playerInfo == null) {// 如果没有该玩家就创建一个playerinfo对象将它放入hashmap
				playerInfo = new PlayerInfo();
				roomPlayerList.put(userID, playerInfo);// 放入玩家列表
			}
			// 或直接完全更新自己的信息
			playerInfo.setBitmap(bitmap);
			playerInfo.setName(name);
			playerInfo.setUserId(userID);
		}
	}

	/**
	 * 设置上牌公共牌信息
	 * 
	 * @param cards
	 *            具体的数据
	 * @param count
	 *            公共牌的数量
	 */
	public void setPublicCard(byte[] cards, byte count) {
		// 使用for循环设置公共牌
		for (int i = 0; i < count; i++) {
			publicCards[i] = cards[i];
		}
	}

	/**
	 * 获取当前正在玩的玩家数目
	 */
	public int getNumPlayersPlaying() {
		int numPlayers = 0;
		for (int i = 0; i < seats.length; i++) {
			// A seat counts only when its user is not -1 and its last action is 0 or more.
			if (seats[i].userId != -1L && seats[i].isInGame())
				numPlayers++;
		}
		return numPlayers;
	}

	public void init(byte playerNumber) {
		// 设置座位数
		this.seatNumber = playerNumber;
		// 座位数组初始化
		seats = new SeatInfo[seatNumber];
		for (int i = 0; i < seats.length; i++) {
			seats[i] = new SeatInfo((byte) i);
		}

		for (int i = 0; i < publicCards.length; i++) {
			publicCards[i] = 56;
		}
	}

	public int[] getHandCards(byte seatId) {
		return handCards.get(seatId);
	}

	public void clear() {
		// 玩家列表map清空
		roomPlayerList.clear();// 玩家信息hashmap
		// 手牌map清空
		handCards.clear();// 初始手牌hashmap
		// 座位list清空
		if (seats != null) {
			for (int i = 0; i < seats.length; i++) {
				seats[i] = new SeatInfo((byte) i);
			}
		}
	}

	/**
	 * 返回userid对应的用户
	 */
	public PlayerInfo findRoomPlayer(long userID) {
		PlayerInfo playerInfo = roomPlayerList.get(userID);
		return playerInfo;
	}

	/**
	 * 返回一个上牌数据链表
	 */
	public ArrayList<PreHandData> getPreHandDataList() {
		ArrayList<PreHandData> data = new ArrayList<PreHandData>();
		
		int playersPlayingNumber = getNumPlayersPlaying();
		int publicCardsNumber = getNumPublicCards();
		for (byte i = 0; i < seatNumber; i++) {
			SeatInfo info = seats[i];
			if (info != null && info.userId > 0) {
				PreHandData handData = new PreHandData();
				// The byte loop index autoboxes to the same Byte keys that addHandCards stored.
				int[] handCard = handCards.get(i);//真实手牌
				// Example: with three public cards an opponent gets two backs while the main
				// player keeps the real cards; with five public cards and two or more players
				// still in, every seat's real cards are shown.
				if (handCard == null
						|| ((publicCardsNumber < 5 || playersPlayingNumber <= 1) 
								&& info.userId != RoleMainPlayer.getInstance().getUserID()))
					handCard = new int[] { CardUtil.BACK_CARD, CardUtil.BACK_CARD };//没有手牌，或者不是主角色且公共牌不足5张或在玩玩家不超过1个时，使用牌背
				handData.handCards = handCard;
				handData.lastOp = info.lastOp;
				handData.bonus = info.bonus;
				handData.isRoleMain = info.userId == RoleMainPlayer.getInstance()
						.getUserID();//手牌是否属于主角色

				// A seat whose user has no cached entry is left out of the list entirely.
				PlayerInfo playerInfo = findRoomPlayer(seats[i].userId);
				if (playerInfo != null) {
					// Written in full because the nested PlayerInfo hides the package class of the
					// same name. Gaps filled here are written into the cache, so later calls reuse
					// them.
					com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo currentGameRoomPlayerInfo = GameRoomMgr
							.getInstance().findRoomPlayer(seats[i].userId);
					
					// fall back to the game room's player info when the name is missing
					if (TextUtils.isEmpty(playerInfo.name) && currentGameRoomPlayerInfo != null){
						playerInfo.setName(currentGameRoomPlayerInfo.getName());
					}
					// fall back to the game room's player info when the portrait is missing
					if(playerInfo.bitmap == null && currentGameRoomPlayerInfo != null){
						playerInfo.bitmap = currentGameRoomPlayerInfo.getVendorPortrait();
					}
					handData.name = playerInfo.getName();
					handData.bitmap = playerInfo.getBitmap();
					
					data.add(handData);
				}
			}
		}

		return data;
	}

	public void notifyWin(MsgNotifyWin msgWin) {
		for (int i = 0; i < seatNumber; i++) {
			// Each seat whose bit is set gains the full bonus; a null seat ends the loop and skips
			// all later seats.
			if (checkSeat(msgWin.seatIDs, i)) {
				SeatInfo info = seats[(byte) i];
				if (info == null)
					return;
				info.bonus += msgWin.bonus;
			}
		}
	}

	public boolean checkSeat(short seatMask, int seatId) {
		// Example: mask 5 (binary 101) selects seats 0 and 2.
		int result = seatMask & (1 << seatId);
		return result != 0;
	}
}
