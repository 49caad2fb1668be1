/*
 * Connects the shared action bar delegate logic to an AppCompatActivity. Titles go straight to the
 * activity's support action bar, and a drawer arrow is installed as the home-as-up indicator. The
 * base class is built from the action bar's themed context and the app bar configuration.
 */
package ui.actionbar;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import java.util.Objects;

public final class ActionBarDrawerDelegate extends ActionBarDelegate {

    public final AppCompatActivity activity;

    public ActionBarDrawerDelegate(AppCompatActivity activity, AppBarConfiguration config) {
        super(contextOf(activity), config);
        this.activity = activity;
    }

    /**
     * Static so it can run inside the super call, before the activity field is assigned. A null
     * activity or themed context throws NullPointerException with the given message.
     */
    private static Context contextOf(AppCompatActivity activity) {
        Objects.requireNonNull(activity, "activity");
        Context context = activity.getDrawerToggleDelegate().getActionBarThemedContext();
        Objects.requireNonNull(context, "checkNotNull(activity.dr\u2026 }.actionBarThemedContext");
        return context;
    }

    @Override
    public final void setTitle(CharSequence title) {
        activity.getSupportActionBar().setTitle(title);
    }

    @Override
    public final void setActionBarIndicator(DrawerArrowDrawable indicator, int contentDescription) {
        AppCompatActivity activityHost = activity;

        ActionBar bar = activityHost.getSupportActionBar();
        // Checked first, so a missing bar fails before any display option changes.
        if (bar == null) {
            throw new IllegalStateException("Activity " + activityHost + " does not have an ActionBar"
                    + " set via setSupportActionBar()");
        }

        // Home-as-up is shown only while there is an indicator
        bar.setDisplayHomeAsUpEnabled(indicator != null);

        // Apply the indicator to the delegate's action bar, if it has one
        AppCompatDelegate delegate = activityHost.getDelegate();
        // getSupportActionBar sets up the sub-decor before the action bar is read.
        ActionBar actionBar = delegate.getSupportActionBar();
        // The delegate's bar may still be null, in which case the indicator and its description
        // are left unset.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(indicator);
            actionBar.setHomeActionContentDescription(contentDescription);
        }
    }
}
