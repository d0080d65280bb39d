/*
 * Contract that each provider repository fulfils: search and trending both turn a request into an
 * Observable list of GifItem. The controllers switch to a fallback repository when the primary
 * Observable completes without emitting.
 */
package org.jalvino.gifex.adapter;

import rx.Observable;

import java.util.ArrayList;

import org.jalvino.gifex.model.GifItem;
import org.jalvino.gifex.model.GifRequest;

public interface GifRepository {

    Observable<ArrayList<GifItem>> search(GifRequest query);

    Observable<ArrayList<GifItem>> trending(GifRequest query);
}
