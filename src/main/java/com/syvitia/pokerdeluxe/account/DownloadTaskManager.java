package com.syvitia.pokerdeluxe.account;

import java.util.LinkedList;

/**
 * The queue DownloadTaskManagerThread polls. A task whose id is already waiting is not queued
 * again.
 */
public class DownloadTaskManager {
	private static DownloadTaskManager instance = new DownloadTaskManager();

	private final LinkedList<DownloadTask> tasks = new LinkedList<DownloadTask>();

	public static DownloadTaskManager getInstance() {
		return instance;
	}

	public synchronized void addDownloadTask(DownloadTask task) {
		for (DownloadTask waiting : tasks) {
			if (waiting.getId().equals(task.getId())) {
				return;
			}
		}
		tasks.addLast(task);
	}

	/** The oldest waiting task, or null. */
	public synchronized DownloadTask getDownloadTask() {
		return tasks.pollFirst();
	}

	public synchronized void clear() {
		tasks.clear();
	}
}
