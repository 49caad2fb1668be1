/*
 * Wraps the file store of one namespace; it keeps no snapshot of its own.
 */
package configcache;

/** The config snapshot cache of one namespace, backed by its file. */
public final class ConfigCache {

    public final ConfigFileStore storage;

    public ConfigCache(ConfigFileStore storage) {
        this.storage = storage;
    }
}
