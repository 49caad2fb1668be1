/*
 * Builds a plain Dialog whose content is the dialog_transmission layout.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import it.fenletec.censimento.prod.R;

/**
 * The transmission dialog (MainActivity.dialog). It cannot be cancelled until the transmission
 * has shown its results; the caller sets MainActivity as its OnShowListener, and showing it starts
 * the transmission.
 */
public class TransmissionDialog extends Dialog {

    public TransmissionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_transmission);
        // The back key and touches outside no longer close it; code has to dismiss it.
        setCancelable(false);
    }
}
