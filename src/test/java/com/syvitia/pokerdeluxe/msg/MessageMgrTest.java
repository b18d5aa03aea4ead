/*
 * Checks dispatch through the MessageMgr singleton. Creating PongHandler is the only registration
 * step taken, after which its methods named by string receive one net message and one local
 * message. Sending only queues: nothing arrives until the main looper idles, and it then arrives
 * on the looper's thread. After clear, sends of unregistered messages return false.
 */
package com.syvitia.pokerdeluxe.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalRotate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageMgrTest {

	/**
	 * Fields record what arrived and on which thread; rotating stays null until onRotate runs.
	 */
	public static class PongHandler extends MessageHandler {
		MsgPong pong;
		Thread thread;
		Boolean rotating;

		@Override
		public void onRegisterNetMessage() {
			// The handler is named by a string, so renaming onPong means changing this string too.
			registerNetMessage(MsgPong.type, "onPong");
		}

		@Override
		public void onRegisterLocalMessage() {
			registerLocalMessage(MsgLocalRotate.type, "onRotate");
		}

		public void onPong(short type, short size, byte[] data) {
			pong = new MsgPong(data);
			thread = Thread.currentThread();
		}

		public void onRotate(MsgLocalBase msg) {
			rotating = ((MsgLocalRotate) msg).isStart();
		}
	}

	@Test
	public void messagesReachTheRegisteredMethodOnTheMainLooper() {
		PongHandler handler = new PongHandler();
		MsgPing ping = new MsgPing();
		ping.id = 5;
		byte[] pong = ping.toBytes();
		// A ping's bytes with the header type overwritten low byte first become a pong with id 5.
		pong[2] = (byte) (MsgPong.type & 0xFF);
		pong[3] = (byte) (MsgPong.type >> 8);

		assertTrue(MessageMgr.getInstance().sendNetMessage(MsgPong.type, (short) pong.length, pong));
		assertTrue(MessageMgr.getInstance().sendLocalMessage(new MsgLocalRotate(true)));
		// Nothing has arrived yet: both sends returned true but are still waiting on the looper.
		assertNull(handler.pong);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, handler.pong.id);
		assertEquals(Looper.getMainLooper().getThread(), handler.thread);
		assertTrue(handler.rotating);
	}

	@Test
	public void unregisteredMessageIsDropped() {
		// Clearing first removes handlers earlier tests registered on the shared singleton, so
		// nothing can take these messages.
		MessageMgr.getInstance().clear();
		assertFalse(MessageMgr.getInstance().sendNetMessage((short) 4242, (short) 4, new byte[4]));
		assertFalse(MessageMgr.getInstance().sendLocalMessage(new MsgLocalRotate(false)));
	}
}
