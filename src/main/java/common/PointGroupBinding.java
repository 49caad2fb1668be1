/*
 * Keeps the three views of the address group screen in final fields, stored as given with no
 * checks. There is no getRoot, so callers read root directly.
 */
package common;

import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_point_group: the address group list and its search field.
 */
public final class PointGroupBinding {

    public final ConstraintLayout root;
    public final RecyclerView recyclerViewBoxes;
    public final EditText searchViewBox;

    public PointGroupBinding(ConstraintLayout root, RecyclerView recyclerViewBoxes, EditText searchViewBox) {
        this.root = root;
        this.recyclerViewBoxes = recyclerViewBoxes;
        this.searchViewBox = searchViewBox;
    }
}
