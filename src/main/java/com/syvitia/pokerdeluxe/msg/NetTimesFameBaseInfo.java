/*
 * Decodes a weekly fame-list entry (player id, 32-byte name, listing count, trophy count) and
 * derives a display name; empty() builds a placeholder that checkAvalid rejects because its id is
 * 0.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class NetTimesFameBaseInfo {
	public long iggid;                        //玩家ID
	public byte nickname[] = new byte[32];         //昵称
	public int fameCount;   //上周上榜次数
	public int weekTournamentTrinket; //周锦标赛奖杯数

	public String strNickName;

	/**
	 * Consumes 48 bytes; NetTimesFameInfo reads its room id first and then calls this, so it
	 * depends on this order.
	 */
	public void unpack(RawDataInputStream ris) {
		iggid = ris.readLong();
		ris.readBytes(nickname);
		fameCount = ris.readInt();

		weekTournamentTrinket = ris.readInt();

		strNickName = StringUtil.convertUtf8BytesToString(nickname);

		// A null or blank name falls back to the numeric id.
		if (null == strNickName || strNickName.trim().length() <= 0) {
			strNickName = String.valueOf(iggid);
		}
	}

	@Override
	public String toString() {
		return "NetTimesFameInfo{" +
				", iggid=" + iggid +
				", fameCount=" + fameCount +
				", strNickName='" + strNickName + '\'' +
				'}';
	}

	public static NetTimesFameBaseInfo empty() {
		NetTimesFameBaseInfo data = new NetTimesFameBaseInfo();
		data.iggid = 0;
		data.strNickName = MyApplication.getInstance().getString(R.string.win_to_be_ranked_next_week);
		data.fameCount = 0;
		return data;
	}

	public boolean checkAvalid() {
		return iggid > 0;
	}

}
