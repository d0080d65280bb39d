/*
 * Gson model for one result item; only its "images" object is read.
 */
package org.jalvino.gifex.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gif {

    @Expose
    @SerializedName("images")
    private Images images;

    public Images getImages() {
        return images;
    }
}
