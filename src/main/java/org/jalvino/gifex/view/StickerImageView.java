/*
 * Shows a sticker through GifImageView: its two-argument setGif calls the three-argument one with
 * null as the middle argument, since stickers have no preview.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GifImageView for stickers, which come without a preview.
 */
public class StickerImageView extends GifImageView {

    public StickerImageView(Context context) {
        super(context);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGif(String url, int placeholder) {
        setGif(url, null, placeholder);
    }
}
