/*
 * Runs the GIF and sticker pages of the emoji keyboard against GifApiStandIn, through the whole
 * input method hosted by ImeHost. open resets the shared FileProvider and Glide state, points the
 * GIF API base URL at GifApiStandIn, and opens the requested pager page. The other helpers read
 * category names, tap a category chip, find a gallery, and wait until a gallery holds a given
 * number of items. Tapping an item commits a file under the files folder's mayabi directory, and
 * tapAndReceive compares its bytes with the catalogue resource. GifRulesTest reuses open, gallery
 * and shown.
 */
package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.pellario.MayabiGifsScreen;
import com.pellario.PellarioStickersScreen;

import gifapi.GifApiStandIn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jalvino.gifex.view.GifImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GifPanelTest {
    /**
     * Created on the first call to open and reused by later calls while this static field still
     * holds it.
     */
    static GifApiStandIn standIn;

    /** A started keyboard pointed at the GIF API stand-in, its emoji keyboard open at this page. */
    static ImeHost open(int page) throws IOException {
        if (standIn == null) standIn = new GifApiStandIn(0);
        // FileProvider keeps the roots of the first test's data folder; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Glide keeps one instance, with its caches and jobs, for the whole run, and its request
        // manager for services keeps that instance; a job whose result was still queued on the
        // main looper when the last test ended would hold every later load of its GIF.
        ReflectionHelpers.callStaticMethod(com.bumptech.glide.Glide.class, "tearDown");
        // Clears the retriever's application request manager after Glide's teardown.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the base URL synchronously, before the new host starts the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(LatinIME.PREF_GIF_API_BASE_URL, standIn.baseUrl()).commit();
        ImeHost host = new ImeHost();
        host.press(LatinIME.KEYCODE_EMOJI);
        ViewPager pager = host.inputView.findViewById(R.id.emojiKeyboard);
        // The page is selected before the layout, so the layout shows the chosen page.
        pager.setCurrentItem(page, false);
        host.layout();
        return host;
    }

    /**
     * Creates a holder and binds every adapter position into it, so categories scrolled off screen
     * are included; view type 0 is used for every item.
     */
    static List<String> categories(RecyclerView strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView).getText().toString());
        }
        return names;
    }

    /**
     * Only chips already laid out can be chosen; the layout after the click also idles the looper,
     * so the category's request starts.
     */
    static void choose(ImeHost host, RecyclerView strip, String name) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView chip = (TextView) strip.getChildAt(i);
            if (chip.getText().toString().equals(name)) {
                chip.performClick();
                host.layout();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    static RecyclerView gallery(ImeHost host, int space) {
        return host.inputView.findViewById(space).findViewById(R.id.gifs_recycler_view);
    }

    /**
     * Waits up to about ten seconds for the adapter to reach exactly count items, then returns the
     * string forms of the laid-out child views.
     */
    static List<String> shown(RecyclerView gallery, int count) {
        ImeHost.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == count);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < gallery.getChildCount(); i++) urls.add(String.valueOf(gallery.getChildAt(i)));
        return urls;
    }

    @Test
    public void categoriesLoadTheirGifsAndScrollingLoadsTheNextPage() throws IOException {
        ImeHost host = open(2);
        RecyclerView strip = host.inputView.findViewById(R.id.gif_categories_view);
        // The first chip is Trending, followed by the catalogue's GIF categories in this order.
        assertEquals(List.of("Trending", "cat", "dog", "love", "happy", "party", "sad"), categories(strip));
        choose(host, strip, "happy");
        RecyclerView gallery = gallery(host, R.id.gif_space);
        shown(gallery, 12);           // happy and party, six copies each
        choose(host, strip, "dog");
        shown(gallery, 6);
        choose(host, strip, "Trending");
        shown(gallery, 25);           // one page of 25 of the 36
        // Scrolling to index 24, the last of the first page of 25, loads the remaining 11, for 25
        // + 11 = 36.
        gallery.scrollToPosition(24);
        host.layout();
        shown(gallery, 36);
        // Scrolling to the end of all 36 asks for more, gets none, shows the No More GIFs toast,
        // and the count stays at 36.
        gallery.scrollToPosition(35);
        host.layout();
        ImeHost.waitFor(() -> "No More GIFs".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(36, gallery.getAdapter().getItemCount());
    }

    /** Waits for an item's GIF to play, taps it, and returns what the editor received. */
    static byte[] tapAndReceive(ImeHost host, RecyclerView gallery, int imageId) throws IOException {
        host.layout();                // a view not yet bound to the new list has no position
        GifImageView image = gallery.getChildAt(0).findViewById(imageId);
        // The image is tapped only once its GIF is animating.
        ImeHost.waitFor(image::isAnimationActive);
        image.performClick();
        ((View) image.getParent()).performClick();
        ImeHost.waitFor(() -> !host.received.isEmpty());
        Uri uri = host.received.get(0);
        // The received URI must use the mayabi authority, and its last path segment names the file
        // under the files folder's mayabi directory.
        assertEquals("mayabi", uri.getAuthority());
        File file = new File(new File(host.ime.getFilesDir(), "mayabi"), uri.getLastPathSegment());
        return Files.readAllBytes(file.toPath());
    }

    static byte[] catalogue(String name) throws IOException {
        // Reads a GIF bundled as a resource next to GifApiStandIn; try-with-resources closes the
        // stream.
        try (InputStream in = GifApiStandIn.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aTappedGifIsCommittedIntoTheEditor() throws IOException {
        ImeHost host = open(2);
        choose(host, host.inputView.findViewById(R.id.gif_categories_view), "dog");
        RecyclerView gallery = gallery(host, R.id.gif_space);
        shown(gallery, 6);
        assertArrayEquals(catalogue("dog.gif"), tapAndReceive(host, gallery, R.id.gif_image_view));
    }

    @Test
    public void tapsWhileAListIsReplacedAreIgnored() throws IOException {
        ImeHost host = open(2);
        RecyclerView strip = host.inputView.findViewById(R.id.gif_categories_view);
        choose(host, strip, "dog");
        RecyclerView gallery = gallery(host, R.id.gif_space);
        shown(gallery, 6);
        GifImageView image = gallery.getChildAt(0).findViewById(R.id.gif_image_view);
        ImeHost.waitFor(image::isAnimationActive);
        // Until the next layout no item has an adapter position.
        gallery.getAdapter().notifyDataSetChanged();
        image.performClick();
        // The category strip is also notified just before its first chip is clicked, so that click
        // selects nothing and the gallery keeps dog's six items.
        strip.getAdapter().notifyDataSetChanged();
        strip.getChildAt(0).performClick();
        ((ViewPager) host.inputView.findViewById(R.id.emojiKeyboard)).setCurrentItem(3, false);
        host.layout();
        choose(host, host.inputView.findViewById(R.id.sticker_categories_view), "Trending");
        RecyclerView stickers = gallery(host, R.id.sticker_space);
        shown(stickers, 18);
        GifImageView sticker = stickers.getChildAt(0).findViewById(R.id.sticker_image_view);
        ImeHost.waitFor(sticker::isAnimationActive);
        stickers.getAdapter().notifyDataSetChanged();
        // The sticker item's tap comes straight after notifyDataSetChanged, before any layout, so
        // no item has a position yet.
        stickers.getChildAt(0).performClick();
        host.layout();
        // None of the three taps reached the editor, and the GIF gallery still shows dog's six
        // items.
        assertTrue(host.received.isEmpty());
        assertEquals(6, gallery.getAdapter().getItemCount());
    }

    @Test
    public void eachCategoryLeavesTheGalleryOneScrollListener() throws IOException {
        ImeHost host = open(2);
        RecyclerView strip = host.inputView.findViewById(R.id.gif_categories_view);
        choose(host, strip, "dog");
        choose(host, strip, "cat");
        // After two categories have been chosen, the gallery's RecyclerView holds exactly one
        // scroll listener.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(gallery(host, R.id.gif_space), "mScrollListeners")).size());
    }

    @Test
    public void searchingGifsShowsTheMatches() throws IOException {
        ImeHost host = open(2);
        // MayabiGifsScreen is the parent of the gif_space view.
        MayabiGifsScreen screen = (MayabiGifsScreen) host.inputView.findViewById(R.id.gif_space).getParent();
        screen.searchGifs("funny");
        RecyclerView gallery = gallery(host, R.id.gif_space);
        shown(gallery, 12);           // cat and happy
        // A search with no matches leaves the adapter empty and shows the No More GIFs toast.
        screen.searchGifs("zebra");
        ImeHost.waitFor(() -> "No More GIFs".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, gallery.getAdapter().getItemCount());
    }

    @Test
    public void stickerPanelShowsSearchesAndCommitsStickers() throws IOException {
        ImeHost host = open(3);
        RecyclerView strip = host.inputView.findViewById(R.id.sticker_categories_view);
        // The sticker strip has its own categories: Trending, then three catalogue categories.
        assertEquals(List.of("Trending", "love", "happy", "cat"), categories(strip));
        choose(host, strip, "Trending");
        RecyclerView gallery = gallery(host, R.id.sticker_space);
        shown(gallery, 18);           // the three stickers, six copies each
        PellarioStickersScreen screen = (PellarioStickersScreen) host.inputView.findViewById(R.id.sticker_space).getParent();
        // A search replaces the Trending list with love's six copies, which are then tapped and
        // committed.
        screen.searchStickers("love");
        shown(gallery, 6);
        assertArrayEquals(catalogue("love.gif"), tapAndReceive(host, gallery, R.id.sticker_image_view));
        screen.searchStickers("dog");  // a GIF, but no sticker
        ImeHost.waitFor(() -> "No More GIFs".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutAConnectionTheGalleryShowsTheNoConnectionView() throws IOException {
        ImeHost host = open(2);
        ConnectivityManager manager = (ConnectivityManager) host.ime.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the device report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        choose(host, host.inputView.findViewById(R.id.gif_categories_view), "cat");
        // Instead of loading, the gallery is hidden with GONE and the no-result view shows the No
        // connection heading.
        View noResult = host.inputView.findViewById(R.id.gif_space).findViewById(R.id.gifs_no_result_view);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(View.GONE, gallery(host, R.id.gif_space).getVisibility());
        assertEquals("No connection", ((TextView) noResult.findViewById(R.id.gifs_no_result_heading_view)).getText().toString());
    }
}
