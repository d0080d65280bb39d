package org.jalvino.gifex.provider.secondary;

import b.v;

import e.c.e_2;
import e.f_2;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.jalvino.gifex.Attributions;
import org.jalvino.gifex.adapter.GifRepository;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifRequest;
import org.jalvino.gifex.deserializer.GifApi;
import org.jalvino.gifex.response.Gif;
import org.jalvino.gifex.response.GifResponse;
import org.jalvino.gifex.response.Images;
import org.jalvino.gifex.response.SecondaryImageVariant;

/**
 * Provider for the second service. It sends no language parameter and always uses the
 * fixed_height_downsampled variant.
 */
public class SecondaryGifProvider implements GifRepository {

    private static f_2 scheduler;
    private GifApi api;


    public SecondaryGifProvider(v okHttp) {

        // Wraps a fixed pool of eight threads, shared by the API factory and every fetch chain.
        scheduler = e.g.a_2.a(Executors.newFixedThreadPool(8));

        api = GifApi.Factory.create3(okHttp, "https://api.giphy.com", scheduler);
    }

    /**
     * Returns null for a null or empty list. Gifs without images or without the downsampled
     * variant are skipped. Items get no preview URL and always carry the attribution placeholder.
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
                        // Every item from this source is tagged with this attribution, unlike
                        // items from the primary provider.
                        item.setPlaceholderResId(Attributions.AttributionType.powered_by_giphy);
                        gifItems.add(item);
                    }
                }
            }
        }
        return gifItems;
    }

    /**
     * The API takes limit before offset, the reverse of this method's parameters.
     */
    public e.c_2<ArrayList<Gif>> fetchTrending(final int offset, final int limit, final String apiKey) {

        return api.getTrendingGifs(limit, offset, apiKey)
                .b(scheduler)
                .b(new e_2<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> a(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    public e.c_2<ArrayList<Gif>> fetchSearch(String query, final int offset, final int limit, final String apiKey, final boolean allowNullResponse) {

        return api.searchGifs(query, limit, offset, apiKey)
                .b(scheduler)
                .a(new e_2<GifResponse, Boolean>() {
                    @Override
                    public Boolean a(GifResponse gifResponse) {
                        // True when allowNullResponse is set or the response has at least one
                        // entry.
                        return allowNullResponse || gifResponse != null && gifResponse.hasData();
                    }
                }).b(new e_2<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> a(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    @Override
    public e.c_2<ArrayList<GifItem>> search(GifRequest request) {

        if (request.type == GifRequest.RequestType.KEYWORD_BASED) {
            return fetchSearch(request.query, request.offset, request.pageSize, request.apiKey, request.fallbackEnabled)
                    .b(new e_2<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> a(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        } else {
            return fetchTrending(request.offset, request.pageSize, request.apiKey)
                    .b(new e_2<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> a(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        }
    }

    public e.c_2<ArrayList<Gif>> fetchTrendingStickers(final int offset, final int limit, final String apiKey) {

        return api.getTrendingStickers(limit, offset, apiKey)
                .b(scheduler)
                .b(new e_2<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> a(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    public e.c_2<ArrayList<Gif>> fetchSearchStickers(String query, final int offset, final int limit, final String apiKey, final boolean allowNullResponse) {

        return api.searchStickers(query, limit, offset, apiKey)
                .b(scheduler)
                .a(new e_2<GifResponse, Boolean>() {
                    @Override
                    public Boolean a(GifResponse gifResponse) {
                        return allowNullResponse || gifResponse != null && gifResponse.hasData();
                    }
                })
                .b(new e_2<GifResponse, ArrayList<Gif>>() {
                    @Override
                    public ArrayList<Gif> a(GifResponse gifResponse) {
                        return gifResponse.getData();
                    }
                });
    }

    /**
     * Both branches fetch stickers. Unlike search(), unknown types return null.
     */
    @Override
    public e.c_2<ArrayList<GifItem>> trending(GifRequest request) {

        if (request.type == GifRequest.RequestType.KEYWORD_BASED) {
            return fetchSearchStickers(request.query, request.offset, request.pageSize, request.apiKey, request.fallbackEnabled)
                    .b(new e_2<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> a(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        } else if (request.type == GifRequest.RequestType.TRENDING) {
            return fetchTrendingStickers(request.offset, request.pageSize, request.apiKey)
                    .b(new e_2<ArrayList<Gif>, ArrayList<GifItem>>() {
                        @Override
                        public ArrayList<GifItem> a(ArrayList<Gif> gifList) {
                            return toGifItems(gifList);
                        }
                    });
        }
        return null;
    }
}
