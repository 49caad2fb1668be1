package app.forms;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.i_2;
import app.dialog.m_2;

import format.MessageFormatter;

import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.PhotoFragment;

import utils.KeyboardUtils;

/**
 * The meaning of text and view depends on mode. Mode 0 expects a Button and a Measure, which are
 * passed on to BoxDateSetListener. Other modes expect the code String and its TextView.
 */
public final class DateOrDeleteClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    public final Object text;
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
                KeyboardUtils.hideKeyboard(boxFragment.m());
                // Opens on the fragment's last picked date, which BoxDateSetListener updates.
                new DatePickerDialog(boxFragment.m(), new BoxDateSetListener(this), boxFragment.pickedYear, boxFragment.pickedMonth, boxFragment.pickedDay).show();
                return;
            default:
                PhotoFragment photoFragment = (PhotoFragment) fragment;
                KeyboardUtils.hideKeyboard(photoFragment.m());
                String code = (String) this.text;
                TextView textView = (TextView) this.view;
                m_2 dialogBuilder = new m_2(photoFragment.m());
                // The wording names a box code or a plant code, depending on isPlants.
                String message = !photoFragment.isPlants ? MessageFormatter.msgFormat("Rimuovere il codice cassetta ", code, "?") : MessageFormatter.msgFormat("Rimuovere il codice impianto ", code, "?");
                i_2 alertParams = (i_2) dialogBuilder.p;
                alertParams.d = "Cancella punto su foto";
                alertParams.f = message;
                alertParams.g = "Rimuovi";
                // Removal happens only through "Rimuovi". "Annulla" closes the dialog through
                // DismissDialogClickListener mode 1.
                alertParams.h = new RemovePhotoPlantClickListener(photoFragment, code, textView);
                alertParams.i = "Annulla";
                alertParams.j = new DismissDialogClickListener(1);
                dialogBuilder.d().show();
                return;
        }
    }
}
