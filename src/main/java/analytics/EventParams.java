/*
 * Immutable holder for a named value. Construction fails on an empty name or key or on a null
 * value, while origin may be null.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A named value with its origin and timestamp.
 */
public final class EventParams {

  public final String name;
  public final String origin;
  public final String key;
  /**
   * Stored exactly as given, with no range check.
   */
  public final long timestamp;
  public final Object value;

  public EventParams(String name, String origin, String key,
                     long timestamp, Object value) {
    Preconditions.checkNotEmpty(name);
    Preconditions.checkNotEmpty(key);
    Preconditions.checkNotNull(value);
    this.name = name;
    this.origin = origin;
    this.key = key;
    this.timestamp = timestamp;
    this.value = value;
  }

}
