package ui.actionbar;

import android.content.Context;

import activity.ActivityDelegate;
import activity.ActivityHost;

import drawable.IndicatorDrawable;

import checks.StringChecks;

import support.ActionBar;

public final class ActionBarDrawerDelegate extends ActionBarDelegate {

    public final ActivityHost activity;

    public ActionBarDrawerDelegate(ActivityHost activity, AppBarConfiguration config) {
        super(contextOf(activity), config);
        this.activity = activity;
    }

    /**
     * Runs inside the super(...) call, before this.activity is assigned, so the null check on the
     * activity happens before the base constructor receives a context.
     */
    private static Context contextOf(ActivityHost activity) {
        StringChecks.requireNonNull("activity", activity);
        Context context = ((ActivityDelegate) activity.getDelegate()).getActionBarThemedContext();
        StringChecks.requireNonNullValue("checkNotNull(activity.dr\u2026 }.actionBarThemedContext", context);
        return context;
    }

    @Override
    public final void setActionBarIndicator(IndicatorDrawable indicator, int contentDescription) {
        ActivityHost activityHost = activity;

        ActionBar bar = activityHost.getActionBar();
        if (bar == null) {
            // A host without an action bar fails loudly here instead of silently dropping the
            // indicator.
            throw new IllegalStateException("Activity " + activityHost + " does not have an ActionBar"
                    + " set via setSupportActionBar()");
        }

        // Home-as-up is shown only while there is an indicator
        bar.setDisplayHomeAsUpEnabled(indicator != null);

        // Apply the indicator to the delegate's action bar, if it has one
        ActivityDelegate delegate = (ActivityDelegate)activityHost.getDelegate();
        // Called before reading delegate.actionBar so that the field is read only after the
        // sub-decor is set up.
        delegate.ensureSubDecor();
        ActionBar actionBar = delegate.actionBar;
        // When the delegate has no action bar, the indicator and description are skipped, but the
        // home-as-up flag above has already been set.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(indicator);
            actionBar.setHomeActionContentDescription(contentDescription);
        }
    }
}
