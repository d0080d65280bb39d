/*
 * Sticker counterpart of MayabiGifsScreen: a fixed-height category strip sits above a
 * StickerGalleryView that fills the remaining height. Categories come from LatinIME's sticker
 * list, with a localized Trending entry placed first and any "trending" entry from the list
 * dropped. Tapping a category, or calling searchStickers, builds a GifQuery and hands it to the
 * sticker gallery; a tapped sticker is tagged with index 1 and passed to LatinIME. The context is
 * cast to LatinIME throughout, and onFinishInflate must have run before searching or measuring.
 */
package com.pellario;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norvoza.inputmethod.latin.LatinIME;
import com.norvoza.inputmethod.latin.R;

import java.util.ArrayList;

import org.jalvino.gifex.adapter.GifAdapter;
import org.jalvino.gifex.provider.primary.settings.ProviderSettings;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifQuery;
import org.jalvino.gifex.provider.ProviderType;
import org.jalvino.gifex.view.StickerGalleryView;

public class PellarioStickersScreen extends LinearLayout implements CategoryAdapter.OnCategoryClickListener {

    private RecyclerView categoriesView;
    private StickerGalleryView stickerSpace;
    private int categoriesHeight;
    private ArrayList<Category> categories = new ArrayList<>();

    private CategoryAdapter categoryAdapter;
    private Context context;
    /**
     * Visibility callback handed to the sticker gallery; it does nothing.
     */
    private StickerGalleryView.OnStickerVisibleListener stickerListener = new StickerGalleryView.OnStickerVisibleListener() {
        @Override
        public void onStickerVisible(String url) {

        }
    };
    private GifAdapter.GifClickListener stickerCallback = new GifAdapter.GifClickListener() {
        @Override
        public void onGifClick(GifItem item) {
            // Index 1 is the value this screen sets, where the GIF screen sets 2, before LatinIME
            // receives the item.
            item.setIndex(1);
            ((LatinIME) context).onGifItemSelected(item);
        }
    };

    public PellarioStickersScreen(Context context) {
        super(context);
        setContext(context);
    }

    public PellarioStickersScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public PellarioStickersScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Uses the same split as the GIF screen: with 500px of padded height and a 120px strip, the
     * sticker gallery is measured at exactly 380px. The returned value is the total height given
     * out.
     */
    private int measurePanelChildren(int width, int height) {
        int computedHeight = 0;

        if (categoriesView.getVisibility() != View.GONE) {
            categoriesView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(categoriesHeight, MeasureSpec.EXACTLY));
            computedHeight += categoriesHeight;
            height -= categoriesHeight;
        }

        if (stickerSpace.getVisibility() != GONE) {
            stickerSpace.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            computedHeight += stickerSpace.getMeasuredHeight();

        }

        return computedHeight;
    }

    private void setupViews() {
        stickerSpace = (StickerGalleryView) findViewById(R.id.sticker_space);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false);

        CategorySpacingDecoration spacingDecoration = new CategorySpacingDecoration(GifUtil.dpToPx(getContext(), 12));

        categoriesView = (RecyclerView) findViewById(R.id.sticker_categories_view);
        categoriesView.setHasFixedSize(true);
        categoriesView.setLayoutManager(layoutManager);
        categoriesView.addItemDecoration(spacingDecoration);

        // The adapter holds this screen's categories list itself, so loadCategories must change it
        // in place.
        categoryAdapter = new CategoryAdapter(
                categories
                , getResources().getColor(R.color.category_textview_selected)
                , getResources().getColor(R.color.category_textview)
        );

        categoryAdapter.setOnCategoryClickListener(this);

        categoriesView.setAdapter(categoryAdapter);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private GifQuery buildRequest(String searchQuery) {

        // The static language setting is reassigned on every request.
        ProviderSettings.language = "bengali";

        GifQuery query = new GifQuery();

        query.apiKey = ((LatinIME) context).getGifApiKey();
        long memory = GifUtil.getDeviceMemoryMb(getContext());

        // Devices reporting at least 2048 MB ask for up to 500 results and others for 200; each
        // page holds 25 items.
        if (memory >= 2048) {
            query.limit = 500;
        } else {
            query.limit = 200;
        }
        query.query = searchQuery;
        query.pageSize = 25;
        query.provider = ProviderType.GIPHY;

        return query;
    }

    private void loadCategories() {
        String rawCategoryData = ((LatinIME) context).getStickerCategories();

        String[] rawCategories = rawCategoryData.split(",");

        // The list is cleared rather than replaced, which keeps the list object the adapter
        // already holds.
        categories.clear();

        categories.add(new Category(getResources().getString(R.string.trending), Category.CategoryType.TRENDING));

        for (String s : rawCategories) {
            // Entries are compared in lower case but are not trimmed, so "TRENDING" is dropped
            // while " trending" is kept as a normal category.
            if (!s.toLowerCase().equals("trending")) {
                categories.add(new Category(s, Category.CategoryType.NORMAL));
            }
        }
    }

    private void showStickerSpaceIfHidden() {
        if (stickerSpace.getVisibility() == GONE) {
            stickerSpace.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // Only NORMAL and TRENDING start a request; TRENDING uses an empty query.
        if (category.getType() == Category.CategoryType.NORMAL) {
            showStickerSpaceIfHidden();
            GifQuery request = buildRequest(category.getName());
            stickerSpace.setup(request, stickerCallback, stickerListener);
        } else if (category.getType() == Category.CategoryType.TRENDING) {
            showStickerSpaceIfHidden();
            GifQuery request = buildRequest("");
            stickerSpace.setup(request, stickerCallback, stickerListener);
        }
    }

    public void searchStickers(String query) {

        showStickerSpaceIfHidden();
        loadCategories();
        GifQuery request = buildRequest(query);
        stickerSpace.setup(request, stickerCallback, stickerListener);

        // Once the request is set up, row 0 (Trending) is highlighted and the whole strip is
        // redrawn from the reloaded list.
        categoryAdapter.setSelectedPosition(0);
        categoryAdapter.setCategories(categories);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        // Loading categories first means the adapter built in setupViews starts filled; the strip
        // height is read from resources before any measure pass.
        super.onFinishInflate();
        loadCategories();
        categoriesHeight = (int) getResources().getDimension(R.dimen.categories_height);
        setupViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured again against the padded size so the strip and the sticker
        // space split it exactly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int paddedHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        measurePanelChildren(paddedWidth, paddedHeight);
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enableHardwareAcceleration) {
        // Passing false leaves the layer type as it is.
        if (!enableHardwareAcceleration) return;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }
}
