/*
 * Forwards content-change callbacks to one of several owners, picked by the kind code fixed at
 * construction, so one observer class serves them all. The CursorLoader constructor sets kind 0
 * and delivers callbacks through a Handler bound to the constructing thread's Looper. The other
 * constructor takes any kind and no handler. Each callback casts target to the type its kind
 * expects, so a kind paired with the wrong target fails with a ClassCastException. Kinds with no
 * branch of their own fall through to ContentObserver's default behavior.
 */
package app.search;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.u_2;

import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.o4_2;

import java.util.Iterator;

public final class ChangeObserver extends ContentObserver{

    /**
     * Selects the branch in each callback: 0 requeries a CursorLoader, 1 calls c on its target, 2
     * raises flag a, 3 works on an o4_2 target.
     */
    public final int kind;
    public final Object target;

    public ChangeObserver(Object target, int kind) {
        super(null);
        this.kind = kind;
        this.target = target;
    }

    public ChangeObserver(CursorLoader target) {
        super(new Handler());
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Only kind 0 opts in to its own notifications, so a loader also requeries after changes
        // it caused itself.
        switch (kind) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                CursorLoader cursorLoader = (CursorLoader) target;
                if (cursorLoader.autoRequery) {
                    Cursor cursor = cursorLoader.cursor;
                    // Requery runs only when autoRequery is set, and never on a missing or closed
                    // cursor.
                    if (cursor != null && !cursor.isClosed()) {
                        // The return value of requery becomes dataValid, so a failed requery marks
                        // the loader's data as not valid.
                        cursorLoader.dataValid = cursorLoader.cursor.requery();
                    }
                }
                break;
            case 3:
                o4_2 o4 = (o4_2) target;
                // Holding lock s while clearing t and running q makes the two steps atomic for any
                // other code that locks s.
                synchronized (o4.s) {
                    o4.t = null;
                    o4.q.run();
                }
                synchronized (o4) {
                    Iterator it = o4.u.iterator();
                    if (it.hasNext()) {
                        it.next();
                        throw null;
                    }
                }
                break;
            case 2:
                ((l4_2) target).a.set(true);
                break;
            default:
                super.onChange(selfChange);
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // ContentObserver's default two-argument onChange calls onChange(selfChange), so every
        // kind except 1 still reaches the per-kind switch above, while kind 1 reacts regardless of
        // the uri.
        switch (kind) {
            case 1:
                ((u_2) target).c();
                break;
            default:
                super.onChange(selfChange, uri);
        }
    }
}
