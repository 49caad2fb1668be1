package com.google.android.gms.internal.measurement;

/** Stand-in for a measurement library's internal config entry definition (no public equivalent). */
public final class d6_2 {
}
