package local;

/**
 * Static helpers over the local point, plant and photo data.
 */
public final class LocalDataCleaner {

    private LocalDataCleaner() {
    }

    // ---- issue 5 (browsing) ----

    // ---- issue 6 (boxes, photos) ----

    // ---- issue 7 (box form) ----

    // ---- issue 8 (sync) ----

    // ---- issue 9 (map) ----

    // ---- issue 11 (push) ----
}
