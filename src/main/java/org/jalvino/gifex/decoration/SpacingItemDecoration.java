package org.jalvino.gifex.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the same left inset to every item, regardless of its position or span.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private int lastPosition = -1;

    public SpacingItemDecoration(int spacing) {
        this(spacing, 1);
    }

    /**
     * spacing is in pixels, like all Rect item offsets. The single-argument constructor uses one
     * span.
     */
    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    /**
     * Insets every item on the left by the configured spacing.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = spacing;

    }
}
