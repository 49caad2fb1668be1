/*
 * Forwards each trace and its process state, unchanged, to the log call of the TransportManager
 * singleton. It keeps no state of its own.
 */
package perftransport;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

/**
 * Hands pending traces to Firebase Performance's transport (TaskDispatcher kind 18).
 */
public final class TransportDispatcher {

    public void dispatch(TraceMetric payload, ApplicationProcessState state) {
        TransportManager.getInstance().log(payload, state);
    }
}
