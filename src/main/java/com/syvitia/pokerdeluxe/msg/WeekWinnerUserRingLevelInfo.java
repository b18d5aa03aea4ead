/*
 * Holds a user's score for a room, read and written as two ints, room id then score.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;

public class WeekWinnerUserRingLevelInfo  {

	public int firstRoomId;
	public int score;
	public int rankIndex;


	public WeekWinnerUserRingLevelInfo() {

	}

	public WeekWinnerUserRingLevelInfo(int firstRoomId, int score) {
		this.firstRoomId = firstRoomId;
		this.score = score;
	}

	protected WeekWinnerUserRingLevelInfo(Parcel in) {
		firstRoomId = in.readInt();
		score = in.readInt();

	}


	public boolean unpack(RawDataInputStream ris) {
		firstRoomId = ris.readInt();
		score = ris.readInt();
		return true;
	}


	public boolean pack(RawDataOutputStream ros) {
		ros.writeInt(firstRoomId);
		ros.writeInt(score);
		return true;
	}

	/**
	 * Copies only the score; firstRoomId and rankIndex keep their values, and rankIndex is never
	 * serialized.
	 */
	public void updateInfo(WeekWinnerUserRingLevelInfo info) {
		score = info.score;
	}
}
