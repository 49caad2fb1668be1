/*
 * Shared mutable base holding a config entry's key and its position.
 */
package analytics;

/** A config entry: its key and its index among the entries of its kind. */
public abstract class BaseConfigEntry {

  public String key;
  public int index;
}
