/*
 * Registration reply with a single 8-byte result code whose values are listed beside the field;
 * pack and unpack move just that long.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRegisterUser extends MsgBase {
	public static final short size = 8;
	public static final short type = 2501;
	
	public long		res;	//0:成功，100000:其它错误，1:用户名已存在,2:密码错,3:账号屏蔽
	
	public MsgRespRegisterUser(byte[] bytes) {
		super(type, size);
		fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		res = ris.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(res);
		return true;
	}
}
