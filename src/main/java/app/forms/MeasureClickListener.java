/*
 * Handles clicks on a box form's measure widgets, with mode choosing the action. Mode 0 shows the
 * measure's saved photo in a dialog. Mode 1 opens the map to pick a coordinate, passing the
 * current value. Any other mode clears the measure's value through BoxFragment.setMeasureValue.
 * Each branch first hides the keyboard.
 */
package app.forms;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.MapFragment;

import utils.KeyboardUtils;

import java.io.File;

public final class MeasureClickListener implements View.OnClickListener {
    public final int mode;
    public final BoxFragment fragment;
    public final Measure measure;

    public MeasureClickListener(BoxFragment boxFragment, Measure measure, int mode) {
        this.mode = mode;
        this.fragment = boxFragment;
        this.measure = measure;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        Measure measure = this.measure;
        int i = 0;
        String coordinate = null;
        BoxFragment boxFragment = this.fragment;
        switch (mode) {
            case 0:
                KeyboardUtils.hideKeyboard(boxFragment.requireContext());
                // photoFileNames maps a measure id to the photo's file name inside box-files.
                String fileName = boxFragment.photoFileNames.get(measure.getId());
                File file = new File(boxFragment.requireContext().getExternalFilesDir("box-files") + "/" + fileName);
                // FileProvider needs an authority made of the package name plus ".provider", and a
                // content Uri that the ImageView can load.
                Uri uriForFile = FileProvider.getUriForFile(boxFragment.requireContext(), boxFragment.requireContext().getPackageName() + ".provider", file);
                View inflate = boxFragment.getLayoutInflater().inflate(R.layout.alert_dialog_image, null);
                ((ImageView) inflate.findViewById(R.id.imagePhotoBox)).setImageURI(uriForFile);
                AlertDialog.Builder builder = new AlertDialog.Builder(boxFragment.requireContext());
                // Mode 3 reaches BoxDialogClickListener's default branch, so OK only dismisses.
                builder.setView(inflate).setPositiveButton("OK", new BoxDialogClickListener(boxFragment, 3));
                builder.create().show();
                return;
            case 1:
                KeyboardUtils.hideKeyboard(boxFragment.requireContext());
                // Remembers which measure the map launch belongs to, since the launcher call below
                // does not carry it.
                boxFragment.coordinateMeasureId = measure.getId();
                Intent intent = new Intent(boxFragment.requireContext(), MapFragment.class);
                int id = measure.getId();
                // Finds the first BoxValue for this measure. If there is none, coordinate stays
                // null and the map gets a null extra.
                while (true) {
                    if (i >= boxFragment.boxValues.size()) {
                        break;
                    } else if (boxFragment.boxValues.get(i).getMeasure_id() == id) {
                        coordinate = boxFragment.boxValues.get(i).getLookup_value();
                        break;
                    } else {
                        i++;
                    }
                }
                intent.putExtra("coordinate", coordinate);
                // Marks the map launch as a coordinate pick.
                intent.putExtra("pickCoordinate", true);
                boxFragment.activityResultLauncher.launch(intent);
                return;
            default:
                KeyboardUtils.hideKeyboard(boxFragment.requireContext());
                BoxFragment.setMeasureValue(boxFragment, measure.getId(), null);
                return;
        }
    }
}
