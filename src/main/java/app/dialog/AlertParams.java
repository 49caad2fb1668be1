/*
 * Plain mutable holder of dialog settings. The inflater is taken from the context once, at
 * construction.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * What a DialogBuilder collects before createDialog copies it into the dialog's controller.
 */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public CharSequence message;
    public CharSequence positiveButtonText;
    /**
     * Each button pairs its text with the listener that runs when it is pressed.
     */
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemClickListener;
    /**
     * isSingleChoice with checkedItem selects the list mode; a checkedItem of -1 means no item
     * starts checked.
     */
    public boolean isSingleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnKeyListener onKeyListener;

    public AlertParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
