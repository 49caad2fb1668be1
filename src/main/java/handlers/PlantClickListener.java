/*
 * Each click reads the plant code from data and asks BoxDao whether the plant is in a box. If it
 * is, every box_plants row with that code is deleted, the photo labels are removed through
 * LocalDataCleaner, the button text switches to adding, and a toast confirms the removal.
 * Otherwise the fragment shows its box dialog.
 */
package handlers;

import android.view.View;
import android.widget.Toast;

import dao.BoxDao;

import database.DatabaseProvider;

import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.PlantFragment;

import local.LocalDataCleaner;

/**
 * The plant screen's box button: a plant in a box is taken out of it (with its labels on
 * the box photos); any other plant gets the dialog of the open boxes of its point.
 */
public final class PlantClickListener implements View.OnClickListener {

    public final PlantFragment fragment;
    public final int kind;
    public final Object data;

    public PlantClickListener(PlantFragment fragment, int kind, Object data) {
        this.fragment = fragment;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // data must be a PointPlant; any other type throws ClassCastException here.
        String plantCode = ((PointPlant) data).getPlant_code();
        if (BoxDao.isPlantInBox(fragment.requireContext(), plantCode)) {
            DatabaseProvider.getWritableDatabase(fragment.requireContext())
                    .delete("box_plants", "plant_code = ?", new String[]{plantCode});
            LocalDataCleaner.removePlantPhoto(fragment.requireContext(), plantCode);
            // The button now offers adding, which matches the plant's new state.
            fragment.binding.addToBox.setText(R.string.add_to_box);
            Toast.makeText(fragment.requireContext(), R.string.plant_removed_from_box, Toast.LENGTH_SHORT).show();
        } else {
            fragment.showBoxDialog();
        }
    }
}
