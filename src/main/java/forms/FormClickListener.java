/*
 * Dispatches clicks on PointPlantFragment's buttons by kind. Kind 0 hides the keyboard, shows the
 * progress bar and passes the search text to the adapter's filter. Kind 1 starts MapFragment with
 * the point id. Any other kind, not only 2, looks up the point and navigates to BoxesFragment with
 * its id and connection subject, as DialogButtonListener does.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.MapFragment;
import it.fenletec.censimento.view.PointPlantFragment;

import local.LocalDataCleaner;

import utils.KeyboardUtils;

/**
 * The buttons of a point's plant list, by kind: 0 search the plants with the typed text, 1 show the
 * point's plants on the map, 2 open the boxes of the point.
 */
public final class FormClickListener implements View.OnClickListener {

    public final PointPlantFragment fragment;
    public final int kind;

    public FormClickListener(PointPlantFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                KeyboardUtils.hideKeyboard(fragment.requireActivity());
                fragment.progressBar.setVisibility(View.VISIBLE);
                // the search lists every match, so the all-plants paging ends here
                fragment.hasMorePlants = false;
                // The text goes to the filter exactly as typed, so an empty field also triggers a
                // filter run.
                fragment.adapter.filter.filter(fragment.binding.searchViewPointPlant.getText().toString());
                break;

            case 1:
                // MapFragment is started as an activity through an Intent, and it receives the
                // point under the extra key pointId.
                Intent intent = new Intent(fragment.requireContext(), MapFragment.class);
                intent.putExtra("pointId", fragment.pointId);
                fragment.startActivity(intent);
                break;

            // Any kind other than 0 or 1 ends up here.
            default:
                Point point = LocalDataCleaner.findPoint(fragment.requireContext(), fragment.pointId);
                Bundle bundle = new Bundle();
                bundle.putString("id", fragment.pointId);
                bundle.putString("connectionSubject", point.getConnection_subject());
                NavHostFragment.findNavController(fragment).navigate(R.id.BoxesFragment, bundle);
                break;
        }
    }
}
