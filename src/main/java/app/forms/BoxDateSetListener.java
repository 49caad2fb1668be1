/*
 * Handles the date picked in a box form's date picker. The chosen year, month and day go back into
 * the host BoxFragment so the next picker opens on them. The date is then formatted as year-MM-dd,
 * shown on the owner's button and stored as the lookup value of the matching measure's BoxValue
 * entries.
 */
package app.forms;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.view.BoxFragment;

import text.MessageFormatter;

public final class BoxDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateOrDeleteClickListener owner;

    public BoxDateSetListener(DateOrDeleteClickListener dateOrDeleteClickListener) {
        this.owner = dateOrDeleteClickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The owner supplies everything needed here: its fragment must be a BoxFragment, its text
        // a Button and its view a Measure.
        DateOrDeleteClickListener dateOrDeleteClickListener = owner;
        BoxFragment boxFragment = (BoxFragment) dateOrDeleteClickListener.fragment;
        boxFragment.pickedYear = year;
        boxFragment.pickedMonth = month;
        boxFragment.pickedDay = dayOfMonth;
        String day = "" + dayOfMonth;
        BoxFragment hostFragment = (BoxFragment) dateOrDeleteClickListener.fragment;
        // pickedDay was just set to dayOfMonth, so this tests the picked day. For example, day 7
        // becomes "07" and day 12 stays "12".
        if (hostFragment.pickedDay < 10) {
            day = MessageFormatter.concat("0", day);
        }
        // DatePicker months are zero-based, so month 0 is shown as 1. Only single-digit day and
        // month values are passed to MessageFormatter.concat.
        String monthText = "" + (month + 1);
        if (month + 1 < 10) {
            monthText = MessageFormatter.concat("0", monthText);
        }
        // Year 2024, month index 2 and day 5 give "2024-03-05".
        String date = year + "-" + monthText + "-" + day;
        ((Button) dateOrDeleteClickListener.text).setText(date);
        // The loop does not stop at the first match, so every BoxValue with this measure id gets
        // the date.
        for (int index = 0; index < hostFragment.boxValues.size(); index++) {
            if (hostFragment.boxValues.get(index).getMeasure_id() == ((Measure) dateOrDeleteClickListener.view).getId()) {
                hostFragment.boxValues.get(index).setLookup_value(date);
            }
        }
    }
}
