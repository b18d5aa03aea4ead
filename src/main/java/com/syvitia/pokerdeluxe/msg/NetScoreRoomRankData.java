/*
 * Decodes one room score-ranking entry and builds its display name, or makes a placeholder entry
 * for an empty rank slot.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class NetScoreRoomRankData {
	public long iggid;
	public int score; // 积分分数
	byte nickname[] = new byte[32];
	public int weekTournamentTrinket;

	public String strNickName;

	/**
	 * Consumes 48 bytes in stream order: id, score, 32-byte name field, then trophy count.
	 */
	public void unpack(RawDataInputStream ris) {
		iggid = ris.readLong();
		score = ris.readInt();
		ris.readBytes(nickname);

		//周锦标赛奖杯数
		weekTournamentTrinket = ris.readInt();

		strNickName = String.valueOf(iggid);

		strNickName = StringUtil.convertBytesToString(nickname);
		// A null or blank name falls back to the id, so id 1234 shows as "1234".
		if (null == strNickName || strNickName.trim().length() <= 0) {
			strNickName = String.valueOf(iggid);
		}
	}

	public static NetScoreRoomRankData empty() {
		NetScoreRoomRankData data = new NetScoreRoomRankData();
		data.iggid = 0;
		data.score = 0;
		data.strNickName = MyApplication.getInstance().getString(R.string.win_to_be_ranked);
		return data;
	}
}
