/*
 * Implements ViewBinding over three stored views, so generic code can take getRoot, the scroll
 * view, as the screen's content. The constructor checks none of them.
 */
package core;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_box: the save button and the container the box form builds its fields in.
 */
public final class BoxFragmentBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final Button buttonSaveBox;
    public final LinearLayout linearLayoutNewBox;

    public BoxFragmentBinding(NestedScrollView rootView, Button buttonSaveBox, LinearLayout linearLayoutNewBox) {
        this.rootView = rootView;
        this.buttonSaveBox = buttonSaveBox;
        this.linearLayoutNewBox = linearLayoutNewBox;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
