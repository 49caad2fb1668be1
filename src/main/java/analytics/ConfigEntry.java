/*
 * Stores a config key, its index, a definition and a flags value; the evaluator argument is taken
 * but not stored.
 */
package analytics;

import com.google.android.gms.internal.measurement.d6_2;

public final class ConfigEntry extends BaseConfigEntry {
  public final int flags;
  public final d6_2 definition;

  public ConfigEntry(ConfigEvaluator evaluator, String key, int index, d6_2 definition, int flags) {
    this.flags = flags;
    this.key = key;
    this.index = index;
    this.definition = definition;
  }
}
