/*
 * Grid layout manager whose getExtraLayoutSpace returns preCacheSize pixels when that is positive
 * and the GridLayoutManager amount otherwise. Extra layout space lets the grid lay out views
 * beyond the visible area.
 */
package org.jalvino.gifex.controller;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PreCachingGridLayoutManager extends GridLayoutManager {

    public PreCachingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PreCachingGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int preCacheSize  = -1;

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // With preCacheSize at its initial -1, or at 0, the superclass amount is used; a value
        // such as 600 would instead request 600 extra pixels.
        return preCacheSize > 0 ? preCacheSize : super.getExtraLayoutSpace(state);
    }
}
