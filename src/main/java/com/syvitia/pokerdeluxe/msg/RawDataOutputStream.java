/*
 * Writes each value low byte first with no tags, lengths or padding, so a reader must know the
 * field order and sizes; getBytes returns a copy of everything written so far.
 */
package com.syvitia.pokerdeluxe.msg;

import java.io.ByteArrayOutputStream;

/**
 * Encodes values little-endian into a growing byte array: the mirror of RawDataInputStream.
 */
public class RawDataOutputStream {
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();

	public void writeByte(byte value)
	{
		baos.write(value);
	}

	public void writeBytes(byte[] buf)
	{
		baos.write(buf, 0, buf.length);
	}

	public void writeShort(short value)
	{
		// Example: 0x1234 comes out as the bytes 34 then 12.
		baos.write(value & 0XFF);
		baos.write((value >> 8) & 0XFF);
	}

	public void writeInt(int value)
	{
		for (int i = 0; i < 4; ++i) {
			// Example: -1 comes out as FF FF FF FF.
			baos.write((value >> (8 * i)) & 0XFF);
		}
	}

	public void writeInts(int[] buf)
	{
		for (int i = 0; i < buf.length; ++i) {
			writeInt(buf[i]);
		}
	}

	public void writeLong(long value)
	{
		for (int i = 0; i < 8; ++i) {
			baos.write((int) (value >> (8 * i)) & 0XFF);
		}
	}

	public void writeLongs(long[] buf)
	{
		for (int i = 0; i < buf.length; ++i) {
			writeLong(buf[i]);
		}
	}

	public byte[] getBytes()
	{
		return baos.toByteArray();
	}
}
