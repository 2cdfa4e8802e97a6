/*
 * Abstract base for music library list screens built on a refreshable recycler list. A subclass
 * must assign adapter3 before createAdapter runs, because createAdapter attaches that adapter to
 * the delegate's recycler view and returns it as-is. onSetupView reads topicCategoryId and musicId
 * from the arguments, then installs a scroll listener that stops the adapter's playback once the
 * selected item leaves view; pausing the fragment stops playback too. Tapping the search row opens
 * MusicSearchActivity for a result.
 */
package com.garmemex.app.module.media.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.basic.widget.pullrefresh.state.CommonStateView;
import com.garmemex.app.module.media.music.adapter.MusicLibAdapter;
import com.garmemex.app.module.serach.ui.MusicSearchActivity;

public abstract class BaseMusicListFragment<K extends MusicLibAdapter> extends BaseRefreshDelegateLoadFragment {

    protected String topicCategoryId;
    protected String musicId;
    /**
     * Shared by createAdapter, the scroll listener and onPerformPause; each checks it for null
     * first.
     */
    protected K adapter3;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @BindView(R.id.tvImport)
    TextView tvImport;

    /**
     * Does nothing if the delegate or its state view is absent, so a missing state view never
     * throws.
     */
    private void applyPromptStyle() {
        if (refreshDelegate != null) {
            CommonStateView stateView = refreshDelegate.getStateView();
            if (stateView != null) {
                stateView.setCenterPromptStyleDp(13, R.color.black_important, 20, 20);
                stateView.setBtnStyleDp(R.drawable.btn_music_muxer_import_shape, 15, R.color.white, 123, 41);
            }
        }
    }

    public void initScrollListener() {
        // Disables the overscroll glow on the list.
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Without a recycler wrapper no listener is added, and playback then only stops on pause.
        if (refreshDelegate != null && refreshDelegate.getRecyclerViewWrapper() != null) {
            refreshDelegate.getRecyclerViewWrapper().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // stop playback once the playing item scrolls out of view
                    if (adapter3 != null) {
                        MusicLibAdapter.MusicLibHolder holder = adapter3.getSelectedHolder();
                        // Checks the selected holder's position2 against the wrapper's visible
                        // data positions; with no selected holder nothing is stopped.
                        if (holder != null && !refreshDelegate.getRecyclerViewWrapper().isDataPositionVisible((holder.position2), false))
                            adapter3.stopPlayback();
                    }
                }
            });
        }

        // The state view is styled after a 100 ms delay rather than inline during setup.
        postDelay(this::applyPromptStyle, 100);

    }

    /**
     * llSearch is null until the view is bound, hence the guard.
     */
    protected void setSearchVisible(boolean visible) {
        if (llSearch != null)
            llSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_music_lib_rv_list;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public RvAdapterBase createAdapter() {
        // The adapter gets the recycler view before it is returned; if adapter3 is still null,
        // null is returned.
        if (adapter3 != null) {
            adapter3.setRecyclerView(refreshDelegate.getRecyclerViewWrapper());
        }
        return adapter3;
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        if (adapter3 != null) {
            adapter3.stopPlayback();
        }
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle bundle) {
        super.onSetupView(contentView, bundle);
        // With no arguments both topicCategoryId and musicId stay null.
        Bundle args = getArguments();
        if (null != args) {
            topicCategoryId = args.getString("topicCategoryId");
            musicId = args.getString("musicId");
        }
        initScrollListener();

    }

    @OnClick(R.id.ll_search)
    public void topicSearch() {
        Intent intent = new Intent(getContext(), MusicSearchActivity.class);
        // Started through the activity with request code 0, so the result reaches the activity's
        // onActivityResult, not this fragment's.
        getTheActivity().startActivityForResult(intent, 0);
    }
}
