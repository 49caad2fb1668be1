/*
 * Holds the box screen's views in final fields set once by the constructor. Each button that has a
 * second name is stored in two fields taken from the same argument, so either name reaches one
 * view. buttonDeleteBox and the two RecyclerViews have a single name.
 */
package databinding;

import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * BoxInfoFragment's view binding (fragment_box_info). BoxInfoClickListener names some buttons by a
 * second name, which points at the same view.
 */
public final class BoxInfoBinding {

    public final NestedScrollView rootView;
    public final Button buttonAddNewPlantU;
    public final Button buttonCloseBox;
    public final Button buttonDeleteBox;
    public final Button buttonEditBox;
    public final Button buttonPhoto;
    public final Button buttonPhotoBox;
    public final Button buttonShowPhoto;
    public final Button buttonShowPhotoBox;
    public final Button coordinateGpsButton;
    public final Button deleteCoordinateGpsButton;
    public final RecyclerView impiantiAssociatiList;
    public final RecyclerView recyclerViewPlantBox;

    /**
     * Second names for the buttons above. Each refers to the same view as its pair, so a click
     * listener set through one name replaces a listener set through the other.
     */
    public final Button addPlantButton;
    public final Button closeButton;
    public final Button editButton;
    public final Button plantPhotoButton;
    public final Button boxPhotoButton;
    public final Button plantPhotoView;
    public final Button boxPhotoView;
    public final Button locationButton;
    public final Button removeLocationButton;

    public BoxInfoBinding(NestedScrollView rootView, Button buttonAddNewPlantU, Button buttonCloseBox, Button buttonDeleteBox,
                          Button buttonEditBox, Button buttonPhoto, Button buttonPhotoBox, Button buttonShowPhoto,
                          Button buttonShowPhotoBox, Button coordinateGpsButton, Button deleteCoordinateGpsButton,
                          RecyclerView impiantiAssociatiList, RecyclerView recyclerViewPlantBox) {
        this.rootView = rootView;
        // Chained assignment: both fields receive the same reference.
        this.buttonAddNewPlantU = this.addPlantButton = buttonAddNewPlantU;
        this.buttonCloseBox = this.closeButton = buttonCloseBox;
        this.buttonDeleteBox = buttonDeleteBox;
        this.buttonEditBox = this.editButton = buttonEditBox;
        this.buttonPhoto = this.plantPhotoButton = buttonPhoto;
        this.buttonPhotoBox = this.boxPhotoButton = buttonPhotoBox;
        this.buttonShowPhoto = this.plantPhotoView = buttonShowPhoto;
        this.buttonShowPhotoBox = this.boxPhotoView = buttonShowPhotoBox;
        this.coordinateGpsButton = this.locationButton = coordinateGpsButton;
        this.deleteCoordinateGpsButton = this.removeLocationButton = deleteCoordinateGpsButton;
        this.impiantiAssociatiList = impiantiAssociatiList;
        this.recyclerViewPlantBox = recyclerViewPlantBox;
    }

    /**
     * Returns the top scroll view that holds every other view of the binding.
     */
    public NestedScrollView getRoot() {
        return rootView;
    }
}
