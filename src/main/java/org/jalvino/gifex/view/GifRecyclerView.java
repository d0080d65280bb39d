/*
 * RecyclerView subclass for the GIF gallery that adds nothing beyond the two constructors used
 * from code and from layout inflation.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The gallery's list of GIFs.
 */
public class GifRecyclerView extends RecyclerView {

    public GifRecyclerView(Context context) {
        super(context);
    }

    public GifRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
