/*
 * Starts with a delegate whose get returns null, so a reader sees no value rather than an error
 * until a real provider is stored. pendingHandler is kept for whoever binds the value later.
 */
package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider bound once, later than it is asked for: until then delegate is EMPTY_PROVIDER and
 * pendingHandler waits for the value (TaskDispatcher kind 7 binds it).
 */
public final class LazyOptionalProvider {

    public static final Provider EMPTY_PROVIDER = () -> null;

    public Provider delegate = EMPTY_PROVIDER;

    public Deferred.DeferredHandler pendingHandler;

    public LazyOptionalProvider(Deferred.DeferredHandler pendingHandler) {
        this.pendingHandler = pendingHandler;
    }
}
