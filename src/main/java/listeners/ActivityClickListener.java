/*
 * Sends clicks on MainActivity's views by kind. Only kind 0 acts, dismissing the activity's
 * current dialog, and every other kind does nothing.
 */
package listeners;

import android.view.View;

import it.fenletec.censimento.MainActivity;

/**
 * Click listener on MainActivity's views. Kind 0 closes the transmission dialog.
 */
public final class ActivityClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private final int kind;

    public ActivityClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 0) {
            this.activity.dialog.dismiss();
        }
    }
}
