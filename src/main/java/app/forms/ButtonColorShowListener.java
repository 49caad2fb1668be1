/*
 * Recolours an AlertDialog's negative and positive buttons once the dialog is shown, using the
 * host BoxInfoFragment's context to resolve the colour. Buttons can only be read after show, which
 * is why this runs as an OnShowListener.
 */
package app.forms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import it.fenletec.censimento.view.BoxInfoFragment;

import androidx.core.content.ContextCompat;

public final class ButtonColorShowListener implements DialogInterface.OnShowListener {
    /**
     * Stored, but every mode value ends up in the same branch below.
     */
    public final int mode;
    public final BoxInfoFragment fragment;
    public final AlertDialog dialog;

    public ButtonColorShowListener(BoxInfoFragment boxInfoFragment, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.fragment = boxInfoFragment;
        this.dialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        int mode = this.mode;
        AlertDialog alertDialog = this.dialog;
        BoxInfoFragment boxInfoFragment = this.fragment;
        switch (mode) {
            case 0:
            case 1:
            default:
                // AlertDialog buttons can be read only after show, hence an OnShowListener. A
                // button the dialog lacks comes back null.
                TextView button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(ContextCompat.getColor(boxInfoFragment.requireContext(), android.R.color.holo_blue_dark));
                }
                // Each button is checked on its own, so a dialog with only one of the two still
                // has that one recoloured.
                TextView button2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button2 != null) {
                    button2.setTextColor(ContextCompat.getColor(boxInfoFragment.requireContext(), android.R.color.holo_blue_dark));
                    return;
                }
                return;
        }
    }
}
