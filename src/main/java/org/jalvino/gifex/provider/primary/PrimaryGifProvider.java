/*
 * Turns the primary media API's trending and search endpoints into observable GifItem lists for
 * the GifRepository interface. The constructor builds an ApiService on an eight-thread pool
 * scheduler, and every fetch method also subscribes on that pool. Each fetch method unwraps the
 * SearchResponse data list. search() and trending() pick a fetch method from the request type and
 * convert the entries with toGifItems. ProviderSettings is read on each request for the language
 * and again during conversion to pick image variants, so changes affect later requests.
 */
package org.jalvino.gifex.provider.primary;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.jalvino.gifex.adapter.GifRepository;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifRequest;
import org.jalvino.gifex.provider.primary.api.ApiService;
import org.jalvino.gifex.provider.primary.model.ImageSet;
import org.jalvino.gifex.provider.primary.model.ImageVariant;
import org.jalvino.gifex.provider.primary.model.MediaEntry;
import org.jalvino.gifex.provider.primary.model.SearchResponse;
import org.jalvino.gifex.provider.primary.settings.ProviderSettings;

public class PrimaryGifProvider implements GifRepository {

    /**
     * Static, so every instance shares it, and each constructor call replaces it with a new
     * eight-thread pool that later fetches subscribe on.
     */
    private static Scheduler scheduler;
    private ApiService api;

    public PrimaryGifProvider(OkHttpClient okHttp) {

        scheduler = Schedulers.from(Executors.newFixedThreadPool(8));

        // The same scheduler goes to the API factory, so its call adapter and the subscribeOn
        // calls below use one pool.
        api = ApiService.ApiFactory.create(okHttp, "https://api.media-host.example", scheduler);
    }

    /**
     * Returns null, not an empty list, when the entry list is null or empty. Otherwise the list
     * may still be empty, because entries lacking images or the chosen variant are skipped.
     * Stickers take the fixed-height variant and get no preview URL. Other items take
     * getPreferredImage() and a preview from the matching thumb: with useFixedHeight false, for
     * example, they get the size_400 image with the size_400_thumb preview.
     */
    private ArrayList<GifItem> toGifItems(final ArrayList<MediaEntry> mediaEntries, boolean isSticker) {
        ArrayList<GifItem> gifItems = null;

        if (mediaEntries != null && !mediaEntries.isEmpty()) {
            gifItems = new ArrayList<>();
            for (MediaEntry mediaEntry : mediaEntries) {
                ImageSet images = mediaEntry.getImages();
                if (images != null) {
                    ImageVariant imageVariant;
                    if (isSticker) {
                        imageVariant = images.getFixedHeight();
                    } else {
                        imageVariant = images.getPreferredImage();
                    }

                    if (imageVariant != null) {
                        GifItem item = new GifItem();
                        item.setGifUrl(imageVariant.getUrl());
                        item.setWidth(imageVariant.getWidth());
                        item.setHeight(imageVariant.getHeight());
                        item.setFrameCount(imageVariant.getFrameCount());
                        if (!isSticker) {
                            String previewUrl;
                            if (ProviderSettings.useFixedHeight) {
                                previewUrl = images.getFixedHeightThumb().getUrl();
                            } else {
                                previewUrl = images.getSize400Thumb().getUrl();
                            }
                            item.setPreviewUrl(previewUrl);
                        }
                        gifItems.add(item);
                    }
                }
            }
        }
        return gifItems;
    }

    /**
     * Takes offset before limit but passes them to the API as limit then offset, matching
     * ApiService's parameter order. Swapping them here would send the page size as the start
     * position.
     */
    public Observable<ArrayList<MediaEntry>> fetchTrending(final int offset, final int limit, final String apiKey) {

        return api.trendingGifs(limit, offset, ProviderSettings.language, apiKey)
                .subscribeOn(scheduler)
                .map(new Func1<SearchResponse, ArrayList<MediaEntry>>() {
                    @Override
                    public ArrayList<MediaEntry> call(SearchResponse searchResponse) {
                        return searchResponse.getData();
                    }
                });
    }

