package support;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * PhotoFragment's view binding (fragment_photo): the description, the layout the labels go in, and
 * the photo.
 */
public final class PhotoBinding {

    public final RelativeLayout rootView;
    public final View desc;
    public final View imageLayout;
    public final View imageView;

    public PhotoBinding(RelativeLayout rootView, View desc, View imageLayout, View imageView) {
        this.rootView = rootView;
        this.desc = desc;
        this.imageLayout = imageLayout;
        this.imageView = imageView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
