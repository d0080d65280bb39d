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
     * Values of 0 or below restore the superclass result in b.
     */
    public void setPreCacheSize(int preCacheSize) {
        this.preCacheSize = preCacheSize;
    }


    @Override
    protected int b(RecyclerView.s state) {
        return preCacheSize > 0 ? preCacheSize : super.b(state);
    }


    /**
     * d and e defer to the superclass only while preCachingEnabled is true. It starts as true.
     */
    @Override
    public boolean d() {
        return preCachingEnabled && super.d();
    }

    @Override
    public boolean e() {
        return preCachingEnabled && super.e();
    }
}
