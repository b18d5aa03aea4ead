// Server stand-in (test code): the game protocol's frames as the servers write and read them,
// [u16 total length incl. the 4-byte header][u16 type][body], little-endian and packed.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class Wire {
	private Wire() {
	}

	/** A frame being written. */
	public static final class Out {
		private final int type;
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();

		public Out(int type) {
			this.type = type;
		}

		public Out i8(int v) {
			body.write(v);
			return this;
		}

		public Out i16(int v) {
			return i8(v).i8(v >> 8);
		}

		public Out i32(int v) {
			return i16(v).i16(v >> 16);
		}

		public Out i64(long v) {
			return i32((int) v).i32((int) (v >> 32));
		}

		/** A zero-padded text field of n bytes. */
		public Out str(String s, int n) {
			byte[] b = new byte[n];
			byte[] t = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(t, 0, b, 0, Math.min(n, t.length));
			return raw(b);
		}

		public Out pad(int n) {
			return raw(new byte[n]);
		}

		public Out raw(byte[] b) {
			body.write(b, 0, b.length);
			return this;
		}

		public byte[] frame() {
			byte[] b = body.toByteArray();
			ByteBuffer bb = ByteBuffer.allocate(b.length + 4).order(ByteOrder.LITTLE_ENDIAN);
			bb.putShort((short) (b.length + 4)).putShort((short) type).put(b);
			return bb.array();
		}
	}

	/** A received frame: its type, then the body read in order. */
	public static final class In {
		public final int type;
		public final int length;
		private final ByteBuffer bb;

		public In(byte[] frame) {
			bb = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
			length = bb.getShort() & 0xFFFF;
			type = bb.getShort() & 0xFFFF;
		}

		public int i8() {
			return bb.hasRemaining() ? bb.get() : 0;
		}

		public int i16() {
			return bb.remaining() >= 2 ? bb.getShort() : 0;
		}

		public int i32() {
			return bb.remaining() >= 4 ? bb.getInt() : 0;
		}

		public long i64() {
			return bb.remaining() >= 8 ? bb.getLong() : 0;
		}

		public String str(int n) {
			byte[] b = new byte[Math.min(n, bb.remaining())];
			bb.get(b);
			int len = 0;
			while (len < b.length && b[len] != 0) {
				len++;
			}
			return new String(b, 0, len, StandardCharsets.UTF_8);
		}

		public In skip(int n) {
			bb.position(Math.min(bb.limit(), bb.position() + n));
			return this;
		}
	}
}
