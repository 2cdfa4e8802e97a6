/*
 * Drag-to-refresh wrapper around NavAlbumRecyclerView that adds paged auto-loading through a
 * footer view. A load starts when the last item becomes visible (non-sensitive mode), when the
 * list nears its bottom (sensitive mode), or when the user pulls from the end by more than 20 dp.
 * mLoadState gates loads: onLoading moves it to Loading, the caller then reports
 * onLoadingComplete, onLoadingFully or onLoadingFailed, and a refresh resets it. setResultSize
 * lets the caller mark the data as fully loaded from the size of the last page.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.draglib.AutoLoadLayout;
import com.prilanor.android.ui.custom.draglib.DragToRefreshBase;
import com.prilanor.android.ui.custom.draglib.IAutoLoad;
import com.prilanor.android.ui.custom.draglib.IAutoLoadLayout;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnLoadingListener;
import com.prilanor.android.ui.custom.draglib.OnPullEventListener;
import com.prilanor.android.ui.custom.draglib.Orientation;
import com.prilanor.android.ui.custom.draglib.State;
import com.selnelio.tools.ScreenUtils;

public class DragRefreshNavRecyclerView extends DragToRefreshBase<NavAlbumRecyclerView> implements IAutoLoad<NavAlbumRecyclerView>, RecyclerViewWrapper.OnLastItemVisibleListener, RecyclerViewWrapper.OnBottomCloserListener, OnPullEventListener<NavAlbumRecyclerView> {
    /**
     * Footer view for loading, created in the constructor and added or removed by initLoading.
     */
    private IAutoLoadLayout mLoad;
    private OnLoadingListener<NavAlbumRecyclerView> mLoadingListener;
    /**
     * Starts at Reset; Loading and Fully block new loads in isReadyLoading.
     */
    private LoadState mLoadState = LoadState.Reset;
    private boolean mAutoLoadEnable;
    private boolean mSensitiveLoad = true;

    public DragRefreshNavRecyclerView(Context context) {
        this(context, null);
    }

    public DragRefreshNavRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the same styleable as DragRefreshRecyclerView, so both widgets share the auto_load
        // and sensitive_load attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshRecyclerView);
        mAutoLoadEnable = ta.getBoolean(R.styleable.DragRefreshRecyclerView_auto_load, mAutoLoadEnable);
        mSensitiveLoad = ta.getBoolean(R.styleable.DragRefreshRecyclerView_sensitive_load, mSensitiveLoad);
        ta.recycle();

        mLoad = new AutoLoadLayout(getContext());
        mLoad.getView().setTag(2);
        final Drawable dr = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.ui_loading_red));
        setLoadingStyle(dr, getResources().getString(R.string.ui_load_full), getResources().getString(R.string.ui_load_failed));
        // Registers itself so pull() can start a load from an end drag.
        addOnPullEventListener(this);
    }

    @Override
    protected NavAlbumRecyclerView onCreateOriginView(Context context, AttributeSet attrs) {
        NavAlbumRecyclerView albumRecyclerView = new NavAlbumRecyclerView(context, attrs);
        albumRecyclerView.addOnLastItemVisibleListener(this);
        albumRecyclerView.addOnBottomCloserListener(this);
        // A user drag on the list during a refresh cancels that refresh in the current drag
        // direction.
        albumRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView source, int state) {
                super.onScrollStateChanged(source, state);
                if (State.Refreshing == mState) {
                    if (RecyclerView.SCROLL_STATE_DRAGGING == state) {
                        reset(mDragDirect);
                    }
                }
            }
        });
        return albumRecyclerView;
    }

    /**
     * The footer is only added or removed here, reached from setAutoLoadEnable once an adapter
     * exists.
     */
    private void initLoading() {
        if (mOriginView != null) {
            if (mAutoLoadEnable) {
                mOriginView.addFooter(mLoad.getView());
            } else {
                mOriginView.removeFooter(mLoad.getView());
            }
        }
    }

    private boolean isReadyLoading() {
        // Loading, Fully and an active refresh block a new load; Failed does not.
        return mAutoLoadEnable && mLoadingListener != null && State.Refreshing != mState && LoadState.Loading != mLoadState && LoadState.Fully != mLoadState;
    }

    private void onLoading() {
        if (isReadyLoading()) {
            // The state is set before the listener runs, so repeated scroll or pull callbacks are
            // rejected by isReadyLoading until the caller reports back.
            mLoadState = LoadState.Loading;
            mLoad.onLoading();
            mLoadingListener.onLoad(mOriginView);
        }
    }

    /**
     * Fully and Failed are kept so the footer keeps showing them; Loading or Reset return to
     * Reset. Because Failed does not block isReadyLoading, the next trigger retries.
     */
    public void onLoadingComplete() {
        switch (mLoadState) {
            case Fully:
                break;
            case Failed:
                break;
            default:
                resetLoading();
                break;
        }
    }

    private void resetLoading() {
        mLoadState = LoadState.Reset;
        mLoad.resetLoading();
    }

    public void onLoadingFully() {
        mLoadState = LoadState.Fully;
        mLoad.onLoadingFully();
    }

    public void onLoadingFailed() {
        mLoadState = LoadState.Failed;
        mLoad.onLoadingFailed();
    }

    /**
     * With auto-load on, exactly one of this and onBottomCloser starts loads, chosen by
     * mSensitiveLoad.
     */
    @Override
    public void onLastItemVisible() {
        if (mAutoLoadEnable && !mSensitiveLoad) {
            onLoading();
        }
    }

    @Override
    public void onBottomCloser() {
        if (mAutoLoadEnable && mSensitiveLoad) {
            onLoading();
        }
    }

    @Override
    protected Orientation getDefaultOrientation() {
        // A layout orientation of 1 maps to VERTICAL; any other value maps to HORIZONTAL.
        return 1 == mOriginView.getLayoutOrientation() ? Orientation.VERTICAL : Orientation.HORIZONTAL;
    }

    @Override
    protected boolean isReadyPull(Mode direct) {
        RecyclerView.LayoutManager manager = mOriginView.getLayoutManager();
        // Both positions stay 0 for layout managers other than the two grid types checked below.
        int firstVisiblePosition = 0, lastVisiblePosition = 0;

        if (mOriginView.getLayoutManager() instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager) mOriginView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiblePosition = ((GridLayoutManager) mOriginView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (mOriginView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // For staggered grids only the first span's positions are used.
            firstVisiblePosition = ((StaggeredGridLayoutManager) mOriginView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
            lastVisiblePosition = ((StaggeredGridLayoutManager) mOriginView.getLayoutManager()).findLastCompletelyVisibleItemPositions(null)[0];
        }

        if (Mode.Start == direct) {
            // Start pulling is allowed with no adapter, no items, or item 0 first visible with its
            // top exactly at 0.
            return super.isReadyPull(direct) && (null == mOriginView.getAdapter() || mOriginView.getAdapter().getItemCount() == 0 || (0 == firstVisiblePosition && null != manager.findViewByPosition(0) && manager.findViewByPosition(0).getTop() == 0));
        } else {
            // End pulling needs the last completely visible position to be the last one, e.g. 19
            // when getTotalSize() is 20.
            return super.isReadyPull(direct) && (null == mOriginView.getAdapter() || mOriginView.getAdapter().getItemCount() == 0 || mOriginView.getTotalSize() - 1 == lastVisiblePosition);
        }
    }

    @Override
    protected void scrollToImpl(Mode direction) {
        // Only Start scrolls, to position 0; End does nothing.
        if (Mode.Start == direction) {
            mOriginView.scrollToPosition(0);
        }
    }

    @Override
    protected void onRefreshing(Mode direct) {
        super.onRefreshing(direct);
        // Clears a Fully or Failed load state left from the data being refreshed.
        resetLoading();
    }

    @Override
    protected boolean isSupportRefresh() {
        if (super.isSupportRefresh()) {
            // Start drags refresh in Start or Both mode; end drags refresh only with auto-load
            // off, since with it on an end pull starts a load instead.
            return Mode.Start == getMode() && Mode.Start == mDragDirect ||
                    Mode.End == getMode() && Mode.End == mDragDirect && !mAutoLoadEnable ||
                    Mode.Both == getMode() && (Mode.Start == mDragDirect || !mAutoLoadEnable);
        }
        return false;
    }

    @Override
    public void pull(NavAlbumRecyclerView ref, float dragDistance, Mode direction) {
        // Only end-direction drags beyond 20 dp count; onLoading still checks isReadyLoading.
        if (ScreenUtils.dpToPx(getContext(), 20) < dragDistance && Mode.End == direction) {
            // 滑到了加载点
            onLoading();
        }
    }

    public final void setAdapter(RecyclerView.Adapter adapter) {
        mOriginView.setAdapter(adapter);
        // Re-applies auto-load so the footer is added now that an adapter exists.
        setAutoLoadEnable(mAutoLoadEnable);
    }

    public final void setEmptyView(View emptyView) {
        mOriginView.setEmptyView(emptyView, true);
    }

    public final void setAutoLoadEnable(boolean autoLoadEnable) {
        mAutoLoadEnable = autoLoadEnable;
        // Before an adapter is set only the flag is stored; setAdapter applies it later.
        if (null != mOriginView.getAdapter()) {
            initLoading();
        }
    }

    public final void setSensitiveLoad(boolean sensitiveLoad) {
        mSensitiveLoad = sensitiveLoad;
    }

    public void setLoadingStyle(Drawable indeterminateDrawable, String fullText, String failedText) {
        mLoad.setLoadingStyle(indeterminateDrawable, fullText, failedText);
    }

    public void setOnLoadListener(OnLoadingListener<NavAlbumRecyclerView> listener) {
        this.mLoadingListener = listener;
    }

    public void setGestureUpdateListener(SlideUpdateListener listener) {
        mOriginView.setGestureListener(listener);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Page size used by setResultSize, 10 unless changed.
     */
    private int pageSize = 10;

    public void setResultSize(int resultSize) {
        // With pageSize 10, results of 0 or 7 mark the data fully loaded; 10 leaves the state for
        // onLoadingComplete to reset.
        if (0 == resultSize) {
            onLoadingFully();
        } else if (resultSize < pageSize) {
            onLoadingFully();
        }
    }
}
