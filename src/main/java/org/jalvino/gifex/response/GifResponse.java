/*
 * Holds the Gif list built by GifResponseDeserializer. data stays null when the reply had no
 * items, and hasData() treats that the same as an empty list.
 */
package org.jalvino.gifex.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GifResponse {
    @Expose
    @SerializedName("data")
    private ArrayList<Gif> data;

    public ArrayList<Gif> getData() {
        return data;
    }

    public void setData(ArrayList<Gif> data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null && !data.isEmpty();
    }
}
