/*
 * Adds a fixed left gap before every item of a RecyclerView; the screens pass 12dp converted to
 * pixels, which spaces out the category chips.
 */
package com.pellario;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CategorySpacingDecoration extends RecyclerView.ItemDecoration {
    private int offset;
    private int spanCount;
    private int lastIndex = -1;

    /**
     * The single-argument form passes a count of 1.
     */
    public CategorySpacingDecoration(int offset) {
        this(offset, 1);
    }

    public CategorySpacingDecoration(int offset, int categoryCount) {
        this.offset = offset;
        spanCount = categoryCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = offset;
    }
}
