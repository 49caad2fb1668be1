/*
 * A mutable holder: step results are filed under their names in one map, next to a counters
 * reference.
 */
package transmission;

import java.util.HashMap;
import java.util.Map;

import counters.DownloadCounter;

/**
 * What one transmission (TaskDispatcher's default branch) gathers for the dialog: the result of
 * each step by name ("uploadBoxes", "roadmapsToDelete") and the download counters.
 */
public class TransmissionResult {

    public final Map<String, Object> results;

    /**
     * Stays null until a transmission assigns it.
     */
    public DownloadCounter counters;

    /** capacity: the expected number of step results. */
    public TransmissionResult(int capacity) {
        // The capacity only sizes the map at the start; if there are more results than that, the
        // map grows to hold them.
        this.results = new HashMap<>(capacity);
    }
}
