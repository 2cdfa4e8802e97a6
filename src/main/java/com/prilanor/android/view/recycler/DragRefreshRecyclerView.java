/*
 * Puts a RecyclerViewWrapper inside the drag-to-refresh base and adds paged loading through a
 * footer view, mLoad. A load can start when the list nears or shows its bottom, when the user
 * pulls past a threshold in the End direction, when the footer is clicked, or when a layout or
 * data-set change leaves content for which isContentFully is true. Every one of these goes through
 * onLoading, which checks isReadyLoading and sets mLoadState to Loading before it calls the
 * listener. The caller then reports the outcome through onLoadingComplete, onLoadingFailed,
 * onLoadingFully or setResultSize, and refresh and reset paths put mLoadState back to Reset. The
 * footer is added to the list only while auto-load is enabled.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.draglib.AutoLoadLayout;
import com.prilanor.android.view.draglib.DragToRefreshBase;
import com.prilanor.android.view.draglib.IAutoLoad;
import com.prilanor.android.view.draglib.IAutoLoadController;
import com.prilanor.android.view.draglib.IAutoLoadLayout;
import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.view.draglib.OnDragEventListener;
import com.prilanor.android.view.draglib.OnLoadingListener;
import com.prilanor.android.view.draglib.Orientation;
import com.prilanor.android.view.draglib.State;

@SuppressWarnings("unused")
public class DragRefreshRecyclerView extends DragToRefreshBase<RecyclerViewWrapper>
        implements IAutoLoad<RecyclerViewWrapper>, RecyclerViewWrapper.OnBottomListener, RecyclerViewWrapper.OnBottomCloserListener, OnDragEventListener<RecyclerViewWrapper>, RecyclerViewWrapper.StateViewVisibleListener, View.OnClickListener {
    
    /**
     * Footer load state. It moves from Reset to Loading in onLoading, to Failed or Fully on the
     * caller's report, and back to Reset on refresh, reset or a normal completion.
     */
    private LoadState mLoadState = LoadState.Reset;
    private OnLoadingListener<RecyclerViewWrapper> mLoadingListener;

    /**
     * Picks which bottom callback may start a load: onBottomCloser when true, onBottomVisible when
     * false.
     */
    private boolean mSensitiveLoad = true;// true-接近底部时加载，false-底部可见时加载
    private boolean mLoadFullyHintVisible = true;// 是否可显示 已全部加载 提示
    private boolean mEnableLoadMore = true;// 是否加载更多
    /**
     * When false, watchDataSet returns at once, so data-set and layout changes never start a load.
     */
    private boolean mEnableAutoWatchDataSet = true;

    /**
     * setResultSize compares each page's result count with this value to decide that everything
     * has been loaded.
     */
    private int mPageSize = 20;
    /**
     * Off by default unless the auto_load XML attribute turns it on. It both gates loading and
     * decides whether the footer is attached.
     */
    private boolean mAutoLoadEnable;

    private final IAutoLoadLayout mLoad;
    
    public DragRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public DragRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When attrs is null (the one-argument constructor), both flags keep their field defaults.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshRecyclerView);
        mAutoLoadEnable = typedArray.getBoolean(R.styleable.DragRefreshRecyclerView_auto_load, mAutoLoadEnable);
        mSensitiveLoad = typedArray.getBoolean(R.styleable.DragRefreshRecyclerView_sensitive_load, mSensitiveLoad);
        typedArray.recycle();

        // getDefaultOrientation reads mOriginView, so the origin view must already exist when this
        // line runs.
        mLoad = new AutoLoadLayout(getContext(), getDefaultOrientation());
        mLoad.getView().setTag(1);
        mLoad.setLoadingStyle(ResourcesCompat.getDrawable(getResources(), R.drawable.view_circle_loading, null),
                getResources().getString(R.string.ui_load_full),
                getResources().getString(R.string.ui_load_failed));
        // Registers this view as its own drag listener so that onDrag can start a load from a pull
        // at the end.
        addOnPullEventListener(this);
    }

    @Override
    protected RecyclerViewWrapper onCreateOriginView(Context context, AttributeSet attrs) {
        RecyclerViewWrapper recyclerView = new RecyclerViewWrapper(context, attrs);
        recyclerView.addOnBottomListener(this);
        recyclerView.addOnBottomCloserListener(this);
        recyclerView.addStateViewListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // If the user starts dragging the list while a refresh is running or about to run,
                // that refresh is cancelled in its current direction.
                if ((State.Refreshing == getState() || State.PreRefresh == getState()) && RecyclerView.SCROLL_STATE_DRAGGING == newState) { // 滑动时清除请求
                    reset(getDirectory());
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    performScrollAction();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    cancelScrollAction();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Every data-set change from the adapter goes through watchDataSet, so new data that
        // leaves the list in the isContentFully state can start the next page without any
        // scrolling.
        recyclerView.addDataSetListener(
                changed -> watchDataSet(recyclerView));
        return recyclerView;
    }
    
    @Override
    public Orientation getDefaultOrientation() {
        return mOriginView.getLayoutOrientation() == RecyclerView.VERTICAL ? Orientation.VERTICAL : Orientation.HORIZONTAL;
    }
    
    /**
     * Attaches the footer when auto-load is on and detaches it when it is off. It does nothing
     * until the origin view exists.
     */
    private void initLoading() {
        if (null != mOriginView) { // 添加上拉刷新布局
            if (mAutoLoadEnable) {
                ((RecyclerViewWrapper)mOriginView).addFooter(mLoad.getView());
            } else {
                ((RecyclerViewWrapper)mOriginView).removeFooter(mLoad.getView());
            }
        }
    }
    
    /**
     * A load starts only if load-more and auto-load are both on, a listener is set, no refresh is
     * running or pending, no load is already running, and none of the empty, state or loading
     * views is shown. Fully and Failed are not checked here: the bottom callbacks and watchDataSet
     * check Fully themselves, and a click or drag after Failed can retry.
     */
    private boolean isReadyLoading() {
        return mEnableLoadMore && mAutoLoadEnable && mLoadingListener != null && State.Refreshing != getState()
                && State.PreRefresh != getState() && LoadState.Loading != mLoadState
                && !mOriginView.isEmptyVisible() && !mOriginView.isStateVisible() && !mOriginView.isLoadingVisible();
    }
    
    private void onLoading() {
        if (isReadyLoading()) {
            onEmpty(false);
            // The state is set to Loading before the listener runs, so any trigger that fires
            // again while the load is running is turned away by isReadyLoading.
            mLoadState = LoadState.Loading;
            mLoad.onLoading();
            mLoadingListener.onLoading(mOriginView);
        }
    }
    
    /**
     * 准备开始加载
     */
    private void resetLoading() {
        mLoadState = LoadState.Reset;
        // Once a click listener is set on the footer, a click after a failure calls onLoading
        // again.
        mLoad.getView().setOnClickListener(this); // 点击重新加载
        mLoad.resetLoading();
    }
    
    /**
     * 观察数据源变化
     * @param recyclerView recyclerView
     */
    private void watchDataSet(RecyclerViewWrapper recyclerView) {
        if (!mEnableAutoWatchDataSet) {
            return;
        }
        // The check waits for the next layout so that it sees the sizes after the data change. It
        // loads only when not Fully, the content is not empty, and isContentFully is true.
        recyclerView.postLayout(
                () -> {
                    if (mLoadState != LoadState.Fully) {
                        if (!recyclerView.isContentEmpty()) {
                            if (recyclerView.isContentFully()) {
                                load();
                            }
                        }
                    }
                }
        );
    }

    public void onLoadingComplete() {
        mOriginView.setLoadVisible(false);
        switch (mLoadState) {
            // The footer keeps its fully-loaded or failed display. Any other state goes back to
            // Reset so that the next bottom trigger can load again.
            case Fully: case Failed:// 全部加载完成或加载失败
                break;
            default:
                resetLoading();
                mLoad.onLoading();
                break;
        }
    }
    
    public void onLoadingFailed() {
        mOriginView.setLoadVisible(false);
        // resetLoading is not called here, so the footer's click listener stays in place and a
        // click retries through onLoading.
        mLoadState = LoadState.Failed;
        mLoad.onLoadingFailed();
        onEmpty(false);
    }
    
    public void onLoadingFully() {
        mLoadState = LoadState.Fully;
        if (mLoadFullyHintVisible) {
            // The check is posted so that it runs after pending layout. When isContentFully is
            // true the footer views are hidden; otherwise the fully-loaded hint is shown.
            mOriginView.post(
                    () -> {
                        if (mOriginView.isContentFully()) {
                            mLoad.hideAllViews();
                        } else {
                            mLoad.onLoadingFully();
                        }
                    }
            );
        } else {
            // With the hint turned off, the footer is collapsed to zero height instead.
            onStateViewVisibleChanged(true);
        }
    }
    
    public IAutoLoadController getLoadLayout() {
        return mLoad;
    }
    
    public int getPageSize() {
        return mPageSize;
    }
    
    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }
    
    @Override
    public boolean isSupportRefresh() {
        // && binds tighter than ||, so the three cases are: Start mode pulling from Start; End
        // mode pulling from End with auto-load off; Both mode with auto-load off or pulling from
        // Start. For example, Both mode with auto-load on refreshes only from the start.
        boolean isEnableRefresh = Mode.Start == getMode()
                && Mode.Start == getDirectory() || (Mode.End == getMode() && Mode.End == getDirectory() && !mAutoLoadEnable)
                || (Mode.Both == getMode() && (!mAutoLoadEnable || Mode.Start == getDirectory())); // 底部加载模式下只支持头部拉下刷新
        return super.isSupportRefresh() && isEnableRefresh;
    }
    
    public void load() {
        onLoading();
    }
    
    @Override
    public void onBottomCloser() {
        // Only used in sensitive mode, where loading starts before the last item is fully visible.
        if (!mOriginView.isContentEmpty() && !mOriginView.isEmptyVisible() && mEnableLoadMore && mAutoLoadEnable) {
            if (mSensitiveLoad && mLoadState != LoadState.Fully) {
                onLoading();
            }
        }
    }
    
    @Override
    public void onBottomVisible() {
        // Non-sensitive counterpart of onBottomCloser: the load waits until the bottom is visible.
        if (!mOriginView.isContentEmpty() && !mOriginView.isEmptyVisible() && mEnableLoadMore && mAutoLoadEnable) {
            if (!mSensitiveLoad && mLoadState != LoadState.Fully) {
                onLoading();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        onLoading();
    }
    
    @Override
    public void onDrag(RecyclerViewWrapper dragView, float pullRate, Mode directory, State curState) {
        // Starts a load once pullRate, while pulling in the End direction, is greater than 20dp
        // converted to pixels.
        if (ViewKits.dipToPx(getContext(), 20.0F) < pullRate && Mode.End == directory) {
            onLoading();
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A size change can leave the list in the isContentFully state, so the data-set check runs
        // again after layout.
        if (changed) {
            if (null != mOriginView) {
                watchDataSet(mOriginView);
            }
        }
    }
    
    public void onEmpty(boolean isEmptyVisible) {
        // Showing the empty view also hides every footer view, so the two never appear together.
        if (isEmptyVisible) {
            mLoad.hideAllViews();
        }
        mOriginView.setEmptyVisible(isEmptyVisible);
    }
    
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // The empty view appears only if content is empty and the last load did not fail.
        onEmpty((LoadState.Failed != mLoadState) && mOriginView.isContentEmpty());
    }
    
    @Override
    protected void onRefreshing(Mode mode) {
        super.onRefreshing(mode);
        // With no content yet, the loading view stands in while the first refresh runs.
        if (mOriginView.isContentEmpty()) {
            mOriginView.setLoadVisible(true);
        }
        // A refresh starts paging over, so any Fully or Failed state from the previous data is
        // cleared.
        resetLoading();
    }
    
    @Override
    public void onStateViewVisibleChanged(boolean isStateVisible) {
        // While a state view is shown the footer collapses to height 0; otherwise it goes back to
        // 50dp. This is skipped when the footer has no layout params yet.
        if (mLoad.getView().getLayoutParams() != null) {
            if (isStateVisible) {
                mLoad.getView().getLayoutParams().height = 0;
            } else {
                mLoad.getView().getLayoutParams().height = ViewKits.dipToPx(getContext(), 50.0F);
            }
        }
    }
    
    @Override
    public void refresh(Mode mode, boolean byUser, boolean load, boolean onlyRefresh) {
        super.refresh(mode, byUser, load, onlyRefresh);
        // Hides the loading view and clears the paging state after the base refresh has been
        // started.
        mOriginView.setLoadVisible(false);
        resetLoading();
    }
    
    public final void reset() {
        reset(Mode.Start);
        resetLoading();
    }
    
    /**
     * 调整滚动位置，消耗滚动状态变化事件
     * @param x 位置
     * @param y 位置
     * @param autoScroll 是否开启动画
     */
    @Override
    public void scrollToImpl(int x, int y, boolean autoScroll) {
        // Only a target of 0 on the main axis (y when vertical, x when horizontal) moves the list,
        // and it goes to adapter position 0. Any other coordinate leaves the list where it is, but
        // pauseScrollAction still runs.
        if (autoScroll) {
            if (Orientation.VERTICAL == getDefaultOrientation()) {
                if (y == 0) {
                    mOriginView.smoothScrollToPosition(0);
                }
            } else {
                if (x == 0) { // start | top
                    mOriginView.smoothScrollToPosition(0);
                }
            }
        } else {
            if (Orientation.VERTICAL == getDefaultOrientation()) {
                if (y == 0) {
                    mOriginView.scrollToPosition(0);
                }
            } else {
                if (x == 0) { // start | top
                    mOriginView.scrollToPosition(0);
                }
            }
        }
        pauseScrollAction();
    }
    
    public final void setAdapter(RecyclerView.Adapter adapter) {
        // Applies the auto-load setting again, which adds or removes the footer before the adapter
        // is set.
        setAutoLoadEnable(mAutoLoadEnable);
        mOriginView.setAdapter(adapter);
    }
    
    public final void setAutoLoadEnable(boolean enable) {
        this.mAutoLoadEnable = enable;
        initLoading();
    }
    
    public final void setEmptyView(View view) {
        setEmptyView(view, false);
    }
    
    public final void setEmptyView(View view, boolean autoVisibility) {
        // Only autoVisibility comes from the caller; the other two holder-view flags are always
        // passed as false.
        mOriginView.setHolderViewsMode(false, autoVisibility, false);
        mOriginView.setEmptyView(view);
    }

    public void setEnableAutoWatchDataSet(boolean enableAutoWatchDataSet) {
        mEnableAutoWatchDataSet = enableAutoWatchDataSet;
    }

    public void setLoadFullyHintVisible(boolean loadFullyHintVisible) {
        mLoadFullyHintVisible = loadFullyHintVisible;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.mEnableLoadMore = loadMoreEnable;
    }

    public final void setLoadingView(View view) {
        mOriginView.setLoadingView(view);
    }
    
    /**
     * 设置加载监听
     * @param loadingListener 监听
     */
    public void setOnLoadListener(OnLoadingListener<RecyclerViewWrapper> loadingListener) {
        this.mLoadingListener = loadingListener;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }
    
    /**
     * 数据更新
     * @param resultSize 结果集数据量
     */
    public void setResultSize(int resultSize) {
        // A short page marks the list as fully loaded. For example, with page size 20, a result of
        // 7 calls onLoadingFully, while a result of 20 runs the data-set check for another page.
        if (resultSize == 0 || resultSize < mPageSize) {
            onLoadingFully();
        } else {
            watchDataSet(getOriginView());
        }
    }

    public final void setSensitiveLoad(boolean sensitiveLoad) {
        this.mSensitiveLoad = sensitiveLoad;
    }

    public final void setStateView(View stateView) {
        mOriginView.setStateView(stateView);
    }
}
