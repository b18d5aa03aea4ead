/*
 * Reads and writes a 12-byte password change reply, a long user id then an int result, with
 * isSuccess testing the result.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 修改密码协议
 * 
 */
public class MsgRespModifyPassword extends MsgBase {

	public static final short type = (short) 2510;
	public static final short size = (short) 12;

	// 用户ID
	public long userID;
	// 结果：1表示修改密码成功，0表示修改密码失败
	public int res;

	public MsgRespModifyPassword(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean unpack(RawDataInputStream in) {
		userID = in.readLong();
		res = in.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		out.writeLong(userID);
		out.writeInt(res);
		return true;
	}

	public boolean isSuccess() {
		// Only 1 counts as success; any other value is a failure.
		return res == 1;
	}

}
