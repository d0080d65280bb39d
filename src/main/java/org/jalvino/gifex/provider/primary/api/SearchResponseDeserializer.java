/*
 * Builds a SearchResponse by hand from the JSON object's "data" array. Each element is
 * deserialized into a MediaEntry through the context, so the context's Gson settings apply to
 * nested fields.
 */
package org.jalvino.gifex.provider.primary.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jalvino.gifex.provider.primary.model.MediaEntry;
import org.jalvino.gifex.provider.primary.model.SearchResponse;

public class SearchResponseDeserializer implements JsonDeserializer {

    public SearchResponse parseSearchResponse(JsonElement json, Type type, JsonDeserializationContext context) {

        SearchResponse searchResponse = new SearchResponse();

        final JsonArray data = json.getAsJsonObject().getAsJsonArray("data");
        // A missing or empty array leaves data unset (null), so hasData() reports false and
        // getData() returns null.
        if (data != null && data.size() > 0) {

            final ArrayList<MediaEntry> mediaList = new ArrayList<>(data.size());
            for (JsonElement element : data) {
                MediaEntry mediaEntry = context.deserialize(element, MediaEntry.class);
                mediaList.add(mediaEntry);
            }
            searchResponse.setData(mediaList);
        }

        return searchResponse;
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return parseSearchResponse(json, type, context);
    }
}
