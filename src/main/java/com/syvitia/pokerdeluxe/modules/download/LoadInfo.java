package com.syvitia.pokerdeluxe.modules.download;

/**
 * Progress of one file download: its size and the bytes written so far by all threads.
 */
public class LoadInfo {
	private int fileSize;
	private int complete;

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
	}

	public int getFileSize() {
		return fileSize;
	}

	public synchronized int getComplete() {
		return complete;
	}

	/**
	 * Called by every download thread, so the sum is kept under the lock.
	 */
	public synchronized void addComplete(int size) {
		complete += size;
	}
}
