/*
 * A Callable that picks a roadmap call by kind and runs it through execute; PointGroupCall reuses
 * execute too.
 */
package api;

import java.util.concurrent.Callable;

import analytics.LogHelper;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs one roadmap call off the main thread: kind 0 the expired roadmap ids, kind 1 the roadmaps.
 * A refused call throws, so the caller keeps its default.
 */
public final class BoxApiCall implements Callable {

    public final BoxApi api;

    public final int kind;

    public BoxApiCall(BoxApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        // Any kind other than 0 fetches the roadmaps.
        Call call = kind == 0 ? api.getExpiredRoadmaps() : api.getRoadmaps();
        return execute(call);
    }

    static Object execute(Call call) throws Exception {
        // execute blocks the calling thread until the response arrives; network failures surface
        // as IOException.
        Response response = call.execute();
        LogHelper.log("API", call.request().url().toString() + " -> " + response.code());
        if (response.isSuccessful()) {
            return response.body();
        }
        // For a non-2xx response, the error body text is logged and then thrown inside an
        // Exception message.
        String error = response.errorBody().string();
        LogHelper.log("API", error);
        throw new Exception("Response error: " + error);
    }
}
