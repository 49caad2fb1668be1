/*
 * A main-thread Handler that turns queued dialog messages into listener calls or a dismiss. The
 * dialog is held weakly, so pending messages do not keep it alive.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers an alert dialog's button messages on the main thread: what -1, -2, -3 call the button's
 * listener; 1 dismisses the dialog carried in obj.
 */
public final class DialogHandler extends Handler {
    public static final int DISMISS = 1;
    private final WeakReference<DialogInterface> dialog;

    public DialogHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // For button messages, obj must be the listener. The weak dialog may already be
            // collected, in which case the listener gets null.
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case DISMISS:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
                break;
        }
    }
}
