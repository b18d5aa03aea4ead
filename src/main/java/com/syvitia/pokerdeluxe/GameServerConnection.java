/*
 * Process-wide holder of a single GameServerConnectionRunnable and the thread running it.
 * connectToServer first stops and joins any existing thread. It then records the target and first
 * message on a new runnable before starting its thread, so the thread sees the connect request on
 * its first loop. sendMessage returns false unless the thread is alive.
 */
package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.util.DebugUtil;

public class GameServerConnection {
	private static GameServerConnection instance = new GameServerConnection();

	public static GameServerConnection getInstance() {
		return instance;
	}

	private Thread thread = null;
	private GameServerConnectionRunnable runnable = null;

	public boolean isThreadRunning() {
		return (thread != null && thread.isAlive());
	}

	public boolean shutdownThread() {
		if (thread != null &&runnable!=null) {
			try {
				runnable.shutdown();
				thread.join();
			} catch (Exception e) {
				e.printStackTrace();
				DebugUtil.error(e.getMessage());
			}
			thread = null;
			runnable = null;
		}
		return true;
	}
	
	public boolean sendMessage(MsgBase msg) {
		boolean result = false;
		if (isThreadRunning() && runnable!=null) {
			result = runnable.sendMessage(msg);
		}
		return result;
	}

	public boolean connectToServer(String strURL, int nPort, MsgBase msg) {
		shutdownThread();

		runnable = new GameServerConnectionRunnable();
		if (runnable == null) {
			return false;
		}

		runnable.connectToServer(strURL, nPort, msg);
		thread = new Thread(runnable);
		thread.start();
		return true;
	}

}
