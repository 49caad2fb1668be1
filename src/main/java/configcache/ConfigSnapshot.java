/*
 * Wraps a JSONObject by reference, so later changes to that object show through the snapshot;
 * fromJson does the same as the constructor.
 */
package configcache;

import org.json.JSONObject;

/** A config snapshot as the JSON it is stored as. */
public final class ConfigSnapshot {

    public final JSONObject json;

    public ConfigSnapshot(JSONObject json) {
        this.json = json;
    }

    public static ConfigSnapshot fromJson(JSONObject json) {
        return new ConfigSnapshot(json);
    }
}
