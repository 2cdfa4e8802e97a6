/*
 * Shows template search results with a sort drop-down and a filter drop-down. Pages load either by
 * keyword with a server cursor or, when a page tag was passed in, by tag with page numbers.
 * Keyword messages on the host activity's handler, pull-to-refresh, load-more and the network
 * retry go through search(), which picks searchTopic or searchTopicByTag; a filter choice calls
 * searchTopic directly, and both fill the shared adapter. Filtering is sent to the server, while
 * sorting by newest or by sales reorders received items locally, and returning to default order
 * requests the data again. keyword, cursor, page, sortBy, lastSortBy and filterType are shared
 * across these calls, initViews must run before any search, and an empty list is reported to a
 * TplSearchActivity host.
 */
package com.garmemex.app.module.serach.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.garmemex.app.R;
import com.garmemex.app.basic.utils.KeyboardChangeListener;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.common.helper.CommonRvMarginTopHelper;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.model.TagInfoEntity;
import com.garmemex.app.module.serach.adapter.SearchSortAdapter;
import com.garmemex.app.module.serach.entity.SearchConstants;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.helper.TypeFormatHelper;
import com.garmemex.app.module.serach.ui.TplSearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模板搜索结果展示及排序筛选
 */
@Deprecated
public class OldFragSearchResult extends LocalFragmentBase implements View.OnClickListener, SearchFlag {
    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    /**
     * Mask shown while a drop-down is open; tapping it closes both drop-downs, and each popup's
     * dismiss listener hides it again.
     */
    @BindView(R.id.trans_layout)
    View transLayout;
    @BindView(R.id.common_refresh_rv_view)
    DragRefreshRecyclerView refreshView; // 刷新控件
    @BindView(R.id.indicator_sort)
    View indicatorSort;
    @BindView(R.id.indicator_filter)
    View indicatorFilter;

    /**
     * Built in initViews: sortAdapter over SearchConstants.sortOptionNames, filterAdapter over
     * templateTypeNames; resetSortAndFilter moves both back to position 0.
     */
    private SearchSortAdapter sortAdapter;
    private SearchSortAdapter filterAdapter;
    /**
     * Null until initViews; apart from hidePopupsIfShowing, postSearchBarUpdate and
     * onPerformDestroy, the code using them assumes initViews has run.
     */
    PopupWindow sortPopup;
    PopupWindow filterPopup;
    View sortView;
    View filterView;

    /**
     * Written by the tag-search callback, which replaces the contents when its keyword is empty
     * and appends otherwise.
     */
    ArrayList<TagInfoEntity> tagList = new ArrayList<>();

    private TplInfoHttpClient tplInfoClient;
    /**
     * Current query, taken from a handler message's obj; a null or empty obj becomes the empty
     * string, so it is never null and equals() on it is valid.
     */
    private String keyword = "";
    /**
     * Read from arguments in onPreload; null or empty selects the keyword search with a cursor,
     * anything else the tag search with page numbers.
     */
    private String pageTag = "";

    /**
     * Paging cursor for the keyword search: emptied by a clearing search and replaced by the
     * server's cursor after each non-empty page. The tag-search callback also writes it.
     */
    String cursor = "";
    /**
     * 1-based page number for the tag search; searchTopicByTag resets, advances and rolls it back.
     */
    private int page = 1;

    /**
     * Code derived in onPreload from the bundle's search type; converted back with codeToType for
     * the tag request and stored with each history entry.
     */
    private int searchType;
    private String searchTypeArg;
    CommonTplListAdapter adapter;

