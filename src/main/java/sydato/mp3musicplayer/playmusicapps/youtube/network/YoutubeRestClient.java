/*
 * Builds the Retrofit client for the YouTube Data API and exposes the generated YoutubeEndpoint.
 * The context constructor creates an OkHttp client with a 10 MB disk cache in the app cache
 * directory and an interceptor that adds long cache headers to every request. It then hands that
 * client to the Call.Factory constructor, which sets up Retrofit with Gson parsing and main-thread
 * callbacks.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeRestClient {

    private YoutubeEndpoint youtubeEndpoint;
    /**
     * The youtube.api.url system property overrides the default base URL. The URL must end in a
     * slash for Retrofit to accept it and resolve the relative endpoint paths under it.
     */
    String BASE_URL = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");

    public YoutubeRestClient(@NonNull Context context) {
        this(createDefaultOkHttpClientBuilder(context).build());
    }

    public YoutubeRestClient(@NonNull Call.Factory client) {
        // Callbacks from enqueued calls are posted to the main looper, so they may touch views
        // directly.
        final Retrofit youtubeRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callFactory(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        youtubeEndpoint = youtubeRetrofit.create(YoutubeEndpoint.class);
    }

    public static Interceptor createCacheControlInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                final int cacheSeconds = 31536000; // Cache for 1 year
                // Setting max-stale as well as max-age lets the cache return a stored response
                // even after it has gone stale, up to the same age.
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Cache-Control", String.format("max-age=%d, max-stale=%d", cacheSeconds, cacheSeconds))
                        .build());
            }
        };
    }

    @Nullable
    public static Cache createDefaultCache(Context context) {
        File cacheDir = new File(context.getCacheDir().getAbsolutePath(), "/okhttp-youtube/");
        // mkdirs is false when the directory already exists, so isDirectory covers that case. If
        // neither holds, null is returned and passed to the builder as the cache.
        if (cacheDir.mkdirs() || cacheDir.isDirectory()) {
            return new Cache(cacheDir, 1024L * 1024L * 10L);
        }
        return null;
    }

    public static OkHttpClient.Builder createDefaultOkHttpClientBuilder(Context context) {
        return new OkHttpClient.Builder()
                .cache(createDefaultCache(context))
                .addInterceptor(createCacheControlInterceptor());
    }

    public YoutubeEndpoint getApiEndpoint() {
        return youtubeEndpoint;
    }
}
