/*
 * One result entry; only its images object is read during deserialization.
 */
package org.jalvino.gifex.provider.primary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaEntry {

    @Expose
    @SerializedName("images")
    private ImageSet images;

    public ImageSet getImages() {
        return images;
    }
}
