/*
 * Carries a room prompt as a 22-byte record, with unpack and pack using one field order. toString
 * lists every field for logs, and isNotEnoughChips turns reason into a yes/no test.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 寻找同速房间提示信息
 */
public class MsgRespFastFoldRoomInfo extends MsgBase {

	/**
	 * 1 + 4 + 1 + 8 + 8 = 22 bytes, in the order pack writes them.
	 */
	public final static short size = 22;  //消息长度
	public final static short type = 8553;    //消息类型

	public byte  reason;				/**< 0提示查找同速房间 1提示买入 */
	public int  level;  				/**< 用户等级 */
	public byte  vipLevel;  			/**< vip等级 */
	public long miniCoins;				/**< 进入坐下需要最少的金币  以及坐下兑换成的筹码 */
	public long miniBuyIn;				/**< 入坐时最小买入  */

	public MsgRespFastFoldRoomInfo(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		out.writeByte(reason);
		out.writeInt(level);
		out.writeByte(vipLevel);
		out.writeLong(miniCoins);
		out.writeLong(miniBuyIn);		
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		this.reason = in.readByte();
		this.level = in.readInt();
		this.vipLevel = in.readByte();
		this.miniCoins = in.readLong();
		this.miniBuyIn = in.readLong();
		return true;
	}
	
	@Override
	public String toString() {
		return "MsgRespFastFoldRoomInfo [reason=" + reason + ", level=" + level
				+ ", vipLevel=" + vipLevel + ", miniCoins=" + miniCoins
				+ ", miniBuyIn=" + miniBuyIn + "]";
	}

	/**
	 * 拥有金币太少，不够进入房间
	 */
	public boolean isNotEnoughChips() {
		// Only reason 1 gives true. Reason 0, or any other value, gives false.
		return reason == 1;
	}

}
