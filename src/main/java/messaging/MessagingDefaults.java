/*
 * Holds one shared monitor object; callers synchronize on LOCK, and the private constructor stops
 * instances.
 */
package messaging;

/**
 * Shared constants of the copied messaging start-up code: LOCK guards the wake lock of WakeLockHelper.
 */
public final class MessagingDefaults {

    public static final Object LOCK = new Object();

    private MessagingDefaults() {
    }
}
