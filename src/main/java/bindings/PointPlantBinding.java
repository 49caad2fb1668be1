package bindings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_point_plant: a root, b map image, c search row, d boxes button,
 * e progress bar, f plant list, g search button, h search text.
 */
public final class PointPlantBinding {

    public final ConstraintLayout a;
    public final ImageView b;
    public final LinearLayout c;
    public final Button d;
    public final ProgressBar e;
    public final RecyclerView f;
    public final Button g;
    public final EditText h;

    public PointPlantBinding(ConstraintLayout a, ImageView b, LinearLayout c, Button d, ProgressBar e,
                             RecyclerView f, Button g, EditText h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
