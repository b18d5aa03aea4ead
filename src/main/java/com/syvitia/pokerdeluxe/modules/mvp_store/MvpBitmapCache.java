/*
 * Caches item bitmaps by store id behind soft references, so the garbage collector may reclaim
 * them under memory pressure, and getBitmap then rebuilds them from MvpStoreTemplate. Collected
 * references arrive on a reference queue, which is drained before each insert so the map does not
 * keep dead entries. One shared instance is created on first use.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class MvpBitmapCache {
    private static MvpBitmapCache cache;

    private Hashtable<Short, MySoftRef> hashRefs;
    private ReferenceQueue<Bitmap> q;

    private MvpBitmapCache() {
        hashRefs = new Hashtable<Short, MySoftRef>();
        q = new ReferenceQueue<Bitmap>();
    }

    public static MvpBitmapCache getInstance() {
        if (cache == null) {
            cache = new MvpBitmapCache();
        }
        return cache;
    }

    private void addCacheBitmap(Bitmap bmp, Short key) {
        cleanCache();
        MySoftRef ref = new MySoftRef(bmp, q, key);
        hashRefs.put(key, ref);
    }

    public Bitmap getBitmap(Short id, Context context) {
        Bitmap bmp = null;
        if (hashRefs.containsKey(id)) {
            MySoftRef ref = hashRefs.get(id);
            if (ref == null) {
                hashRefs.remove(id);
            } else {
                bmp = ref.get();
            }
        }
        if (bmp == null) {
            // Reached on a miss or after the bitmap was collected; an id without a template yields
            // null.
            bmp = MvpStoreTemplate.createMvpStoreItemBitmap(id);
            addCacheBitmap(bmp, id);
        }
        return bmp;
    }

    // Drops map entries whose bitmaps have been collected
    private void cleanCache() {
        MySoftRef ref = null;
        while ((ref = (MySoftRef) q.poll()) != null) {
            // The key is stored as an Integer, so shortValue() is needed to match the map's Short
            // keys. The identity check leaves a newer reference stored under the same id in place.
            if (hashRefs.get(ref._key.shortValue()) == ref) {
                hashRefs.remove(ref._key.shortValue());
            }
        }
    }

    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }

    private class MySoftRef extends SoftReference<Bitmap> {
        private Integer _key = 0;

        public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int key) {
            super(bmp, q);
            _key = key;
        }
    }
}
