package org.jalvino.gifex.provider.primary.api;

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
    @f(a = "/v1/gifs/trending")
    c_2<SearchResponse> trendingGifs(@t(a = "limit") int limit, @t(a = "offset") int offset,
                                @t(a = "lang") String language, @i(a = "api_key") String apiKey);

    /**
     * @param query     the search query or phrase
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @f(a = "/v1/gifs/search")
    c_2<SearchResponse> searchGifs(@t(a = "q") String query, @t(a = "limit") int limit, @t(a = "offset") int offset,
                                            @t(a = "lang") String language, @i(a = "api_key") String apiKey);


    /**
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @f(a = "/v1/stickers/trending")
    c_2<SearchResponse> trendingStickers(@t(a = "limit") int limit, @t(a = "offset") int offset,
                                @t(a = "lang") String language, @i(a = "api_key") String apiKey);

    /**
     * @param query     the search query or phrase
     * @param limit     the number of results to return
     * @param offset    the position of the first result
     * @param language  the language of the results
     * @param apiKey    the API key, sent as a header
     */
    @f(a = "/v1/stickers/search")
    c_2<SearchResponse> searchStickers(@t(a = "q") String query, @t(a = "limit") int limit, @t(a = "offset") int offset,
                                            @t(a = "lang") String language, @i(a = "api_key") String apiKey);

    class ApiFactory {

        public static ApiService create2(v okHttp, String apiBaseUrl, f_2 scheduler) {

            // The quoted 'T' and 'Z' are matched as literal text, not as a zone offset.
            Gson gson2 = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                            .excludeFieldsWithoutExposeAnnotation()
                            .registerTypeAdapter(SearchResponse.class, new SearchResponseDeserializer())
                            .create();

            final l restAdapter = new l.a_2()
                    .a(apiBaseUrl)
                    .a(okHttp)
                    .a(d.b.a.a_2.a(gson2))
                    .a(e_2.a(scheduler != null ? scheduler : e.g.a_2.a()))
                    .a();

            return restAdapter.a(ApiService.class);
        }
    }
}
