/*
 * Groups the views of the point-plant list screen into one object: a map image, a search row with
 * its text field and button, a button toward box management, a progress bar and the list. It is
 * built from views that already exist and only stores them. Unlike BoxFragmentBinding it offers no
 * getRoot, so callers read root directly.
 */
package bindings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_point_plant.
 */
public final class PointPlantBinding {

    public final ConstraintLayout root;
    public final ImageView imageViewMap;
    public final LinearLayout linearLayoutSearch;
    public final Button openBoxesManagementButton;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewPointPlant;
    public final Button searchButton;
    /**
     * The search field is a plain EditText, so its text is read with getText.
     */
    public final EditText searchViewPointPlant;

    public PointPlantBinding(ConstraintLayout root, ImageView imageViewMap, LinearLayout linearLayoutSearch,
                             Button openBoxesManagementButton, ProgressBar progressBar, RecyclerView recyclerViewPointPlant,
                             Button searchButton, EditText searchViewPointPlant) {
        this.root = root;
        this.imageViewMap = imageViewMap;
        this.linearLayoutSearch = linearLayoutSearch;
        this.openBoxesManagementButton = openBoxesManagementButton;
        this.progressBar = progressBar;
        this.recyclerViewPointPlant = recyclerViewPointPlant;
        this.searchButton = searchButton;
        this.searchViewPointPlant = searchViewPointPlant;
    }
}
