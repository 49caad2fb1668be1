/*
 * Handles a dialog click by action code: 0 does nothing in the listener, and any other value
 * dismisses the dialog.
 */
package app.forms;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public DismissDialogClickListener(int action) {
        this.action = action;
    }

    /**
     * dismiss() is called with no other work, so the clicked button index is not used.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            default: {
                this.dismissDialog(dialog, which);
                break;
            }
            case 0: {
                // no action
                break;
            }
        }
    }
}
