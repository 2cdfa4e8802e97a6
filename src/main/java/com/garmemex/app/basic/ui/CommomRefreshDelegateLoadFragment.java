/*
 * Shows any RecyclerView.Adapter in a pull-to-refresh, load-more list managed by a
 * RefreshDelegate, with emptiness decided by the subclass through isAdapterEmpty. There is no
 * paging cursor or counter here, so the subclass keeps its own paging state. View setup builds the
 * delegate, creates and binds the adapter, marks visibility handling as ready and runs lazyLoad.
 * Each visibility change redraws template list adapters and calls lazyLoad again. Refresh and
 * load-more gestures call loadData, and the subclass ends a load with resetRefreshState or
 * showEmptyOrLoad.
 */
package com.garmemex.app.basic.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnLoadingListener;
import com.prilanor.android.ui.custom.draglib.OnRefreshListener;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshDelegate;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.adapter.CommonTplListAdapter;

public abstract class CommomRefreshDelegateLoadFragment<T extends RecyclerView.Adapter> extends LocalFragmentBase implements OnDelegateLoadState, OnRefreshListener<RecyclerViewWrapper>, OnLoadingListener<RecyclerViewWrapper> {

    public RefreshDelegate refreshDelegate;

    public String emptyText;
    @DrawableRes
    public int emptyIcon = R.drawable.ic_state_view_content_empty;

    protected int firstVisiblePosition;

    public T adapter;
    private int firstVisibleOffset;
    private boolean loadImageOnScroll;
    /**
     * Set true in onSetupView once an adapter is bound; until then notifyVisibilityChanged does
     * nothing.
     */
    private boolean visibilityReady;

    // 512 only resets the refresh state instead of showing loading and requesting data
    private int loadMode = 256;
    private int loadType = 0;
    private int pageSize = 20;
    /**
     * True until lazyLoad first calls refreshData; passed to loadData on refresh.
     */
    private boolean firstLoad = true;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private boolean lazyLoad = false;

    /**
     * Needs refreshDelegate, so it runs after initRefreshDelegate. Template adapters get the
     * wrapped RecyclerView, and scroll binding when loadImageOnScroll is on.
     */
    private void bindAdapter() {
        if (adapter instanceof BaseTplCommonAdapter) {
            if (refreshDelegate != null && refreshDelegate.getRecyclerViewWrapper() != null) {
                ((BaseTplCommonAdapter) adapter).setRecyclerView(refreshDelegate.getRecyclerViewWrapper());
                if (loadImageOnScroll) {
                    ((BaseTplCommonAdapter) adapter).bindRecyclerView(refreshDelegate.getRecyclerViewWrapper());
                }
            }
        }
        int loadType = getLoadType();
        if (loadType == 0) {
            refreshDelegate.setAdapter(adapter);
        } else {
            refreshDelegate.setAdapterWithTopMargin(getTheActivity(), adapter, loadType);
        }
    }


