/*
 * Builds its content in code: a horizontal LinearLayout holding a ProgressBar and a message text,
 * padded on every side. The back key and touches outside cannot close it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.fenletec.censimento.prod.R;

/**
 * A modal "please wait" dialog: a spinner and a message. Its OnShowListener runs the work once it
 * is shown.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 24 dp to pixels. On a screen with density 2.0 this gives 48; the int cast
        // truncates fractions.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.loading_message);
        // Left padding only, so the message sits one padding width away from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
