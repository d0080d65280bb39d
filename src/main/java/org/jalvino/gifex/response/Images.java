/*
 * Gson model of an item's "images" object. Only the "fixed_height_downsampled" variant is kept.
 */
package org.jalvino.gifex.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Images {

    @Expose
    @SerializedName("fixed_height_downsampled")
    private SecondaryImageVariant fixedHeightDownsampled;

    public SecondaryImageVariant getFixedHeightDownsampled() {
        return fixedHeightDownsampled;
    }

}
