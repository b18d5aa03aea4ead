/*
 * Item record of 36 bytes (8 + 4 + 8 + 8 + 8) that pack and unpack process in field order. Two
 * local flags, not part of the wire format, mark placeholder week-tournament trinkets made by the
 * factory and record whether they have been activated.
 */
package com.syvitia.pokerdeluxe.msg;

/*
 * struct NetItemInfo
 * {
 * 	long itemID;
 * 	int itemType;
 * 	long giver;
 * 	long obtainTime;
 * 	long expireTime;
 * };
 */
public class NetItemInfo {
	public static final int size = 36;

	private boolean isWeekTournamentTrinket = false;
	private boolean isActive = false;

	/**
	 * Only itemType is set here; itemID and the times stay 0 until update copies an id in.
	 */
	public static NetItemInfo newWeekWinnerTrinketInfo(int itemType) {
		NetItemInfo info = new NetItemInfo();
		info.itemType = itemType;
		info.isWeekTournamentTrinket = true;
		info.isActive = false;

		return info;
	}

	public long itemID;
	public int itemType;
	public long giver;
	public long obtainTime;
	public long expireTime;

	public boolean pack(RawDataOutputStream buffer) {
		buffer.writeLong(itemID);
		buffer.writeInt(itemType);
		buffer.writeLong(giver);
		buffer.writeLong(obtainTime);
		buffer.writeLong(expireTime);
		return true;
	}

	public boolean unpack(RawDataInputStream buffer) {
		itemID = buffer.readLong();
		itemType = buffer.readInt();
		giver = buffer.readLong();
		obtainTime = buffer.readLong();
		expireTime = buffer.readLong();
		return true;
	}

	public boolean isUnActiveWeekTournamentTrinket() {
		return isWeekTournamentTrinket && !isActive;
	}

	public boolean isWeekTournamentTrinket() {
		return isWeekTournamentTrinket;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	/**
	 * Copies only the id; the type, giver and times are left as they were.
	 */
	public void update(NetItemInfo netItemInfo) {
		itemID = netItemInfo.itemID;
	}

	/**
	 * 是否为无效的周赛饰品
	 */
	public boolean isInvalidWeekTournamentTrinket() {
		// Returns true only for these two item types, whatever the local flags say.
		return (itemType == 4402)
				|| (itemType == 4403);
	}
}