    /**
     * Settings stored before the delegate existed are replayed here, since setRefreshEnabled only
     * forwards them once it exists.
     */
    private void initRefreshDelegate(View view) {
        refreshDelegate = new RefreshDelegate(this);
        refreshDelegate.setView(view);
        refreshDelegate.showLoading();
        refreshDelegate.setPageSize(getPageSize() == 0 ? 20 : getPageSize());

        setRefreshEnabled(refreshEnabled);
        refreshDelegate.setEnableLoadMore(loadMoreEnabled);
        refreshDelegate.setOnLoadListener(this);
        refreshDelegate.setOnRefreshListener(this);
        // Records the first visible position on scroll. When scrolling stops with
        // loadImageOnScroll on, it resumes Glide requests and redraws a non-empty template
        // adapter.
        refreshDelegate.getRecyclerViewWrapper()
                .addOnScrollWrapperListener(new RecyclerViewWrapper.OnScrollWrapperListener() {
                    @Override
                    public void onVisibleRangeScrolled(RecyclerView recyclerView, int first, int firstOffset, int last, int count) {
                        firstVisiblePosition = first;
                        firstVisibleOffset = firstOffset;
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (!loadImageOnScroll) {
                                return;
                            }

                            if (adapter instanceof BaseTplCommonAdapter) {
                                if (isAvailable()) {
                                    GlideLoader.resumeFragmentRequests(CommomRefreshDelegateLoadFragment.this);
                                }
                                if (null != adapter && !isAdapterEmpty()) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    @SuppressLint("ResourceType")
    private void showEmptyState() {
        // Missing parts get defaults, and these are written back into the fields for later calls.
        if (emptyIcon <= 0 && TextUtils.isEmpty(emptyText)) {
            refreshDelegate.setEmptyState();
            return;
        }
        if (emptyIcon <= 0) {
            emptyIcon = R.drawable.ic_state_view_content_empty;
        }

        if (TextUtils.isEmpty(emptyText)) {
            emptyText = getAppString(R.string.content_empty);
        }
        refreshDelegate.setEmptyState(emptyIcon, emptyText);
    }


    public abstract T createAdapter();

    public abstract void initViews();

    /**
     * Ignored until visibilityReady. Redraws a non-empty CommonTplListAdapter when the fragment is
     * hidden or its user-visible hint is set, returning early after the first case so it redraws
     * only once.
     */
    public void notifyVisibilityChanged() {
        if (!visibilityReady) {
            return;
        }

        boolean userVisible = isVisible() && getUserVisibleHint();

        if (!userVisible && isAttached() && adapter != null && !isAdapterEmpty()) {
            if (adapter instanceof CommonTplListAdapter) {
                adapter.notifyDataSetChanged();
                return;
            }
        }

        if (getUserVisibleHint() && isAttached() && adapter != null && !isAdapterEmpty()) {
            if (adapter instanceof CommonTplListAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Paging is not reset here; the subclass handles it inside loadData when flush is true.
     */
    public void refreshData() {
        if (loadMode == 512) {
            refreshDelegate.hideAllLoading();
            refreshDelegate.startRefresh();
        } else {
            refreshDelegate.showLoading();
            loadData(true, firstLoad);
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * Used in place of an adapter item check because T is a plain RecyclerView.Adapter. It drives
     * redraws, reloads in lazyLoad and the empty state.
     */
    protected abstract boolean isAdapterEmpty();

    /**
     * Checks attachment only, not visibility. It loads once on first call, then again whenever the
     * list is still empty, so an empty list is fetched again on each visibility change.
     */
    public void lazyLoad() {
        if (isAttached() && firstLoad) {
            refreshData();
            firstLoad = false;
        } else if (isAttached() && !firstLoad && adapter != null && isAdapterEmpty()) {
            refreshData();
            firstLoad = false;
        } else if (lazyLoad) {
            if (!getUserVisibleHint()) {
                firstLoad = true;
            }

        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.common_rv_refreshview_layout;
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        if (refreshDelegate != null) {
            refreshDelegate.clearView();
            refreshDelegate.onDestroy();
        }
        if (null != adapter && adapter instanceof BaseTplCommonAdapter) {
            ((BaseTplCommonAdapter) adapter).cancelCountDown();
        }
    }

    @Override
    protected void onSetupView(@NonNull View rootView, Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        initViews();
        initRefreshDelegate(rootView);
        adapter = createAdapter();
        if (adapter == null) {
            showEmptyOrLoad();
        } else {
            bindAdapter();
            // Set before lazyLoad so visibility redraws work as soon as the adapter is bound.
            visibilityReady = true;
            super.onViewCreated(rootView, savedInstanceState);
            lazyLoad();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser, boolean fromRefresh) {
        // lazyLoad runs both when the fragment is shown and when it is hidden.
        super.onVisibilityChanged(isVisibleToUser, fromRefresh);
        notifyVisibilityChanged();
        lazyLoad();
    }

    public void resetRefreshState() {
        refreshDelegate.finishRefresh();
        refreshDelegate.hideAllLoading();
    }

    @Override
    public void onLoad(RecyclerViewWrapper emitter) {
        loadData(false, false);
    }

    @Override
    public void onRefresh(RecyclerViewWrapper emitter, Mode mode) {
        loadData(true, firstLoad);
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
        if (refreshDelegate != null) {
            refreshDelegate.setMode(enable ? Mode.Start : Mode.Disable);
        }
    }

    public void showEmptyOrLoad() {
        // Ends any refresh or loading display, then shows the empty state only when an adapter
        // exists and isAdapterEmpty reports no items.
        resetRefreshState();
        if (null != adapter && isAdapterEmpty()) {
            showEmptyState();
        }
    }
}
