/*
 * LruCache keyed and valued by Object; without a sizeOf override, maxSize counts entries.
 */
package lru;

import android.util.LruCache;

/** A process-wide LRU cache of objects. */
public final class ObjectLruCache extends LruCache<Object, Object> {

    public ObjectLruCache(int maxSize) {
        super(maxSize);
    }
}
