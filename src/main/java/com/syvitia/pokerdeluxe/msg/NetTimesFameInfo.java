/*
 * Adds the room an entry belongs to; on the stream the 4-byte room id comes before the 48-byte
 * base block, 52 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class NetTimesFameInfo  extends NetTimesFameBaseInfo {
	public int firstRoomId;

	@Override
	public void unpack(RawDataInputStream ris) {
		firstRoomId = ris.readInt();
		super.unpack(ris);
	}

	@Override
	public String toString() {
		return "NetTimesFameInfo{" +
				"firstRoomId=" + firstRoomId +
				", iggid=" + iggid +
				", fameCount=" + fameCount +
				", strNickName='" + strNickName + '\'' +
				'}';
	}

	/**
	 * Must return the subclass type, so it repeats the base placeholder setup instead of calling
	 * NetTimesFameBaseInfo.empty().
	 */
	public static NetTimesFameInfo empty(int firstRoomId) {
		NetTimesFameInfo data = new NetTimesFameInfo();
		data.iggid = 0;
		data.strNickName = MyApplication.getInstance().getString(R.string.win_to_be_ranked_next_week);
		data.fameCount = 0;
		data.firstRoomId = firstRoomId;
		return data;
	}

}
