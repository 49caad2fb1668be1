/*
 * Reacts to text changes for two screens, with mode choosing the branch. In mode 0 each keystroke
 * copies the full text into the lookup value of each BoxValue for the target Measure. In other
 * modes it filters the PointFragment list and saves the search text.
 */
package app.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.PointFragment;

import prefs.AppPreferences;

/**
 * One watcher serves two screens, and mode decides how fragment and target are cast. Mode 0 needs
 * a BoxFragment and a Measure. Any other mode needs a PointFragment and an AppPreferences, or the
 * casts throw ClassCastException.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Fragment fragment;
    public final Object target;

    public SearchTextWatcher(Fragment fragment, Object target, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.target = target;
    }

    /**
     * Only onTextChanged acts; the other two callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.mode;
        Object target = this.target;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0:
                int index = 0;
                while (true) {
                    // The whole text is written each time, not just the changed part given by
                    // start and count.
                    BoxFragment boxFragment = (BoxFragment) fragment;
                    if (index < boxFragment.boxValues.size()) {
                        if (boxFragment.boxValues.get(index).getMeasure_id() == ((Measure) target).getId()) {
                            boxFragment.boxValues.get(index).setLookup_value(String.valueOf(charSequence));
                        }
                        index++;
                    } else {
                        return;
                    }
                }
            default:
                PointFragment pointFragment = (PointFragment) fragment;
                pointFragment.progressBar.setVisibility(View.VISIBLE);
                // Filter.filter queues the filtering and returns, so the progress bar is hidden
                // right after the request is made.
                pointFragment.adapter.filter.filter(charSequence);
                ((AppPreferences) target).putString("searchPoint", charSequence.toString());
                pointFragment.progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
