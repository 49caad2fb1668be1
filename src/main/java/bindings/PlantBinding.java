/*
 * Holds the plant detail screen's views in final fields, filled once by the constructor from views
 * inflated elsewhere. Nothing is checked, so a null passed in stays null. root, a
 * NestedScrollView, is the outer view; the other fields are the text views for the plant's data
 * and the two controls that act on it.
 */
package bindings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * View binding of fragment_plant: the plant's fields, the add-to-box button and the map button.
 */
public final class PlantBinding {

    public final NestedScrollView root;
    public final Button addToBox;
    public final ImageView buttonMap;
    public final TextView contract;
    public final TextView name;
    public final TextView notes;
    public final TextView phone;
    public final TextView phone2;
    public final TextView plantCode;
    public final TextView serialNumber;

    public PlantBinding(NestedScrollView root, Button addToBox, ImageView buttonMap, TextView contract, TextView name,
                        TextView notes, TextView phone, TextView phone2, TextView plantCode, TextView serialNumber) {
        this.root = root;
        this.addToBox = addToBox;
        this.buttonMap = buttonMap;
        this.contract = contract;
        this.name = name;
        this.notes = notes;
        this.phone = phone;
        this.phone2 = phone2;
        this.plantCode = plantCode;
        this.serialNumber = serialNumber;
    }
}
