/*
 * Reacts to spinner selections, with mode choosing between two screens. In mode 0 the chosen label
 * is matched against the Measure's options, and the option id is written as text into each
 * BoxValue for that measure. Other modes save the selected position under "searchPointType" and
 * re-run the PointFragment list filter on its current search text, so the list reflects the new
 * type at once.
 */
package app.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.model.OptionMeasure;
import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.PointFragment;

import prefs.AppPreferences;

/**
 * Mode 0 expects host to be a BoxFragment and target a Measure. Other modes expect a PointFragment
 * and an AppPreferences.
 */
public final class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Fragment host;
    public final Object target;

    public OptionSpinnerListener(Fragment host, Object target, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        String selected;
        int mode = this.mode;
        Fragment host = this.host;
        Object target = this.target;
        switch (mode) {
            case 0:
                BoxFragment boxFragment = (BoxFragment) host;
                // Options are matched by label text, not by position.
                selected = adapterView.getItemAtPosition(i).toString();
                int index = 0;
                // This loop ends only by the return once every BoxValue has been checked.
                while (true) {
                    if (index >= boxFragment.boxValues.size()) {
                        return;
                    }
                    if (boxFragment.boxValues.get(index).getMeasure_id() == ((Measure) target).getId()) {
                        for (OptionMeasure optionMeasure : ((Measure) target).getOptionMeasures()) {
                            // If two options share a label, the last one wins. If no label
                            // matches, lookup_value_ids is left unchanged.
                            if (selected.equals(optionMeasure.getOptionMeasure())) {
                                boxFragment.boxValues.get(index).setLookup_value_ids("" + optionMeasure.getId());
                            }
                        }
                    }
                    index++;
                }
            default:
                ((AppPreferences) target).putString("searchPointType", String.valueOf(i));
                PointFragment pointFragment = (PointFragment) host;
                pointFragment.adapter.filter.filter(((EditText) pointFragment.binding.searchViewPoint).getText());
                return;
        }
    }
}
