/*
 * Handles a dialog button click in one of two ways chosen by the action code. Action 0 deletes a
 * plant from a box shown in BoxInfoFragment, and any other value opens box creation from
 * PlantFragment. The fragment and data fields must match the action: data is a Point for box
 * creation and a plant code String for deletion, and each path casts the fragment to the type it
 * expects.
 */
package app.forms;

import analytics.LogHelper;
import database.DatabaseProvider;
import local.LocalDataCleaner;
import dao.BoxDao;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.BoxInfoFragment;
import it.fenletec.censimento.view.PlantFragment;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Fragment fragment;
    public final Object data;

    public ActionDialogClickListener(Fragment fragment, Object data, int action) {
        this.action = action;
        this.fragment = fragment;
        this.data = data;
    }

    /**
     * Dismisses the dialog first. It then passes the point id as a string with operation CREATE,
     * both as the fragment's own arguments and as the navigation arguments, and finally raises
     * showBoxDialogOnStart on the plant fragment.
     */
    private void createBox(DialogInterface dialog, int which) {
        PlantFragment fragmentPlant = (PlantFragment)this.fragment;
        dialog.dismiss();
        Point point = (Point)this.data;
        LogHelper.log("Generic", "Create box from PlantFragment alert point id " + point.getId());
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(point.getId()));
        bundle.putString("operation", "CREATE");
        fragmentPlant.setArguments(bundle);
        NavHostFragment.findNavController(fragmentPlant).navigate(R.id.action_PlantFragment_to_BoxFragment, bundle);
        fragmentPlant.showBoxDialogOnStart = true;
    }

    /**
     * Removes the box_plants rows for the plant code, then its photo entries, and only then
     * rebuilds the fragment's plant lists so they read the updated table; the where clause is
     * built from BoxDao.sqlString with no bind arguments.
     */
    private void deletePlant(DialogInterface dialog, int which) {
        BoxInfoFragment fragmentBox = (BoxInfoFragment)this.fragment;
        DatabaseProvider.getWritableDatabase(fragmentBox.requireContext()).delete("box_plants", "plant_code = " + BoxDao.sqlString((String)this.data), null);
        LocalDataCleaner.removePlantPhoto(fragmentBox.requireContext(), (String)this.data);
        fragmentBox.setupPlantLists();
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            default: {
                this.createBox(dialog, which);
                break;
            }
            case 0: {
                this.deletePlant(dialog, which);
            }
        }
    }
}
