package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

/**
 * Stand-in for an internal flag group of the measurement library (no public equivalent): p supplies
 * the group, whose flag is ha_2.d.
 */
public final class fa_2 {

  public static final Supplier<fa_2> p = fa_2::new;
}
