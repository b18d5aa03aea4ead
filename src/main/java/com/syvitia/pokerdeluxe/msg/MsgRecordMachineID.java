/*
 * Builds a 64-byte machine identifier, using the IMEI with prefix 0_ when it has characters and
 * otherwise the MAC with prefix 1_, and copies the text into the fixed machineId buffer that pack
 * writes whole.
 */
package com.syvitia.pokerdeluxe.msg;

import android.text.TextUtils;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRecordMachineID extends MsgBase {
    public static final short type = 0x2174;
    public static final short size = 64;

    public byte[] machineId = new byte[64];

    public MsgRecordMachineID(String imei,String mac) {
        super(type, size);
        String temp="";
        if(!TextUtils.isEmpty(imei)){
            temp = String.format("0_%s", imei);
        }else if(!TextUtils.isEmpty(mac)){
            // Splitting on colons and joining the parts again removes every colon, so the MAC's
            // parts are joined into one run after the 1_ prefix.
            String[] split = mac.split(":");
            StringBuilder sb = new StringBuilder();
            for(String s:split){
                sb.append(s);
            }
            temp = String.format("1_%s", sb);
        }
        StringUtil.convertStringToBytes(this.machineId, temp);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeBytes(this.machineId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        input.readBytes(this.machineId);
        return true;
    }
}
