/*
 * Keeps or logs the outcome of MainActivity's Firebase Messaging tasks, switching on kind. Any
 * kind other than 0 is treated as the topic subscription.
 */
package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import analytics.LogHelper;
import it.fenletec.censimento.MainActivity;
import prefs.AppPreferences;

/**
 * MainActivity's Firebase Messaging results. Kind 0: the registration token, stored as the "fcm"
 * preference that the login sends. Kind 1: the subscription to the "all" topic, logged.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TokenCompleteListener implements OnCompleteListener {

    private final MainActivity activity;

    private final int kind;

    public TokenCompleteListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (this.kind == 0) {
            // A failed token fetch only goes to logcat and leaves any earlier "fcm" value in
            // place.
            if (!task.isSuccessful()) {
                Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                return;
            }
            // A new AppPreferences with argument 1 is made for this one write. The task's result
            // is cast to String.
            new AppPreferences(this.activity, 1).putString("fcm", (String) task.getResult());
        } else {
            LogHelper.log("Generic", task.isSuccessful() ? "Subscribed to topic all" : "Subscribe to topic all failed");
        }
    }
}
