package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal boolean flag of the measurement library (no public equivalent): a.a()
 * gives its value, off by default.
 */
public final class x8_2 {

  public static final x8_2 a = new x8_2(false);

  public final Object value;

  public x8_2(Object value) {
    this.value = value;
  }

  public Object a() {
    return value;
  }
}
