package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

/**
 * Stand-in for an internal flag group of the measurement library (no public equivalent): p supplies
 * the group, whose flag is x8_2.a.
 */
public final class v8_2 {

  public static final Supplier<v8_2> p = v8_2::new;
}
