/*
 * Keeps two stages in fields. values stays null until it is set, and pendingProviders is a
 * HashSet, so the same provider object is queued only once.
 */
package components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of values from providers: pendingProviders wait until values exists, afterwards each
 * provider's value is added at once (TaskDispatcher kind 8).
 */
public final class LazyProviderSet {

    public final Set<Provider> pendingProviders = new HashSet<>();

    public Set<Object> values;
}
