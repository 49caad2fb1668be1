package cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most maxSize entries that drops the least recently used one first. A missing value
 * is made by create (none by default). map is guarded by this cache's monitor.
 */
public class MemoryCache {

    public final LinkedHashMap map = new LinkedHashMap(0, 0.75f, true);

    public final int maxSize;

    public MemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    public Object create(Object key) {
        return null;
    }

    public final Object get(Object key) {
        synchronized (this) {
            Object value = map.get(key);
            if (value != null) {
                return value;
            }
        }
        // create runs outside the lock; a value put meanwhile wins over the created one.
        Object created = create(key);
        if (created == null) {
            return null;
        }
        synchronized (this) {
            Object previous = map.get(key);
            if (previous != null) {
                return previous;
            }
            map.put(key, created);
            trimToSize();
        }
        return created;
    }

    public final synchronized Object put(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        Object previous = map.put(key, value);
        trimToSize();
        return previous;
    }

    private void trimToSize() {
        Iterator<Map.Entry> eldest = map.entrySet().iterator();
        while (map.size() > maxSize && eldest.hasNext()) {
            eldest.next();
            eldest.remove();
        }
    }
}
