package com.google.android.gms.internal.measurement;

/** Stand-in for the measurement library's internal entry made from an app's config (no public equivalent). */
public final class w_2 {

  public final r2_2 config;

  public w_2(r2_2 config) {
    this.config = config;
  }
}
