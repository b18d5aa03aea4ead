/*
 * Builds the client message that reports a push registration id together with this client's device
 * type. The id string is cut to 220 characters and written into a fixed 220-byte buffer; with the
 * device-type byte this gives the declared size of 221.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * GCM 注册ID上报
 * <p>
 * 方向：发自客户端
 */
public class MsgSendGcmRegisterID extends MsgBase {
	
	/**
	 * 消息协议号
	 */
	public static final short	type	= 1147;
	
	/**
	 * 数据包大小
	 */
	public static final short	size	= 1 + 220;

	/**
	 * 设备类型
	 */
	public byte					deviceType;
	
	/**
	 * 注册ID
	 */
	public byte					registerId[];
	

	/**
	 * Constructor
	 */
	public MsgSendGcmRegisterID(String registerIdStr) {
		super(type, size);

        // A string longer than 220 characters keeps only its first 220.
        if (registerIdStr != null && registerIdStr.length() > 220) {
        	registerIdStr = registerIdStr.substring(0, 220);
        }
		
		this.deviceType = Configuration.getClientId();
        // The buffer is 220 bytes whatever the string length, so the packed message always has the
        // same size.
        registerId = new byte[220];
        StringUtil.convertStringToBytes(registerId, registerIdStr);
	}

	@Override
	public boolean unpack(RawDataInputStream dis) {
		this.deviceType = dis.readByte();
		dis.readBytes(registerId);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream dos) {
		dos.writeByte(deviceType);
		dos.writeBytes(registerId);
		return true;
	}

}
