/*
 * Tracks whether a RecyclerView is idle, reports each change to an optional Callback, and resumes
 * Glide image requests when scrolling settles.
 */
package selnelio.medialib.media.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.component.glide.GlideLoader;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    private boolean idle = true;
    private boolean pendingRefresh;
    private Callback callback;
    private final RecyclerView.Adapter adapter;

    public RecyclerScrollListener(@NonNull RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * True before any scroll event arrives.
     */
    public boolean isIdle() {
        return idle;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            // The callback runs before idle is updated, so isIdle() inside it still returns the
            // previous state.
            if (callback != null) callback.onIdleChanged(true);
            idle = true;
            if (this.pendingRefresh) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    int first = gridLayoutManager.findFirstVisibleItemPosition();
                    int last = gridLayoutManager.findLastVisibleItemPosition();
                    adapter.notifyItemRangeChanged(first, last - first);
                }
            }

            // Glide is resumed with the application context each time scrolling reaches idle.
            Context context = recyclerView.getContext().getApplicationContext();
            GlideLoader.resumeRequests(context);
        } else {
            if (callback != null) callback.onIdleChanged(false);
            idle = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public interface Callback {
        void onIdleChanged(boolean idle);
    }
}
