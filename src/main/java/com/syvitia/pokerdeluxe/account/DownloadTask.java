package com.syvitia.pokerdeluxe.account;

/**
 * A portrait download run by DownloadTaskManagerThread; the id names what it fetches.
 */
public abstract class DownloadTask implements Runnable {

	public abstract String getId();
}
