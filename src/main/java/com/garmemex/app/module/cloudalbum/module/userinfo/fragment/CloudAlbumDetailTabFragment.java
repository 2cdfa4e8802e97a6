/*
 * Shows one tab of a cloud album detail screen: a pull-to-refresh feed list for one content id,
 * laid out as a four-column grid when the tab type is "atlas" and as a plain list otherwise.
 * newInstance stores the type and id as arguments, initArgs reads them back, and initView builds
 * the HTTP client, adapter and refresh helper before switching on taskTrigger. Each page request
 * runs from the refresh helper's load callback through requestFeeds to the HTTP client. Before the
 * helper receives the results, release times that repeat the previous item's day are hidden. When
 * the adapter reports a changed feed, the item is removed, a delete event is posted, and the
 * release-time flag of the item that moves into its place is recomputed.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.selnelio.tools.TimeKits;
import com.prilanor.android.tools.common.helper.TaskTriggerManager;
import com.prilanor.android.view.draglib.Mode;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreFragment;
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper;
import com.garmemex.app.core.http.CloudAlbumHttpClient;
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseHolder;
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder;
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumItemActionCallback;
import com.garmemex.app.module.cloudalbum.event.CloudAlbumDeleteFeedEvent;
import com.garmemex.app.module.cloudalbum.module.main.adapter.CloudAlbumMainAdapter;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CloudAlbumDetailTabFragment extends BaseCoreFragment {
    @BindView(R.id.drrv_cloud_album_detail_tab_content)
    LocalDragRefreshRecyclerView recyclerView;
    /**
     * Holds the first-page reload posted by refreshFirstPage; initView switches it on only after
     * setupRecyclerView has created refreshHelper, so a posted reload cannot run against a null
     * helper.
     */
    private TaskTriggerManager taskTrigger = TaskTriggerManager.create();
    private CloudAlbumMainAdapter feedAdapter;
    private LocalRefreshRecycleViewHelper<CloudAlbumFeedListEntity> refreshHelper;
    private CloudAlbumHttpClient httpClient;
    /**
     * Passed unchanged as the id of every getUserFeeds request.
     */
    private String contentId;
    /**
     * Compared only with "atlas"; any other value, including null, gets the list layout, the page
     * size of 5 and no background color.
     */
    private String tabType;//展示类型 组图、作品
    /**
     * Makes refreshFirstPage reload only once, however many times it is called.
     */
    private boolean firstLoad = true;

    /**
     * Has no members and is kept only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER})
    public @interface FeedType{
    }

    private void setupRecyclerView() {
        if ("atlas".equals(tabType)) {
            // 5dp converted to pixels is used on the left, top and right, with no bottom padding.
            int px5 = ScreenUtils.dip2px(getAppContext(), 5.0F);
            recyclerView.getOriginView().setColumnLayout(4, 1);
            recyclerView.setPadding(px5, px5, px5, 0);
            feedAdapter = new CloudAlbumMainAdapter(this, 2, true);
        } else {
            recyclerView.getOriginView().setLayoutType(0);
            feedAdapter = new CloudAlbumMainAdapter(this, 2, false);
        }
        // The callback receives this fragment at construction; onFeedChanged is where a feed
        // leaves this list.
        feedAdapter.setActionCallback(new OnCloudAlbumItemActionCallback(this) {
            @Override
            public void onFeedChanged(@NotNull CloudAlbumFeedListEntity entity) {
                ((CloudAlbumDetailActivity) getTheActivity()).showForceLogoutDialog(tabType);
                // Looked up before removal, because the same index is used afterwards to reach the
                // item that slid into the vacated slot.
                final int feedPosition = feedAdapter.indexOfItem(entity);
                feedAdapter.removeItem(feedPosition);
                EventBus.getDefault().post(new CloudAlbumDeleteFeedEvent(entity));
                // 移除后，重新设置该位置新条目的分享时间显示
                if (feedAdapter.getDataSize() > feedPosition) {
                    CloudAlbumFeedListEntity newFeedEntity = feedAdapter.getItem(feedPosition);
                    // The new head of the list has no predecessor, so its time is always shown.
                    if (feedPosition == 0) {
                        newFeedEntity.setHideReleasedAt(false);
                    } else {
                        CloudAlbumFeedListEntity prevFeedEntity = feedAdapter.getItem(feedPosition - 1);
                        // Recomputed against the new predecessor; for example, with A and B on one
                        // day and C on the next, B is hidden behind A, and deleting A at position
                        // 0 makes B the first item, so it is shown again.
                        newFeedEntity.setHideReleasedAt(TimeKits.isSameDay(
                                TimeKits.parseTime(newFeedEntity.getReleasedAt(), "yyyy-MM-dd HH:mm:ss", -1),
                                TimeKits.parseTime(prevFeedEntity.getReleasedAt(), "yyyy-MM-dd HH:mm:ss", -1)));
                    }
                    // The flag changed without an adapter notification, so an on-screen holder is
                    // updated directly; a missing holder fails the instanceof test and is skipped.
                    CloudAlbumBaseHolder holder = feedAdapter.findHolderByPosition(feedPosition);
                    if (holder instanceof CloudAlbumBaseMultiTypeHolder) {
                        boolean invisible = newFeedEntity.isHideReleasedAt();
                        ((CloudAlbumBaseMultiTypeHolder) holder).getPublishTime().setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            }
        });
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.attachScrollListener(recyclerView.getOriginView());
        // Enables pulling as soon as the list is built.
        notifyVisibleChanged(true);

        refreshHelper = new LocalRefreshRecycleViewHelper<>(this, recyclerView, feedAdapter);
        // Grid tabs load 30 items per page, while list tabs load 5.
        if ("atlas".equals(tabType)) {
            refreshHelper.setPageSize(30);
        } else {
            refreshHelper.setPageSize(5);
        }
        refreshHelper.setLoadDataCallback(2, new BaseRefreshRecycleViewHelper.LoadDataCallback() {
            @Override
            public void onLoadData(boolean isFirstPage, String nextSid, int load_id) {
                super.onLoadData(isFirstPage, nextSid, load_id);
                // nextSid and load_id are passed through unchanged, so the response can be matched
                // to the page that requested it.
                requestFeeds(nextSid, load_id);
            }
        });
    }

    public void notifyVisibleChanged(boolean isVisible) {
        // Mode.Start turns pulling on, and Mode.Disable turns it off.
        recyclerView.setMode(isVisible ? Mode.Start : Mode.Disable);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Keys match those written by newInstance; without that bundle, getArguments() returns
        // null and these calls throw.
        tabType = getArguments().getString("type");
        contentId = getArguments().getString("id");
    }

    @Override
    public void initView() {
        super.initView();
        if ("atlas".equals(tabType)) {
            getRootView().setBackgroundColor(getAppColor(R.color.background_color));
        }
        httpClient = new CloudAlbumHttpClient(this);
        setupRecyclerView();
        // Must stay after setupRecyclerView; queued reloads need refreshHelper.
        taskTrigger.setRunningAndDrain(true);
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        this.setFitAppSysStatusHeight(false);
    }

    @Override
    public void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // May be called before initView has built the adapter or view, so each one is checked for
        // null.
        if (feedAdapter != null && recyclerView != null && recyclerView.getOriginView() != null) {
            // Hands the list view to the adapter's scroll handler so it reacts to the currently
            // visible items as it would after a scroll.
            feedAdapter.onScrolled(recyclerView.getOriginView());
        }
    }

    public static CloudAlbumDetailTabFragment newInstance(String type, String contentId) {
        CloudAlbumDetailTabFragment fragment = new CloudAlbumDetailTabFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("id", contentId);
        fragment.setArguments(b);
        return fragment;
    }

    public void refreshFirstPage() {
        taskTrigger.post(() -> {
            if (firstLoad) {
                // The argument true is passed to the helper's reload; firstLoad is cleared only
                // after this runs on the trigger.
                refreshHelper.reload(true);
                firstLoad = false;
            }
        });
    }

    @Override
    protected int bindViewLayout() {
        return R.layout.fragment_cloud_album_detail_tab_layout;
    }

    private void requestFeeds(String nextSid, int load_id) {
        httpClient.getUserFeeds(contentId, tabType, nextSid, load_id, new HttpClientBase.SidArrayCallback<CloudAlbumFeedListEntity>() {

            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<CloudAlbumFeedListEntity> result, @Nullable String description) {
                // Must run before onLoadSuccess: the first new item is compared with the adapter's
                // current last item, which changes once the page is appended.
                hideDuplicateReleaseTimes(result);
                refreshHelper.onLoadSuccess(result, sid);
            }

            @Override
            public boolean onError(ClientError error) {
                refreshHelper.onLoadFailed();
                // The helper is told of the failure first, and the base handler still gets the
                // error and decides the return value.
                return super.onError(error);
            }
        });
    }

    /**
     * 曝光时间重复的只显示第一条数据
     */
    private void hideDuplicateReleaseTimes(List<CloudAlbumFeedListEntity> result) {
        // Only sets the flag to true and never clears it; for a page of three items where the
        // first two share a day and the third does not, only the second is hidden.
        for (int i = 0; i < result.size(); i++) {
            CloudAlbumFeedListEntity lastEntity = null;
            if (i == 0) {
                // The first item of an appended page is compared with the adapter's last item, but
                // not during a refresh or into an empty adapter, where it starts a new list and
                // keeps its time.
                if (!refreshHelper.isRefreshing() && !feedAdapter.isEmpty()) {
                    lastEntity = feedAdapter.getItem(feedAdapter.getDataSize() - 1);
                }
            } else {
                lastEntity = result.get(i - 1);
            }
            if (lastEntity != null && TimeKits.isSameDay(
                    TimeKits.parseTime(result.get(i).getReleasedAt(), "yyyy-MM-dd HH:mm:ss", -1),
                    TimeKits.parseTime(lastEntity.getReleasedAt(), "yyyy-MM-dd HH:mm:ss", -1))) {
                result.get(i).setHideReleasedAt(true);
            }
        }
    }
}
