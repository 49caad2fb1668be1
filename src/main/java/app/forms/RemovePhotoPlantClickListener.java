/*
 * Removes one plant label from a photo when the dialog button is clicked, using the plant code and
 * label view fixed at construction; the clicked button index is not used.
 */
package app.forms;

import local.LocalDataCleaner;

import android.content.DialogInterface;
import android.widget.TextView;

import it.fenletec.censimento.view.PhotoFragment;

public final class RemovePhotoPlantClickListener implements DialogInterface.OnClickListener {

    public final PhotoFragment fragment;
    public final String plantCode;
    public final TextView label;

    public RemovePhotoPlantClickListener(PhotoFragment fragment, String plantCode, TextView label) {
        this.fragment = fragment;
        this.plantCode = plantCode;
        this.label = label;
    }

    /**
     * The label is removed from storage, from labels and from the image layout, so all three
     * stay in step.
     */
    private void removeLabel(TextView label, String plantCode, DialogInterface dialog, int which) {
        // Storage is cleared by plant code alone, the same call
        // ActionDialogClickListener.deletePlant makes when a plant leaves a box.
        LocalDataCleaner.removePlantPhoto(this.fragment.requireContext(), plantCode);
        this.fragment.labels.remove(plantCode);
        this.fragment.binding.imageLayout.removeView(label);
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.removeLabel(this.label, this.plantCode, dialog, which);
    }
}
