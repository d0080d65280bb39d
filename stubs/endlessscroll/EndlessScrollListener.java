/*
 * Stand-in for an endless-scroll RecyclerView listener from a library not served here: asks for
 * the next page once the last visible item comes within a few items of the end.
 */
package endlessscroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final int pageSize;
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(int pageSize, LinearLayoutManager layoutManager) {
        this.pageSize = pageSize;
        this.layoutManager = layoutManager;
    }

    /** Called with the index of the page that would come next. */
    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();
        if (total > 0 && last >= total - VISIBLE_THRESHOLD) {
            onLoadMore(total / pageSize);
        }
    }
}
