/*
 * Subclasses supply how a title and an indicator are applied; this class decides what to apply on
 * each navigation change. Dialog-like destinations are ignored, and the title changes only when
 * the destination has a label. One arrow drawable is made the first time it is needed and then
 * reused.
 */
package ui.actionbar;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.navigation.FloatingWindow;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import it.fenletec.censimento.prod.R;

/**
 * Keeps the action bar in step with navigation: on each destination it sets the destination's label
 * as the title, and shows the Up arrow everywhere but on the top-level destinations.
 */
public abstract class ActionBarDelegate implements NavController.OnDestinationChangedListener {

    public final Context context;
    public final AppBarConfiguration config;
    public DrawerArrowDrawable arrow;

    public ActionBarDelegate(Context context, AppBarConfiguration config) {
        this.context = context;
        this.config = config;
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setActionBarIndicator(DrawerArrowDrawable indicator, int contentDescription);

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // Floating windows such as dialogs sit over another screen, so the bar keeps that screen's
        // title and indicator.
        if (destination instanceof FloatingWindow) {
            return;
        }
        CharSequence label = destination.getLabel();
        // A destination without a label keeps the previous title.
        if (label != null) {
            setTitle(label);
        }
        if (config.topLevelDestinations.contains(destination.getId())) {
            // Top-level destinations get a null indicator with a description of 0.
            setActionBarIndicator(null, 0);
        } else {
            if (arrow == null) {
                arrow = new DrawerArrowDrawable(context);
                // A progress of 1 draws the drawable as the arrow rather than the three-line menu
                // icon.
                arrow.setProgress(1f);
            }
            setActionBarIndicator(arrow, R.string.nav_app_bar_navigate_up_description);
        }
    }
}
