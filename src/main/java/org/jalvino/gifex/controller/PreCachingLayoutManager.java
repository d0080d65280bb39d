package org.jalvino.gifex.controller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class PreCachingLayoutManager extends LinearLayoutManager {

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    private int preCacheSize  = -1;
    private boolean preCachingEnabled = true;

    /**
     * Values of 0 or below restore the superclass result in getExtraLayoutSpace.
     */
    public void setPreCacheSize(int preCacheSize) {
        this.preCacheSize = preCacheSize;
    }


    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return preCacheSize > 0 ? preCacheSize : super.getExtraLayoutSpace(state);
    }


    /**
     * canScrollHorizontally and canScrollVertically defer to the superclass only while preCachingEnabled is true. It starts as true.
     */
    @Override
    public boolean canScrollHorizontally() {
        return preCachingEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return preCachingEnabled && super.canScrollVertically();
    }
}
