/*
 * Holds the activity's root CoordinatorLayout, bottom app bar, sync button and toolbar in final
 * fields that the constructor sets once.
 */
package databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of activity_main that MainActivity uses.
 */
public final class ActivityMainBinding {

    public final CoordinatorLayout root;
    public final BottomAppBar bottomAppBar;
    public final FloatingActionButton syncButton;
    public final MaterialToolbar toolbar;

    /**
     * Stores the views it is given as they are; nothing is looked up here and no argument is
     * checked for null.
     */
    public ActivityMainBinding(CoordinatorLayout root, BottomAppBar bottomAppBar, FloatingActionButton syncButton,
            MaterialToolbar toolbar) {
        this.root = root;
        this.bottomAppBar = bottomAppBar;
        this.syncButton = syncButton;
        this.toolbar = toolbar;
    }
}
