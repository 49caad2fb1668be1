package lru;

import cache.MemoryCache;

/** A process-wide LRU cache of objects (see cache.MemoryCache). */
public final class ObjectLruCache extends MemoryCache {

    public ObjectLruCache(int maxSize) {
        super(maxSize);
    }
}
