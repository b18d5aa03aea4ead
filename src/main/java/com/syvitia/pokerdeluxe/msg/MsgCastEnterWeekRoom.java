/*
 * Decodes a list of week-room seat records: an int count, then that many records of three ints
 * each, keeping only the records whose firstRoomId passes WeekTournamentBuyinInfo.isGoldFeeRoom.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgCastEnterWeekRoom extends MsgBase {

	public int count;
	public List<NetWeekRoomSeatInfo> netWeekRoomSeatInfos = new ArrayList<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo>();

	final static public short type = 8601;
	final static public short size = 0x34;

    public class NetWeekRoomSeatInfo
	{
		public int firstRoomId;
		public int buyGold;
		public int seatCount;

		public boolean unpack(RawDataInputStream ris) {
			firstRoomId = ris.readInt();
			buyGold = ris.readInt();
			seatCount = ris.readInt();
			return true;
		}
	}
	
	public MsgCastEnterWeekRoom(byte[] buf) {
		super(type, size);
		fromBytes(buf);
    }

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		count = ris.readInt();
		NetWeekRoomSeatInfo netRoomInfo = null;

		for(int i = 0;i<count;i++){
			netRoomInfo = new NetWeekRoomSeatInfo();
			// Each record is read in full before the filter runs, so its 12 bytes are consumed
			// even when it is dropped and the next record stays aligned.
			netRoomInfo.unpack(ris);
			// only gold-fee rooms are kept
			if (WeekTournamentBuyinInfo.isGoldFeeRoom(netRoomInfo.firstRoomId))
			{
				netWeekRoomSeatInfos.add(netRoomInfo);
			}
		}
		return true;
	}

	/**
	 * Returns the number of kept records, which can be smaller than the count field read from the
	 * stream.
	 */
	public int getCount(){
		return netWeekRoomSeatInfos.size();
	}
}
