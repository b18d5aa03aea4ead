/*
 * Carries a player's initial profile: ids, level and flag bytes, a three-byte ShootOutPlace block,
 * coin and weekly totals, cash, experience, buddy records and trinket counters, with pack and
 * unpack using the same order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 初始化数据
 */
public class MsgInitPlayerInfo extends MsgBase {

	public long userID;
	public byte level;
	public byte flags;
	public byte shootOutRank;
	public byte[] ShootOutPlace = new byte[3];
	public long coins;
	public long mostCoins;
	public long winThisWeek;
	public int cash;
	public int exp;
	public long championInBuddiesLastWeek;
	public long mostWinInBuddiesLastWeek;

	public int trinket;
	public int tutorialFlags;
	public int weekTournamentTrinket;

	public final static short type = 0x0813;
	public final static short size = 70;

	/**
	 * The empty constructor builds a message to fill in and pack; the byte-array constructor hands
	 * a received buffer to fromBytes.
	 */
	public MsgInitPlayerInfo() {
		super(type, size);
	}

	public MsgInitPlayerInfo(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeByte(level);
		ros.writeByte(flags);
		ros.writeByte(shootOutRank);
		// ShootOutPlace is written as its full array, so replacing it with an array of a different
		// length shifts every field after it.
		ros.writeBytes(ShootOutPlace);
		ros.writeLong(coins);
		ros.writeLong(mostCoins);
		ros.writeLong(winThisWeek);

		ros.writeInt(cash);
		ros.writeInt(exp);
		ros.writeLong(championInBuddiesLastWeek);
		ros.writeLong(mostWinInBuddiesLastWeek);

		ros.writeInt(trinket);
		ros.writeInt(tutorialFlags);
		ros.writeInt(weekTournamentTrinket);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		level = ris.readByte();
		flags = ris.readByte();
		shootOutRank = ris.readByte();
		// Reads exactly three bytes, the length of the existing array.
		ris.readBytes(ShootOutPlace);
		coins = ris.readLong();
		mostCoins = ris.readLong();
		winThisWeek = ris.readLong();

		cash = ris.readInt();
		exp = ris.readInt();
		championInBuddiesLastWeek = ris.readLong();
		mostWinInBuddiesLastWeek = ris.readLong();

		trinket = ris.readInt();
		tutorialFlags = ris.readInt();
		weekTournamentTrinket = ris.readInt();
		return true;
	}
}
