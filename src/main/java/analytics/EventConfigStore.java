/*
 * Loads an app's config from the stored map into configs. When a config exists, it also builds a
 * w_2 from it and puts that in a 20-entry LRU cache keyed by app id. checkInitialized throws when
 * stored is null.
 */
package analytics;

import android.util.LruCache;

import com.google.android.gms.internal.measurement.r2_2;
import com.google.android.gms.internal.measurement.w_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The measurement configs per app id: configs holds those read from stored, and cache the entry
 * made from each config.
 */
public final class EventConfigStore {

  public final Map<String, r2_2> configs = new HashMap<>();
  public final LruCache<String, w_2> cache = new LruCache<>(20);
  public final Map<String, r2_2> stored;

  public EventConfigStore(Map<String, r2_2> stored) {
    this.stored = stored;
  }

  public final void checkInitialized() {
    if (stored == null) {
      throw new IllegalStateException("Not initialized");
    }
  }

  public final void loadConfig(String appId) {
    r2_2 config = stored.get(appId);
    // An app without a stored config still gets a null entry in configs, but nothing is cached for
    // it.
    configs.put(appId, config);
    if (config != null) {
      cacheConfig(appId, config);
    }
  }

  public final void cacheConfig(String appId, r2_2 config) {
    cache.put(appId, new w_2(config));
  }
}
