/*
 * Shows music categories as pager tabs: two built-in tabs come first, followed by categories
 * fetched through MusicHttpClient. onSetupView reads the arguments and calls initViewPager, which
 * creates the preview player and shows the built-in tabs. Each resume fetches again while only the
 * built-ins are present. A failed fetch schedules a delayed retry through retryFetchIfEmpty unless
 * retryPending is already set. The network-error view with a reload action is reserved for a
 * failed retry while offline. Page changes stop MusicPlayManager playback.
 */
package com.garmemex.app.module.media.music.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.BindView;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.core.http.MusicHttpClient;
import com.garmemex.app.module.media.music.controller.MusicPlayManager;
import com.garmemex.app.module.template.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServerMusicFragment extends LocalFragmentBase {
    /**
     * The arguments are stored under the keys that onSetupView reads back.
     */
    public static ServerMusicFragment newInstance(int fromActivity, String musicType, boolean fromMuxer) {
        ServerMusicFragment fragment = new ServerMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromActivity", fromActivity);
        bundle.putString("musicType", musicType);
        bundle.putBoolean("fromMuxer", fromMuxer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.iv_thememusic)
    ImageView iv_thememusic;
    @Bind(R.id.view_pager)
    SuperViewPager mViewPager;
    @Bind(R.id.navigation)
    PagerSlidingTabStrip navigation;
    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    @Bind(R.id.fl_dialog_h5)
    FrameLayout fl_dialog_h5;

    public ExoPlayerWrapper player;
    private int fromActivity;
    private String musicType;
    private boolean fromMuxer;
    private MusicHttpClient musicHttpClient;
    /**
     * Tab titles in order; indexes match the fragments list, and indexes 0 and 1 hold the
     * built-ins.
     */
    private ArrayList<TplCategoryEntity> categories = new ArrayList<>();
    /* fetched from network */
    private ArrayList<TplCategoryEntity> fetchedCategories;
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    private TabFragmentPagerAdapter pagerAdapter;

    /* retry 2sec after a failed request if categories are still empty */
    private boolean retryPending;
    private int retryDelay = 2000;

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle arguments) {
        super.onSetupView(contentView, arguments);
        this.musicHttpClient = new MusicHttpClient(this);
        Bundle bundle = getArguments();
        this.fromActivity = bundle.getInt("fromActivity");
        this.musicType = bundle.getString("musicType");
        this.fromMuxer = bundle.getBoolean("fromMuxer");
        // A null or empty type falls back to "music", which is passed to each server list tab.
        if (TextUtils.isEmpty(this.musicType)) {
            this.musicType = "music";
        }
        initViewPager();
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_thememusic_viewpage;
    }

    @Override
    protected void onPerformExit(boolean finishing) {
        super.onPerformExit(finishing);
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        this.player.pausePlayback();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        this.player.play();
        // Two or fewer entries means only the built-in tabs exist, so the server list is requested
        // again.
        if (categories == null || categories.size() <= 2) {
            fetchCategories();
        }
        getHandler().sendEmptyMessage(200);
    }

    private void fetchCategories() {
        this.refreshStateView.showLoading();
        musicHttpClient.getMusicCategories(new HttpClientBase.ArrayCallback<TplCategoryEntity>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                if (!isVisible()) return super.onError(error);

                // The network-error view appears only on the retry request, when no server
                // categories are loaded and there is no network. In every other case the loading
                // state is simply hidden.
                if (categories.size() <= /* builtin categories */ 2) {
                    if (retryPending) {
                        if (!checkNetwork(null)) { //没有网络
                            showNetworkError();
                        } else {
                            refreshStateView.hide();
                        }
                    } else {
                        refreshStateView.hide();
                    }
                } else {
                    refreshStateView.hide();
                }

                // Runs on every error seen while visible; scheduleRetry does nothing once a retry
                // has begun.
                scheduleRetry();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull List<TplCategoryEntity> rawcats, @Nullable String message) {
                refreshStateView.hide();
                // An empty server reply keeps the current tabs.
                if (CheckNullHelper.isCollectionEmpty(rawcats)) return;

                fetchedCategories = (ArrayList<TplCategoryEntity>) rawcats;
                if (fetchedCategories != null && fetchedCategories.size() > 0) {
                    // Rebuilds the list from scratch, re-adding the built-ins and then appending
                    // the server entries. Three server categories give 5 tabs, and a repeated
                    // success does not stack duplicates.
                    addBuiltInCategories();
                    categories.addAll(fetchedCategories);
                    populateTabs();
                }
            }
        });
    }

    /**
     * add builtin categories: recommendation and video music
     */
    private void addBuiltInCategories() {
        // getString needs an attached fragment; when detached, the list is left as it was.
        if (!isAdded()) return;

        categories.clear();
        TplCategoryEntity catIntro = new TplCategoryEntity("intro", getString(R.string.selnelio_recommend));
        categories.add(0, catIntro);
        TplCategoryEntity videoMusic = new TplCategoryEntity("video_music", getAppString(R.string.music_library_video));
        categories.add(1, videoMusic);
    }

    private void retryFetchIfEmpty() {
        // Fetches only when nothing from the server has been stored and categories holds no more
        // than the two built-ins. Setting retryPending changes how onError reports the outcome of
        // this request.
        if (((fetchedCategories == null) || fetchedCategories.size() < 0) && categories.size() <= /* builtin categories */ 2) {
            retryPending = true;
            fetchCategories();
        }
    }

    private void scheduleRetry() {
        if (!this.retryPending) {
            // The lambda checks for emptiness when it fires after retryDelay, not at scheduling
            // time.
            getHandler().postDelayed(() -> retryFetchIfEmpty(), retryDelay);
        }
    }

    private void showNetworkError() {
        // The reload action does nothing while offline, so the error view stays until a tap with a
        // working network.
        refreshStateView.setNetworkState((View.OnClickListener) view -> {
            if (checkNetwork(null)) {
                ServerMusicFragment.this.refreshStateView.hide();
                fetchCategories();
            }
        });
    }

    private void populateTabs() {
        // Old pages are dropped first so the fragments list is rebuilt in step with categories.
        clearTabs();
        for (int i = 0; i < categories.size(); i++) {
            // Index 1 is the video-music built-in and gets its own list type; every other index,
            // including the recommendation tab at 0, loads a server list by category id.
            if (i == 1) {
                fragments.add(VideoMusicListFragment.newInstance(fromMuxer));
            } else {
                fragments.add(ServerMusicListFragment.newInstance(categories.get(i).id,
                        fromActivity, "", "", musicType));
            }
        }
        // pagerAdapter is created in initViewPager before the first call here, so after setup this
        // only skips when there are no pages.
        if (!CheckNullHelper.isCollectionEmpty(fragments) && pagerAdapter != null) {
            pagerAdapter.refreshTabs(fragments, categories);
        }
    }

    public void clearTabs() {
        if (!CheckNullHelper.isCollectionEmpty(fragments)) {
            mViewPager.removeAllViewsInLayout();
            fragments.clear();
        }
    }

    public void initViewPager() {
        AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.top_in);
        AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.top_out);

        player = new ExoPlayerWrapper(getTheActivity());
        player.setRendererEnabled(false, true, false);
        addBuiltInCategories();
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        populateTabs();
        // Keeps up to four pages on each side of the current one alive, so swiping between nearby
        // tabs does not recreate their lists.
        mViewPager.setOffscreenPageLimit(4);
        navigation.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        navigation.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both a scroll-state change and a selection stop shared playback, so a preview
                // does not carry over into another tab.
                MusicPlayManager.getInstance().stop();
            }

            @Override
            public void onPageSelected(int position) {
                MusicPlayManager.getInstance().stop();
            }


        });
        if (fromMuxer) {
            // Opening from the muxer starts on the video-music tab at index 1, provided the
            // built-ins were added.
            if (categories != null && categories.size() > 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }
}
