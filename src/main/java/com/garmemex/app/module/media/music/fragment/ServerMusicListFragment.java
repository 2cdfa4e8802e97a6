/*
 * Loads music entries from the server into a paged list fragment and picks the request from
 * topicCategoryId. "musicInfo" fetches one entry by musicId, "intro" (any case) fetches the intro
 * list, and any other value fetches hot music for that category. newInstance packs the arguments,
 * onPreload reads three of them, onSetupView creates the HTTP client, and loadData dispatches the
 * request, whose results go to the inherited loadNextPage. On errors, network failures show the
 * load-error view and other failures show the empty-or-load state.
 */
package com.garmemex.app.module.media.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.core.http.MusicHttpClient;
import com.garmemex.app.module.media.music.adapter.MusicLibAdapter;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerMusicListFragment extends BaseMusicListFragment<MusicLibAdapter> {
    /**
     * Every value goes into the fragment's argument Bundle, so its keys must match those read back
     * in onPreload and by the base class.
     */
    public static ServerMusicListFragment newInstance(String topicIds, int type, String musicId, String mType, String musicType) {
        ServerMusicListFragment fragment = new ServerMusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicCategoryId", topicIds);
        bundle.putInt("fromActivity", type);
        bundle.putString("musicId", musicId);
        bundle.putString("type", mType);
        bundle.putString("musicType", musicType);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The first page from the most recent refresh that returned data, kept so that a refresh
     * returning the same data can be detected.
     */
    private ArrayList<MusicInfoEntity> musicList;
    /**
     * Holds at most one entry, because it is cleared before each add; it is reused across
     * musicInfo requests.
     */
    private ArrayList<MusicInfoEntity> musicInfoList = new ArrayList<>();
    private int sourceActivity;//哪个页面发起
    private String type;
    private String musicType;
    protected MusicHttpClient httpClient;

    public void requestMusicList(final boolean refresh) {
        final HttpClientBase.ArrayCallback<MusicInfoEntity> callback = new HttpClientBase.ArrayCallback<MusicInfoEntity>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                if (error.isNetwork()) {
                    showLoadError();
                } else {
                    showEmptyOrLoad();
                }
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull List<MusicInfoEntity> list, @Nullable String msg) {
                // On a refresh with data, List.equals compares the result item by item with the
                // previous one. If they match, pageIndex advances and the refresh ends without
                // touching the adapter, so the next refresh asks for the following page. Example:
                // pageIndex 1 returns the same 20 items as before, pageIndex becomes 2, and the
                // next request asks for page 2.
                if (refresh && !CheckNullHelper.isCollectionEmpty(list)) {
                    // 刷新得到与上次相同的数据时，跳到下一页
                    if (null != refreshDelegate
                            && !CheckNullHelper.isCollectionEmpty(musicList) && musicList.equals(list)) {
                        pageIndex++;
                        refreshDelegate.finishRefreshWithSize(getPageSize());
                        refreshDelegate.hideAllLoading();
                        return;
                    }
                    // The cast requires the callback to hand over an ArrayList.
                    musicList = (ArrayList<MusicInfoEntity>) list;
                }
                // Results that CheckNullHelper reports as empty are replaced by an empty list
                // before being passed on.
                loadNextPage(refresh, CheckNullHelper.isCollectionEmpty(list) ? Collections.<MusicInfoEntity>emptyList() : list);
            }
        };

        // Calling equalsIgnoreCase on the literal handles a null category, which then falls
        // through to getHotMusic.
        if ("intro".equalsIgnoreCase(topicCategoryId)) {
            httpClient.getMusicIntroList(isFirstLoad(), pageIndex, getPageSize(), 0, musicType, callback);
        } else {
            httpClient.getHotMusic(isFirstLoad(),topicCategoryId, pageIndex, getPageSize(), musicType, callback);
        }
    }

    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        super.onPreload(context, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceActivity = bundle.getInt("fromActivity");
            type = bundle.getString("type");
            musicType = bundle.getString("musicType");
        }
    }

    @Override
    protected void onSetupView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onSetupView(root, savedInstanceState);
        // loadData dereferences httpClient, so no request may start before this setup step.
        httpClient = new MusicHttpClient(this);
    }

    @Override
    public void initViews() {
        // Requests read getPageSize(), so this value of 20 sets the size of each page requested.
        setPageSize(20);
        adapter3 = new MusicLibAdapter((ActivityBase) getActivity(), sourceActivity, type, 2);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Clearing the cached page means no later comparison can match stale data.
        if (null != musicList) {
            musicList.clear();
        }
    }

    @Override
    public void loadData(final boolean refresh, boolean fromCache) {
        if (!isAvailable()) {
            return;
        }

        // This check is case-sensitive, unlike the "intro" check in requestMusicList.
        if ("musicInfo".equals(topicCategoryId)) {
            logcat.debug("ServerMusicListFragment", "getData: topicCategoryId=musicinfo");
            httpClient.getMusicInfo(musicId, new HttpClientBase.PojoCallback<MusicInfoEntity>(getTheActivity()) {
                @Override
                public boolean onError(ClientError error) {
                    if (error.isNetwork()) {
                        showLoadError();
                    } else {
                        showEmptyOrLoad();
                    }
                    return super.onError(error);
                }

                @Override
                public void onSuccess(@NonNull MusicInfoEntity entity) {
                    // A null entity leaves the previous single entry in place, and that older list
                    // is delivered again.
                    if (entity != null) {
                        musicInfoList.clear();
                        musicInfoList.add(entity);
                    }
                    loadNextPage(refresh, musicInfoList);
                    // After the list reaches the adapter, a 200 ms delayed post asks the adapter
                    // to perform its pending click, and does so only when there is an entry.
                    ServerMusicListFragment.this.getHandler().postDelayed(() -> triggerPending(), 200);
                }

                private void triggerPending() {
                    if (musicInfoList.size() > 0)
                        adapter3.triggerPendingClick();
                }
            });
        } else {
            requestMusicList(refresh);
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
