package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal boolean flag of the measurement library (no public equivalent): d.a()
 * gives its value, off by default.
 */
public final class ha_2 {

  public static final ha_2 d = new ha_2(false);

  public final Object value;

  public ha_2(Object value) {
    this.value = value;
  }

  public Object a() {
    return value;
  }
}
