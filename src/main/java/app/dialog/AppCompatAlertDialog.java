/*
 * An AppCompat dialog that resolves its theme before super is called and builds its controller on
 * the resulting context and window. The controller's content is installed in onCreate.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDialog;

import it.fenletec.censimento.prod.R;

/**
 * The alert dialog that DialogBuilder creates; its controller lays out title, message, list and
 * buttons when the dialog is created.
 */
public final class AppCompatAlertDialog extends AppCompatDialog {
    public final AlertDialogController controller;

    public AppCompatAlertDialog(Context context, int themeId) {
        super(context, resolveDialogTheme(context, themeId));
        this.controller = new AlertDialogController(getContext(), this, getWindow());
    }

    /** A theme resource id is kept; 0 (or an attribute value) becomes the theme's alertDialogTheme. */
    public static int resolveDialogTheme(Context context, int themeId) {
        // A real resource id has a nonzero package byte in its top 8 bits. A themeId of 0 shifts
        // to 0 and falls back to the theme's alertDialogTheme.
        if (((themeId >>> 24) & 0xff) >= 1) {
            return themeId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is installed when the dialog is first created, not in the constructor.
        controller.installContent();
    }
}
