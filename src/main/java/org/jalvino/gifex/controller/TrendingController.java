package org.jalvino.gifex.controller;

import rx.Observable;

import java.util.ArrayList;

import org.jalvino.gifex.adapter.GifRepository;
import org.jalvino.gifex.factory.ProviderFactory;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifRequest;

public class TrendingController {

    /**
     * request.provider and fallbackProvider must be non-null, since GifRequest(GifQuery) keeps
     * them as given. Both repositories' trending methods are called on every invocation.
     */
    public static Observable<ArrayList<GifItem>> trending(GifRequest request) {

        GifRepository primaryRepository = ProviderFactory.getRepository(request.provider);

        // Second request goes to the fallback provider with the fallback api key
        GifRequest fallbackRequest = new GifRequest(request);
        fallbackRequest.provider = request.fallbackProvider;
        fallbackRequest.apiKey = request.fallbackApiKey;
        // Copied by hand because the copy constructor takes only GifQuery fields.
        fallbackRequest.type = request.type;
        fallbackRequest.offset = request.offset;
        fallbackRequest.fallbackEnabled = true;
        GifRepository fallbackRepository = ProviderFactory.getRepository(fallbackRequest.provider);


        return primaryRepository.trending(request)
                .switchIfEmpty(fallbackRepository.trending(fallbackRequest));
    }
}
