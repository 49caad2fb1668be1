package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the measurement library's internal settings reader (no public equivalent): a is set
 * when the settings provider reports a change, so cached values are read again.
 */
public final class l4_2 {

  public final AtomicBoolean a = new AtomicBoolean();
}
