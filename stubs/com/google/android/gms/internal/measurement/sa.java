package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

/**
 * Stand-in for an internal flag group of the measurement library (no public equivalent): p supplies
 * the group, whose flag is ua.a.
 */
public final class sa {

  public static final Supplier<sa> p = sa::new;
}
