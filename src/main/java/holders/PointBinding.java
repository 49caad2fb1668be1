/*
 * Holds the point screen's views in final fields that the constructor sets once, with no null
 * checks: the search row with its text field and spinner, the RecyclerView of points, and an int
 * kind stored alongside them.
 */
package holders;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_point: the search row (text and field-type spinner) and the point list.
 */
public final class PointBinding {

    public final ConstraintLayout root;
    public final LinearLayout linearLayoutSearchSpinner;
    public final RecyclerView recyclerViewPoint;
    public final EditText searchViewPoint;
    public final Spinner spinnerSearch;
    public final int kind;

    public PointBinding(ConstraintLayout root, LinearLayout linearLayoutSearchSpinner, RecyclerView recyclerViewPoint,
                        EditText searchViewPoint, Spinner spinnerSearch, int kind) {
        this.root = root;
        this.linearLayoutSearchSpinner = linearLayoutSearchSpinner;
        this.recyclerViewPoint = recyclerViewPoint;
        this.searchViewPoint = searchViewPoint;
        this.spinnerSearch = spinnerSearch;
        this.kind = kind;
    }
}
