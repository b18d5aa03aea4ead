/*
 * Hall of fame reply: a fixed 12-byte head of iggid and count, followed by count entries decoded
 * into a list. Callers read that list whole or look up one entry by firstRoomId.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespTimesHallOfFame extends MsgBase {
	public static final short size = 12;
	public static final short type = 8584;

	public long iggid;
	public int count;

	private List<NetTimesFameInfo> netTimesFameInfoList = new ArrayList<NetTimesFameInfo>();
	
	public MsgRespTimesHallOfFame(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		iggid = ris.readLong();
		count = ris.readInt();
		// The loop runs count times, as read from the stream, and a zero or negative count yields
		// no entries. The list is not cleared first, so a second unpack would append to it.
		for(int i = 0; i < count; i++) {
			NetTimesFameInfo netTimesFameInfo = new NetTimesFameInfo();
			netTimesFameInfo.unpack(ris);
			netTimesFameInfoList.add(netTimesFameInfo);
		}
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		return true;
	}

	/**
	 * Returns the list itself, so changes made by callers show in this message.
	 */
	public List<NetTimesFameInfo> getNetTimesFameInfoList() {
		return netTimesFameInfoList;
	}

	/**
	 * 按 firstRoomId 查找冠军数据，不存在时返回空数据
	 */
	public NetTimesFameInfo getNetTimesFameInfoByFirstRoomId(int firstRoomId) {
		// If ids repeat, the first matching entry wins; the fallback is returned without being
		// added to the list.
		NetTimesFameInfo netTimesFameInfo = null;
		for(NetTimesFameInfo info : netTimesFameInfoList) {
			if(info.firstRoomId == firstRoomId) {
				netTimesFameInfo = info;
				break;
			}
		}
		if(netTimesFameInfo == null) {
			netTimesFameInfo = NetTimesFameInfo.empty(firstRoomId);
		}
		return netTimesFameInfo;
	}
}
