/*
 * Answers the delete and close confirmation dialogs of the box detail screen by action code: 0 and
 * 3 only dismiss, 1 deletes the box, 2 closes it, and any other value cancels the dialog.
 */
package app.forms;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

import dao.BoxDao;
import it.fenletec.censimento.view.BoxInfoFragment;

public final class BoxInfoDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final BoxInfoFragment fragment;

    public BoxInfoDialogClickListener(BoxInfoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Deletes the box before dismissing, then pops the back stack so the detail screen of the
     * removed box is left.
     */
    private void confirmDelete(DialogInterface dialog, int which) {
        BoxDao.deleteBox(this.fragment.requireContext(), this.fragment.box);
        dialog.dismiss();
        NavHostFragment.findNavController(this.fragment).popBackStack();
    }

    private void cancelDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                this.cancelDelete(dialog, which);
                break;
            }
            case 1: {
                this.confirmDelete(dialog, which);
                break;
            }
            case 2: {
                this.confirmClose(dialog, which);
                break;
            }
            case 3: {
                this.cancelClose(dialog, which);
                break;
            }
            default: {
                this.cancelDialog(dialog, which);
            }
        }
    }

    /**
     * Uses cancel() rather than dismiss(), so any cancel listener set on the dialog is also
     * notified.
     */
    private void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Runs the same BoxInfoFragment.closeBox that is used when every check passes without
     * confirmation.
     */
    private void confirmClose(DialogInterface dialog, int which) {
        BoxInfoFragment.closeBox(this.fragment);
        dialog.dismiss();
    }

    private void cancelClose(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
