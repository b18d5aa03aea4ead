/*
 * Common framing for fixed-layout messages: a header of size then type, both shorts, followed by a
 * body that subclasses write in pack and read in unpack. toBytes and fromBytes handle the header
 * and call the subclass hook after it.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.DebugUtil;

public abstract class MsgBase {

	private short sType = 0;
	private short sSize = 0;
	
	public MsgBase(int type, int size) {
		this.sType = (short) type;
		// The stored size includes 4 for the header, so a 28-byte body gives 32.
		this.sSize = (short) (size + 4);
	}
	
	public short getType(){
		return sType;
	}
	
	public short getSize(){
		return sSize;
	}
	
	public boolean fromBytes(byte[] msg){
		boolean result = false;
		RawDataInputStream ris = new RawDataInputStream(msg);

		short size = ris.readShort();
		// A size mismatch is only logged and the received size adopted, while a type mismatch
		// skips unpack and returns false.
		if(size != sSize){
			DebugUtil.error("size miss match %d/%d class:%s", size, sSize, getClass().getSimpleName());
			sSize = size;//设置为一样的，继续执行
		}
		
		short type = ris.readShort();
		if(type != sType) {
			DebugUtil.error("type miss match %d/%d class:%s", type, sType, getClass().getSimpleName());
		}else {
			if(!unpack(ris)){
				DebugUtil.error("unpack failed type:%d, size%d, class:%s", sType, sSize, getClass().getSimpleName());
			}else{
				result = true;
			}
		}
		return result;
	}
	
	public byte[] toBytes(){
		byte[] data = null;
		RawDataOutputStream ros = new RawDataOutputStream();
		ros.writeShort(sSize);
		ros.writeShort(sType);
		if(!pack(ros)){
			DebugUtil.error("pack failed type:%d, size%d, class:%s", sType, sSize, getClass().getSimpleName());
		}else{
			data = ros.getBytes();
		}
		// Null when pack reports failure.
		return data;
	}
	
	public abstract boolean pack(RawDataOutputStream ros);
	
	public abstract boolean unpack(RawDataInputStream ris);
}
