/*
 * Runs tasks one at a time over any executor. execute wraps and queues each task, and starts one
 * only when none is running.
 */
package app.dialog;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in order, on a delegate executor: each task runs through
 * TaskDispatcher kind 0, which hands on to the next one when it ends.
 */
public final class SequentialExecutor implements Executor {

    private final Executor delegate;

    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    private boolean running;

    public SequentialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void execute(Runnable task) {
        queue.add(new TaskDispatcher(this, 0, task));
        // While a task runs, new tasks wait in the queue; the wrapper's call to scheduleNext
        // starts them.
        if (!running) {
            scheduleNext();
        }
    }

    /** Starts the next queued task, if any. */
    public synchronized void scheduleNext() {
        Runnable next = queue.poll();
        // running drops to false only when the queue is empty, so the next execute restarts the
        // chain.
        running = next != null;
        if (next != null) {
            delegate.execute(next);
        }
    }
}
