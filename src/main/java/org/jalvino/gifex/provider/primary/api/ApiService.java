package org.jalvino.gifex.provider.primary.api;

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

import org.jalvino.gifex.provider.primary.model.SearchResponse;

/**
 * All four endpoints return the same response type and page with limit and offset. Callers pass
 * limit first.
 */
public interface ApiService {

    /**
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @GET("/v1/gifs/trending")
    Observable<SearchResponse> trendingGifs(@Query("limit") int limit, @Query("offset") int offset,
                                @Query("lang") String language, @Header("api_key") String apiKey);

    /**
     * @param query     the search query or phrase
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @GET("/v1/gifs/search")
    Observable<SearchResponse> searchGifs(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset,
                                            @Query("lang") String language, @Header("api_key") String apiKey);


    /**
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @GET("/v1/stickers/trending")
    Observable<SearchResponse> trendingStickers(@Query("limit") int limit, @Query("offset") int offset,
                                @Query("lang") String language, @Header("api_key") String apiKey);

    /**
     * @param query     the search query or phrase
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @GET("/v1/stickers/search")
    Observable<SearchResponse> searchStickers(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset,
                                            @Query("lang") String language, @Header("api_key") String apiKey);

    class ApiFactory {

        public static ApiService create(OkHttpClient okHttp, String apiBaseUrl, Scheduler scheduler) {

            // The quoted 'T' and 'Z' are matched as literal text, not as a zone offset.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                            .excludeFieldsWithoutExposeAnnotation()
                            .registerTypeAdapter(SearchResponse.class, new SearchResponseDeserializer())
                            .create();

            final Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .client(okHttp)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(scheduler != null ? scheduler : Schedulers.io()))
                    .build();

            return restAdapter.create(ApiService.class);
        }
    }
}
