/*
 * Holds final references to the layout's views, set once in the constructor, so the fragment can
 * reach them without looking them up again.
 */
package support;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PhotoFragment's view binding (fragment_photo): the description, the layout the labels go in, and
 * the photo.
 */
public final class PhotoBinding {

    public final RelativeLayout rootView;
    public final TextView desc;
    public final RelativeLayout imageLayout;
    public final ImageView imageView;

    public PhotoBinding(RelativeLayout rootView, TextView desc, RelativeLayout imageLayout, ImageView imageView) {
        this.rootView = rootView;
        this.desc = desc;
        this.imageLayout = imageLayout;
        this.imageView = imageView;
    }

    /**
     * Returns the same RelativeLayout that was passed in as rootView.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
