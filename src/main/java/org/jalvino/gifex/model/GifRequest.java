/*
 * Extends GifQuery with per-call fields: the request type, an offset and a fallback flag. The
 * search and trending controllers copy a request to build the call sent to the fallback provider.
 */
package org.jalvino.gifex.model;

public class GifRequest extends GifQuery{

    /**
     * Denotes type of gif search
     */
    public RequestType type;

    public int offset;

    /**
     * Indicates if fallback mode is enabled
     */
    public boolean fallbackEnabled;

    public enum RequestType {
        KEYWORD_BASED, TRENDING
    }

    public GifRequest() {

    }

    /**
     * Copies the GifQuery fields unchanged, without the default limit, page size and providers
     * that GifQuery's own copy constructor fills in. It leaves type null, offset 0 and
     * fallbackEnabled false.
     */
    public GifRequest(GifQuery query) {
        this.query = query.query;
        this.pageSize = query.pageSize;
        this.limit = query.limit;
        this.provider = query.provider;
        this.apiKey = query.apiKey;
        this.fallbackProvider = query.fallbackProvider;
        this.fallbackApiKey = query.fallbackApiKey;
    }
}
