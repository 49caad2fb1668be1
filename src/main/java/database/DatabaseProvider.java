/*
 * Keeps one DatabaseOpenHelper for the current application context and returns its readable or
 * writable database. Both getters go through the synchronized helper method, so concurrent first
 * calls still create a single helper.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out the app's database through one shared helper.
 */
public final class DatabaseProvider {

    private static DatabaseOpenHelper helper;

    /**
     * Compared by identity to decide when the cached helper must be replaced.
     */
    private static Context helperContext;

    private DatabaseProvider() {
    }

    private static synchronized DatabaseOpenHelper helper(Context context) {
        // One helper per application: a new application (as each Robolectric test makes) gets its own
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new DatabaseOpenHelper(helperContext);
        }
        return helper;
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return helper(context).getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return helper(context).getWritableDatabase();
    }
}
