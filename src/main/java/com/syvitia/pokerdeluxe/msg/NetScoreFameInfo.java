package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * Decodes a ranking entry of 8 + 32 + 4 + 4 = 48 bytes and turns the fixed-length nickname bytes
 * into a string.
 */
public class NetScoreFameInfo {
	public long iggid;
	public byte[] nickname = new byte[32];
	public String strNickName;
	public int weekScore; // 周得分
	public int fameCount; //名望
	
	public void unpack(RawDataInputStream rdis) {
		iggid = rdis.readLong();
		rdis.readBytes(nickname);
		weekScore = rdis.readInt();
		fameCount = rdis.readInt();
		
		strNickName = StringUtil.convertBytesToString(nickname);
        // Falls back to the numeric id when the decoded name is null or contains only whitespace.
        if (strNickName == null
        		|| strNickName.trim().length() <= 0) {
        	strNickName = String.valueOf(iggid);
        }
	}
}
