/*
 * Wraps the private preferences file named censimento with string get and put calls.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (accessToken, fcm, searchPoint, searchPointType).
 */
public class AppPreferences {

    public static final String PREFERENCES_NAME = "censimento";

    private final SharedPreferences preferences;

    public AppPreferences(Context context, int mode) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null when the key was never stored.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously. The new value can be read from memory at once, but
        // the call does not wait for the disk write.
        preferences.edit().putString(key, value).apply();
    }
}
