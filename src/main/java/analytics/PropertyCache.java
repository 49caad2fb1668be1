/*
 * An LruCache that builds a missing entry from an EventConfigStore. For a non-empty app id it
 * reads the store's stored config and returns null when none exists or its r() is zero. Otherwise
 * it refreshes the store's own cache and returns that cache's entry for the app id.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.LinkedHashMap;

public final class PropertyCache extends LruCache {
  public final EventConfigStore store;

  public PropertyCache(EventConfigStore store) {
    // 20 is the maximum number of entries, because sizeOf is not overridden and so counts each
    // entry as 1.
    super(20);
    this.store = store;
  }

  @Override
  public final Object create(Object key) {
    final String appId = (String) key;
    Preconditions.checkNotEmpty(appId);
    EventConfigStore store = this.store;
    store.checkInitialized();
    Preconditions.checkNotEmpty(appId);
    if (TextUtils.isEmpty(appId)) {
      return null;
    }
    com.google.android.gms.internal.measurement.r2_2 config =
        (com.google.android.gms.internal.measurement.r2_2) store.configs.getOrDefault(appId, null);
    if (config == null || config.r() == 0) {
      return null;
    }
    if (store.configs.containsKey(appId)
        && store.configs.getOrDefault(appId, null) != null) {
      store.cacheConfig(appId,
          (com.google.android.gms.internal.measurement.r2_2) store.configs.getOrDefault(appId, null));
    } else {
      store.loadConfig(appId);
    }
    LruCache cache = store.cache;
    LinkedHashMap map;
    // Read from a copy taken under the cache's lock
    synchronized (cache) {
      // snapshot already returns a copy; taking it under the cache's lock keeps this read
      // consistent with concurrent writers.
      map = new LinkedHashMap<>(cache.snapshot());
    }
    return (com.google.android.gms.internal.measurement.w_2) map.get(appId);
  }
}
