/*
 * Holds the image variants Gson reads from an entry's images object; fields without @Expose would
 * be skipped by the configured Gson.
 */
package org.jalvino.gifex.provider.primary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jalvino.gifex.provider.primary.settings.ProviderSettings;

public class ImageSet {

    @Expose
    @SerializedName("fixed_height")
    private ImageVariant fixedHeight;

    @Expose
    @SerializedName("size_400")
    private ImageVariant size400;

    @Expose
    @SerializedName("fixed_height_thumb")
    private ImageVariant fixedHeightThumb;

    @Expose
    @SerializedName("size_400_thumb")
    private ImageVariant size400Thumb;

    /**
     * Chosen at call time from ProviderSettings.useFixedHeight: true yields fixed_height, false
     * yields size_400.
     */
    public ImageVariant getPreferredImage() {
        return ProviderSettings.useFixedHeight ? fixedHeight : size400;
    }

    public ImageVariant getFixedHeight() {
        return fixedHeight;
    }

    public ImageVariant getFixedHeightThumb() {
        return fixedHeightThumb;
    }


    public ImageVariant getSize400Thumb() {
        return size400Thumb;
    }
}
