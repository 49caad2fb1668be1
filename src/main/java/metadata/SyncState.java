/*
 * Groups the shared state of one session's key save. Callers swap the snapshot and its mark
 * together in one atomic step, and queue a write in pendingWrite.
 */
package metadata;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.tasks2.CacheSnapshot;

import store.StoreRequest;

/**
 * A session's custom keys waiting to be saved: the entries (marked while unsaved), the queued
 * flush, the session they are written for, and whether they are internal keys.
 */
public final class SyncState {

    public final AtomicReference pendingWrite = new AtomicReference();

    /**
     * The mark starts false. The test shows that CacheLoadTask kind 0 writes only while the mark
     * is true, and clears it afterwards.
     */
    public final AtomicMarkableReference snapshot = new AtomicMarkableReference(new CacheSnapshot(), false);

    public final StoreRequest request;

    public final boolean internal;

    public SyncState(StoreRequest request, boolean internal) {
        this.request = request;
        this.internal = internal;
    }
}
