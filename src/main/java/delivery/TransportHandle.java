/*
 * Wraps one TransportContext in a final field so that it can be passed around as a single value.
 */
package delivery;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * A transport bound to its TransportContext (backend and priority of its events).
 */
public final class TransportHandle {

    public final TransportContext transportContext;

    public TransportHandle(TransportContext transportContext) {
        this.transportContext = transportContext;
    }
}
