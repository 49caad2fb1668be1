/*
 * Pairs a final trace with the process state it was recorded in, so that both can be logged
 * together later.
 */
package perftransport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

/**
 * A trace waiting to be sent, with the app state it was taken in.
 */
public final class PendingEvent {

    public final TraceMetric payload;

    public final ApplicationProcessState state;

    public PendingEvent(TraceMetric payload, ApplicationProcessState state) {
        this.payload = payload;
        this.state = state;
    }
}
