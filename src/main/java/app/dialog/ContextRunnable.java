/*
 * A runnable keyed by kind, where only kind 1 does anything. It hands the profile write to a new
 * single-thread executor, so run returns at once. Other kinds are ignored.
 */
package app.dialog;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executors;

/**
 * A task on a Context. Kind 1 writes the app's startup profile in the background
 * (TaskDispatcher kind 5 schedules it).
 */
public final class ContextRunnable implements Runnable {

    private final Context context;

    private final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            Executors.newSingleThreadExecutor().execute(() -> ProfileInstaller.writeProfile(context));
        }
    }
}
