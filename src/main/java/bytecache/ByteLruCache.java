/*
 * Caches byte arrays under any key and evicts the least recently used; maxSize counts entries,
 * since sizeOf is not overridden.
 */
package bytecache;

import android.util.LruCache;

/** A process-wide LRU cache of byte arrays. */
public final class ByteLruCache extends LruCache<Object, byte[]> {

    public ByteLruCache(int maxSize) {
        super(maxSize);
    }
}
