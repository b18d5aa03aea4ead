/*
 * Keeps rounded friend portraits keyed by user id, held through soft references so the garbage
 * collector may reclaim them under memory pressure. getBitmap checks the table first. On a miss it
 * takes the main player's vendor portrait or the friend's bitmap from FriendMgr, rounds it and
 * stores it. If neither source has one, it returns a platform-based rounded bitmap that is not
 * stored. Every stored reference is registered with one shared queue, which cleanCache drains to
 * drop entries whose bitmaps were collected.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.BitmapUtil;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class FriendBitmapCache {
	private static FriendBitmapCache cache = null;

	public static FriendBitmapCache getInstance() {
		if (cache == null) {
			cache = new FriendBitmapCache();
		}
		return cache;
	}

	private FriendBitmapCache() {

	}

	/**
	 * Soft reference that also remembers its table key, so that once the collector enqueues it,
	 * cleanCache knows which entry to drop.
	 */
	private class MySoftRef extends SoftReference<Bitmap> {
		private Long _key = 0l;

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, long key) {
			super(bmp, q);
			_key = key;
		}
	}

	private Hashtable<Long, MySoftRef> hashRefs = new Hashtable<Long, MySoftRef>();
	private ReferenceQueue<Bitmap> q = new ReferenceQueue<Bitmap>();

	/**
	 * Collected entries are purged before inserting; a new reference for an existing key replaces
	 * the old one in the table.
	 */
	private void addCacheBitmap(Bitmap bmp, Long key) {
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
	}

	public void removeBitmap(long id) {
		if (hashRefs.containsKey(id)) {
			hashRefs.remove(id);
		}
	}

	public Bitmap getBitmap(FriendInfo f) {
		Bitmap bmp = null;
		if (hashRefs.containsKey(f.getUserID())) {
			MySoftRef ref = hashRefs.get(f.getUserID());
			if (ref == null) {
				// clear
				hashRefs.remove(f.getUserID());
			} else {
				bmp = ref.get();
			}
		}
		// A null here covers both a table miss and a reference whose bitmap has already been
		// collected.
		if (bmp == null) {
			if (f.getUserID() == RoleMainPlayer.getInstance().getUserID())
				bmp = RoleMainPlayer.getInstance().getVendorPortrait();
			else
				bmp = FriendMgr.getInstance().getFriendBitmap(f);
			if (bmp == null) {
				// This fallback is not stored, so the lookup runs again on every call for that
				// friend.
				bmp = VendorUserAccountsMgr.getRoundedCornerBitmapByPlatfromId(f.getPlatId());
			} else {
				bmp = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(bmp);
				this.addCacheBitmap(bmp, f.getUserID());
			}
		}
		return bmp;
	}

	/**
	 * The identity check skips an enqueued reference that was already replaced by a newer one for
	 * the same key, so it cannot remove the live entry.
	 */
	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) q.poll()) != null)
			if (hashRefs.get(ref._key) == ref)
				hashRefs.remove(ref._key);
	}

	/**
	 * Drops every entry, then asks the runtime to collect and finalize so the released bitmaps can
	 * be reclaimed.
	 */
	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}
}
