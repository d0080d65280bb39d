package org.jalvino.gifex.deserializer;

import b.v;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.a.a.e_2;
import d.c.f;
import d.c.i;
import d.c.t;
import d.l;

import e.c_2;
import e.f_2;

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
    @f(a = "/v1/gifs/trending")
    c_2<GifResponse> getTrendingGifs(
            @t(a = "limit") int limit,
            @t(a = "offset") int offset,
            @i(a = "api_key") String key
    );

    /**
     * Specify the end point URL for the gifs search service.
     *
     * @param query  Search query term or phrase.
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param apiKey The api key, sent as a query parameter.
     */
    @f(a = "/v1/gifs/search")
    c_2<GifResponse> searchGifs(
            @t(a = "q") String query,
            @t(a = "limit") int limit,
            @t(a = "offset") int offset,
            @t(a = "api_key") String apiKey
    );

    /**
     * Specify the end point URL for the stickers trending service.
     *
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param key    The api key, sent as a header.
     */
    @f(a = "/v1/stickers/trending")
    c_2<GifResponse> getTrendingStickers(
            @t(a = "limit") int limit,
            @t(a = "offset") int offset,
            @i(a = "api_key") String key
    );

    /**
     * Specify the end point URL for the stickers search service.
     *
     * @param query  Search query term or phrase.
     * @param limit  The result offset set limit.
     * @param offset Ignore the first N results.
     * @param apiKey The api key, sent as a query parameter.
     */
    @f(a = "/v1/stickers/search")
    c_2<GifResponse> searchStickers(
            @t(a = "q") String query,
            @t(a = "limit") int limit,
            @t(a = "offset") int offset,
            @t(a = "api_key") String apiKey
    );

    /**
     * Creates and returns the gif api instance for the specified base url and ok http client.
     *
     * @param client    A client for OkHttp
     * @param baseURl   The base url of the api.
     * @param scheduler The scheduler handed to the call adapter factory, or null for the default one.
     * @return An api implementation.
     */
    class Factory {
        /**
         * Each call builds a new Gson and a new api instance, and nothing is shared between calls.
         */
        public static GifApi create3(v client, String baseURl, f_2 scheduler) {
            // Because unannotated fields are skipped, a new response field needs @Expose before it
            // is filled. GifResponse bypasses field mapping and is built by
            // GifResponseDeserializer.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(GifResponse.class, new GifResponseDeserializer())
                    .create();
            return new l.a_2()
                    .a(baseURl)
                    .a(client)
                    .a(d.b.a.a_2.a(gson))
                    .a(e_2.a(scheduler == null ? e.g.a_2.a() : scheduler))
                    .a()
                    .a(GifApi.class);
        }
    }
}
