package org.jalvino.gifex.deserializer;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

import org.jalvino.gifex.response.GifResponse;

/**
 * Specifies the services end points to be fetched for trending and search requests.
 */
public interface GifApi {

    /**
     * Specify the end point URL for the gifs trending service.
     *
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param key    The api key, sent as a header.
     */
    @GET("/v1/gifs/trending")
    Observable<GifResponse> getTrendingGifs(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Header("api_key") String key
    );

    /**
     * Specify the end point URL for the gifs search service.
     *
     * @param query  Search query term or phrase.
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param apiKey The api key, sent as a query parameter.
     */
    @GET("/v1/gifs/search")
    Observable<GifResponse> searchGifs(
            @Query("q") String query,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("api_key") String apiKey
    );

    /**
     * Specify the end point URL for the stickers trending service.
     *
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param key    The api key, sent as a header.
     */
    @GET("/v1/stickers/trending")
    Observable<GifResponse> getTrendingStickers(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Header("api_key") String key
    );

    /**
     * Specify the end point URL for the stickers search service.
     *
     * @param query  Search query term or phrase.
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param apiKey The api key, sent as a query parameter.
     */
    @GET("/v1/stickers/search")
    Observable<GifResponse> searchStickers(
            @Query("q") String query,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("api_key") String apiKey
    );

    /**
     * Creates and returns the gif api instance for the specified base url and ok http client.
     *
     * @param client    A client for OkHttp
     * @param baseUrl   The base url of the api.
     * @param scheduler The scheduler handed to the call adapter factory, or null for the default one.
     * @return An api implementation.
     */
    class Factory {
        /**
         * Each call builds a new Gson and a new api instance, and nothing is shared between calls.
         */
        public static GifApi create(OkHttpClient client, String baseUrl, Scheduler scheduler) {
            // Because unannotated fields are skipped, a new response field needs @Expose before it
            // is filled. GifResponse bypasses field mapping and is built by
            // GifResponseDeserializer.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(GifResponse.class, new GifResponseDeserializer())
                    .create();
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(scheduler == null ? Schedulers.io() : scheduler))
                    .build()
                    .create(GifApi.class);
        }
    }
}
