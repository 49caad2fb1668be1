package bytecache;

import cache.MemoryCache;

/** A process-wide LRU cache of byte arrays (see cache.MemoryCache). */
public final class ByteLruCache extends MemoryCache {

    public ByteLruCache(int maxSize) {
        super(maxSize);
    }
}
