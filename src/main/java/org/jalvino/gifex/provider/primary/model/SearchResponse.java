/*
 * Wraps a result page's media entries; data is set by the custom deserializer.
 */
package org.jalvino.gifex.provider.primary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResponse {

    @Expose
    @SerializedName("data")
    private ArrayList<MediaEntry> data;

    public ArrayList<MediaEntry> getData() {
        return data;
    }

    public void setData(ArrayList<MediaEntry> data) {
        this.data = data;
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }
}
