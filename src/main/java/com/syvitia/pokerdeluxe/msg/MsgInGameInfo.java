/*
 * Decodes a player profile snapshot and exposes it through read-only getters; unpack is the only
 * place the private fields are set, and toString renders them all as one line.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.Arrays;

public class MsgInGameInfo extends MsgBase {
	private long userId;
	private long iggid;
	private int level;
	private long coins;
	private byte[] szNickName = new byte[32];
	private short nameid;
	private int trinket;
	private boolean isVip;
	private int flatId;

	private boolean isPd2;
	private int pd2VipLevel;
	private int handsPlayed;
	private int handsWon;
	private long mostCoins;
	private byte[] greatCard = new byte[5]; /// < greatest five card
	private long i64PokerMaxPoolWin;
	private int nShootoutWinCount;
	private int nSitNGoWinCount;

	private byte bMulitRoomStatus;// 0:非多桌，1：多桌

	public final static short type = 0x2177;
	public final static short size = 108;

	public MsgInGameInfo(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		// A one-byte flag is read first; any nonzero byte makes isPd2 true, and the same rule
		// applies to isVip.
		isPd2 = ris.readByte() != 0;
		userId = ris.readLong();
		iggid = ris.readLong();
		level = ris.readInt();
		coins = ris.readLong();
		// The nickname is read as a fixed 32-byte block, so nameid always starts 32 bytes later
		// whatever the length of the name.
		ris.readBytes(szNickName);
		nameid = ris.readShort();
		trinket = ris.readInt();
		isVip = ris.readByte() != 0;
		flatId = ris.readInt();
		pd2VipLevel = ris.readInt();
		handsPlayed = ris.readInt();
		handsWon = ris.readInt();
		mostCoins = ris.readLong();
		// The five card bytes are copied into the existing greatCard array.
		ris.readBytes(greatCard);
		i64PokerMaxPoolWin = ris.readLong();

		nShootoutWinCount = ris.readInt();
		nSitNGoWinCount = ris.readInt();
		bMulitRoomStatus = ris.readByte();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return false;
	}

	/**
	 * True for any nonzero status byte, not only for 1.
	 */
	public boolean isMulitTable() {
		return bMulitRoomStatus != 0;
	}

	public long getUserId() {
		return userId;
	}

	public long getIggid() {
		return iggid;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Converts the 32 raw bytes through StringUtil on every call; the result is not cached.
	 */
	public String getNickName() {
		return StringUtil.convertBytesToString(szNickName);
	}
	/**
	 * Returns the internal array itself, so a caller that writes into it changes what getNickName
	 * and toString produce later.
	 */
	public byte[] getNickNameBytes(){
		return szNickName;
	}

	public short getNameid() {
		return nameid;
	}

	public int getTrinket() {
		return trinket;
	}

	public boolean isVip() {
		return isVip;
	}

	public int getFlatId() {
		return flatId;
	}

	public boolean isPd2() {
		return isPd2;
	}

	public int getPd2VipLevel() {
		return pd2VipLevel;
	}

	public int getHandsPlayed() {
		return handsPlayed;
	}

	public int getHandsWon() {
		return handsWon;
	}

	public long getMostCoins() {
		return mostCoins;
	}

	/**
	 * This also returns the internal array, so changes made by callers persist in this message.
	 */
	public byte[] getGreatCard() {
		return greatCard;
	}

	public long getI64PokerMaxPoolWin() {
		return i64PokerMaxPoolWin;
	}

	public int getnShootoutWinCount() {
		return nShootoutWinCount;
	}

	public int getnSitNGoWinCount() {
		return nSitNGoWinCount;
	}

	@Override
	public String toString() {
		// The nickname goes through getNickName, and Arrays.toString prints the card bytes as
		// numbers.
		return "MsgInGameInfo [userId=" + userId + ", iggid=" + iggid
				+ ", level=" + level + ", szNickName=" + getNickName()
				+ ", nameid=" + nameid + ", trinket=" + trinket + ", isVip="
				+ isVip + ", flatId=" + flatId + ", isPd2=" + isPd2
				+ ", pd2VipLevel=" + pd2VipLevel + ", handsPlayed="
				+ handsPlayed + ", handsWon=" + handsWon + ", mostCoins="
				+ mostCoins + ", greatCard=" + Arrays.toString(greatCard)
				+ ", i64PokerMaxPoolWin=" + i64PokerMaxPoolWin
				+ ", nShootoutWinCount=" + nShootoutWinCount
				+ ", nSitNGoWinCount=" + nSitNGoWinCount
				+ ",bMulitRoomStatus=" + bMulitRoomStatus + "]";
	}

}
