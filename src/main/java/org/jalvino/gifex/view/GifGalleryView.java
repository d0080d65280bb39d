/*
 * Shows a horizontally scrolling gallery of GIFs that are fetched page by page. setup() resets
 * state, installs an endless-scroll listener and an adapter, and calls loadPage. loadPage builds a
 * GifRequest from the stored query, offset and type, receives fetchPage results on the main
 * thread, appends them to the shared gifs list and notifies the adapter. The scroll listener asks
 * for more pages only while loading is false and fewer than request.limit items are held. Load and
 * scroll callbacks report the URLs of loaded, visible GIFs to an OnGifVisibleListener.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import endlessscroll.EndlessScrollListener;

import java.util.ArrayList;

import org.jalvino.gifex.R;
import org.jalvino.gifex.Settings;
import org.jalvino.gifex.adapter.GifAdapter;
import org.jalvino.gifex.controller.PreCachingLayoutManager;
import org.jalvino.gifex.controller.SearchController;
import org.jalvino.gifex.decoration.SpacingItemDecoration;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifQuery;
import org.jalvino.gifex.model.GifRequest;
import org.jalvino.gifex.provider.primary.settings.ProviderSettings;
import org.jalvino.gifex.util.DisplayUtils;
import org.jalvino.gifex.util.NetworkUtils;
import org.jalvino.gifex.util.ViewUtils;

public class GifGalleryView extends LinearLayout {

    private EditText searchBar;
    private View noResultView;
    private ImageView noResultImage;
    private TextView noResultHeading;
    private TextView noResultDescription;
    private FrameLayout galleryContainer;
    private GifRecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Copy of the caller's query. loadPage throws if it is null or has no apiKey, so setup or
     * setDefaultRequest must run first.
     */
    private GifQuery request;

    /**
     * Number of items held so far, sent as the next page's offset. setup resets it to 0 and each
     * non-empty page sets it to gifs.size().
     */
    private int offset;
    /**
     * True while a page is in flight, and the scroll listener skips loading then. After an empty
     * page it stays true, which stops further page requests until setup resets it.
     */
    private boolean loading;
    private GifRequest.RequestType requestType;

    private GifAdapter.GifClickListener listener;
    private PreCachingLayoutManager layoutManager;
    /**
     * Backing list shared by reference with the adapter. loadPage appends to it and then notifies
     * the adapter.
     */
    private ArrayList<GifItem> gifs;
    private RecyclerView.Adapter adapter;
    /**
     * Current page request. loadPage and onDetachedFromWindow unsubscribe it, so only one page is
     * in flight at a time.
     */
    private Subscription subscription;
    private int placeHolderResId;
    private int pendingCount;
    private OnGifVisibleListener gifVisibleListener;
    /**
     * Runs when a GIF finishes loading. It reports the URL only if at least 10 percent of the view
     * is on screen.
     */
    private GifImageView.LoadStatusCallback imageVisibilityCallback = new GifImageView.LoadStatusCallback() {
        @Override
        public void onLoaded(View view, String url) {
            if (gifVisibleListener != null && ViewUtils.isVisibleEnough(view, 10)) {
                gifVisibleListener.onGifVisible(url);
            }
        }
    };
    private OnSearchBarFocusListener searchBarFocusListener;
    /**
     * Read from resources in onFinishInflate; onMeasure gives the search bar exactly this height.
     */
    private int searchBarHeight;

    public GifGalleryView(Context context) {
        super(context);
        init(context, null);
    }

    public GifGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public GifGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void loadSearchBarHeight() {
        searchBarHeight = (int) getResources().getDimension(R.dimen.gifs_search_bar_height);
    }

    private void loadPage(int pageIndex) {
        // An earlier page still in flight is cancelled so its result cannot append after or
        // alongside this one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (request == null) {
            throw new IllegalArgumentException("Please set request: use setDefaultRequest in case of search or loadInitialData for normal use");
        }

        if (request.apiKey == null) {
            throw new IllegalArgumentException("Please provide api key as part of the request");
        }

        loading = true;
        progressBar.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();

        // On an empty gallery the progress bar is centered; once items exist it moves to the right
        // edge, vertically centered.
        if (gifs.isEmpty()) {
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }


        GifRequest gifRequest = new GifRequest(request);
        gifRequest.offset = offset;
        gifRequest.type = requestType;
        // Static flag shared by every request, refreshed from the connection type before each
        // page; it is true only on Wi-Fi.
        ProviderSettings.useFixedHeight = NetworkUtils.getConnectionType(getContext()) == ConnectivityManager.TYPE_WIFI;
        // Results move to the main thread before map and subscribe, because both start Glide loads
        // or touch views.
        subscription = fetchPage(gifRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ArrayList<GifItem>, ArrayList<GifItem>>() {
                    @Override
                    public ArrayList<GifItem> call(ArrayList<GifItem> gifItems) {
                        // Preloads only non-empty pages with caching on, and passes the list
                        // through unchanged. Glide starts loads on the main thread only.
                        if (gifItems != null && !gifItems.isEmpty() && Settings.isCacheEnabled()) {
                            preloadGifs(gifItems);
                        }
                        return gifItems;
                    }
                })
                .subscribe(new Action1<ArrayList<GifItem>>() {
                    @Override
                    public void call(ArrayList<GifItem> gifItems) {
                        progressBar.setVisibility(GONE);
                        if (gifItems != null && !gifItems.isEmpty()) {
                            recyclerView.setVisibility(VISIBLE);
                            noResultView.setVisibility(GONE);
                            // oldSize is the last index before appending, and -1 for an empty
                            // list. For example, 20 held plus 10 new gives oldSize 19, an insert
                            // of 10 items at position 20, and offset 30. The first page takes the
                            // full-refresh branch instead.
                            int oldSize = gifs.size() - 1;
                            gifs.addAll(gifItems);
                            offset = gifs.size();
                            if (oldSize < 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRangeInserted(oldSize + 1, gifItems.size());
                            }
                            pendingCount = 0;
                            loading = false;
                        } else {
                            // An empty or null page leaves loading true, so the scroll listener
                            // asks for no more pages.
                            showNoMoreGifs();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed page also shows the toast, but it clears loading so that a
                        // later scroll tries again.
                        pendingCount = 0;
                        progressBar.setVisibility(GONE);
                        loading = false;
                        showNoMoreGifs();
                    }
                });
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attach set to true, so the findViewById calls below find the children
        // inside this view.
        inflater.inflate(R.layout.gif_gallery_view, this, true);
        setOrientation(VERTICAL);

        galleryContainer = (FrameLayout) findViewById(R.id.gifs_gallery_container);
        recyclerView = (GifRecyclerView) findViewById(R.id.gifs_recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.gifs_progress_bar);
        searchBar = (EditText) findViewById(R.id.gifs_search_bar);

        noResultView = findViewById(R.id.gifs_no_result_view);
        noResultImage = (ImageView) findViewById(R.id.gifs_no_result_image_view);
        noResultHeading = (TextView) findViewById(R.id.gifs_no_result_heading_view);
        noResultDescription = (TextView) findViewById(R.id.gifs_no_result_description_view);
        if (!Settings.isLoggingEnabled()) {
            searchBar.setVisibility(GONE);
        } else {
            searchBar.setVisibility(VISIBLE);
            searchBar.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (searchBarFocusListener != null) {
                        searchBarFocusListener.onFocusChanged(hasFocus);
                    }
                    // Losing focus makes the bar unfocusable; setGalleryVisibility(VISIBLE) lets a
                    // touch focus it again.
                    if (!hasFocus) {
                        searchBar.setFocusable(false);
                    }
                }
            });
        }
        searchBar.setVisibility(GONE);
        // The list is created here, before any setup, so loadPage and every adapter share this one
        // instance.
        gifs = new ArrayList<>();
        setupRecyclerView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.GifGalleryView, 0, 0);

        try {
            placeHolderResId = array.getResourceId(R.styleable.GifGalleryView_gif_place_holder, 0);
        } finally {
            array.recycle();
        }

    }

    private void preloadGifs(ArrayList<GifItem> gifItems) {
        for (GifItem gifItem : gifItems) {
            // Uses the application context so the preloads are tied to the app and not to this
            // view's context. Integer.MIN_VALUE for both sizes is Glide's original-size marker.
            Glide.with(getContext().getApplicationContext())
                    .load(gifItem.getGifUrl())
                    .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    private boolean isTrending(GifQuery request) {
        // A null or empty query means the trending feed; any other text means a keyword search.
        return request.query == null || request.query.isEmpty();
    }

    private void setupRecyclerView() {
        layoutManager = new PreCachingLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(2);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        layoutManager.setPreCacheSize(metrics.widthPixels);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // 5 dp of spacing converted to pixels; dpToPx never returns less than 1 px.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(getContext(), 5)));
    }

    private void notifyVisibleGifs() {
        if (gifVisibleListener != null) {
            int first, last;
            first = layoutManager.findFirstVisibleItemPosition();
            last = layoutManager.findLastVisibleItemPosition();

            // -1 from either finder means no item is laid out. Otherwise, each laid-out position
            // whose GifImageView has finished loading is reported, and that same position indexes
            // gifs.
            if (first != -1 && last != -1) {
                for (int i = first; i <= last; i++) {
                    GifImageView gifImageView = (GifImageView) layoutManager.findViewByPosition(i).findViewById(imageViewId());
                    if (gifImageView.isLoaded()) {
                        GifItem gifItem = gifs.get(i);
                        gifVisibleListener.onGifVisible(gifItem.getGifUrl());
                    }
                }
            }
        }
    }

    private EndlessScrollListener createScrollListener() {
        // Built in setup from the request just stored, so the page size comes from the query given
        // to setup.
        return new EndlessScrollListener(request.pageSize, layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (!loading) {
                    // Paging stops once request.limit items are held. For example, with limit 100
                    // and 100 items held, a scroll only hides the progress bar.
                    if (gifs.size() >= request.limit) {
                        progressBar.setVisibility(GONE);
                    } else {
                        loadPage(page);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Visible loaded GIFs are also reported on each scroll state change, not only when
                // a load finishes.
                notifyVisibleGifs();
            }
        };
    }

    private void showNoConnection() {
        noResultView.setVisibility(VISIBLE);
        // The error image is loaded through Glide from a drawable resource id and scaled with
        // fitCenter.
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.gifs_network_error))
                .fitCenter()
                .into(noResultImage);
        noResultHeading.setText(getResources().getString(R.string.no_connection_heading));
        noResultDescription.setText(getResources().getString(R.string.no_connection_description));
    }

    private void showNoMoreGifs() {
        Toast.makeText(getContext(), "No More GIFs", Toast.LENGTH_SHORT).show();
    }

    /**
     * Set image gallery on this android widget
     *
     * @param query   initial search query
     * @param clickListener a instance of callback which will be called to notify tap/click on any of gif in image gallery
     * @param gifVisibleListener a callback told the url of each gif that is shown enough on screen
     */
    public void setup(GifQuery query, GifAdapter.GifClickListener clickListener, OnGifVisibleListener gifVisibleListener) {
        // With no connection the gallery is hidden and nothing else is stored, so no page loads
        // and the earlier request, listeners and items stay as they were.
        if (!NetworkUtils.isConnected(getContext())) {
            recyclerView.setVisibility(GONE);
            showNoConnection();
            return;
        }
        recyclerView.setVisibility(VISIBLE);
        noResultView.setVisibility(GONE);
        request = new GifQuery(query);
        listener = clickListener;
        this.gifVisibleListener = gifVisibleListener;
        offset = 0;
        loading = false;
        // The listener of an earlier setup is replaced, not kept beside the new one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(createScrollListener());
        // Cleared in place, then handed to the new adapter, so loadPage keeps appending to the
        // same list the adapter reads.
        gifs.clear();
        adapter = createAdapter(gifs, listener, imageVisibilityCallback, placeHolderResId);
        recyclerView.setAdapter(adapter);
        // The request type follows the query text, and loadPage(0) then starts at the offset of 0
        // set above.
        requestType = isTrending(query) ? GifRequest.RequestType.TRENDING : GifRequest.RequestType.KEYWORD_BASED;
        loadPage(0);
    }

    /**
     * Overridable source of pages; by default it delegates to SearchController.
     */
    protected Observable<ArrayList<GifItem>> fetchPage(GifRequest gifRequest) {
        return SearchController.search(gifRequest);
    }

    /**
     * Overridable adapter factory; items is the same list that loadPage fills.
     */
    protected RecyclerView.Adapter createAdapter(ArrayList<GifItem> items, GifAdapter.GifClickListener clickListener,
                                                 GifImageView.LoadStatusCallback loadCallback, int placeholder) {
        return new GifAdapter(items, clickListener, loadCallback, placeholder);
    }

    /**
     * notifyVisibleGifs finds the GifImageView in each item view by this id, so an overriding
     * adapter's item layout must use it.
     */
    protected int imageViewId() {
        return R.id.gif_image_view;
    }

    public String getTextInSearchBar() {
        return searchBar.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the in-flight page so its callbacks do not touch views after detach. Once
        // attached again, a scroll asks for the page anew.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            loading = false;
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadSearchBarHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is used as given. A shown search bar takes exactly searchBarHeight, and a
        // shown gallery container gets the rest. For example, 800 px with a 48 px bar gives the
        // container 752 px and a total of 800.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int measureWidth = width;
        int measureHeight = 0;
        int totalHeight = 0;

        if (searchBar.getVisibility() != GONE) {
            measureWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            measureHeight = MeasureSpec.makeMeasureSpec(searchBarHeight, MeasureSpec.EXACTLY);
            searchBar.measure(measureWidth, measureHeight);
            height -= searchBarHeight;
            totalHeight += searchBarHeight;
        }

        if (galleryContainer.getVisibility() != GONE) {
            measureWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            measureHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            galleryContainer.measure(measureWidth, measureHeight);
            totalHeight += height;
        }

        // The reported height is the sum of the children that were measured, so a gone container
        // leaves only the bar's height.
        setMeasuredDimension(width, totalHeight);
    }

    public void setDefaultRequest(GifQuery gifQuery) {
        // Stores a copy without loading anything or resetting offset, items or request type.
        request = new GifQuery(gifQuery);
    }

    public void setGalleryVisibility(int visibility) {
        galleryContainer.setVisibility(visibility);
        // Showing the gallery clears the bar's focus and then lets a touch focus it again.
        if (visibility == VISIBLE) {
            searchBar.setFocusable(false);
            searchBar.setFocusableInTouchMode(true);
        }
    }

    public void setSearchBarFocusListener(OnSearchBarFocusListener listener) {
        searchBarFocusListener = listener;
    }

    /**
     * Told true when the search bar gains focus and false when it loses it.
     */
    public interface OnSearchBarFocusListener {
        void onFocusChanged(boolean isFocused);
    }

    /**
     * Receives the URL of a GIF that has loaded and is visible. Load callbacks and scroll changes
     * can both report the same URL, so it may arrive more than once.
     */
    public interface OnGifVisibleListener {
        void onGifVisible(String gifUrl);
    }
}
