package store;

import app.tasks2.PlantMapper;

/** A session's metadata: the store its data is written to and the session it belongs to. */
public final class StoreRequest {

    public final PlantMapper mapper;

    public final String sessionId;

    public StoreRequest(PlantMapper mapper, String sessionId) {
        this.mapper = mapper;
        this.sessionId = sessionId;
    }
}
