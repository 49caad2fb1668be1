/*
 * An immutable pair fixed at construction. The test builds one per session id, and that session's
 * files go under a folder named for the id in the store's root.
 */
package store;

import app.tasks2.SessionMetadataStore;

/** A session's metadata: the store its data is written to and the session it belongs to. */
public final class StoreRequest {

    public final SessionMetadataStore store;

    public final String sessionId;

    public StoreRequest(SessionMetadataStore store, String sessionId) {
        this.store = store;
        this.sessionId = sessionId;
    }
}
