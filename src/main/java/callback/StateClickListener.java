/*
 * A single-method callback; each implementation decides what its boolean result means.
 */
package callback;

import android.view.View;

/** A view action that moves a bottom sheet to a state (DialogBuilder). */
public interface StateClickListener {
    boolean setSheetState(View view);
}
