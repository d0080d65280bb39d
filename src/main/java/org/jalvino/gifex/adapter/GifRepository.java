package org.jalvino.gifex.adapter;

import e.c_2;

import java.util.ArrayList;

import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifRequest;

/**
 * One provider's source of GIF items, by keyword search or trending.
 */
public interface GifRepository {

    c_2<ArrayList<GifItem>> search(GifRequest query);

    c_2<ArrayList<GifItem>> trending(GifRequest query);
}
