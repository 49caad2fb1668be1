/*
 * Handles a button of the plant screen's box dialog. Each click reads the point of
 * fragment.pointId from local storage. Mode 3 hands the click to ActionDialogClickListener with
 * that point and mode. Every other mode closes the dialog and navigates to BoxesFragment with the
 * point's id and connection subject.
 */
package forms;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import app.forms.ActionDialogClickListener;

import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.PlantFragment;

import local.LocalDataCleaner;

/**
 * The buttons of a plant's box dialog, by mode: 2 "Tutte le cassette" opens every box of the plant's
 * point, 3 "Crea una cassetta" opens the box form to create one for the point.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final PlantFragment fragment;
    public final int mode;

    public DialogButtonListener(PlantFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Looked up again on every click, so the dialog works with the stored data as it is now.
        Point point = LocalDataCleaner.findPoint(fragment.requireContext(), fragment.pointId);
        if (mode == 3) {
            new ActionDialogClickListener(fragment, point, mode).onClick(dialog, which);
            return;
        }
        // Dismissed before navigating, so the dialog does not stay over the next screen.
        dialog.dismiss();
        Bundle bundle = new Bundle();
        // Same keys, id and connectionSubject, and same destination as FormClickListener's default
        // branch.
        bundle.putString("id", fragment.pointId);
        bundle.putString("connectionSubject", point.getConnection_subject());
        NavHostFragment.findNavController(fragment).navigate(R.id.BoxesFragment, bundle);
    }
}
