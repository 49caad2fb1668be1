/*
 * Pairs a thread priority with a StrictMode thread policy in final fields that are set once and
 * never checked.
 */
package executors;

import android.os.StrictMode;

/**
 * The thread priority and optional StrictMode policy a task runs with (TaskDispatcher kind 10).
 */
public final class PriorityThreadConfig {

    public final int priority;

    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
