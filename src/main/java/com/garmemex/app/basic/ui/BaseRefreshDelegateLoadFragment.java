/*
 * Shows a subclass-supplied adapter in a pull-to-refresh, load-more RecyclerView managed by a
 * RefreshDelegate, and tracks paging with pageKey and pageIndex. During view setup it builds the
 * delegate, asks the subclass for its adapter, binds it and starts the first load once the
 * fragment is visible. Refresh and load-more gestures come back through onRefresh and onLoad,
 * which call the subclass's loadData. The subclass reports results through loadFirstPage,
 * loadNextPage or showLoadError. These fill or append to the adapter, pass a size to the
 * delegate's finishRefreshWithSize, and switch to an empty or retry state when the list has
 * nothing to show.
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
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnLoadingListener;
import com.prilanor.android.ui.custom.draglib.OnRefreshListener;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.NetWorkUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshDelegate;
import com.garmemex.app.common.adapter.BaseTplCommonAdapter;
import com.garmemex.app.common.adapter.CommonTplListAdapter;

import java.util.List;

@Deprecated
public abstract class BaseRefreshDelegateLoadFragment<T extends RvAdapterBase> extends LocalFragmentBase implements OnDelegateLoadState, OnRefreshListener<RecyclerViewWrapper>, OnLoadingListener<RecyclerViewWrapper> {

    /**
     * Cursor for the next page: set by loadFirstPage, reset to "" on every refresh, and set to
     * null when a non-flush first page arrives empty and hasHeaderOnly is off. A non-empty key
     * steers the size choice in applyPageData.
     */
    public String pageKey;
    /**
     * Page counter: set to 1 by refreshData and onRefresh, and increased by each loadNextPage
     * call.
     */
    public int pageIndex;
    /**
     * Created in onSetupView before the adapter exists; resetRefreshState, refreshData,
     * setColumnLayout and applyPageData use it without a null check, so they need the view to be
     * set up.
     */
    public RefreshDelegate refreshDelegate;
    public String emptyText;
    /**
     * A value of 0 or less, or an empty emptyText, is replaced by a default in showEmptyState; if
     * both are unset, the delegate's own empty state is used.
     */
    @DrawableRes
    public int emptyIcon = R.drawable.ic_empty_content;
    public String errorText;
    @DrawableRes
    public int errorIcon = R.drawable.ic_state_network_error;
    /**
     * Written by the scroll listener with the first visible adapter position on each visible-range
     * scroll.
     */
    protected int firstVisiblePosition;
    public T adapter;
    private int firstVisibleOffset;
    private boolean loadImageOnScroll;
    /**
     * These flags pick how applyPageData sizes finishRefreshWithSize; when both are set,
     * hasHeaderOnly wins because it is checked first.
     */
    private boolean hasHeaderOnly;
    private boolean hasFooterOnly;

    /**
     * Sent to the delegate; initRefreshDelegate uses 20 instead when this is 0.
     */
    private int pageSize = 20;
    // 512 only resets the refresh state instead of showing loading and requesting data
    private int loadMode = 256;
    /**
     * 0 binds the adapter with setAdapter; any other value is passed to setAdapterWithTopMargin.
     */
    private int loadType = 0;
    /**
     * True until loadIfVisible starts the first refresh, and handed to loadData so the subclass
     * can tell the initial load from later ones.
     */
    private boolean firstLoad = true;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private boolean lazyLoad = false;
    /**
     * Gate for notifyVisibilityChanged, changed only through setVisibilityReady.
     */
    private boolean visibilityReady;

    /**
     * Needs refreshDelegate, so it runs after initRefreshDelegate. Template adapters also get the
     * wrapped RecyclerView, plus scroll binding when loadImageOnScroll is on.
     */
    private void bindAdapter() {
        adapter.setFragment(this);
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
     * Setters called before the view exists only store their values, because refreshDelegate is
     * still null. This method replays the page size and both switches onto the new delegate.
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
        // When scrolling stops and loadImageOnScroll is on, it resumes Glide requests for this
        // fragment. It then redraws a non-empty template adapter.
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
                                // Resumes requests only while the fragment is available, so Glide
                                // is not touched for a fragment that is not.
                                if (isAvailable()) {
                                    GlideLoader.resumeFragmentRequests(BaseRefreshDelegateLoadFragment.this);
                                }
                                if (null != adapter && !adapter.isNullOrEmpty()) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Retry handler for the error view: with no network it shows a toast and keeps the error view;
     * otherwise it reloads from the first page.
     */
    private void onNetworkRetry(View v) {
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            ToastHelper.showContextResToast(getAppContext(), R.string.prompt_state_network_error);
            return;
        }
        refreshData();
    }

    @SuppressLint("ResourceType")
    private void showEmptyState() {
        // Missing parts get defaults, and these are written back into the fields, so later calls
        // reuse them.
        if (emptyIcon <= 0 && TextUtils.isEmpty(emptyText)) {
            refreshDelegate.setEmptyState();
            return;
        }
        if (emptyIcon <= 0) {
            emptyIcon = R.drawable.ic_empty_content;
        }
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = getAppString(R.string.content_empty);
        }
        refreshDelegate.setEmptyState(emptyIcon, emptyText);
    }

    public final T getAdapter() {
        return adapter;
    }

    public abstract T createAdapter();

    public abstract void initViews();

    public void setLoadImageOnScroll(boolean flag) {
        loadImageOnScroll = flag;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setHasHeaderOnly(boolean hasHeaderOnly) {
        this.hasHeaderOnly = hasHeaderOnly;
    }

    public void setHasFooterOnly(boolean hasFooterOnly) {
        this.hasFooterOnly = hasFooterOnly;
    }

    /**
     * Example: flush=false, nextId "abc", an empty list and no header flag make pageKey null. With
     * that null key, applyPageData sends pageSize to finishRefreshWithSize.
     */
    public void loadFirstPage(boolean flush, String nextId, @NonNull List datalist) {
        this.pageKey = nextId;
        if (CheckNullHelper.isCollectionEmpty(datalist) && !flush && !hasHeaderOnly) {
            pageKey = null;
        }
        applyPageData(flush, datalist);
    }

    /**
     * Only the counter moves; pageKey is left as it was, so a cursor for the next page has to be
     * set elsewhere.
     */
    public void loadNextPage(boolean flush, List datalist) {
        ++pageIndex;
        applyPageData(flush, datalist);
    }

    /**
     * With flush, the items are replaced, or cleared when the list is empty. Without flush, only
     * non-empty data is appended, so an empty batch leaves the list unchanged.
     */
    public void applyPageData(boolean flush, List datalist) {
        if (flush) {
            if (!CheckNullHelper.isCollectionEmpty(datalist)) {
                adapter.setItems(datalist);
            } else {
                adapter.clearItems();
            }
        } else if (!CheckNullHelper.isCollectionEmpty(datalist)) {
            adapter.addItems(datalist);
        }

        // Header-only sends pageSize when a key exists, else 0. Footer-only sends pageSize when
        // the batch is non-empty, else 0. A plain key sends the batch size, and no key with no
        // flags sends pageSize. Example: pageSize 20, key "p2", 7 items, no flags → 7.
        if (!TextUtils.isEmpty(pageKey) || hasFooterOnly || hasHeaderOnly) {
            if (hasHeaderOnly) {
                refreshDelegate.finishRefreshWithSize(!TextUtils.isEmpty(pageKey) ? getPageSize() : 0);
            } else if (hasFooterOnly) {
                refreshDelegate.finishRefreshWithSize(!CheckNullHelper.isCollectionEmpty(datalist) ? getPageSize() : 0);
            } else {
                refreshDelegate.finishRefreshWithSize(!CheckNullHelper.isCollectionEmpty(datalist) ? datalist.size() : 0);
            }
        } else {
            refreshDelegate.finishRefreshWithSize(getPageSize());
        }
        refreshDelegate.hideAllLoading();
        // The empty view is picked from the adapter's full contents, not from this batch, so an
        // empty appended page over existing rows shows no empty view.
        if (adapter.isEmpty()) {
            showEmptyState();
        }
    }


    @SuppressLint("ResourceType")
    public void showLoadError() {
        resetRefreshState();
        if (!adapter.isEmpty()) {
            ToastHelper.showNetworkUnavailableToast(getAppContext());
        } else {
            View.OnClickListener container = this::onNetworkRetry;
            refreshDelegate.setNetworkState(container);
            if (errorIcon <= 0 && TextUtils.isEmpty(errorText)) {
                refreshDelegate.setEmptyState();
            } else {
                if (errorIcon <= 0) {
                    errorIcon = R.drawable.ic_state_network_error;
                }
                if (TextUtils.isEmpty(errorText)) {
                    errorText = getAppString(R.string.prompt_state_network_error);
                }
                refreshDelegate.setBtnStateView(errorIcon, errorText, container);
            }
        }
    }

    /**
     * A 0 set here reaches the delegate as 0; only initRefreshDelegate turns 0 into 20.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (null != refreshDelegate) {
            refreshDelegate.setPageSize(pageSize);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Null-checked throughout, so it may be called before setup or after destroy.
     */
    public void stopRefreshing() {
        if (refreshDelegate != null) {
            if (refreshDelegate.getRecyclerView() != null) {
                refreshDelegate.getRecyclerView().loadingComplete();
            }
            refreshDelegate.hideAllLoading();
        }
    }

    public DragRefreshRecyclerView getRecyclerView() {
        if (null == refreshDelegate) {
            return null;
        }

        return refreshDelegate.getRecyclerView();
    }

    /**
     * Redraws a non-empty CommonTplListAdapter when the fragment is not visible to the user. It
     * does the same when the user-visible hint is set; the first case returns early, so the redraw
     * runs only once.
     */
    public void notifyVisibilityChanged() {
        if (!visibilityReady) {
            return;
        }

        boolean userVisible = isVisible() && getUserVisibleHint();

        if (!userVisible && isAttached() && adapter != null && !adapter.isNullOrEmpty()) {
            if (adapter instanceof CommonTplListAdapter) {
                adapter.notifyDataSetChanged();
                return;
            }
        }

        if (getUserVisibleHint() && isAttached() && adapter != null && !adapter.isNullOrEmpty()) {
            if (adapter instanceof CommonTplListAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets paging to the first page, shows the full loading view and requests data with
     * flush=true and the current firstLoad flag.
     */
    public void refreshData() {
        pageKey = "";
        pageIndex = 1;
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

    public int getLoadType() {
        return loadType;
    }

    public final boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * Refreshes when visible and either never loaded or loaded but still empty. firstLoad is
     * cleared after refreshData, so that first loadData call still receives true.
     */
    public void loadIfVisible() {
        if ((isVisibleToUser() && firstLoad) || (isVisibleToUser() && !firstLoad && this.adapter != null && this.adapter.isNullOrEmpty())) {
            refreshData();
            firstLoad = false;
        } else if (lazyLoad && !getUserVisibleHint()) {
            firstLoad = true;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.common_rv_refreshview_layout;
    }

    /**
     * Detaches the delegate from its view and cancels countdowns on template adapters.
     */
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
        initViews();
        initRefreshDelegate(rootView);
        adapter = createAdapter();
        if (adapter == null) {
            showEmptyOrLoad();
        } else {
            bindAdapter();
            super.onSetupView(rootView, savedInstanceState);
            loadIfVisible();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser, boolean fromRefresh) {
        super.onVisibilityChanged(isVisibleToUser, fromRefresh);
        notifyVisibilityChanged();
        if (isVisibleToUser) {
            loadIfVisible();
        }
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
        pageKey = "";
        pageIndex = 1;
        loadData(true, firstLoad);
    }

    /**
     * Needs the delegate, so it is valid only after onSetupView.
     */
    public void setColumnLayout(int column, int space) {
        refreshDelegate.getRecyclerViewWrapper().setColumnLayout(column, space);
    }

    public void setEmptyText(String emptyTxt) {
        emptyText = emptyTxt;
    }

    public void setEmptyState(String text, @DrawableRes int drawableRes) {
        this.emptyText = text;
        this.emptyIcon = drawableRes;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
        if (refreshDelegate != null) {
            refreshDelegate.setEnableLoadMore(enable);
        }
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
        if (refreshDelegate != null) {
            // Mode.Start turns pull-to-refresh on and Mode.Disable turns it off; before setup the
            // value is only stored.
            refreshDelegate.setMode(enable ? Mode.Start : Mode.Disable);
        }
    }

    public void setVisibilityReady(boolean visibilityReady) {
        this.visibilityReady = visibilityReady;
    }

    public void showEmptyOrLoad() {
        // Ends any refresh or loading display, then shows the empty state only when an adapter
        // exists and holds no items.
        resetRefreshState();
        if (null != adapter && adapter.isEmpty()) {
            showEmptyState();
        }
    }
}
