/*
 * Adapts a second GIF API, reached through GifApi, to the same GifRepository interface and
 * produces GifItem lists. Each fetch method subscribes on an eight-thread pool scheduler and
 * unwraps the response's data list. search() and trending() choose the endpoint from the request
 * type. toGifItems converts each entry using its fixed-height downsampled variant. Unlike the
 * primary provider, no language is sent, and each item gets a placeholder drawable instead of a
 * preview URL.
 */
package org.jalvino.gifex.provider.secondary;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.jalvino.gifex.R;
import org.jalvino.gifex.adapter.GifRepository;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifRequest;
import org.jalvino.gifex.deserializer.GifApi;
import org.jalvino.gifex.response.Gif;
import org.jalvino.gifex.response.GifResponse;
import org.jalvino.gifex.response.Images;
import org.jalvino.gifex.response.SecondaryImageVariant;

public class SecondaryGifProvider implements GifRepository {

    /**
     * Static and shared by all instances; each constructor call replaces it with a new
     * eight-thread pool that later fetches subscribe on.
     */
    private static Scheduler scheduler;
    private GifApi api;


    public SecondaryGifProvider(OkHttpClient okHttp) {

        scheduler = Schedulers.from(Executors.newFixedThreadPool(8));

        // The scheduler is also passed to the API factory along with the base URL.
        api = GifApi.Factory.create(okHttp, "https://api.giphy.com", scheduler);
    }

    /**
     * Returns null for a null or empty list. Otherwise it keeps only entries whose images and
     * fixed-height downsampled variant are non-null, so the result can be empty. Each item copies
     * URL, size and frame count from that single variant.
     */
    private ArrayList<GifItem> toGifItems(final ArrayList<Gif> gifList) {
        ArrayList<GifItem> gifItems = null;

        if (gifList != null && !gifList.isEmpty()) {
            gifItems = new ArrayList<>();
            for (Gif gif : gifList) {
                Images images = gif.getImages();
                if (images != null) {

                    SecondaryImageVariant imageVariant = images.getFixedHeightDownsampled();
                    if (imageVariant != null) {
                        GifItem item = new GifItem();
                        item.setGifUrl(imageVariant.getUrl());
                        item.setWidth(imageVariant.getWidth());
                        item.setHeight(imageVariant.getHeight());
                        item.setFrameCount(imageVariant.getFrameCount());
                        // Each converted item gets this drawable resource as its placeholder; no
                        // preview URL is set.
                        item.setPlaceholderResId(R.drawable.powered_by_giphy);
                        gifItems.add(item);
                    }
                }
            }
        }
        return gifItems;
    }

    /**
     * Offset comes first here but goes second, after limit, in the GifApi call.
     */
    public Observable<ArrayList<Gif>> fetchTrending(final int offset, final int limit, final String apiKey) {

        return api.getTrendingGifs(limit, offset, apiKey)
                .subscribeOn(scheduler)
                .map(new Func1<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> call(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    /**
     * With allowNullResponse false, null responses or ones failing hasData() are dropped, so an
     * empty search can complete without emitting. With it true, all responses reach the map.
     */
    public Observable<ArrayList<Gif>> fetchSearch(String query, final int offset, final int limit, final String apiKey, final boolean allowNullResponse) {

        return api.searchGifs(query, limit, offset, apiKey)
                .subscribeOn(scheduler)
                .filter(new Func1<GifResponse, Boolean>() {
                    @Override
                    public Boolean call(GifResponse gifResponse) {
                        return allowNullResponse || gifResponse != null && gifResponse.hasData();
                    }
                }).map(new Func1<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> call(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    /**
     * Only KEYWORD_BASED goes to search. Every other request type, not just TRENDING, falls to
     * trending GIFs, so this method never returns null, unlike trending() below.
     */
    @Override
    public Observable<ArrayList<GifItem>> search(GifRequest request) {

        if (request.type == GifRequest.RequestType.KEYWORD_BASED) {
            return fetchSearch(request.query, request.offset, request.pageSize, request.apiKey, request.fallbackEnabled)
                    .map(new Func1<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        } else {
            return fetchTrending(request.offset, request.pageSize, request.apiKey)
                    .map(new Func1<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        }
    }

    /**
     * Trending-sticker counterpart of fetchTrending, with the same offset/limit reordering.
     */
    public Observable<ArrayList<Gif>> fetchTrendingStickers(final int offset, final int limit, final String apiKey) {

        return api.getTrendingStickers(limit, offset, apiKey)
                .subscribeOn(scheduler)
                .map(new Func1<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> call(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    /**
     * Sticker-search counterpart of fetchSearch; the allowNullResponse filter behaves the same
     * way.
     */
    public Observable<ArrayList<Gif>> fetchSearchStickers(String query, final int offset, final int limit, final String apiKey, final boolean allowNullResponse) {

        return api.searchStickers(query, limit, offset, apiKey)
                .subscribeOn(scheduler)
                .filter(new Func1<GifResponse, Boolean>() {
                    @Override
                    public Boolean call(GifResponse gifResponse) {
                        return allowNullResponse || gifResponse != null && gifResponse.hasData();
                    }
                })
                .map(new Func1<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> call(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    /**
     * Serves stickers: KEYWORD_BASED searches stickers and TRENDING lists trending stickers, both
     * converted by the same toGifItems used for GIFs. Any other request type returns null.
     */
    @Override
    public Observable<ArrayList<GifItem>> trending(GifRequest request) {

        if (request.type == GifRequest.RequestType.KEYWORD_BASED) {
            return fetchSearchStickers(request.query, request.offset, request.pageSize, request.apiKey, request.fallbackEnabled)
                    .map(new Func1<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        } else if (request.type == GifRequest.RequestType.TRENDING) {
            return fetchTrendingStickers(request.offset, request.pageSize, request.apiKey)
                    .map(new Func1<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        }
        return null;
    }
}
