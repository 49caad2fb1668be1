/*
 * Static helpers the screen tests share. idle drains the main looper once, waitFor polls a
 * condition while idling, and insert writes one row directly.
 */
package it.fenletec.censimento;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Helpers the screen tests share: the main looper, waiting for list filters, rows written directly. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the list filters (run on their own thread) publish on the main thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs up to 250 rounds of 20 ms, about 5 seconds. The assertion after it fails
        // the test if the condition never became true.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Inserts one row given as column/value pairs. */
    public static void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Every value is stored as text, and SQLite column affinity turns numeric strings back
            // into numbers. The pairs must alternate name and value; an odd count throws an index
            // error.
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.insert(table, null, values);
    }
}
