/*
 * Wraps a RecyclerViewWrapper in the drag-to-refresh base and adds paged load-more on top of pull
 * refresh. Load-more starts from one of three triggers: the last item becoming visible, the list
 * nearing its bottom, or an End pull past a distance threshold; mSensitiveLoad picks which of the
 * two scroll triggers counts. Every trigger goes through onLoading, which checks isReadyLoading,
 * sets mLoadState to Loading and calls the listener. The caller then reports the outcome through
 * loadingComplete, loadingCompleteResultSize, onLoadingFully or onLoadingFailed, and setResultSize
 * compares a page's size with pageSize to turn load-more off at the end of the data.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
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

public class DragRefreshRecyclerView extends DragToRefreshBase<RecyclerViewWrapper>
        implements IAutoLoad<RecyclerViewWrapper>, RecyclerViewWrapper.OnLastItemVisibleListener,
        RecyclerViewWrapper.OnBottomCloserListener, OnPullEventListener<RecyclerViewWrapper> {

    private OnLoadingListener<RecyclerViewWrapper> mLoadingListener;
    /**
     * Tracks the footer's load cycle; Fully and Failed survive onLoadingComplete, and only
     * resetLoading, run by a refresh, clears them.
     */
    private LoadState mLoadState = LoadState.Reset;
    /**
     * Turned off by setResultSize once a short page arrives; it gates both scroll triggers,
     * isReadyLoading, and End-side refresh in isSupportRefresh.
     */
    private boolean mEnableLoadMore = true;
    /**
     * When true the bottom-closer callback starts loading, when false the last-item-visible
     * callback does; the two are never both active.
     */
    private boolean mSensitiveLoad = true;
    /**
     * Whether the loading footer is attached; it stays false unless the auto_load attribute or
     * setAutoLoadEnable turns it on.
     */
    private boolean mAutoLoadEnable;
    private IAutoLoadLayout mLoad;
    /**
     * Expected items per page; setResultSize treats any smaller result as the last page.
     */
    private int pageSize = 10;

    public DragRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DragRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attribute values fall back to the field defaults above, so XML without them keeps
        // auto-load off and sensitive load on.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshRecyclerView);
        mAutoLoadEnable = tArray.getBoolean(R.styleable.DragRefreshRecyclerView_auto_load, mAutoLoadEnable);
        mSensitiveLoad = tArray.getBoolean(R.styleable.DragRefreshRecyclerView_sensitive_load, mSensitiveLoad);
        tArray.recycle();

        mLoad = new AutoLoadLayout(getContext());
        mLoad.getView().setTag(2);
        setLoadingStyle(ResourcesCompat.getDrawable(getResources(), com.prilanor.android.view.recycler.R.drawable
                        .view_circle_loading, null),
                getResources().getString(R.string.ui_load_full),
                getResources().getString(R.string.ui_load_failed));
        // Listens to its own pull events so an End pull can start a load in pull().
        addOnPullEventListener(this);
    }

    /**
     * Attaches the footer only when auto-load is on, removing it from the header side first; with
     * auto-load off it detaches the footer. Does nothing before the wrapped view exists.
     */
    private void initLoading() {
        if (mOriginView != null) {
            if (mAutoLoadEnable) {
                mOriginView.removeHeader(mLoad.getView());
                mOriginView.addFooter(mLoad.getView());
            } else {
                mOriginView.removeFooter(mLoad.getView());
            }
        }
    }

    /**
     * A load may start only if load-more is enabled, a listener is set, no refresh is running and
     * no load is already in flight; the last check keeps repeated scroll or pull events from
     * firing onLoad twice.
     */
    private boolean isReadyLoading() {
        return mEnableLoadMore && null != mLoadingListener && State.Refreshing != mState && LoadState
                .Loading != mLoadState;
    }

    private void onLoading() {
        if (isReadyLoading()) {
            // State is set before calling the listener so a trigger arriving during onLoad is
            // rejected by isReadyLoading.
            mLoadState = LoadState.Loading;
            mLoad.onLoading();
            mLoadingListener.onLoad(mOriginView);
        }
    }

    private void resetLoading() {
        mLoadState = LoadState.Reset;
        mLoad.resetLoading();
    }

    @Override
    protected Orientation getDefaultOrientation() {
        // A layout orientation of 1 maps to vertical dragging; any other value maps to horizontal.
        return 1 == mOriginView.getLayoutOrientation() ? Orientation.VERTICAL : Orientation
                .HORIZONTAL;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected RecyclerViewWrapper onCreateOriginView(@NonNull Context context, @Nullable
            AttributeSet attrs) {
        RecyclerViewWrapper contentView = new RecyclerViewWrapper(context, attrs);
        // The wrapper reports the scroll triggers back through onLastItemVisible and
        // onBottomCloser.
        contentView.addOnLastItemVisibleListener(this);
        contentView.addOnBottomCloserListener(this);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging the list while refreshing cancels the refresh
                if (State.Refreshing == mState && RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    reset(mDragDirect);
                }
            }
        });
        return contentView;
    }

    @Override
    protected boolean isReadyPull(Mode mode) {
        RecyclerView.LayoutManager layoutManger = mOriginView.getLayoutManager();
        boolean isGrid = mOriginView.getLayoutManager() instanceof GridLayoutManager;
        // Only grid and staggered managers give real positions, and for staggered grids just span
        // 0 is read; any other manager yields 0 for both firstItem and lastItem.
        int firstItem = isGrid ? (((GridLayoutManager) mOriginView.getLayoutManager())
                .findFirstVisibleItemPosition())
                : mOriginView.getLayoutManager() instanceof StaggeredGridLayoutManager ?
                ((StaggeredGridLayoutManager) mOriginView.getLayoutManager())
                .findFirstVisibleItemPositions(null)[0] : 0;
        int lastItem = isGrid ? (((GridLayoutManager) mOriginView.getLayoutManager())
                .findLastCompletelyVisibleItemPosition())
                : mOriginView.getLayoutManager() instanceof StaggeredGridLayoutManager ?
                ((StaggeredGridLayoutManager) mOriginView.getLayoutManager())
                        .findLastCompletelyVisibleItemPositions(null)[0] : 0;
        // A Start pull needs no adapter, an empty list, or item 0 shown with its top exactly at 0;
        // for example, item 0 scrolled up by 5px has top -5 and blocks the pull.
        if (Mode.Start == mode) {
            return super.isReadyPull(mode) && (null == mOriginView.getAdapter() ||
                    mOriginView.getAdapter().getItemCount() == 0 || (0 == firstItem &&
                    null != layoutManger.findViewByPosition(0) &&
                    0 == layoutManger.findViewByPosition(0).getTop()));
        } else {
            // An End pull needs the last completely visible position to equal getTotalSize() - 1;
            // for example, 20 items require lastItem 19.
            return super.isReadyPull(mode) && (null == mOriginView.getAdapter() || mOriginView
                    .getAdapter().getItemCount() == 0 || mOriginView.getTotalSize() - 1 ==
                    lastItem);
        }
    }

    @Override
    protected boolean isSupportRefresh() {
        // Reduces to: mode and drag both Start; or mode and drag both End with load-more on; or
        // mode Both with load-more on or a Start drag. End drags therefore refresh only while more
        // data can load.
        return super.isSupportRefresh() &&
                (((Mode.Start == getMode() || Mode.Start == mDragDirect) &&
                        Mode.Start == getMode() && Mode.Start == mDragDirect)
                        || (((Mode.End == getMode() || Mode.End == mDragDirect) && Mode.End ==
                        getMode() && Mode.End == mDragDirect && mEnableLoadMore) ||
                        ((Mode.Both == getMode() && (mEnableLoadMore || Mode.Start == mDragDirect))
                )));
    }

    @Override
    protected void onRefreshing(Mode mode) {
        super.onRefreshing(mode);
        // A refresh clears Fully, Failed or Loading and resets the footer, but mEnableLoadMore
        // stays as it was until setResultSize runs again.
        resetLoading();
    }

    @Override
    protected void scrollToImpl(Mode mode) {
        // Only the Start side scrolls, to position 0; any other mode leaves the list where it is.
        if (Mode.Start == mode) {
            mOriginView.scrollToPosition(0);
        }
    }

    @Deprecated
    public final void setSensitiveLoad(boolean sensitive) {
        mSensitiveLoad = sensitive;
    }

    public void setResultSize(int resultSize) {
        // With pageSize 10, a result of 7 marks the footer fully loaded and disables load-more,
        // while 10 re-enables it; the zero check still catches an empty result when pageSize is 0
        // or less.
        if (resultSize == 0 || resultSize < pageSize) {
            onLoadingFully();
            setEnableLoadMore(false);
        } else {
            setEnableLoadMore(true);
        }
    }

    public final void setEmptyView(View emptyView) {
        mOriginView.setEmptyView(emptyView, true);
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setAutoLoadEnable(boolean enableAutoLoad) {
        mAutoLoadEnable = enableAutoLoad;

        // Before an adapter is set the footer is left alone; setAdapter calls this again so the
        // flag takes effect then.
        if (mOriginView.getAdapter() != null) {
            initLoading();
        }
    }

    @Override
    public void onLastItemVisible() {
        if (mAutoLoadEnable && mEnableLoadMore && !mSensitiveLoad) {
            onLoading();
        }
    }

    @Override
    public void onBottomCloser() {
        if (mAutoLoadEnable && mEnableLoadMore && mSensitiveLoad) {
            onLoading();
        }
    }

    public void setOnLoadListener(OnLoadingListener<RecyclerViewWrapper> listener) {
        mLoadingListener = listener;
    }

    public void setLoadingStyle(Drawable loadDrawable, String fulled, String failed) {
        mLoad.setLoadingStyle(loadDrawable, fulled, failed);
    }

    /**
     * Clears the in-flight load, ends any refresh, then applies the page-size rule, so a short
     * page leaves the state Fully.
     */
    public void loadingCompleteResultSize(int resultSize) {
        onLoadingComplete();
        onRefreshComplete();
        setResultSize(resultSize);
    }

    public void loadingComplete() {
        onLoadingComplete();
        onRefreshComplete();
    }

    public void onLoadingComplete() {
        // Fully and Failed stay so the footer keeps showing them; Loading or Reset go back to
        // Reset.
        switch (mLoadState) {
            case Fully:
            case Failed:
                break;
            default:
                resetLoading();
                break;
        }
    }

    /**
     * Leaves mEnableLoadMore untouched; setResultSize pairs this call with disabling load-more.
     */
    public void onLoadingFully() {
        mLoadState = LoadState.Fully;
        mLoad.onLoadingFully();
    }

    /**
     * Failed does not block isReadyLoading, so the next trigger retries the load, and
     * onLoadingComplete leaves this state in place.
     */
    public void onLoadingFailed() {
        mLoadState = LoadState.Failed;
        mLoad.onLoadingFailed();
    }

    public final void setAdapter(RecyclerView.Adapter adapter) {
        mOriginView.setAdapter(adapter);
        // Re-applies the auto-load flag so the footer is added now that an adapter exists.
        setAutoLoadEnable(mAutoLoadEnable);
    }

    public void setGestureUpdateListener(SlideUpdateListener updateListener) {
        mOriginView.setGestureListener(updateListener);
    }

    @Override
    public void pull(RecyclerViewWrapper ref, float percent, Mode viewMode) {
        // Only End-side pulls count, and only once percent passes ScreenUtils.dpToPx(20);
        // isReadyLoading drops the repeats from a continuing pull.
        if (ScreenUtils.dpToPx(getContext(), 20.0F) < percent && Mode.End == viewMode) {
            onLoading();
        }
    }
}
