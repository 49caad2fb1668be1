/*
 * Lazily builds and caches one Retrofit instance with a Gson converter and an OkHttp client. The
 * client carries the access token read when the instance was built. setBaseUrl clears the cache so
 * that the next getClient picks up the new URL.
 */
package api;

import android.content.Context;

import it.fenletec.censimento.prod.R;

import okhttp3.OkHttpClient;
import prefs.AppPreferences;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit instance. Its base URL is the api_base_url setting (strings_api.xml) unless
 * setBaseUrl replaced it; the client sends the stored accessToken through AuthInterceptor.
 */
public final class ApiClientFactory {

    public static Retrofit retrofit;

    private static String baseUrl;

    private ApiClientFactory() {
    }

    /** Points the app at another server (for example a test's port); the next call rebuilds the client. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
    }

    public static String getBaseUrl(Context context) {
        // An override set through setBaseUrl takes precedence over the resource string.
        return baseUrl != null ? baseUrl : context.getString(R.string.api_base_url);
    }

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            // The token is read once per build. A token saved later is not sent until the cached
            // instance is cleared.
            String token = new AppPreferences(context, 1).getString("accessToken");
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor(token))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
