/*
 * Carries either of two layouts through a single type. The four child views are typed as plain
 * View, so what each one is depends on kind, while getRoot returns the scroll container both
 * layouts share.
 */
package bindings;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * View binding shared by two screens: kind 9 the login form (button, password, user name, logo),
 * kind 8 the box list (create button, box container, list, search field).
 */
public final class ScreenBinding {

    public final NestedScrollView rootView;
    public final View actionButton;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    /**
     * Check this before casting the View fields: 9 means login form views, 8 means box list views.
     */
    public final int kind;

    public ScreenBinding(NestedScrollView rootView, View actionButton, View secondView, View thirdView, View fourthView, int kind) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.kind = kind;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }
}
