/*
 * Reads primitive values from an in-memory byte array, least significant byte first, which every
 * unpack in this package relies on. Each read advances one shared position, so fields must be read
 * in the order they were written.
 */
package com.syvitia.pokerdeluxe.msg;

import java.io.ByteArrayInputStream;

public class RawDataInputStream {
	private ByteArrayInputStream bais;
	
	public RawDataInputStream(byte[] buf)
	{
		bais = new ByteArrayInputStream(buf);
	}
	
	public byte readByte()
	{
		return (byte)bais.read();
	}
	
	public boolean readBytes(byte[] buf)
	{
		// Returns false only if the stream was already at its end; a short read still returns
		// true.
		return bais.read(buf, 0, buf.length) != -1;
	}
	
	public short readShort()
	{
		short ret = 0;
		byte[] buf = new byte[2];
		bais.read(buf, 0, buf.length);
		// Lowest byte first: bytes 0x34, 0x12 give 0x1234; bytes past the end stay 0.
		ret |= (buf[0] & 0XFF);
		ret |= ((buf[1] & 0XFF) << 8);
		return ret;
	}
	
	public void readShorts(short[] buf)
	{
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = readShort();
		}
	}
	
	public int readInt() {
		int ret = 0;
		byte[] buf = new byte[4];
		bais.read(buf, 0, buf.length);
		ret |= (buf[0] & 0XFF);
		ret |= ((buf[1] & 0XFF) << 8);
		ret |= ((buf[2] & 0XFF) << 16);
		ret |= ((buf[3] & 0XFF) << 24);
		return ret;
	}
	
	public void readInts(int[] buf)
	{
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = readInt();
		}
	}
	
	public float readFloat() {
		int ret = 0;
		byte[] buf = new byte[4];
		bais.read(buf, 0, buf.length);
		ret |= (buf[0] & 0XFF);
		ret |= ((buf[1] & 0XFF) << 8);
		ret |= ((buf[2] & 0XFF) << 16);
		ret |= ((buf[3] & 0XFF) << 24);
		return Float.intBitsToFloat(ret);
	}
	
	public void readFloats(float[] buf)
	{
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = readFloat();
		}
	}
	
	public long readLong() {
		long ret = 0;
		byte[] buf = new byte[8];
		bais.read(buf, 0, buf.length);
		// The cast to long before shifting is needed, since an int shift by 32 or more wraps.
		ret |= ((long)(buf[0] & 0XFF));
		ret |= ((long)(buf[1] & 0XFF) << 8);
		ret |= ((long)(buf[2] & 0XFF) << 16);
		ret |= ((long)(buf[3] & 0XFF) << 24);
		ret |= ((long)(buf[4] & 0XFF) << 32);
		ret |= ((long)(buf[5] & 0XFF) << 40);
		ret |= ((long)(buf[6] & 0XFF) << 48);
		ret |= ((long)(buf[7] & 0XFF) << 56);
		return ret;
	}
	
	public void readLongs(long[] buf)
	{
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = readLong();
		}
	}
	
	public void reset()
	{
		// No mark is set in this class, so this goes back to the start of the array.
		bais.reset();
	}

}
