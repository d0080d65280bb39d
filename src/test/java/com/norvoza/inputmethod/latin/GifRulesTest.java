/*
 * Checks the GIF controllers and providers that the GIF panels use, calling them directly against
 * GifApiStandIn. Each test first calls GifPanelTest.open so that GifApiStandIn, the Glide state
 * and the base URL preference are ready. request builds a GifRequest for a provider, query and
 * offset. The last test sets up the gallery view with its own page size and limit.
 */
package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jalvino.gifex.adapter.GifAdapter;
import org.jalvino.gifex.controller.SearchController;
import org.jalvino.gifex.controller.TrendingController;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifQuery;
import org.jalvino.gifex.model.GifRequest;
import org.jalvino.gifex.provider.ProviderType;
import org.jalvino.gifex.provider.secondary.SecondaryGifProvider;
import org.jalvino.gifex.factory.ProviderFactory;
import org.jalvino.gifex.view.GifGalleryView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the GIF panels rest on, against the GIF API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GifRulesTest {

    /**
     * An empty query gives a TRENDING request and any other query a KEYWORD_BASED one; both API
     * keys are set to the same value.
     */
    private static GifRequest request(ProviderType provider, String query, int offset) {
        GifQuery gifQuery = new GifQuery();
        gifQuery.apiKey = "key";
        gifQuery.fallbackApiKey = "key";
        gifQuery.query = query;
        gifQuery.provider = provider;
        GifRequest request = new GifRequest(new GifQuery(gifQuery));
        request.type = query.isEmpty() ? GifRequest.RequestType.TRENDING : GifRequest.RequestType.KEYWORD_BASED;
        request.offset = offset;
        return request;
    }

    @Test
    public void theOtherProviderAnswersQueriesThatNameIt() throws IOException {
        GifPanelTest.open(2);
        // With GIFSKEY, a cat search returns six GIFs, each with a preview URL, while trending
        // returns eighteen stickers without one.
        ArrayList<GifItem> gifs = SearchController.search(request(ProviderType.GIFSKEY, "cat", 0)).toBlocking().single();
        assertEquals(6, gifs.size());
        assertTrue(gifs.get(0).getGifUrl().endsWith("/files/cat.gif?copy=1"));
        assertNotNull(gifs.get(0).getPreviewUrl());
        ArrayList<GifItem> stickers = TrendingController.trending(request(ProviderType.GIFSKEY, "", 0)).toBlocking().single();
        assertEquals(18, stickers.size());
        assertNull(stickers.get(0).getPreviewUrl());
    }

    @Test
    public void theFallbackAsksForTheSamePageWhenThePrimaryRunsDry() throws IOException {
        GifPanelTest.open(2);
        // With dog's six GIFs, offset 3 leaves 6 - 3 = 3 results.
        assertEquals(3, SearchController.search(request(ProviderType.GIPHY, "dog", 3)).toBlocking().single().size());
        // Past dog's six GIFs the primary's page is empty; the fallback is asked for the same page.
        assertNull(SearchController.search(request(ProviderType.GIPHY, "dog", 6)).toBlocking().single());
        // The same applies to GIFSKEY when the past-the-end request goes through
        // TrendingController.
        assertNull(TrendingController.trending(request(ProviderType.GIFSKEY, "love", 6)).toBlocking().single());
    }

    @Test
    public void emptyPagesAreFilteredUnlessTheFallbackAllowsThem() throws IOException {
        GifPanelTest.open(2);
        SecondaryGifProvider provider = (SecondaryGifProvider) ProviderFactory.getRepository(ProviderType.GIPHY);
        // The last argument decides what an empty page gives: with false the stream has no
        // elements, with true it emits a single null.
        assertTrue(provider.fetchSearch("zebra", 0, 25, "key", false).toList().toBlocking().single().isEmpty());
        List<?> allowed = provider.fetchSearch("zebra", 0, 25, "key", true).toList().toBlocking().single();
        assertEquals(1, allowed.size());
        assertNull(allowed.get(0));
    }

    @Test
    public void pagingStopsAtTheQueryLimit() throws Exception {
        ImeHost host = GifPanelTest.open(2);
        GifGalleryView gallery = host.inputView.findViewById(R.id.gif_space);
        GifQuery query = new GifQuery();
        query.apiKey = "key";
        query.query = "";
        // A page size of 10 and a limit of 20 should allow exactly two pages.
        query.pageSize = 10;
        query.limit = 20;
        // The click and visibility listeners do nothing; only the paging behaviour is checked.
        gallery.setup(query, (GifAdapter.GifClickListener) item -> { }, (GifGalleryView.OnGifVisibleListener) url -> { });
        RecyclerView list = GifPanelTest.gallery(host, R.id.gif_space);
        GifPanelTest.shown(list, 10);
        list.scrollToPosition(9);
        host.layout();
        // Scrolling to index 9, the end of the first page, loads the second, for 10 + 10 = 20.
        GifPanelTest.shown(list, 20);
        list.scrollToPosition(19);
        host.layout();
        // About half a second of layouts and sleeps gives any further load time to arrive.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            host.layout();
        }
        assertEquals(20, list.getAdapter().getItemCount());
        // At the limit, paging simply stops: the count stays at 20 and no toast is shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
