package com.syvitia.pokerdeluxe.modules.download;

/**
 * Told by Downloader when a download starts, pauses or finishes.
 */
public interface DownLoadNotification {
	enum DOWNLOAD_STATUS {
		RESULT_START, RESULT_PAUSE, RESULT_FINISH
	}

	void OnDownloadStatu(DOWNLOAD_STATUS type);
}
