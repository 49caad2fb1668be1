package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the measurement library's internal per-app config (no public equivalent): r() is the
 * number of entries it holds.
 */
public final class r2_2 {

  public final int count;

  public r2_2(int count) {
    this.count = count;
  }

  public int r() {
    return count;
  }
}
