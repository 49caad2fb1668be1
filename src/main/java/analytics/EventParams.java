package analytics;

/**
 * A named value with its origin and timestamp.
 */
public final class EventParams {

  public final String name;
  public final String origin;
  public final String key;
  public final long timestamp;
  public final Object value;

  public EventParams(String name, String origin, String key,
                     long timestamp, Object value) {
    androidx.lifecycle.p0_2.i(name);
    androidx.lifecycle.p0_2.i(key);
    androidx.lifecycle.p0_2.m(value);
    this.name = name;
    this.origin = origin;
    this.key = key;
    this.timestamp = timestamp;
    this.value = value;
  }

}
