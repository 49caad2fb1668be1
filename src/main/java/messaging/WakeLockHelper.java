/*
 * Creates one partial wake lock on first use and keeps it for the rest of the process. It then
 * starts the service and takes the lock with a timeout, but only when a service was actually
 * started.
 */
package messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Starts a service while holding a wake lock for a minute at most, so the device stays awake until
 * the service takes the message.
 */
public final class WakeLockHelper {

    private static PowerManager.WakeLock wakeLock;

    private WakeLockHelper() {
    }

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (MessagingDefaults.LOCK) {
            // The lock is built once, under MessagingDefaults.LOCK, so callers on different
            // threads share the same lock.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:messaging");
                wakeLock.setReferenceCounted(true);
            }
            ComponentName started = context.startService(intent);
            if (started != null) {
                // The lock is reference counted and taken with a 60000 ms timeout, so each acquire
                // ends after one minute even if no release comes. A null start result means no
                // service matched, and then nothing is held.
                wakeLock.acquire(60000L);
            }
            return started;
        }
    }
}
