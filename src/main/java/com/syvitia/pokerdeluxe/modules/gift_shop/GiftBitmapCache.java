/*
 * Gives gift icons by id from a Hashtable of soft references, rebuilding a missing or reclaimed
 * icon with GiftShopTemplate.createGiftShopItemBitmap and storing it again. References the
 * collector has cleared arrive on the shared queue and are purged before each insert.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Gift icons by gift id, held through soft references like TaskBitmapCache; a reclaimed icon is
 * created again from the gift shop assets.
 */
public class GiftBitmapCache {
	private static GiftBitmapCache cache;

	private Hashtable<Integer, MySoftRef> hashRefs;
	private ReferenceQueue<Bitmap> q;

	private GiftBitmapCache() {
		hashRefs = new Hashtable<Integer, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();
	}

	public static GiftBitmapCache getInstance() {
		if (cache == null) {
			cache = new GiftBitmapCache();
		}
		return cache;
	}

	private void addCacheBitmap(Bitmap bmp, Integer key) {
		cleanCache();
		hashRefs.put(key, new MySoftRef(bmp, q, key));
	}

	/**
	 * Null for an unknown or expired gift id.
	 */
	public Bitmap getBitmap(int id, Context context) {
		Bitmap bmp = null;
		MySoftRef ref = hashRefs.get(id);
		if (ref != null) {
			bmp = ref.get();
		}
		// An absent entry and a cleared reference both end here, so a reclaimed icon is rebuilt; a
		// null result is not stored, so an unknown id is tried again on each call.
		if (bmp == null) {
			bmp = GiftShopTemplate.createGiftShopItemBitmap(id);
			if (bmp != null) {
				addCacheBitmap(bmp, id);
			}
		}
		return bmp;
	}

	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) q.poll()) != null) {
			// The key may already hold a newer reference from a rebuild; only the cleared one is
			// removed, so the fresh icon stays.
			if (hashRefs.get(ref._key) == ref) {
				hashRefs.remove(ref._key);
			}
		}
	}

	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		// Asks the collector to run once the map no longer holds the icons.
		System.gc();
		System.runFinalization();
	}

	private class MySoftRef extends SoftReference<Bitmap> {
		private Integer _key;

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, Integer key) {
			super(bmp, q);
			_key = key;
		}
	}
}
