/*
 * Shows server music search results for a keyword that reaches it as messages on the host
 * activity's handler. A 256 or 512 message sets the keyword, saves it to search history and calls
 * restartSearch, which clears the results, resets to page 1 and calls requestSearchMusic. Each
 * successful page is added to searchResults and pushed to the inherited adapter. If the list is
 * still empty after a response, the host is asked after a short delay to show its empty state.
 * Lifecycle hooks pause, resume and release the shared MusicPlayManager singleton, and the
 * destroyed flag makes messages that arrive after destroy do nothing.
 */
package com.garmemex.app.module.serach.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.R;
import com.garmemex.app.basic.utils.KeyboardChangeListener;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.media.music.adapter.MusicLibAdapter;
import com.garmemex.app.module.media.music.controller.MusicPlayManager;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;
import com.garmemex.app.module.media.music.fragment.BaseMusicListFragment;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.ui.MusicSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class FragMusicSearchResult extends BaseMusicListFragment<MusicLibAdapter> implements SearchFlag {
    /**
     * Starts as an empty string rather than null, so the equals call in the 512 branch always has
     * a non-null receiver.
     */
    private String searchKeyword = "";
    /**
     * Set in onPerformDestroy. The handler callback added in onPreload checks it first and returns
     * early.
     */
    private boolean destroyed;

    /**
     * Called from onSetupView on the shared player singleton: it resumes, stops, then clears the
     * stopped flag, in that order.
     */
    private void resetMusicPlayer() {
        MusicPlayManager manager = MusicPlayManager.getInstance();
        manager.resume();
        manager.stopPlayer();
        manager.setStopped(false);
    }

    /**
     * Holds every page received since the last restart. It is cleared by restartSearch and again
     * when a page-1 response arrives, and the same list is handed to the adapter through setItems.
     */
    private ArrayList<MusicInfoEntity> searchResults = new ArrayList<>();
    private TplInfoHttpClient searchClient;

    private void handleSearchMessage(Message msg) {
        if (destroyed) {
            return;
        }
        // Fallback used when msg.obj is null or empty, which leaves searchKeyword as "".
        String keyword = "";
        // 256: search result click, 512: soft panel search
        switch (msg.what) {
            // A result click always restarts the search, even when the keyword is unchanged.
            case 256:
                searchKeyword = !TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : keyword;
                saveSearchHistory();
                Log.e("FragMusicSearchResult", "searchType handle: ACTION_SEARCH_RESULT_CLICK");
                restartSearch();
                break;
            case 512:
                // A soft-panel search runs only for a new keyword: with "rain" current and msg.obj
                // "rain", nothing happens. A null msg.obj is not equal, so it proceeds and sets
                // the keyword to "".
                if (!searchKeyword.equals(msg.obj)) {
                    searchKeyword = !TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : keyword;
                    saveSearchHistory();
                    Log.e("FragMusicSearchResult", "searchType handle: ACTION_SEARCH_SOFT_PANEL_CLICK");
                    restartSearch();
                }
        }
    }


    /**
     * Only acts when the host is a MusicSearchActivity, asking it to show its empty state; with
     * any other host nothing happens.
     */
    private void closeSearchActivity() {
        if (getTheActivity() instanceof MusicSearchActivity) {
            ((MusicSearchActivity) getTheActivity()).showEmptyState();
        }
    }


    public static FragMusicSearchResult newInstance() {
        return new FragMusicSearchResult();
    }

    @Override
    public void loadData(boolean showLoading, boolean pullToRefresh) {
        // Requests page pageIndex for the current searchKeyword. The pullToRefresh argument is not
        // passed on.
        requestSearchMusic(showLoading);
    }

    @Override
    public void loadIfVisible() {

    }

    @Override
    public void initViews() {
        // Each request asks for up to 100 items, the value returned by getPageSize().
        setPageSize(100);
        // adapter3 is not declared here; onSuccess fills it with the accumulated results.
        adapter3 = new MusicLibAdapter(getTheActivity(), 1, "0", 1);
        setSearchVisible(false);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        // Set before releasing the player, so any handler message after this point is ignored.
        destroyed = true;
        MusicPlayManager.getInstance().release();
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        MusicPlayManager.getInstance().pauseIfPlaying();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        MusicPlayManager.getInstance().resume();
    }

    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        super.onPreload(context, savedInstanceState);
        // Routes every message on the activity handler to handleSearchMessage, which reacts only
        // to 256 and 512.
        getTheActivity().getHandler().addExtraHandler(this::handleSearchMessage);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // Runs before any results are shown, so the shared player starts this page in a stopped,
        // non-stopped-flagged state.
        resetMusicPlayer();
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(getActivity());
        keyboardChangeListener.setListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                logcat.debug("FragMusicSearchResult", "onKeyboardChange isShow=" + isShow + ", keyboardHeight=" + keyboardHeight);
                // Forces the list to re-measure after the keyboard height changes. It is skipped
                // when getRecyclerView() returns null.
                if (getRecyclerView() != null) {
                    getRecyclerView().requestLayout();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser, boolean isInitiativeCalled) {
        super.onVisibilityChanged(isVisibleToUser, isInitiativeCalled);
        if (!isVisibleToUser) {
            // Playback pauses whenever the page becomes hidden. Becoming visible again does not
            // resume it here.
            MusicPlayManager.getInstance().pauseIfPlaying();
        }
    }

    private void requestSearchMusic(boolean showLoading) {
        // Ends any running refresh and shows the loading state before the network check. If there
        // is no network, showNetworkError replaces the loading state with a retry view.
        refreshDelegate.finishRefresh();
        refreshDelegate.getStateView().showLoading();

        if (!checkNetwork(null)) {
            showNetworkError();
            return;
        }
        // Created on the first request and reused for later pages and restarts.
        if (searchClient == null) {
            this.searchClient = new TplInfoHttpClient(this);
        }

        AnalysisProxyUtils.postSimpleEvent("editVideo_searchSeverMusic");
        // Asks for page pageIndex with getPageSize() items of type "music". It also posts an
        // analytics event on every request.
        searchClient.searchInteriorMusic(searchKeyword, pageIndex, "music", getPageSize(), new HttpClientBase.ArrayCallback<MusicInfoEntity>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                // Network failures show the retry view; any other error falls back to
                // showEmptyOrLoad.
                if (error.isNetwork()) {
                    showNetworkError();
                } else {
                    showEmptyOrLoad();
                }
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull List<MusicInfoEntity> array, @Nullable String message) {
                if (!CheckNullHelper.isCollectionEmpty(array)) {
                    if (array.size() > 0) {
                        // Page 1 replaces earlier results and later pages append. For example, a
                        // page of 100 followed by a page of 40 leaves 140 items.
                        if (pageIndex == 1) {
                            searchResults.clear();
                        }
                        searchResults.addAll(array);
                        adapter3.setItems(searchResults);
                    } else {
                        setEmptyText(getAppString(R.string.content_empty));
                    }
                }
                refreshDelegate.finishRefresh();
                // Receives the total accumulated size, not the size of the latest page.
                refreshDelegate.finishRefreshWithSize(searchResults.size());
                // Also fires when a page-1 search returns nothing, because restartSearch has
                // already cleared the list.
                if (searchResults.isEmpty()) {
                    closeSearchActivityDelayed();
                }
                adapter3.notifyDataSetChanged();

            }
        });
    }

    /**
     * Clears the results and sets the page to 1 before requesting, so onSuccess treats the
     * response as a fresh first page.
     */
    private void restartSearch() {
        searchResults.clear();
        pageIndex = 1;
        requestSearchMusic(true);
    }

    private void closeSearchActivityDelayed() {
        // Defers the empty-state call by 50 ms through postDelay instead of running it inside the
        // HTTP callback.
        postDelay(this::closeSearchActivity, 50);
    }

    private void showNetworkError() {
        // Returns without touching the state view when isAvailable() is false.
        if (!isAvailable()) {
            return;
        }
        refreshDelegate.getStateView().setNetworkState(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only restarts when the network is back; otherwise the tap does nothing and
                // the retry view stays.
                if (checkNetwork(null)) {
                    Log.e("FragMusicSearchResult", "onClick: searchType(true)");
                    restartSearch();
                    refreshDelegate.finishRefresh();
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void saveSearchHistory() {
        // Stores the keyword with the current time in milliseconds, as text, for its id. It runs
        // before the request starts, so a keyword is saved even if the search then fails.
        SearchHistroyHelper.insertKeyword(getContext(), new SearchKeywordEntity("" + System.currentTimeMillis(), searchKeyword, 2));
    }
}
