/*
 * Saves the checked radio option of a box measure. The checked button's id is compared with each
 * option id, and on a match that id is written as text into every BoxValue of the measure.
 */
package app.forms;

import android.widget.RadioGroup;

import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.model.OptionMeasure;
import it.fenletec.censimento.view.BoxFragment;

public final class RadioOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final BoxFragment fragment;
    public final Measure measure;

    public RadioOptionListener(BoxFragment boxFragment, Measure measure) {
        this.measure = measure;
        this.fragment = boxFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Measure measure = this.measure;
        for (OptionMeasure optionMeasure : measure.getOptionMeasures()) {
            // The checked id is read again from the group, not from checkedId, and must equal an
            // option id. When the group is cleared it is -1, which normally matches no option, so
            // nothing changes.
            if (optionMeasure.getId() == radioGroup.getCheckedRadioButtonId()) {
                for (int index = 0; index < fragment.boxValues.size(); index++) {
                    if (fragment.boxValues.get(index).getMeasure_id() == measure.getId()) {
                        fragment.boxValues.get(index).setLookup_value_ids(String.valueOf(optionMeasure.getId()));
                    }
                }
            }
        }
    }
}
