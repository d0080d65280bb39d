package org.jalvino.gifex.model;

import org.jalvino.gifex.provider.ProviderType;

/**
 * Query parameters shared by providers. Only the copy constructor fills defaults.
 */
public class GifQuery {


    /**
     * Default Primary Provider
     */
    public static final ProviderType DEFAULT_PRIMARY_PROVIDER = ProviderType.GIPHY;

    /**
     * Default Fallback Provider
     */
    public static final ProviderType DEFAULT_FALLBACK_PROVIDER = ProviderType.GIPHY;

    /**
     * Api key for given provider
     */
    public String apiKey;

    /**
     * Keyword for searching
     */
    public String query;

    /**
     * Number of items to be fetched in each page
     */
    public int pageSize;


    /**
     * Number of total items to be fetched
     */
    public int limit;

    /**
     * Provider to be used
     * i.e. GIPHY or GIFSKEY
     */
    public ProviderType provider;

    /**
     * Fallback api key, used with the fallback provider
     */
    public String fallbackApiKey;


    /**
     * Fallback provider
     */
    public ProviderType fallbackProvider;


    /**
     * Leaves every field at Java defaults. Pass the result through GifQuery(GifQuery) to get
     * defaults.
     */
    public GifQuery() {

    }

    /**
     * Fills defaults for missing values. For example, limit 0 and pageSize -5 become 100 and 25,
     * and a null provider or fallback provider becomes GIPHY.
     */
    public GifQuery(GifQuery request) {
        this.apiKey = request.apiKey;
        this.query = request.query;
        this.limit = request.limit > 0 ? request.limit : 100;
        this.pageSize = request.pageSize > 0 ? request.pageSize : 25;
        this.provider = request.provider != null ? request.provider : DEFAULT_PRIMARY_PROVIDER;
        this.fallbackProvider = request.fallbackProvider != null ? request.fallbackProvider : DEFAULT_FALLBACK_PROVIDER;
        this.fallbackApiKey = request.fallbackApiKey;
    }
}
