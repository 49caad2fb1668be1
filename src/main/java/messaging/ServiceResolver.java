/*
 * Keeps one lazily created, process-wide instance that holds the pending intent queue, a slot for
 * the service class name and a cached answer to the WAKE_LOCK permission check.
 */
package messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayDeque;

/**
 * Process-wide state for starting the app's messaging service: the queue of pending message
 * intents and the resolved service class name (cached once found).
 */
public final class ServiceResolver {

    private static ServiceResolver instance;

    public final Object pendingIntents = new ArrayDeque<Intent>();

    public Object serviceClassName;

    private Boolean wakeLockPermission;

    private ServiceResolver() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build their own
     * instance.
     */
    public static synchronized ServiceResolver getInstance() {
        if (instance == null) {
            instance = new ServiceResolver();
        }
        return instance;
    }

    /**
     * The permission is checked only on the first call and the answer is cached. Later calls
     * ignore the context and return the stored Boolean, so a grant made after the first call is
     * not seen.
     */
    public boolean hasWakeLockPermission(Context context) {
        if (wakeLockPermission == null) {
            wakeLockPermission = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK")
                    == PackageManager.PERMISSION_GRANTED;
        }
        return wakeLockPermission;
    }
}
