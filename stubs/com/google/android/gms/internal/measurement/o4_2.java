package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the measurement library's internal configuration content loader (no public
 * equivalent): s locks the cached values t, q clears dependent caches, u holds the change listeners.
 */
public final class o4_2 {

  public final Object s = new Object();

  public volatile Map t;

  public final Runnable q;

  public final List u = new ArrayList();

  public o4_2(Runnable q) {
    this.q = q;
  }
}
