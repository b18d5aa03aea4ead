package com.syvitia.pokerdeluxe.msg;

/**
 * 更新偷看玩家信息
 * 

 * 

struct NetValiatalePlayerInfo
{
	long ggId;      // 用户的GGID
	byte level;    // 等级
	byte reserve[3];    // 保留
	long coins;
	long winThisWeek; // 本周赢得的金币数
	int cash; // 现金
	int	exp;	// 经验值
	int trinket;	// 饰品数量	
};

 */
public class MsgUpdateValitalePlayerInfo extends MsgBase{
 	//message type
 	public static final short type = 0x0814;
 	//message size, fixed length
    public static final short size = 8+32;
 	
    public long userID;
    public byte level;
 	/**
 	 * Three padding bytes after level put the 8-byte coins at offset 12, as in the struct layout
 	 * above.
 	 */
 	public byte[] _dummy=new byte[3];
 	public long coins;
 	public long winThisWeek;
 	
 	public int cash; // 现金
 	public int	exp;	// 经验值
 	public int trinket;	// 饰品数量	 
 	
 	public MsgUpdateValitalePlayerInfo(byte[] bData)
 	{
 		super(type,size);
 		fromBytes(bData);
 	}

	@Override
	public boolean pack(RawDataOutputStream buffer)
	{
		// Write order must mirror unpack and the struct: 8+1+3+8+8+4+4+4 = 40 bytes, the declared
		// size.
		buffer.writeLong(userID);
		buffer.writeByte(level);
		buffer.writeBytes(_dummy);
		buffer.writeLong(coins);
		buffer.writeLong(winThisWeek);
		buffer.writeInt(cash);
		buffer.writeInt(exp);
		buffer.writeInt(trinket);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream buffer)
	{
		userID=buffer.readLong();
		level=buffer.readByte();
		buffer.readBytes(_dummy);
		coins=buffer.readLong();
		winThisWeek=buffer.readLong();
		
		cash = buffer.readInt();
		exp = buffer.readInt();
		trinket = buffer.readInt();
		return true;
	}
 	
}
