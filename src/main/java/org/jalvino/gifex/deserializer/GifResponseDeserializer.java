/*
 * Builds a GifResponse by hand from the JSON object's "data" array, handing each element to Gson's
 * context to become a Gif. GifApi.Factory registers it for GifResponse, so every endpoint reply is
 * parsed here.
 */
package org.jalvino.gifex.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jalvino.gifex.response.Gif;
import org.jalvino.gifex.response.GifResponse;

public class GifResponseDeserializer implements JsonDeserializer<GifResponse> {

    @Override
    public GifResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseResponse(json, typeOfT, context);
    }

    private GifResponse parseResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        GifResponse response = new GifResponse();
        // A missing or empty "data" array leaves the response's list null, so hasData() reports
        // false instead of the caller getting an empty list.
        JsonArray data = json.getAsJsonObject().getAsJsonArray("data");
        if (data != null && data.size() > 0) {
            ArrayList<Gif> gifs = new ArrayList<>(data.size());

            for (JsonElement gifElement : data) {
                gifs.add(context.<Gif>deserialize(gifElement, Gif.class));
            }

            response.setData(gifs);
        }
        return response;
    }
}
