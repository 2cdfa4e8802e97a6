/*
 * Shows cloud album feed search results in a pull-to-refresh list, paged five items at a time.
 * newInstance stores the search type and id in the arguments, and initArgs reads them back.
 * initView builds the HTTP client, adapter and refresh helper, and its load callback calls
 * loadSearchResult with the current keyword and cursor. setKeyword stores a new keyword and
 * restarts loading. Success and failure go back to the refresh helper through one shared callback,
 * while item actions edit the adapter and post events on the default EventBus.
 */
package com.garmemex.app.module.cloudalbum.module.search.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.view.draglib.Mode;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreFragment;
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.CloudAlbumHttpClient;
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumItemActionCallback;
import com.garmemex.app.module.cloudalbum.event.CloudAlbumCancelSubscribeEvent;
import com.garmemex.app.module.cloudalbum.event.CloudAlbumDeleteFeedEvent;
import com.garmemex.app.module.cloudalbum.module.main.adapter.CloudAlbumMainAdapter;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CloudAlbumSearchResultFragment extends BaseCoreFragment {

    @BindView(R.id.drrv_cloud_album_result)
    LocalDragRefreshRecyclerView recyclerView;

    /**
     * Null until setKeyword runs; the load callback reads this field each time a page is
     * requested, not a copy taken earlier.
     */
    private String keyword;
    private CloudAlbumMainAdapter adapter;
    private LocalRefreshRecycleViewHelper<CloudAlbumFeedListEntity> refreshHelper;
    private CloudAlbumHttpClient httpClient;
    /**
     * Built on the first load and reused for every later page and keyword.
     */
    private HttpClientBase.SidArrayCallback<CloudAlbumFeedListEntity> resultCallback;

    /**
     * 1 searches all feeds, 2 searches the feeds of the user in searchId; any other value sends no
     * request.
     */
    private int searchType;
    private String searchId;
    /**
     * Item actions from the adapter; both handlers remove rows locally and then post an event
     * describing the change.
     */
    private OnCloudAlbumItemActionCallback itemActionCallback = new OnCloudAlbumItemActionCallback(this) {
        @Override
        public void onFeedSelected(@NotNull CloudAlbumFeedListEntity feedEntity) {
            // Each match is removed by first looking up its current position in the adapter, so
            // every feed whose user id equals the selected feed's user id is targeted.
            List<CloudAlbumFeedListEntity> reference = adapter.getItems(true);
            for (int i = 0; i < reference.size(); i++) {
                // 移除该用户的全部动态
                if (feedEntity.getUserId().equals(reference.get(i).getUserId())) {
                    adapter.removeItem(adapter.indexOfItem(reference.get(i)));
                }
            }
            // Posted after the local removals, carrying only the user id.
            EventBus.getDefault().post(new CloudAlbumCancelSubscribeEvent(feedEntity.getUserId()));
        }

        @Override
        public void onFeedChanged(@NotNull CloudAlbumFeedListEntity feedEntity) {
            int index = adapter.indexOfItem(feedEntity);
            // A feed not found in the list gives -1, so nothing is removed and no delete event is
            // posted.
            if (index != -1) {
                adapter.removeItem(index);
                EventBus.getDefault().post(new CloudAlbumDeleteFeedEvent(feedEntity));
            }
        }
    };

    /**
     * Must be called after initView, because refreshHelper is created there. The list is reset
     * before reload(true) so paging starts again from the first page for the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        recyclerView.reset();
        refreshHelper.reload(true);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Keys must match those written by newInstance.
        searchType = getArguments().getInt("type");
        searchId = getArguments().getString("id");
    }

    @Override
    public void initView() {
        super.initView();
        httpClient = new CloudAlbumHttpClient(this);
        adapter = new CloudAlbumMainAdapter(this);
        adapter.setActionCallback(itemActionCallback);
        adapter.attachScrollListener(recyclerView.getOriginView());
        recyclerView.setAdapter(adapter);
        recyclerView.setMode(Mode.Start);
        // Needs the adapter and recyclerView set up above, and must exist before setKeyword is
        // called.
        refreshHelper = new LocalRefreshRecycleViewHelper<>(this, recyclerView, adapter);
        // This size reaches the server as the limit argument of each search request.
        refreshHelper.setPageSize(5);
        refreshHelper.getEmptyView().setEmptyViewContent(R.drawable.ic_state_view_search_empty, R.string.prompt_state_search_empty);
        // The helper supplies the paging cursor as sid; the keyword is read from the field at the
        // moment of each load.
        refreshHelper.setLoadDataCallback(2, new BaseRefreshRecycleViewHelper.LoadDataCallback() {
            @Override
            public void onLoadData(boolean isRefresh, String sid, int pageSize) {
                super.onLoadData(isRefresh, sid, pageSize);
                loadSearchResult(keyword, sid, pageSize);
            }
        });
    }

    /**
     * Only stores the arguments; views and the helper are created later in initView.
     */
    public static CloudAlbumSearchResultFragment newInstance(int type, String id) {
        CloudAlbumSearchResultFragment resultFragment = new CloudAlbumSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    private void loadSearchResult(String keyword, String cursor, int limit) {
        if (resultCallback == null) {
            resultCallback = new HttpClientBase.SidArrayCallback<CloudAlbumFeedListEntity>() {
                @Override
                public void onSuccess(@NonNull String errorEvent, @NonNull List<CloudAlbumFeedListEntity> arrayEntity, @Nullable String sid) {
                    // Hands the page and the errorEvent string to the helper; the returned sid is
                    // not read here.
                    refreshHelper.onLoadSuccess(arrayEntity, errorEvent);
                }

                @Override
                public boolean onError(ClientError clientError) {
                    // The helper is told about the failure first, then the base handling runs and
                    // its result is returned.
                    refreshHelper.onLoadFailed();
                    return super.onError(clientError);
                }
            };
        }
        if (searchType == 1) { // 搜索全部动态
            httpClient.searchFeeds(keyword, cursor, limit, resultCallback);
            postEvent("ZGalbum_feed_search");
        } else if (searchType == 2) { // 搜索指定用户主页内的动态
            // Restricts the search to the feeds of the user in searchId.
            httpClient.searchUserFeeds(keyword, searchId, "", cursor, limit, resultCallback);
            // Compares the signed-in user's id with searchId to choose between two event names.
            if (GlobalUser.getUserId(getTheActivity()).equals(searchId)) {
                postEvent("album_myhomepage_earch");
            } else {
                postEvent("album_othershomepage_earch");
            }
        }
    }

    @Override
    protected int bindViewLayout() {
        return R.layout.fragment_cloud_album_search_result;
    }
}
