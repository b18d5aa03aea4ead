/*
 * Carries a user id, a 16-byte IP text, a port, a 24-byte check string and a second id; unpack
 * also converts the IP bytes into strIP.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 游戏中控制服务器验证
 */

public class MsgLoginServerValidate extends MsgBase {

	public long userID;
	public byte[] ip = new byte[16]; // socket IP 地址
	public int port; // socket 端口
	public byte[] checkoutText = new byte[24]; // 校验字串
	private long iggUserId;
	public String strIP = new String();

	public final static short type = 0x03ec;
	public final static short size = 60;

	public MsgLoginServerValidate() {
		super(type, size);
	}

	public MsgLoginServerValidate(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// pack sends the ip bytes, not strIP, so changing strIP alone has no effect on the wire;
		// the 8+16+4+24+8 = 60 bytes match size.
		ros.writeLong(userID);
		ros.writeBytes(ip);
		ros.writeInt(port);
		ros.writeBytes(checkoutText);
		ros.writeLong(iggUserId);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		ris.readBytes(ip);
		port = ris.readInt();
		ris.readBytes(checkoutText);
		iggUserId = ris.readLong();
		strIP = StringUtil.convertBytesToString(ip);
		return true;
	}

}