    /**
     * Local sort key: "createdAt" for newest first, "sales" for highest sales first, empty for
     * server order. A clearing keyword search and resetSortAndFilter both set it to empty.
     */
    private String sortBy = "createdAt";
    /**
     * Key from the previous applySort, used to spot a return to default order; the loaded list was
     * sorted in place, so server order can only come back by requesting it again.
     */
    private String lastSortBy = "";
    /**
     * Template type sent with each keyword search; applyFilter maps drop-down positions 0 to 3
     * onto its values.
     */
    private String filterType = "all";

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_topic_search;
    }

    /**
     * 隐藏正在展示的PopupWindow
     */
    public boolean hidePopupsIfShowing() {
        // The result tells the caller whether anything was open; the dismiss itself is posted, so
        // a popup is still on screen when this returns.
        boolean hasSortShowing = false;
        boolean hasFilterShowing = false;
        if (sortPopup != null && sortPopup.isShowing()) {
            hasSortShowing = true;
            dismissPopupDelayed(sortPopup, sortView);
        }
        if (filterPopup != null && filterPopup.isShowing()) {
            hasFilterShowing = true;
            dismissPopupDelayed(filterPopup, filterView);
        }
        return hasSortShowing || hasFilterShowing;
    }

    /**
     * *UI初始化
     */
    public void initViews() {

        // Each keyboard show or hide makes the result list lay itself out again through
        // onKeyboardChange.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(getActivity());
        keyboardChangeListener.setListener(this::onKeyboardChange);

        // Both drop-downs inflate the same layout as separate instances; later methods compare a
        // view by identity with sortView to tell the two apart.
        sortView = LayoutInflater.from(getTheActivity()).inflate(R.layout.layout_search_sort_popup, null);
        filterView = LayoutInflater.from(getTheActivity()).inflate(R.layout.layout_search_sort_popup, null);

        RecyclerView sortRecyclerView = (RecyclerView) sortView.findViewById(R.id.recyclerview);
        RecyclerView filterRecyclerView = (RecyclerView) filterView.findViewById(R.id.recyclerview);

        sortAdapter = new SearchSortAdapter(getTheActivity(), SearchConstants.sortOptionNames);
        sortAdapter.setOnItemClickListener(this::onSortSelected);

        filterAdapter = new SearchSortAdapter(getTheActivity(), SearchConstants.templateTypeNames);

        sortRecyclerView.setLayoutManager(new LinearLayoutManager(getTheActivity()));
        sortRecyclerView.setAdapter(sortAdapter);

        filterAdapter.setOnItemClickListener(this::onFilterSelected);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getTheActivity()));
        filterRecyclerView.setAdapter(filterAdapter);

        // Full display width, height wrapping the content, and not focusable (last argument
        // false).
        sortPopup = new PopupWindow(sortView, ScreenUtils.getDisplayWidth(getTheActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        filterPopup = new PopupWindow(filterView, ScreenUtils.getDisplayWidth(getTheActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Outside touches are off, so a drop-down closes only through the mask, the header rows, a
        // selection or the fragment being hidden.
        sortPopup.setOutsideTouchable(false);
        sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sortPopup.setOnDismissListener(this::onSortPopupDismiss);

        filterPopup.setOutsideTouchable(false);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setOnDismissListener(this::onFilterPopupDismiss);

        rlSort.setOnClickListener(this);
        rlFilter.setOnClickListener(this);
        transLayout.setOnClickListener(this);

        adapter = new CommonTplListAdapter(getTheActivity(), 512);
        adapter.setRecyclerView(refreshView.getOriginView());
        CommonRvMarginTopHelper.setupRecyclerMarginTop(getTheActivity(), refreshView, adapter, 12);
        // Page size 20 equals the count each request asks for.
        refreshView.setPageSize(20);
        refreshView.setMode(Mode.Start);
        refreshView.setOnLoadListener(this::onLoadMore);
        refreshView.setOnRefreshListener(this::onRefresh);
    }

    /**
     * 上拉加载
     */
    private void onLoadMore(RecyclerViewWrapper wrapper) {
        logcat.i("OldFragSearchResult", "searchType loading: 1");
        logcat.i("OldFragSearchResult", "searchType loading: ");
        // Load-more keeps the current list (isClear false) and shows no loading overlay (refresh
        // false).
        search(false, false);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RecyclerViewWrapper wrapper, Mode mode) {
        logcat.i("OldFragSearchResult", "searchType pullToRefresh: ");
        // Pull-to-refresh restarts from page 1 or the empty cursor without the loading overlay; on
        // the keyword path it also returns the sort to default.
        search(false, true);
    }

    /**
     * 切换筛选或排序下拉框的展示状态
     */
    private void togglePopup(PopupWindow popupWindow, View anchorView) {
        // The arrow and indicator change at once, while the show or dismiss is posted; any anchor
        // other than sortView counts as the filter.
        if (popupWindow.isShowing()) {
            if (sortView == anchorView) {
                ivSort.setRotation(0);
                indicatorSort.setVisibility(View.GONE);
            } else {
                ivFilter.setRotation(0);
                indicatorFilter.setVisibility(View.GONE);
            }
            dismissPopupDelayed(popupWindow, anchorView);
        } else {
            if (sortView == anchorView) {
                ivSort.setRotation(180);
                indicatorSort.setVisibility(View.VISIBLE);
            } else {
                ivFilter.setRotation(180);
                indicatorFilter.setVisibility(View.VISIBLE);
            }
            showPopupDelayed(popupWindow, anchorView);
        }
    }

    /**
     * 展示筛选或排序下拉框
     */
    private void showPopupDelayed(PopupWindow popupWindow, View anchorView) {
        // Posted like the dismiss, so in onClick the other drop-down's queued dismiss runs before
        // this show.
        postUI(() -> showPopupWindow(anchorView, popupWindow));
    }

    /**
     * 显示遮罩并在对应按钮下方展示下拉框
     */
    private void showPopupWindow(View view, PopupWindow popupWindow) {
        // The drop-down hangs from the matching header row, and the mask becomes visible with it.
        RelativeLayout layout = (view == sortView) ? rlSort : rlFilter;
        transLayout.setVisibility(View.VISIBLE);
        popupWindow.showAsDropDown(layout, 0, 0);
    }

    /**
     * 隐藏筛选或排序下拉框
     */
    public void dismissPopupDelayed(PopupWindow popupWindow, View anchorView) {
        postUI(() -> dismissPopupWindow(anchorView, popupWindow));
    }

    /**
     * Restores the arrow and indicator again, so dismissals that bypass togglePopup (mask tap,
     * selection, fragment hidden) still reset the header.
     */
    private void dismissPopupWindow(View view, PopupWindow popupWindow) {
        if (view == sortView) {
            ivSort.setRotation(0);
            indicatorSort.setVisibility(View.GONE);
        } else {
            ivFilter.setRotation(0);
            indicatorFilter.setVisibility(View.GONE);
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * 软键盘状态监听
     */
    private void onKeyboardChange(boolean isKeyboardShow, int keyHeight) {
        logcat.i("OldFragSearchResult", "onKeyboardChange isShow=" + isKeyboardShow + ", keyboardHeight=" + keyHeight);
        if (null != refreshView) {
            refreshView.requestLayout();
        }
    }

    /**
     * 排序选中回调
     */
    private void onSortSelected(String item, int position) {
        applySort(item, position);
    }

    /**
     * 筛选条件选中回调
     */
    private void onFilterSelected(String item, int position) {
        applyFilter(item, position);
    }

    /**
     * 筛选下拉框关闭回调
     */
    private void onFilterPopupDismiss() {
        // The mask is hidden only once this popup reports that it is no longer showing.
        if (!filterPopup.isShowing()) {
            if (null != transLayout) {
                transLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 排序下拉框关闭回调
     */
    private void onSortPopupDismiss() {
        if (!sortPopup.isShowing()) {
            if (null != transLayout) {
                transLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 执行模板搜索
     */
    private void search(boolean refresh, boolean isClear) {
        // 仅处理以下搜索类型
        if (searchType != -1
                && searchType != 0
                && searchType != 1
                && searchType != 4
                && searchType != 5
                && searchType != 6
                && searchType != 7
                && searchType != 8) {
            return;
        }
        // With isClear on the keyword path, the sort first returns to its first option (empty
        // sortBy) via applySort, so the refreshed list arrives in server order.
        if (TextUtils.isEmpty(pageTag)) {
            if (isClear) {
                applySort(SearchConstants.sortOptionNames[0], 0);
            }
            searchTopic(refresh, isClear, filterType, sortBy);
        } else {//来自分类标签
            searchTopicByTag(refresh, isClear);
        }
    }

    private void searchTopicByTag(boolean refresh, boolean isClear) {
        // Only a refresh shows the loading overlay.
        if (refresh) {
            refreshStateView.hide();
            refreshStateView.showLoading();
        }

        transLayout.setVisibility(View.GONE);

        // Without a network nothing is sent and page is unchanged; the error state offers a retry
        // that runs search(true, true).
        if (!checkNetwork(null)) {
            showNetworkError();
            return;
        }
        logcat.i("searchTopicByTag..");

        if (null == tplInfoClient) {
            tplInfoClient = new TplInfoHttpClient(this);
        }
        // A clear resets the page to 1; otherwise the page is pre-incremented, and a failed
        // load-more steps it back so the same page is requested again.
        tplInfoClient.getTopicsByTagName(keyword, isClear ? (page = 1) : (++page)
                , TypeFormatHelper.codeToType(searchType), 20, new HttpClientBase.ArrayCallback<MTopicEntity>() {
                    @Override
                    public void onSuccess(@NonNull List<MTopicEntity> items, @Nullable String extra) {
                        // An empty load-more page leaves the current items in place; an empty
                        // first page clears the list.
                        if (!CheckNullHelper.isCollectionEmpty(items)) {
                            if (isClear) {
                                adapter.setItems(items);
                            } else {
                                adapter.addItems(items);
                            }
                        } else if (isClear) {
                            adapter.clearItems();
                        }

                        // The refresh view gets the number of items actually received, with null
                        // counted as 0.
                        refreshView.loadingCompleteResultSize(items != null ? items.size() : 0);

                        // Whether the list was cleared or never filled, an empty adapter is
                        // reported to the search activity.
                        if (adapter.isEmpty()) {
                            postSearchBarUpdate();
                        }
                        refreshStateView.hideLoading();
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        if (!isClear) {
                            // Example: page is 3, so load-more asks for 4; on failure page goes
                            // back to 3 and the next load-more asks for 4 again. A clearing
                            // request keeps page at 1.
                            page--;
                        }
                        refreshView.loadingComplete();
                        refreshStateView.hideLoading();

                        // The failure state and retry appear only when nothing is shown; with
                        // items on screen a failed load-more just ends.
                        if (adapter.isEmpty()) {
                            refreshStateView.setEmptyState(getAppString(R.string.warning_loading_failed));
                            showNetworkError();

                            refreshView.onLoadingFailed();
                        }
                        return super.onError(error);
                    }
                });
    }

    private void searchTopic(boolean refresh, boolean isClear, String filterType, String sortBy) {

        logcat.i("OldFragSearchResult", "searchTopic: isRefresh=" + refresh + ", type=" + filterType + ", curSortBy=" + sortBy);

        refreshStateView.hide();
        if (refresh) {
            refreshStateView.showLoading();
        }

        // The sort bar is made visible for every keyword search.
        setSortVisible(true);
        transLayout.setVisibility(View.GONE);

        if (!checkNetwork(null)) {
            showNetworkError();
            return;
        }

        if (null == tplInfoClient) {
            tplInfoClient = new TplInfoHttpClient(this);
        }
        // A clearing search starts from the empty cursor; a load-more reuses the cursor stored by
        // the last non-empty page.
        cursor = isClear ? "" : cursor;
        tplInfoClient.searchTopics(filterType, keyword, cursor, 20, new HttpClientBase.SidArrayCallback<MTopicEntity>() {
            @Override
            public void onSuccess(@NonNull String cursor, @NonNull List<MTopicEntity> items, @Nullable String extra) {
                // The parameter shadows the field, so OldFragSearchResult.this.cursor is the
                // request's cursor; empty means a first page, and old items go even when the reply
                // is empty.
                if (TextUtils.isEmpty(OldFragSearchResult.this.cursor)) {
                    adapter.clearItems();
                }

                if (!items.isEmpty()) {
                    // sortTopics reorders the received list in place; only this page is sorted
                    // here, while performSort reorders everything loaded.
                    List<MTopicEntity> sortResults = sortTopics(items, sortBy);
                    if (!isClear && !TextUtils.isEmpty(OldFragSearchResult.this.cursor)) {
                        adapter.addItems(sortResults);
                    } else {
                        adapter.setItems(sortResults);
                    }
                    // The cursor advances only on a non-empty page, so after an empty page the
                    // next load-more repeats the same cursor.
                    OldFragSearchResult.this.cursor = cursor;
                }

                // No results at all resets the sort and filter to their defaults and tells the
                // search activity.
                if (adapter.isEmpty()) {
                    postSearchBarUpdate();
                    resetSortAndFilter();
                }

                if (isClear && null != refreshView) {
                    scrollToTop();
                }

                refreshStateView.hide();
                // Reports 0 when the returned cursor is empty and 20 otherwise, whatever the item
                // count: 7 items with a non-empty cursor still report 20.
                refreshView.loadingCompleteResultSize(TextUtils.isEmpty(cursor) ? 0 : 20);

                if (firstLoad) {
                    firstLoad = false;
                }
            }

            @Override
            public boolean onError(ClientError error) {
                // Both branches end the load and hide the state view, and both show the failure
                // state with retry only when the list is empty; they differ in which refresh-view
                // calls end the load.
                if (error.isNetwork()) {
                    logcat.i("OldFragSearchResult", "onNetworkError: ");
                    refreshView.loadingCompleteResultSize(0);
                    refreshStateView.hide();
                    if (adapter.isEmpty()) {
                        refreshStateView.setEmptyState(getAppString(R.string.warning_loading_failed));
                        refreshView.onLoadingFailed();
                        showNetworkError();
                    }
                } else {
                    logcat.i("OldFragSearchResult", "onFail");
                    refreshView.setResultSize(0);
                    refreshView.loadingComplete();
                    refreshStateView.hide();
                    if (adapter.isEmpty()) {
                        refreshStateView.setEmptyState(getAppString(R.string.warning_loading_failed));
                        refreshView.onLoadingFailed();
                        showNetworkError();
                    }
                }
                return super.onError(error);
            }
        });
    }

    /**
     * 重置排序与筛选条件
     */
    private void resetSortAndFilter() {
        // Puts both drop-downs on position 0: default labels, filter "all" and empty sortBy
        // (server order). lastSortBy is left unchanged.
        tvSort.setText("默认排序");
        tvFilter.setText("全部模板");
        filterAdapter.setSelectedPosition(0);
        sortAdapter.setSelectedPosition(0);
        filterType = "all";
        sortBy = "";
    }

    private boolean firstLoad = true;

    final void postSearchBarUpdate() {
        // Waits 200 ms when the filter popup is showing or was never created, otherwise posts at
        // once; an empty result with the filter drop-down open therefore waits 200 ms.
        int delay = (filterPopup == null || filterPopup.isShowing()) ? 200 : 0;
        postDelay(this::notifySearchActivity, delay);
    }

    /**
     * Only a TplSearchActivity host is told; in any other activity an empty result goes
     * unreported.
     */
    private void notifySearchActivity() {
        if (getTheActivity() instanceof TplSearchActivity) {
            ((TplSearchActivity) getTheActivity()).showEmptyResult();
        }
    }

    /**
     * Only a staggered-grid list is scrolled; any other layout manager keeps its position.
     */
    private void scrollToTop() {
        RecyclerView.LayoutManager layoutManager = refreshView.getOriginView().getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Sorts the given list in place and returns that same list; an empty key returns it untouched.
     * performSort passes the adapter's getItems(false) result and then notifies the adapter.
     */
    private List<MTopicEntity> sortTopics(List<MTopicEntity> topics, String curSortBy) {
        if (TextUtils.isEmpty(curSortBy)) return topics;
        String format = "yyyy-MM-dd HH:mm:ss";
        Collections.sort(topics, (lhs, rhs) -> compareTopics(curSortBy, format, lhs, rhs));
        return topics;
    }

    private static int compareTopics(String sortBy, String format, MTopicEntity lhs, MTopicEntity rhs) {
        if ("createdAt".equals(sortBy)) {
            // Descending by creation time: rhs is parsed before lhs, so later times come first.
            return Long.compare(TimeKits.parseTime(rhs.createdAt, format, -1), TimeKits.parseTime(lhs.createdAt, format, -1));
        } else if ("sales".equals(sortBy)) {
            // Descending by sales. Ties and unknown keys return 0, and Collections.sort is stable,
            // so those items keep their received order.
            return lhs.sales > rhs.sales ? -1 : (lhs.sales < rhs.sales ? 1 : 0);
        }
        return 0;
    }

    private void saveSearchHistory() {
        // Stores the current time in milliseconds as a string, plus the keyword and the current
        // searchType.
        SearchHistroyHelper.insertKeyword(getContext(), new SearchKeywordEntity("" + System.currentTimeMillis(), keyword, searchType));
    }

    private void handleSearchMessage(Message message) {
        if (isDestroyed()) {
            return;
        }
        switch (message.what) {
            case 512: // ACTION_SEARCH_SOFT_PANEL_CLICK

                // The same keyword is ignored unless the adapter exists and is empty; a null
                // adapter also ends in break.
                if (keyword.equals(message.obj)) {
                    if (adapter == null || !adapter.isEmpty()) {
                        break;
                    }
                }

                // obj must be a String or null, since any other type fails the cast. A null or
                // empty obj becomes "", so an empty query still saves history and searches.
                keyword = (!TextUtils.isEmpty((String) message.obj)) ? (String) message.obj : "";
                saveSearchHistory();

                Log.e("OldFragSearchResult", "searchType handle: ACTION_SEARCH_SOFT_PANEL_CLICK");

                resetSortAndFilter();
                search(true, true);

                break;
            // Unlike the soft-panel message, a result click searches every time, even for the same
            // keyword.
            case 256: // ACTION_SEARCH_RESULT_CLICK
                keyword = (!TextUtils.isEmpty((String) message.obj)) ? (String) message.obj : "";
                saveSearchHistory();

                Log.e("OldFragSearchResult", "searchType handle: ACTION_SEARCH_RESULT_CLICK");

                resetSortAndFilter();
                search(true, true);

                break;
            default:
                break;
        }
    }

    /**
     * 将筛选设置应用到模板列表
     */
    private void applyFilter(String item, int position) {
        // Positions 0 to 3 select a type; any other position keeps the previous filterType, and
        // the search below still runs.
        switch (position) {
            case 0://全部模板
                filterType = "all";
                break;
            case 1:
                filterType = "video";
                break;
            case 2:
                filterType = "topic_poster";
                break;
            case 3:
                filterType = "gif";
                break;
            default:
                break;
        }

        if ("video".equals(filterType)) {
            AnalysisProxyUtils.postSimpleEvent("search_Filter_video_template");//搜索-筛选视频模板
        }

        // A filter change always reloads from the first page with the current sortBy, because the
        // server applies the filter.
        searchTopic(true, true, filterType, sortBy);
        tvFilter.setText(item);
        dismissPopupDelayed(filterPopup, filterView);
    }

    /**
     * 将排序条件应用到模板列表中去
     */
    private void applySort(String sortValue, int position) {
        // Position 0 is server order (empty key), 1 is newest first and 2 is by sales; any other
        // position keeps the previous key.
        switch (position) {
            case 0:
                sortBy = "";
                break;
            case 1:
                sortBy = "createdAt";
                break;
            case 2:
                sortBy = "sales";
                break;
            default:
                break;
        }
        // A return to default after a local sort needs a new request; any other choice reorders
        // loaded items locally and skips this when nothing is loaded. Example: lastSortBy "sales"
        // with position 0 sends a request, while lastSortBy "" with position 2 sorts locally.
        if (TextUtils.isEmpty(sortBy) && !TextUtils.isEmpty(lastSortBy)) {
            searchTopic(true, true, filterType, sortBy);
        } else if (null != adapter && !adapter.getItems(false).isEmpty()) {//记录为空，不用排序
            performSort(sortBy, filterType, true);
        }

        // Saved for the next call, so the branch above can detect a return to default order.
        lastSortBy = sortBy;

        tvSort.setText(sortValue);
        dismissPopupDelayed(sortPopup, sortView);
    }

    private void performSort(String sortBy, String filterType, boolean isClear) {
        // filterType is only logged. isClear decides whether the list scrolls back to the top, 150
        // ms after notifyDataSetChanged.
        logcat.i("OldFragSearchResult", "performSort: curSortBy=" + sortBy + ", curFilter=" + filterType);
        // An empty key means server order, which cannot be rebuilt locally, so nothing changes.
        if (TextUtils.isEmpty(sortBy)) {
            return;
        }
        sortTopics(adapter.getItems(false), sortBy);
        adapter.notifyDataSetChanged();

        if (adapter.isEmpty()) {
            postSearchBarUpdate();
            resetSortAndFilter();
        }

        if (null != refreshView && isClear) {
            postDelay(this::scrollToTop, 150);
        }
    }

    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle bundle) {
        super.onPreload(context, bundle);

        // Without arguments, searchTypeArg and pageTag stay null: typeToCode gets null, and a null
        // pageTag selects the keyword search.
        if (getArguments() != null) {
            searchTypeArg = getArguments().getString("bundle_key_search_type");
            getArguments().getInt("BUNDLE_KEY_PAGE_TYPE");
            pageTag = getArguments().getString("BUNDLE_KEY_PAGE_tag");
            getArguments().getBoolean("BUNDLE_KEY_SHOW_SORT", true);
        }
        searchType = TypeFormatHelper.typeToCode(searchTypeArg);

        // Keyword messages from the host activity reach this fragment only through this
        // registration on its handler.
        getTheActivity().getHandler().addExtraHandler(this::handleSearchMessage);
    }

    @Override
    protected void onSetupView(@NonNull View view, Bundle bundle) {
        super.onSetupView(view, bundle);
        logcat.i("OldFragSearchResult", "onViewCreated: ");
        // Every search method uses the bound views, adapter and popups created here, so no search
        // may run before this.
        initViews();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, boolean firstLoadVisiable) {
        // Hiding the fragment closes any open drop-down before the base class handles the change.
        if (!isVisible) {
            hidePopupsIfShowing();
        }
        super.onVisibilityChanged(isVisible, firstLoadVisiable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trans_layout:
                // A mask tap closes whichever drop-down is open and hides the mask at once,
                // without waiting for the dismiss listeners.
                if (filterPopup.isShowing()) {
                    dismissPopupDelayed(filterPopup, filterView);
                }
                if (sortPopup.isShowing()) {
                    dismissPopupDelayed(sortPopup, sortView);
                }
                transLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_sort:
                // Clicks inside the helper's throttle window are ignored; opening one drop-down
                // first closes the other.
                if (ClickViewDelayHelper.isClickAllowed500()) {
                    dismissPopupDelayed(filterPopup, filterView);
                    togglePopup(sortPopup, sortView);
                }
                break;
            case R.id.rl_filter:
                if (ClickViewDelayHelper.isClickAllowed500()) {
                    dismissPopupDelayed(sortPopup, sortView);
                    togglePopup(filterPopup, filterView);
                }
                break;
        }
    }

    private void showNetworkError() {
        refreshStateView.setNetworkState(this::onNetworkRetry);
    }

    private void onNetworkRetry(View v) {
        // Retry searches only when the network is back; otherwise the tap does nothing and the
        // error state stays.
        if (checkNetwork(null)) {
            Log.e("OldFragSearchResult", "onClick: searchType(true)");
            search(true, true);
        }
    }

    private void setSortVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        findViewById(R.id.ll_sort).setVisibility(visibility);
        findViewById(R.id.ll_sort).setVisibility(visibility);
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        // A popup is a separate window, so any that is still open is dismissed here.
        if (null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }

        if (null != filterPopup && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        super.onDestroy();

        if (adapter != null) {
            adapter.releaseTimer();
        }
    }
}
