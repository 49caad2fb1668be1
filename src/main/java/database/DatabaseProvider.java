package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out the app's database through one shared helper, and joins the small SQL fragments the
 * queries build.
 */
public final class DatabaseProvider {

    private static DatabaseOpenHelper helper;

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

    public static SQLiteDatabase getReadableDatabase(Context context) {
        return getDatabase(context);
    }

    public static SQLiteDatabase readableDatabase(Context context) {
        return getDatabase(context);
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return helper(context).getWritableDatabase();
    }

    public static SQLiteDatabase writableDatabase(Context context) {
        return getWritableDatabase(context);
    }

    public static String likePattern(String value, String wildcard) {
        return value + wildcard;
    }

    public static String intCondition(String condition, int value) {
        return condition + value;
    }

    public static String stringCondition(String condition, String value) {
        return condition + value;
    }

    public static String buildSelection(String condition, Object value) {
        return condition + value;
    }

    // ---- library copies (ChangeObserver) ----
    /** Hands back a listener list's element as the listener it is read as. */
    public static Object castElement(Object element) {
        return element;
    }
}
