/*
 * Built locally from a device id string rather than from received bytes. The constructor takes the
 * type byte from Configuration.getClientId() and converts the string into a fixed 18-byte field,
 * which pack then writes.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 保存设备号信息
 */
public class MsgRespDeviceID extends MsgBase {
	public static final short type = (short)1135;		//消息号
	/**
	 * One type byte plus the 18-byte id gives 19.
	 */
	public static final short size = (short)19;     	//消息大小

	public byte	deviceType;
	public byte[]	deviceID;

	public MsgRespDeviceID(String id) {
		super(type, size);
		deviceType = Configuration.getClientId();
        // unpack reads into this same array, so its 18-byte length also sets how much unpack
        // consumes.
        deviceID = new byte[18];
        
        StringUtil.convertStringToBytes(deviceID, id);
	}
	
	@Override
	public boolean unpack(RawDataInputStream in) {
		deviceType = in.readByte();
		in.readBytes(deviceID);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream out) {
		out.writeByte(deviceType);
		out.writeBytes(deviceID);
		return true;
	}
}
