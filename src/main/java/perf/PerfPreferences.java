/*
 * Holds one SharedPreferences reference, which stays null until something assigns it.
 */
package perf;

import android.content.SharedPreferences;

/**
 * The performance monitoring's own preferences, opened once (TaskDispatcher kind 16).
 */
public final class PerfPreferences {

    public SharedPreferences preferences;
}