    /**
     * With allowNullResponse false, the filter drops responses without data, so the observable can
     * complete without emitting. With it true, every response reaches the map, whose data may be
     * null when the deserializer found no non-empty data array.
     */
    public Observable<ArrayList<MediaEntry>> fetchSearch(String query, final int offset, final int limit, final String apiKey, final boolean allowNullResponse) {

        return api.searchGifs(query, limit, offset, ProviderSettings.language, apiKey)
                .subscribeOn(scheduler)
                .filter(new Func1<SearchResponse, Boolean>() {
                    @Override
                    public Boolean call(SearchResponse searchResponse) {
                        // Since && binds tighter than ||, this reads allowNullResponse ||
                        // (response non-null and has data).
                        return allowNullResponse || searchResponse != null && searchResponse.hasData();
                    }
                })
                .map(new Func1<SearchResponse, ArrayList<MediaEntry>>() {
                    @Override
                    public ArrayList<MediaEntry> call(SearchResponse searchResponse) {
                        return searchResponse.getData();
                    }
                });
    }

    /**
     * KEYWORD_BASED goes to GIF search with fallbackEnabled as allowNullResponse, and TRENDING
     * goes to trending GIFs. Any other type returns null instead of an observable, so callers must
     * check.
     */
    @Override
    public Observable<ArrayList<GifItem>> search(GifRequest request) {

        if (request.type == GifRequest.RequestType.KEYWORD_BASED) {
            return fetchSearch(request.query, request.offset, request.pageSize, request.apiKey, request.fallbackEnabled)
                    .map(new Func1<ArrayList<MediaEntry>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<MediaEntry> mediaList) {
                            return toGifItems(mediaList, false);
                        }
                    });
        } else if (request.type == GifRequest.RequestType.TRENDING) {
            return fetchTrending(request.offset, request.pageSize, request.apiKey)
                    .map(new Func1<ArrayList<MediaEntry>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<MediaEntry> mediaList) {
                            return toGifItems(mediaList, false);
                        }
                    });
        }

        return null;
    }

    /**
     * Same limit/offset reordering as fetchTrending, against the sticker trending endpoint.
     */
    public Observable<ArrayList<MediaEntry>> fetchTrendingStickers(final int offset, final int limit, final String apiKey) {

        return api.trendingStickers(limit, offset, ProviderSettings.language, apiKey)
                .subscribeOn(scheduler)
                .map(new Func1<SearchResponse, ArrayList<MediaEntry>>() {
                    @Override
                    public ArrayList<MediaEntry> call(SearchResponse searchResponse) {
                        return searchResponse.getData();
                    }
                });
    }

    /**
     * Mirrors fetchSearch against the sticker search endpoint, with the same allowNullResponse
     * filter rule.
     */
    public Observable<ArrayList<MediaEntry>> fetchSearchStickers(String query, final int offset, final int limit, final String apiKey, final boolean allowNullResponse) {

        return api.searchStickers(query, limit, offset, ProviderSettings.language, apiKey)
                .subscribeOn(scheduler)
                .filter(new Func1<SearchResponse, Boolean>() {
                    @Override
                    public Boolean call(SearchResponse searchResponse) {
                        return allowNullResponse || searchResponse != null && searchResponse.hasData();
                    }
                })
                .map(new Func1<SearchResponse, ArrayList<MediaEntry>>() {
                    @Override
                    public ArrayList<MediaEntry> call(SearchResponse searchResponse) {
                        return searchResponse.getData();
                    }
                });
    }

    /**
     * Serves stickers: KEYWORD_BASED searches stickers and TRENDING fetches trending stickers.
     * Both convert with isSticker true, so items use the fixed-height variant and carry no
     * preview. Other types return null.
     */
    @Override
    public Observable<ArrayList<GifItem>> trending(GifRequest request) {

        if (request.type == GifRequest.RequestType.KEYWORD_BASED) {
            return fetchSearchStickers(request.query, request.offset, request.pageSize, request.apiKey, request.fallbackEnabled)
                    .map(new Func1<ArrayList<MediaEntry>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> call(ArrayList<MediaEntry> mediaList) {
                            return toGifItems(mediaList, true);
                        }
                    });
        } else if (request.type == GifRequest.RequestType.TRENDING) {
            return fetchTrendingStickers(request.offset, request.pageSize, request.apiKey).map(new Func1<ArrayList<MediaEntry>, ArrayList<GifItem>>() {
                @Override
                public ArrayList<GifItem> call(ArrayList<MediaEntry> mediaList) {
                    return toGifItems(mediaList, true);
                }
            });
        }
        return null;
    }
}
