package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement library's internal initialization parameters (no public
 * equivalent): p first open time, q collection enabled, r app version, s app instance id, t app id,
 * u extra settings, v GMP app id.
 */
public final class c1_2 {

  public final long p;
  public final boolean q;
  public final String r;
  public final String s;
  public final String t;
  public final Bundle u;
  public final String v;

  public c1_2(long p, boolean q, String r, String s, String t, Bundle u, String v) {
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
    this.u = u;
    this.v = v;
  }
}
