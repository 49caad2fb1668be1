/*
 * Creates caches lazily and keeps them for the component's lifetime. get is synchronized, so two
 * threads asking for the same namespace receive one shared cache. The file name is
 * config_<namespace>.json; for example, namespace "main" maps to config_main.json.
 */
package configs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import configcache.ConfigCache;
import configcache.ConfigFileStore;

/** Hands out one config cache per namespace, each backed by its own file. */
public final class ConfigComponent {

    public final Context context;

    public final Map<String, ConfigCache> caches = new HashMap<>();

    public ConfigComponent(Context context) {
        this.context = context;
    }

    public final synchronized ConfigCache get(String namespace) {
        ConfigCache cache = caches.get(namespace);
        if (cache == null) {
            cache = new ConfigCache(new ConfigFileStore(context, "config_" + namespace + ".json"));
            caches.put(namespace, cache);
        }
        return cache;
    }
}
