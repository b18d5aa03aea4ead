/*
 * Checks the binary framing of messages. A sit-down request is serialised with toBytes, its header
 * and little-endian userID are read back from the raw bytes, and fromBytes parses it again. Signed
 * values go through RawDataOutputStream and RawDataInputStream and come back unchanged. A frame
 * whose header type differs from the parser's own makes fromBytes return false.
 */
package com.syvitia.pokerdeluxe.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric: a mismatch is logged through DebugUtil, which asks MyApplication.
@RunWith(RobolectricTestRunner.class)
public class MessageFramingTest {

	@Test
	public void requestIsFramedLittleEndianAndReadsBack() {
		MsgRequestSitDown sit = new MsgRequestSitDown();
		sit.userID = 0x0102030405060708L;
		sit.seatID = 3;
		sit.buyIn = 5000;
		byte[] bytes = sit.toBytes();

		// The 4 header bytes and the 8-byte userID leave 12 bytes for seatID and buyIn.
		assertEquals(24, bytes.length);
		RawDataInputStream header = new RawDataInputStream(bytes);
		// The first header short is the whole frame's length, header included; the second is the
		// message type.
		assertEquals(24, header.readShort());
		assertEquals(2007, header.readShort());
		// 0x0102030405060708 sits at bytes 4..11 lowest byte first: 08 07 06 05 04 03 02 01.
		assertArrayEquals(new byte[] {8, 7, 6, 5, 4, 3, 2, 1}, java.util.Arrays.copyOfRange(bytes, 4, 12));

		MsgRequestSitDown back = new MsgRequestSitDown();
		assertTrue(back.fromBytes(bytes));
		assertEquals(sit.userID, back.userID);
		assertEquals(3, back.seatID);
		assertEquals(5000, back.buyIn);
	}

	@Test
	public void negativeValuesSurviveTheRoundTrip() {
		RawDataOutputStream out = new RawDataOutputStream();
		out.writeShort((short) -2);
		out.writeInt(-100000);
		out.writeLongs(new long[] {-1L, Long.MIN_VALUE});
		RawDataInputStream in = new RawDataInputStream(out.getBytes());
		assertEquals(-2, in.readShort());
		assertEquals(-100000, in.readInt());
		assertEquals(-1L, in.readLong());
		assertEquals(Long.MIN_VALUE, in.readLong());
	}

	@Test
	public void typeMismatchLeavesTheFieldsUnread() {
		MsgPing ping = new MsgPing();
		ping.id = 7;
		ping.timestamp = 9;
		byte[] bytes = ping.toBytes();

		// Built from an empty array, so id starts at 0 and only fromBytes below can change it.
		MsgPong pong = new MsgPong(new byte[0]);
		assertFalse(pong.fromBytes(bytes));
		assertEquals(0, pong.id);

		// Writing MsgPong.type low byte then high byte over bytes 2 and 3 makes the same body
		// acceptable to MsgPong.
		bytes[2] = (byte) (MsgPong.type & 0xFF);
		bytes[3] = (byte) (MsgPong.type >> 8);
		assertTrue(pong.fromBytes(bytes));
		assertEquals(7, pong.id);
		assertEquals(9, pong.timestamp);
	}
}
