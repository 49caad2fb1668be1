package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal boolean flag of the measurement library (no public equivalent): a.a()
 * gives its value, off by default.
 */
public final class ua {

  public static final ua a = new ua(false);

  public final Object value;

  public ua(Object value) {
    this.value = value;
  }

  public Object a() {
    return value;
  }
}
