/*
 * A panel that shows a horizontal strip of GIF categories above a GIF gallery, with the strip at a
 * fixed height and the gallery filling the rest. Category names come from the hosting LatinIME as
 * a comma-separated list, always led by a localized Trending entry. Selecting a category, or
 * calling searchGifs, builds a GifQuery and hands it to the gallery; a tapped GIF is tagged with
 * index 2 and passed back to LatinIME. The context must be a LatinIME, since several methods cast
 * it, and onFinishInflate must run before measuring or searching.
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
import org.jalvino.gifex.util.ViewUtils;
import org.jalvino.gifex.view.GifGalleryView;
import org.jalvino.gifex.view.GifImageView;

public class MayabiGifsScreen extends LinearLayout implements CategoryAdapter.OnCategoryClickListener, GifGalleryView.OnGifVisibleListener {
    private RecyclerView categoriesView;
    private GifGalleryView gifSpace;
    private int categoriesHeight;
    private ArrayList<Category> categories = new ArrayList<>();

    private CategoryAdapter categoryAdapter;
    private Context context;
    private GifAdapter.GifClickListener gifCallback = new GifAdapter.GifClickListener() {
        @Override
        public void onGifClick(GifItem item) {
            // Tags the item with index 2 before handing it to LatinIME; PellarioStickersScreen
            // uses 1 for the same call.
            item.setIndex(2);
            ((LatinIME) context).onGifItemSelected(item);
        }
    };

    private GifGalleryView.OnGifVisibleListener gifSearchListener = new GifGalleryView.OnGifVisibleListener() {
        @Override
        public void onGifVisible(String gifUrl) {

        }
    };

    private GifImageView.LoadStatusCallback gifImageListener = new GifImageView.LoadStatusCallback() {
        @Override
        public void onLoaded(View v, String gifUrl) {
            // Reports the URL only when ViewUtils.isVisibleEnough(v, 10) holds for the loaded
            // view.
            if (ViewUtils.isVisibleEnough(v, 10)) {
                gifSearchListener.onGifVisible(gifUrl);
            }
        }
    };

    public MayabiGifsScreen(Context context) {
        super(context);
        setContext(context);
    }

    public MayabiGifsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MayabiGifsScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Gives the category strip exactly categoriesHeight and the gallery the rest, so 600px
     * available with a 120px strip leaves 480px for the gallery. A GONE strip leaves the gallery
     * the full height. Returns the sum of the heights used.
     */
    private int measurePanelChildren(int width, int height) {
        int computedHeight = 0;

        if (categoriesView.getVisibility() != View.GONE) {
            categoriesView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(categoriesHeight, MeasureSpec.EXACTLY));
            computedHeight += categoriesHeight;
            height -= categoriesHeight;
        }

        if (gifSpace.getVisibility() != GONE) {
            gifSpace.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            computedHeight += gifSpace.getMeasuredHeight();

        }

        return computedHeight;
    }

    private void loadCategories() {
        String rawCategoryData = ((LatinIME) context).getGifCategories();

        // split(",") does not trim, so " Music" keeps its leading space; an empty string yields
        // one NORMAL category with an empty name.
        String[] rawCategories = rawCategoryData.split(",");

        // The list is cleared in place because the adapter holds this same list object.
        categories.clear();

        categories.add(new Category(getResources().getString(R.string.trending), Category.CategoryType.TRENDING));

        for (String s : rawCategories) {
            // Any "trending" entry, in any letter case, is dropped, since the localized Trending
            // entry is already first.
            if (!s.toLowerCase().equals("trending")) {
                categories.add(new Category(s, Category.CategoryType.NORMAL));
            }
        }
    }


    private void setContext(Context context) {
        this.context = context;
    }

    private void setupViews() {
        gifSpace = (GifGalleryView) findViewById(R.id.gif_space);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false);

        CategorySpacingDecoration spacingDecoration = new CategorySpacingDecoration(GifUtil.dpToPx(getContext(), 12));

        categoriesView = (RecyclerView) findViewById(R.id.gif_categories_view);
        categoriesView.setHasFixedSize(true);
        categoriesView.setLayoutManager(layoutManager);
        categoriesView.addItemDecoration(spacingDecoration);

        categoryAdapter = new CategoryAdapter(
                categories
                , getResources().getColor(R.color.category_textview_selected)
                , getResources().getColor(R.color.category_textview)
        );

        categoryAdapter.setOnCategoryClickListener(this);

        categoriesView.setAdapter(categoryAdapter);
    }

    private GifQuery buildRequest(String searchQuery) {


        // This is a static setting, so every request from either screen sets it again before the
        // query is built.
        ProviderSettings.language = "bengali";

        GifQuery query = new GifQuery();

        query.apiKey = ((LatinIME) context).getGifApiKey();
        long memory = GifUtil.getDeviceMemoryMb(getContext());

        // At least 2048 MB allows 500 results and anything less allows 200; a reading of 0 on
        // older releases falls to 200.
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

    private void showGalleryIfHidden() {
        if (gifSpace.getVisibility() == GONE) {
            gifSpace.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // RECENTS, and any type other than NORMAL or TRENDING, starts no request.
        if (category.getType() == Category.CategoryType.NORMAL) {
            showGalleryIfHidden();
            GifQuery request = buildRequest(category.getName());
            gifSpace.setup(request, gifCallback, gifSearchListener);
        } else if (category.getType() == Category.CategoryType.TRENDING) {
            showGalleryIfHidden();
            // Trending is requested with an empty query string.
            GifQuery request = buildRequest("");
            gifSpace.setup(request, gifCallback, gifSearchListener);
        }
    }

    public void searchGifs(String query) {
        // The categories are reloaded first so any change from LatinIME shows up. Selecting row 0
        // then highlights Trending, and setCategories redraws the whole strip.
        loadCategories();
        showGalleryIfHidden();
        GifQuery request = buildRequest(query);
        gifSpace.setup(request, gifCallback, gifSearchListener);
        categoryAdapter.setSelectedPosition(0);
        categoryAdapter.setCategories(categories);
    }

    @Override
    public void onGifVisible(String gifUrl) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Categories load before setupViews so the new adapter starts with a filled list, and
        // categoriesHeight is set before the first measure.
        loadCategories();
        categoriesHeight = (int) getResources().getDimension(R.dimen.categories_height);
        setupViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sizes this panel, and the children are then measured again against that
        // size minus padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int paddedHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        measurePanelChildren(paddedWidth, paddedHeight);
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enableHardwareAcceleration) {
        // Passing false leaves the current layer type unchanged.
        if (!enableHardwareAcceleration) return;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }
}
