/*
 * Holds one room-group entry decoded from a 44-byte block and carries it between Android
 * components through Parcelable. unpack reads the wire fields. writeToParcel, the Parcel
 * constructor and CREATOR must keep one field order, because a Parcel is read back by position.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;
import android.os.Parcelable;

//struct NetCommonRoomData
//{
//    int firstRoomId;                 // 房间ID
//    int speedType;                   // 房间速度类型
//    int seats;                       // 座位
//
//    long smallBlind;                 // 小盲注
//    long minBuyIn;                   // 最小买入
//    long maxBuyIn;                   // 最大买入
//    long needFee;                    // 报名费
//};

public class NetCommonRoomData implements Parcelable {
	/**
	 * The size comes from 3 ints × 4 bytes + 4 longs × 8 bytes, which is 12 + 32 = 44.
	 */
	public static final int size = 44;
	
	public int firstRoomId;
	public int speedType;
	public int seats;
	public long smallBlind;
	public long minBuyIn;
	public long maxBuyIn;
	public long needFee;
	
	/**
	 * There is no pack method, so this type is only decoded from the wire, never encoded.
	 */
	public void unpack(RawDataInputStream buffer) {
	
		firstRoomId = buffer.readInt();
		speedType = buffer.readInt();
		seats = buffer.readInt();
		smallBlind = buffer.readLong();
		minBuyIn = buffer.readLong();
		maxBuyIn = buffer.readLong();
		needFee = buffer.readLong();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(firstRoomId);
		dest.writeInt(speedType);
		dest.writeInt(seats);
		dest.writeLong(smallBlind);
		dest.writeLong(minBuyIn);
		dest.writeLong(maxBuyIn);
		dest.writeLong(needFee);
	}

	public NetCommonRoomData() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; swapping two of the longs here would
	 * silently swap their values.
	 */
	protected NetCommonRoomData(Parcel in) {
		this.firstRoomId = in.readInt();
		this.speedType = in.readInt();
		this.seats = in.readInt();
		this.smallBlind = in.readLong();
		this.minBuyIn = in.readLong();
		this.maxBuyIn = in.readLong();
		this.needFee = in.readLong();
	}

	public static final Parcelable.Creator<NetCommonRoomData> CREATOR = new Parcelable.Creator<NetCommonRoomData>() {
		@Override
		public NetCommonRoomData createFromParcel(Parcel source) {
			return new NetCommonRoomData(source);
		}

		@Override
		public NetCommonRoomData[] newArray(int size) {
			return new NetCommonRoomData[size];
		}
	};
}
