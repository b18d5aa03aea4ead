/*
 * Sends a keep-alive ping every five seconds on a daemon Timer once startPing is called, and
 * parses pong replies without using them; clear and stopPing cancel the timer.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgPing;
import com.syvitia.pokerdeluxe.msg.MsgPong;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ping/pong心跳包的消息处理
 *
 */
public class HandlerMisc extends MessageHandler {
	private static HandlerMisc instance = new HandlerMisc();

	public static HandlerMisc getInstance() {
		return instance;
	}

	private Timer timer = null;
	private TimerTask timerTask = null;

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 1077, "onPong");
	}

	@Override
	public void onRegisterLocalMessage() {
	}

	public void clear() {
		// 停止ping
		stopPing();
	}

	/**
	 * pong包
	 */
	public void onPong(short handlerId, short msgId, byte[] messageBuffer) {

		new MsgPong(messageBuffer);

	}

	public void startPing() {
		timer = new Timer(true);

		timerTask = new TimerTask() {
			public void run() {

				try {
					// 发送ping包
					MsgPing msgPing = new MsgPing();
					// id and timestamp are always sent as zero.
					msgPing.id = 0;
					msgPing.timestamp = 0;
					MessageSender.getInstance().addMessage(msgPing);
				} catch (OutOfMemoryError memoryError) {
					// 忽略，等待下次发送
				}
			}

		};
		// The first ping goes out after 5 s and then every 5 s; a daemon timer does not keep the
		// process alive.
		timer.schedule(timerTask, 5000, 5000); // 每5秒发一次ping包
	}

	public void stopPing() {
		// Nulling both fields lets a later startPing build a fresh Timer, since a cancelled Timer
		// cannot be scheduled again.
		if (timerTask != null && timer != null) {
			timerTask.cancel();
			timer.cancel();
			timerTask = null;
			timer = null;
		}
	}
}
