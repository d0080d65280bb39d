/*
 * Maps a ProviderType to a GifRepository, creating at most one repository per provider on first
 * use and keeping it in a static field. Repositories are built with the client held here, so
 * setClient, called by Settings.setSettings, has to run before the first getRepository for that
 * client to be used.
 */
package org.jalvino.gifex.factory;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.adapter.GifRepository;
import org.jalvino.gifex.provider.ProviderType;
import org.jalvino.gifex.provider.primary.PrimaryGifProvider;
import org.jalvino.gifex.provider.secondary.SecondaryGifProvider;

public class ProviderFactory {


    private static GifRepository gifskeyRepository;
    private static SecondaryGifProvider giphyRepository;
    private static OkHttpClient client;

    private static SecondaryGifProvider getGiphyRepository() {
        if (giphyRepository == null) {
            giphyRepository = new SecondaryGifProvider(client);
        }
        return giphyRepository;
    }

    public static GifRepository getGifskeyRepository() {
        if (gifskeyRepository == null) {
            gifskeyRepository = new PrimaryGifProvider(client);
        }
        return gifskeyRepository;
    }

    /**
     * GIPHY yields the SecondaryGifProvider and GIFSKEY the PrimaryGifProvider. Any other constant
     * reaches the default branch and gets the GIFSKEY repository. A null type throws
     * NullPointerException at the switch.
     */
    public static GifRepository getRepository(ProviderType type) {
        GifRepository repository = null;
        switch (type) {
            case GIPHY:
                repository = getGiphyRepository();
                break;
            case GIFSKEY:
                repository = getGifskeyRepository();
                break;
            default:
                repository = getGifskeyRepository();
        }

        return repository;
    }


    /**
     * Only affects repositories not yet created; cached ones keep the client they were built with.
     */
    public static void setClient(OkHttpClient client) {
        ProviderFactory.client = client;
    }
}
