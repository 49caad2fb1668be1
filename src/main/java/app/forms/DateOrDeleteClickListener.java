/*
 * A click listener shared by two screens, where mode decides how the stored fields are cast. In
 * mode 0 the fragment must be a BoxFragment, and a date picker opens on its last picked date; the
 * picked result goes through BoxDateSetListener. In any other mode the fragment must be a
 * PhotoFragment, text a String code and view a TextView, and a confirmation dialog asks whether to
 * remove that code from the photo.
 */
package app.forms;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.AlertParams;
import app.dialog.DialogBuilder;

import text.MessageFormatter;

import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.PhotoFragment;

import utils.KeyboardUtils;

public final class DateOrDeleteClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    /**
     * Either the Button that shows the date or the photo code String, depending on mode.
     */
    public final Object text;
    /**
     * Either the Measure being dated or the TextView of the photo point, depending on mode.
     */
    public final Object view;

    public DateOrDeleteClickListener(Fragment fragment, Object text, Object view, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0:
                BoxFragment boxFragment = (BoxFragment) fragment;
                KeyboardUtils.hideKeyboard(boxFragment.requireContext());
                // The picker opens on the fragment's pickedYear, pickedMonth and pickedDay, and
                // BoxDateSetListener updates them, so it reopens on the last choice.
                new DatePickerDialog(boxFragment.requireContext(), new BoxDateSetListener(this), boxFragment.pickedYear, boxFragment.pickedMonth, boxFragment.pickedDay).show();
                return;
            default:
                PhotoFragment photoFragment = (PhotoFragment) fragment;
                KeyboardUtils.hideKeyboard(photoFragment.requireContext());
                String code = (String) this.text;
                TextView textView = (TextView) this.view;
                DialogBuilder dialogBuilder = new DialogBuilder(photoFragment.requireContext());
                // The wording depends on whether the photo shows plants or boxes.
                String message = !photoFragment.isPlants ? MessageFormatter.concat("Rimuovere il codice cassetta ", code, "?") : MessageFormatter.concat("Rimuovere il codice impianto ", code, "?");
                AlertParams alertParams = (AlertParams) dialogBuilder.params;
                alertParams.title = "Cancella punto su foto";
                alertParams.message = message;
                alertParams.positiveButtonText = "Rimuovi";
                // Only the positive button removes the point, using the same code and TextView.
                alertParams.positiveButtonListener = new RemovePhotoPlantClickListener(photoFragment, code, textView);
                alertParams.negativeButtonText = "Annulla";
                // Mode 1 of DismissDialogClickListener is used for the cancel button.
                alertParams.negativeButtonListener = new DismissDialogClickListener(1);
                dialogBuilder.createDialog().show();
                return;
        }
    }
}
