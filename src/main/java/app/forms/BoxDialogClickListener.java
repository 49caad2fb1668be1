/*
 * Handles button clicks on dialogs opened from a BoxFragment, with the constructor's mode choosing
 * the action. Mode 2 discards the form: in CREATE it deletes the photo files saved so far, then it
 * shows a toast and leaves the screen. Every other mode only dismisses the dialog.
 */
package app.forms;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import it.fenletec.censimento.view.BoxFragment;

import java.io.File;

public final class BoxDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BoxFragment fragment;

    public BoxDialogClickListener(BoxFragment boxFragment, int mode) {
        this.mode = mode;
        this.fragment = boxFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String message;
        // Modes 0 and 1 behave like the default branch. Only 2 differs.
        int mode = this.mode;
        BoxFragment boxFragment = this.fragment;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                // Photos are removed only while creating a box. When editing, the files listed in
                // photoFileNames stay in the box-files folder.
                if (boxFragment.operation.equals("CREATE")) {
                    for (String fileName : boxFragment.photoFileNames.values()) {
                        // The result of delete is ignored, so a file that is already gone does not
                        // stop the loop.
                        new File(boxFragment.requireContext().getExternalFilesDir("box-files") + "/" + fileName).delete();
                    }
                }
                if (boxFragment.operation.equals("CREATE")) {
                    message = "Cassetta annullata";
                } else {
                    message = "Modifiche cassetta non salvate";
                }
                Toast.makeText(boxFragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                // Popping the back stack leaves the box screen without saving boxValues.
                NavHostFragment.findNavController(boxFragment).popBackStack();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
