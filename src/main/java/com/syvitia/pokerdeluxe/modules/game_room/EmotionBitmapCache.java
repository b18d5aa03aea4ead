/*
 * Caches emotion icon bitmaps by emotion id behind soft references. The VM may reclaim them under
 * memory pressure, and a reclaimed icon is reloaded from emotion/icon/ on its next request.
 * Reclaimed references arrive on the shared queue, and cleanCache drains that queue before each
 * insert to drop their map entries.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.GameResMgr;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class EmotionBitmapCache {
	private static EmotionBitmapCache cache;
	private Hashtable<Integer, MySoftRef> hashRefs;
	private ReferenceQueue<Bitmap> q;

	private EmotionBitmapCache() {
		hashRefs = new Hashtable<Integer, EmotionBitmapCache.MySoftRef>();
		q = new ReferenceQueue<Bitmap>();
	}

	public static EmotionBitmapCache getInstance() {
		if (cache == null) {
			cache = new EmotionBitmapCache();
		}
		return cache;
	}

	private void addCacheBitmap(Bitmap bmp, Integer key){
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
	}

	public Bitmap getBitmap(EmotionItemTemplate emotion, Context context) {
		Bitmap bmp = null;
		if (hashRefs.containsKey(emotion.id)) {
			MySoftRef ref = hashRefs.get(emotion.id);
			if (ref == null) {
				hashRefs.remove(emotion.id);
			} else {
				bmp = ref.get();
			}
		}
		if(bmp == null){
            bmp = GameResMgr.getInstance().createBitmap("emotion/icon/" + emotion.image);
			addCacheBitmap(bmp, emotion.id);
		}
		return bmp;
	}

	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) q.poll()) != null) {
			// Compares by identity so that an entry already replaced by a newer reference for the
			// same key is kept.
			if (hashRefs.get(ref._key) == ref) {
				hashRefs.remove(ref._key);
			}
		}
	}
	
	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Soft reference that carries its own map key, so a reference polled from the queue can locate
	 * its entry.
	 */
	private class MySoftRef extends SoftReference<Bitmap> {
		private Integer _key = 0;

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int nId) {
			super(bmp, q);
			_key = nId;
		}
	}
}
