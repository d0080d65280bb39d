/*
 * Mutable holder for one result: full and preview URLs, pixel width and height, an optional
 * drawable id to preload, a frame count and an index. GifAdapter and StickerAdapter read the URLs,
 * size and placeholderResId when binding a row.
 */
package org.jalvino.gifex.model;

public class GifItem {

    private String gifUrl;
    private String previewUrl;

    private int width;
    private int height;


    /**
     * A value above 0 makes both adapters preload this drawable through Glide; the default of 0
     * means none.
     */
    private int placeholderResId;


    private int frameCount;


    private int index;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getHeight() {
        return height;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }
}
