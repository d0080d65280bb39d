/*
 * Gallery view for stickers built on GifGalleryView: it overrides fetchPage to load pages through
 * TrendingController.trending, createAdapter to show them in a StickerAdapter, and imageViewId to
 * name the sticker image view. Its setup overload takes a sticker listener and adapts it to the
 * base class's GIF listener.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.jalvino.gifex.R;
import org.jalvino.gifex.adapter.GifAdapter;
import org.jalvino.gifex.adapter.StickerAdapter;
import org.jalvino.gifex.controller.TrendingController;
import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifQuery;
import org.jalvino.gifex.model.GifRequest;

import rx.Observable;

/**
 * The gallery for stickers: pages come from the providers' trending(), which serves stickers, and
 * show in StickerAdapter.
 */
public class StickerGalleryView extends GifGalleryView {

    public StickerGalleryView(Context context) {
        super(context);
    }

    public StickerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the sticker listener in an OnGifVisibleListener that forwards each visible URL
     * unchanged; stickerVisibleListener must be non-null, since the wrapper calls it without a
     * check.
     */
    public void setup(GifQuery query, GifAdapter.GifClickListener clickListener, final OnStickerVisibleListener stickerVisibleListener) {
        setup(query, clickListener, new OnGifVisibleListener() {
            @Override
            public void onGifVisible(String gifUrl) {
                stickerVisibleListener.onStickerVisible(gifUrl);
            }
        });
    }

    /**
     * Every request is answered by TrendingController.trending, whatever query it carries.
     */
    @Override
    protected Observable<ArrayList<GifItem>> fetchPage(GifRequest gifRequest) {
        return TrendingController.trending(gifRequest);
    }

    /**
     * Same inputs as the GIF gallery's adapter, so the click listener, load callback and
     * placeholder reach each sticker item.
     */
    @Override
    protected RecyclerView.Adapter createAdapter(ArrayList<GifItem> items, GifAdapter.GifClickListener clickListener,
                                                 GifImageView.LoadStatusCallback loadCallback, int placeholder) {
        return new StickerAdapter(items, clickListener, loadCallback, placeholder);
    }

    @Override
    protected int imageViewId() {
        return R.id.sticker_image_view;
    }

    public interface OnStickerVisibleListener {
        void onStickerVisible(String url);
    }
}
