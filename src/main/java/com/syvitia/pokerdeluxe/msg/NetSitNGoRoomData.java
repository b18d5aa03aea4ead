/*
 * Decodes one sit-and-go room entry; unpack consumes 48 bytes in a fixed order, so moving any read
 * shifts every later field.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetSitNGoRoomData {
	public int firstRoomId;
	public int seats;
	public long smallBlind;
	public long needFee;
	public int speedType; //封盖类型
	public long rewardPool;
	public int rankRewardPercent1;
	public int rankRewardPercent2;
	public int rankRewardPercent3;

	public void unpack(RawDataInputStream ris) {
		firstRoomId = ris.readInt();
		seats = ris.readInt();

		smallBlind = ris.readLong();
		needFee = ris.readLong();

		speedType = ris.readInt();

		rewardPool = ris.readLong();
		rankRewardPercent1 = ris.readInt();
		rankRewardPercent2 = ris.readInt();
		rankRewardPercent3 = ris.readInt();
	}
}
