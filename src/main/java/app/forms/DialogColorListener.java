/*
 * Tints the buttons of a PlantFragment dialog as it is shown, choosing a method from the action
 * code: 0 runs tintAddExternalDialog, 1 tintUpdatePlantDialog, 2 tintQrCodeDialog, and any other
 * value tintCantClosePlantDialog. All four methods have the same body. Each takes the negative and
 * positive buttons from fragment.boxDialog and sets both to the platform holo_blue_dark color, so
 * the action changes which method runs but not the result. The listener must be registered on the
 * dialog held in fragment.boxDialog for the tint to reach the dialog being shown.
 */
package app.forms;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.fenletec.censimento.view.PlantFragment;

public final class DialogColorListener implements DialogInterface.OnShowListener {

    public final int action;

    public final PlantFragment fragment;

    public DialogColorListener(PlantFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Reads buttons from fragment.boxDialog, not from dialogInterface, so the tint applies to
     * whatever dialog that field holds. A missing button is skipped.
     */
    private void tintAddExternalDialog(DialogInterface dialogInterface) {
        TextView negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
        // The same local variable is reused for the positive button.
        if ((negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_POSITIVE)) != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
    }

    /**
     * Identical to tintAddExternalDialog: both buttons of fragment.boxDialog, where present, turn
     * holo_blue_dark.
     */
    private void tintUpdatePlantDialog(DialogInterface dialogInterface) {
        TextView negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
        if ((negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_POSITIVE)) != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
    }

    /**
     * Identical to tintAddExternalDialog: both buttons of fragment.boxDialog, where present, turn
     * holo_blue_dark.
     */
    private void tintCantClosePlantDialog(DialogInterface dialogInterface) {
        TextView negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
        if ((negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_POSITIVE)) != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
    }

    /**
     * Identical to tintAddExternalDialog: both buttons of fragment.boxDialog, where present, turn
     * holo_blue_dark.
     */
    private void tintQrCodeDialog(DialogInterface dialogInterface) {
        TextView negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
        if ((negativeButton = this.fragment.boxDialog.getButton(DialogInterface.BUTTON_POSITIVE)) != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), android.R.color.holo_blue_dark));
        }
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Unlisted codes, negative ones included, fall to the default branch.
        switch (this.action) {
            default: {
                this.tintCantClosePlantDialog(dialogInterface);
                break;
            }
            case 1: {
                this.tintUpdatePlantDialog(dialogInterface);
                break;
            }
            case 0: {
                this.tintAddExternalDialog(dialogInterface);
                break;
            }
            case 2: {
                this.tintQrCodeDialog(dialogInterface);
                break;
            }
        }
    }
}
