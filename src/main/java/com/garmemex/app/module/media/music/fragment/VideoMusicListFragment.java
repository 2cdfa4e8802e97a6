/*
 * Shows the music extracted from videos. The list is read with Video2AudioHelper.listMuxerMusic on
 * a background task and handed to the adapter on the UI thread through postUI. Pull-refresh,
 * load-more and search are turned off, and an ExtractCompleteEvent triggers a reload. When the
 * fragment is opened with fromEditExtract, or after an extraction completes, the first item is
 * flagged to be clicked automatically. An empty list shows a state view whose button, like
 * tvImport, opens the extraction screen.
 */
package com.garmemex.app.module.media.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.R;
import com.garmemex.app.module.media.extract.helper.Video2AudioHelper;
import com.garmemex.app.module.media.extract.ui.ExtractMusicActivity;
import com.garmemex.app.module.media.music.adapter.VideoMusicAdapter;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;
import com.garmemex.app.module.media.music.event.ExtractCompleteEvent;
import com.garmemex.app.module.media.music.event.ExtractFreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理显示视频提取的音乐列表
 *
 */
public class VideoMusicListFragment extends BaseMusicListFragment<VideoMusicAdapter> {

    /**
     * A one-shot flag, set from the arguments and by ExtractCompleteEvent and consumed by the next
     * non-empty list.
     */
    private boolean needsAutoSelect;

    private void showMusicList(List list) {
        if (!isAvailable()) return;
        // The flag is cleared only inside this branch, so after an empty load it stays pending for
        // a later non-empty one.
        if (!CheckNullHelper.isCollectionEmpty(list)) {
            tvImport.setVisibility(View.VISIBLE);
            if (needsAutoSelect) {
                // The list is raw, so its first element is cast to MusicInfoEntity before being
                // flagged with isPerformClick.
                MusicInfoEntity musicInfoEntity = (MusicInfoEntity) list.get(0);
                if (musicInfoEntity != null)
                    musicInfoEntity.isPerformClick = true;
                needsAutoSelect = false;
            }
        }
        adapter3.setItems(list);
        refreshDelegate.finishRefreshWithSize(0);
        refreshDelegate.hideAllLoading();
        // An empty list still replaces the adapter items first, and then the empty state is shown
        // over them.
        if (CheckNullHelper.isCollectionEmpty(list)) {
            showEmptyState();
        }
    }

    private void loadExtractedMusic() {
        if (!isAvailable()) return;
        // This runs on a task-pool thread, and the list is handed to the UI thread. showMusicList
        // checks isAvailable again because the fragment can go away between the two steps.
        final List list = Video2AudioHelper.listMuxerMusic();
        postUI(() -> showMusicList(list));
    }

    /**
     * 打开视频提取音乐页面
     */
    @OnClick(R.id.tvImport)
    public void importVideo(){
        Intent intent = new Intent(getTheActivity(), ExtractMusicActivity.class);
        intent.putExtra("close_music_lib", false);
        intent.putExtra("fromEditExtract", false);
        dispatchActivity(intent, null);
    }

    public static VideoMusicListFragment newInstance(boolean fromEditExtract) {
        VideoMusicListFragment fragment = new VideoMusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromEditExtract", fromEditExtract);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onImportClick(View view) {
        importVideo();
    }

    private void showEmptyState() {
        if (null != refreshDelegate) {
            // The button in the empty state calls onImportClick, so it opens the same screen as
            // tvImport.
            refreshDelegate.setBtnStateView(R.drawable.ic_empty_content,
                    getAppString(R.string.extract_empty_tips),
                    getAppString(R.string.extract_video_music_list_import), this::onImportClick);
        }
    }

    @Override
    public void initViews() {
        adapter3 = new VideoMusicAdapter((ActivityBase) getActivity());
    }

    @Override
    public void initScrollListener() {
        super.initScrollListener();
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setSearchVisible(false);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        needsAutoSelect = getArguments().getBoolean("fromEditExtract");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtractCompleteEvent event) {
        if (!isAvailable()) return;
        // Scrolling to the top and setting the flag before the reload makes the first item of the
        // new list both visible and auto-selected.
        getRecyclerView().getOriginView().smoothScrollToPosition(0);
        needsAutoSelect = true;
        loadData(true, isFirstLoad());
    }

    @Override
    public void loadData(boolean refresh, boolean fromCache) {
        // Both parameters are ignored, and every call rereads the whole list on the task pool.
        TaskPoolFactory.submit2(this::loadExtractedMusic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtractFreshEvent event) {
        if (!isAvailable()) return;
        // The import button is hidden and the empty state is shown, while the items already in the
        // adapter are left as they are.
        if (null != tvImport) {
            tvImport.setVisibility(View.GONE);
            showEmptyOrLoad();
            showEmptyState();
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
