/*
 * Process-wide cache of task icon bitmaps keyed by task id, held through soft references so the
 * garbage collector may reclaim them under memory pressure. getBitmap returns a live cached bitmap
 * or builds one with TaskTemplate and stores it; cleared references land in q, and cleanCache
 * drops their entries before each insertion and in clearCache.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class TaskBitmapCache {
    private static TaskBitmapCache cache;
    
    private Hashtable<Short, TaskBitmapCache.MySoftRef> hashRefs;
    private ReferenceQueue<Bitmap> q;
    
    private TaskBitmapCache() {
        hashRefs = new Hashtable<Short, TaskBitmapCache.MySoftRef>();
        q = new ReferenceQueue<Bitmap>();
    }
    
    /**
     * Created on first use and kept for the process lifetime; clearCache empties it but keeps the
     * instance.
     */
    public static TaskBitmapCache getInstance() {
        if (cache == null) {
            cache = new TaskBitmapCache();
        }
        return cache;
    }
    
    private void addCacheBitmap(final Bitmap bmp, final Short key) {
        cleanCache();
        final TaskBitmapCache.MySoftRef ref = new TaskBitmapCache.MySoftRef(bmp, q, key);
        hashRefs.put(key, ref);
    }
    
    public Bitmap getBitmap(final Short id, final Context context) {
        Bitmap bmp = null;
        if (hashRefs.containsKey(id)) {
            final TaskBitmapCache.MySoftRef ref = hashRefs.get(id);
            if (ref == null) {
                hashRefs.remove(id);
            } else {
                // get() is null once the bitmap was reclaimed, which falls through to rebuilding
                // it.
                bmp = ref.get();
            }
        }
        if (bmp == null) {
            bmp = TaskTemplate.createTaskItemBitmap(id);
            addCacheBitmap(bmp, id);
        }
        return bmp;
    }
    
    private void cleanCache() {
        TaskBitmapCache.MySoftRef ref = null;
        while ((ref = (TaskBitmapCache.MySoftRef)q.poll()) != null) {
            // map keys are Short, so the stored int key must be converted back
            if (hashRefs.get(ref._key.shortValue()) == ref) {
                hashRefs.remove(ref._key.shortValue());
            }
        }
    }
    
    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        // Asks the VM to collect and finalize the released bitmaps; both calls are requests, not
        // guarantees.
        System.gc();
        System.runFinalization();
    }
    
    private class MySoftRef extends SoftReference<Bitmap> {
        private Integer _key = Integer.valueOf(0);
        
        public MySoftRef(final Bitmap bmp, final ReferenceQueue<Bitmap> q, final int key) {
            super(bmp, q);
            _key = Integer.valueOf(key);
        }
    }
}
