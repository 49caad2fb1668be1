/*
 * Serves several separate uses through two general fields, the int themeId and the Object params,
 * whose meaning depends on the constructor. Built from a Context, it holds AlertParams, and
 * createDialog turns them into an AppCompatAlertDialog with its controller filled in. Built from
 * an int kind, it yields a RolloutAssignment. When params is a BottomSheetBehavior it sets the
 * sheet's state on click, and when params is a List it guards a capped list of rollout
 * assignments. Each method casts params to the type it expects, so it only works on an instance
 * built for that use.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialog.DialogAction;
import callback.StateClickListener;
import input.InputType;
import listener.ListItemClickListener;
import rollout.RolloutAssignment;
import rollout.RolloutMode;

public final class DialogBuilder implements StateClickListener {
    public int themeId;
    public Object params;

    public DialogBuilder(int themeId, Serializable params) {
        this.themeId = themeId;
        this.params = params;
    }

    // Kind 7 selects numeric input; any other kind uses the default rollout mode
    public DialogBuilder(int i) {
        // withDefaults passes 5, so it takes this early return and keeps themeId 0.
        if (i != 7) {
            params = RolloutMode.DEFAULT;
            return;
        }
        themeId = 0;
        params = InputType.NUMERIC;
    }

    /**
     * Wraps the single action in a one-element array.
     */
    public DialogBuilder(int themeId, DialogAction action) {
        this.themeId = themeId;
        params = new DialogAction[]{action};
    }

    /**
     * The first resolved theme id is kept as themeId for createDialog, and params becomes the
     * AlertParams that createDialog reads.
     */
    public DialogBuilder(Context context) {
        int i = AppCompatAlertDialog.resolveDialogTheme(context, 0);
        this.params = new AlertParams(new ContextThemeWrapper(context, AppCompatAlertDialog.resolveDialogTheme(context, i)));
        themeId = i;
    }

    public static DialogBuilder withDefaults() {
        return new DialogBuilder(5);
    }

    public final RolloutAssignment buildAssignment() {
        // Needs params to hold a RolloutMode, as the int constructor sets.
        return new RolloutAssignment(themeId, (RolloutMode) params);
    }

    @Override // callback.StateClickListener
    public final boolean setSheetState(View view) {
        ((BottomSheetBehavior) params).setState(themeId);
        return true;
    }

    public final AppCompatAlertDialog createDialog() {
        // Needs params to be AlertParams, as the Context constructor sets.
        Context context = ((AlertParams) this.params).context;
        int themeId = this.themeId;
        AppCompatAlertDialog alertDialog = new AppCompatAlertDialog(context, themeId);
        AlertParams alertParams = ((AlertParams) this.params);
        AlertDialogController alertDialogController = alertDialog.controller;
        View view = alertParams.customTitleView;
        // A custom title view takes over, so the title and icon in the params are ignored.
        if (view != null) {
            alertDialogController.customTitleView = view;
        } else {
            CharSequence title = alertParams.title;
            if (title != null) {
                alertDialogController.title = title;
                // The controller's views stay null until installContent runs, so text is pushed
                // only to a view that already exists.
                TextView titleView = alertDialogController.titleView;
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable drawable = alertParams.icon;
            if (drawable != null) {
                alertDialogController.icon = drawable;
                // Setting a drawable clears any icon resource id on the controller.
                alertDialogController.iconId = 0;
                ImageView imageView = alertDialogController.iconView;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    alertDialogController.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence message = alertParams.message;
        if (message != null) {
            alertDialogController.message = message;
            TextView messageView = alertDialogController.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        // Only the positive and negative buttons are copied from the params; the neutral one is
        // left unset.
        CharSequence positiveText = alertParams.positiveButtonText;
        if (positiveText != null) {
            alertDialogController.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, alertParams.positiveButtonListener);
        }
        CharSequence negativeText = alertParams.negativeButtonText;
        if (negativeText != null) {
            alertDialogController.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, alertParams.negativeButtonListener);
        }
        // The list view comes from the theme's list layout. A supplied adapter is used as it is;
        // otherwise the items are wrapped in a ChoiceListAdapter that uses the single-choice or
        // the plain row layout.
        if (alertParams.items != null || alertParams.adapter != null) {
            ListView listView = (ListView) alertParams.inflater.inflate(alertDialogController.listLayout, null);
            int itemLayout = alertParams.isSingleChoice ? alertDialogController.singleChoiceItemLayout : alertDialogController.listItemLayout;
            ListAdapter listAdapter = alertParams.adapter;
            if (listAdapter == null) {
                listAdapter = new ChoiceListAdapter(alertParams.context, itemLayout, android.R.id.text1, alertParams.items);
            }
            alertDialogController.listAdapter = listAdapter;
            alertDialogController.checkedItem = alertParams.checkedItem;
            if (alertParams.itemClickListener != null) {
                listView.setOnItemClickListener(new ListItemClickListener(alertParams, 0, alertDialogController));
            }
            if (alertParams.isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            alertDialogController.listView = listView;
        }
        // These defaults replace any cancel or dismiss listener the dialog had; only a key
        // listener from the params is added.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnCancelListener(null);
        alertDialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = ((AlertParams) this.params).onKeyListener;
        if (onKeyListener != null) {
            alertDialog.setOnKeyListener(onKeyListener);
        }
        return alertDialog;
    }

    public final synchronized List getRolloutAssignments() {
        // Returns a read-only copy, so later changes to the stored list do not show in it.
        return Collections.unmodifiableList(new ArrayList<>((List) params));
    }

    // Replaces the stored entries, keeping at most themeId of them
    public final synchronized boolean setRolloutAssignments(List list) {
        ((List) params).clear();
        // The old entries are cleared before the size check, so they are gone on both paths; with
        // themeId 3 and five entries, only the first three are kept.
        if (list.size() > themeId) {
            Log.w("FirebaseCrashlytics", "Ignored 0 entries when adding rollout assignments. Maximum allowable: " + themeId,
                    null);
            List limited = list.subList(0, themeId);
            // The sublist is a view of the caller's list, and addAll copies its entries into
            // params.
            return ((List) params).addAll(limited);
        }
        return ((List) params).addAll(list);
    }

    /**
     * Leaves themeId 0 and params null.
     */
    public DialogBuilder() {}
}
