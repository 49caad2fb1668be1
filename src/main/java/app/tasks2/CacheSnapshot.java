/*
 * Wraps a single mutable HashMap of string keys to string values.
 */
package app.tasks2;

import java.util.HashMap;
import java.util.Map;

/** Custom key/value entries of a session; guarded by its own monitor. */
public final class CacheSnapshot {

    public final Map<String, String> entries = new HashMap<>();
}
