/*
 * ImageView that loads a GIF URL through Glide, optionally with a preview GIF shown as a thumbnail
 * first, and tells an optional callback once the full GIF is ready. setDimens gives the GIF's
 * pixel size, and onMeasure then sets the width from the height it is given so the view keeps the
 * GIF's aspect ratio. The loaded flag, set by the Glide listener and cleared by setGif and reset,
 * gates isLoaded and isAnimationActive.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows one animated GIF, loaded with Glide, sized to the GIF's aspect ratio at the height it is
 * given.
 */
public class GifImageView extends ImageView {
    private int gifWidth;
    private int gifHeight;
    private boolean loaded;
    private LoadStatusCallback loadStatusCallback;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the GIF's pixel size and requests a layout so onMeasure recomputes the width.
     */
    public void setDimens(int width, int height) {
        gifWidth = width;
        gifHeight = height;
        requestLayout();
    }

    public void setCreativeLoadStatusCallBack(LoadStatusCallback callback) {
        loadStatusCallback = callback;
    }

    public void setGif(final String gifUrl, String previewUrl, int placeholder) {
        // Cleared first, so a recycled view reports not loaded until the new GIF arrives.
        loaded = false;
        GifRequestBuilder<String> request = Glide.with(getContext()).load(gifUrl).asGif()
                .placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate();
        if (previewUrl != null) {
            request = request.thumbnail(Glide.with(getContext()).load(previewUrl).asGif());
        }
        request.listener(new RequestListener<String, GifDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's default handling on the view;
                // loaded stays false and the callback is not called.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                loaded = true;
                if (loadStatusCallback != null) {
                    loadStatusCallback.onLoaded(GifImageView.this, gifUrl);
                }
                // False lets Glide still put the GIF into this view after the flag and callback
                // are set.
                return false;
            }
        }).into(this);
    }

    public void reset() {
        loaded = false;
        setImageDrawable(null);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isAnimationActive() {
        Drawable drawable = getDrawable();
        // True only after a load finished and the current drawable is a running Animatable.
        return loaded && drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height 200 and a 480x270 GIF give width 200*480/270 = 355, rounded down by integer
        // division. Without a GIF size or a height it measures as a plain ImageView.
        if (gifWidth > 0 && gifHeight > 0 && height > 0) {
            setMeasuredDimension(height * gifWidth / gifHeight, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public interface LoadStatusCallback {
        void onLoaded(View view, String url);
    }
}
