/*
 * Retrofit endpoint declarations for logging in, fetching and uploading boxes, and listing,
 * grouping and updating roadmaps. Each method returns a Call that is run later, either
 * synchronously through execute or asynchronously.
 */
package api;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxRequest;
import it.fenletec.censimento.model.PointGroupResponse;
import it.fenletec.censimento.model.ResponseLogin;
import it.fenletec.censimento.model.Roadmap;
import it.fenletec.censimento.model.User;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's server API (Retrofit), relative to the base URL of ApiClientFactory. Every call but
 * login carries the token that AuthInterceptor adds.
 */
public interface BoxApi {

    /**
     * The credentials go as the JSON request body through the Gson converter.
     */
    @POST("login")
    Call<ResponseLogin> login(@Body User.LoginCredentials credentials);

    @GET("boxes/{id}")
    Call<Box> getBox(@Path("id") int id);

    /**
     * The raw ResponseBody is returned, so the caller must read its content.
     */
    @POST("boxes")
    Call<ResponseBody> uploadBoxes(@Body BoxRequest request);

    @GET("roadmaps/expired")
    Call<ExpiredRoadmapsResponse> getExpiredRoadmaps();

    @GET("roadmaps")
    Call<List<Roadmap>> getRoadmaps();

    @GET("roadmaps/{id}/points-group")
    Call<PointGroupResponse> getPointGroups(@Path("id") int roadmapId);

    /**
     * Form-encoded: the status is sent as a status=value form field, not as JSON.
     */
    @FormUrlEncoded
    @POST("roadmaps/{id}/status")
    Call<ResponseBody> updateRoadmapStatus(@Path("id") int roadmapId, @Field("status") String status);
}
