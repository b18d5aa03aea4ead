/*
 * Pairs a ring level with its score threshold and moves it as two ints, level then score, through
 * unpack, pack or an Android Parcel.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;

public class WeekWinnerRingLevelConfig  {

	public int level;
	public int score;

	public WeekWinnerRingLevelConfig() {

	}
	protected WeekWinnerRingLevelConfig(Parcel in) {
		level = in.readInt();
		score = in.readInt();

	}


	public boolean unpack(RawDataInputStream ris) {
		level = ris.readInt();
		score = ris.readInt();
		return true;
	}


	public boolean pack(RawDataOutputStream ros) {
		ros.writeInt(level);
		ros.writeInt(score);
		return true;
	}
}
