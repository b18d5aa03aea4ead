package com.syvitia.pokerdeluxe.util;

public class MemoryStatus {

	/** Whether external storage is mounted (Caches.existSDCard). */
	public static boolean checkExternalMemoryAvailable() {
		return Caches.existSDCard();
	}
}
