/*
 * Runs a dispatcher loop that drains the DownloadTaskManager singleton into a fixed thread pool.
 * The pool holds twice as many threads as there are processors, for example 8 threads on 4 cores.
 * When no task is waiting, the loop sleeps three seconds before polling again. clear stops the
 * loop, shuts the pool down and empties the manager. The synchronized block in run and the
 * synchronized clear keep a task from being handed to a pool that has already been nulled.
 */
package com.syvitia.pokerdeluxe.account;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTaskManagerThread implements Runnable {
	private final int SLEEP_TIME = 1000 * 3;
	private volatile boolean isStop = false;
	private ExecutorService pool;
	private DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance();

	public DownloadTaskManagerThread() {
		this.pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
	}

	@Override
	public void run() {
		while (!isStop) {
			DownloadTask downloadTask = downloadTaskManager.getDownloadTask();
			if (downloadTask != null) {
				synchronized (this) {
					// A task already taken from the manager when stop is seen here is dropped
					// rather than run.
					if (isStop || pool == null) {
						break;
					}
					pool.execute(downloadTask);
				}
			} else {
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public synchronized void clear() {
		isStop = true;
		if (pool != null) {
			this.pool.shutdown();
			this.pool = null;
		}
		if (downloadTaskManager != null) {
			this.downloadTaskManager.clear();
		}
		
	}
}
