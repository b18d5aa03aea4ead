/*
 * Player statistics block: playerSince, buddy count, biggest pot, five best-hand values, hand and
 * win counts, a compare value and the last four gift ids and timestamps, 88 bytes in all. Pack
 * writes each field in exactly the order unpack reads it.
 */
package com.syvitia.pokerdeluxe.msg;

/** Msg Response for user profile info */
public class MsgRespUserProfileInfo extends MsgBase {
	/**
	 * 4 + 4 + 8 + 5 × 4 + 5 × 4 + 4 × 4 + 4 × 4 = 88.
	 */
	public static final short size = 88;
	public static final short type = 2191;
	
	public int 		playerSince;
	public int 		buddyCount;
	public long 	biggestPotWon;
	public int[]	bestHand = new int[5];
	public int		handsPlayed;
	public int		handsWon;
	public int 		sngWon;
	public int 		shootoutWon;
	public int		compareValue;
	public int[]	recentGiftItemId = new int[4];
	public int[]	recentGiftTimeStamp = new int[4];

	public MsgRespUserProfileInfo(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}
	
	@Override
	public boolean unpack(RawDataInputStream ris) {
		playerSince				= ris.readInt();
		buddyCount 				= ris.readInt();
		biggestPotWon 			= ris.readLong();
		// The array lengths fix how many ints are read, so resizing an array changes the wire
		// layout.
		for(int i = 0; i < bestHand.length; i++) {
			bestHand[i] = ris.readInt();
		}
		handsPlayed				= ris.readInt();
		handsWon				= ris.readInt();
		sngWon					= ris.readInt();
		shootoutWon				= ris.readInt();
		compareValue			= ris.readInt();
		for(int i = 0; i < recentGiftItemId.length; i++) {
			recentGiftItemId[i] = ris.readInt();
		}
		// Gift ids and timestamps travel as two separate runs of four, not as interleaved pairs,
		// and decode into two parallel arrays.
		for(int i = 0; i < recentGiftTimeStamp.length; i++) {
			recentGiftTimeStamp[i] = ris.readInt();
		}
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeInt(playerSince);
		ros.writeInt(buddyCount);
		ros.writeLong(biggestPotWon);
		for(int i = 0; i < bestHand.length; i++) {
			ros.writeInt(bestHand[i]);
		}
		ros.writeInt(handsPlayed);
		ros.writeInt(handsWon);
		ros.writeInt(sngWon);
		ros.writeInt(shootoutWon);
		ros.writeInt(compareValue);
		for(int i = 0; i < recentGiftItemId.length; i++) {
			ros.writeInt(recentGiftItemId[i]);
		}
		for(int i = 0; i < recentGiftTimeStamp.length; i++) {
			ros.writeInt(recentGiftTimeStamp[i]);
		}
		return true;
	}
}
