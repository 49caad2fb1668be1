/*
 * Shares one ObjectLruCache and one ByteLruCache, each created with 20, as static fields across
 * the program.
 */
package util.cache;

import lru.ObjectLruCache;

import bytecache.ByteLruCache;

public abstract class CacheHolder {

    public static final ObjectLruCache objectCache = new ObjectLruCache(20);
    public static final ByteLruCache byteCache = new ByteLruCache(20);
}
