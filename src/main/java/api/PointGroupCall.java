/*
 * A Callable that runs the point-group call through BoxApiCall.execute. A non-success response is
 * logged the same way and throws with the server's error text.
 */
package api;

import java.util.concurrent.Callable;

/**
 * Fetches the point groups of one roadmap off the main thread (a PointGroupResponse).
 */
public final class PointGroupCall implements Callable {

    public final BoxApi api;

    public final int roadmapId;

    public PointGroupCall(BoxApi api, int roadmapId) {
        this.api = api;
        this.roadmapId = roadmapId;
    }

    @Override
    public Object call() throws Exception {
        return BoxApiCall.execute(api.getPointGroups(roadmapId));
    }
}
