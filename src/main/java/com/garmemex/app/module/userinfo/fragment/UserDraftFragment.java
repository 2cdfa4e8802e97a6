/*
 * Lists the user's drafts by combining server drafts with drafts stored on the device. A refresh
 * reads local drafts on a background thread and hands them to the UI thread, which then requests
 * the first server page. Each reply is merged with the local drafts by order number, sorted newest
 * first, filtered by tab type and given to the adapter. The charge tab skips merging and
 * filtering.
 */
package com.garmemex.app.module.userinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.concurrent.AsyncWrapperThread;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.CheckoutHttpClient;
import com.garmemex.app.model.WorkDraft;
import com.garmemex.app.module.userinfo.adapter.RvDraftsAdapter;
import com.garmemex.app.module.userinfo.entity.MDraftsEntity;
import com.garmemex.app.module.userinfo.entity.PublishDraftEntity;
import com.garmemex.app.module.userinfo.event.DraftRefreshEvent;
import com.garmemex.app.module.userinfo.helper.WorkDraftDBHelper;
import com.garmemex.app.module.userinfo.ui.UserDraftsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的草稿
 */
@Deprecated
public class UserDraftFragment extends BaseRefreshDelegateLoadFragment<RvDraftsAdapter> {

    /**
     * Passed to the adapter when it is created.
     */
    private String draftId;
    /**
     * Tab type from the arguments; it chooses the filter, the request type and whether merging
     * happens, and also serves as the log tag.
     */
    private String type;
    /**
     * Type sent to the server; it equals type, except that charge is sent as all.
     */
    private String requestType;

    private AsyncWrapperThread asyncThread;
    private CheckoutHttpClient httpClient;

    /**
     * Local snapshots, reset on the UI thread before each first-page request; merging reads
     * copies, so these are not consumed.
     */
    private List<PublishDraftEntity> publishDrafts = new ArrayList<>();
    private List<WorkDraft> workDrafts = new ArrayList<>();
    /**
     * Server drafts joined with leftover local drafts; every merge rebuilds it.
     */
    private List<MDraftsEntity> mergedDrafts = new ArrayList<>();
    /**
     * Subset of mergedDrafts that passed the type filter and was given to the adapter.
     */
    private List<MDraftsEntity> shownDrafts = new ArrayList<>();
    /**
     * Server pages accumulated since the last fresh load.
     */
    private List<MDraftsEntity> fetchedDrafts = new ArrayList<>();


    /**
     * For each server draft in order, the first sending draft and the first local draft whose
     * non-empty order number matches are taken out of the copies, and the local one is attached.
     * Leftovers become their own entries. Example: server A (X1) and B (no order), local L1 (X1)
     * and L2 (Y2) give A with L1, B, then L2.
     */
    private void mergeDraftEntities(List<MDraftsEntity> fetchedData) {
        List<PublishDraftEntity> sendingDraftList = new ArrayList<>(publishDrafts);
        List<WorkDraft> localDraftList = new ArrayList<>(workDrafts);

        mergedDrafts.clear();
        for (int position = 0; position < fetchedData.size(); position++) {
            final MDraftsEntity mDraftsEntity = fetchedData.get(position);
            // Drafts without goods fall back to empty, and an empty order number never matches, so
            // such drafts absorb no local draft.
            String orderId = "";
            if (mDraftsEntity.topicId != null && mDraftsEntity.topicId.goods != null) {
                orderId = mDraftsEntity.topicId.goods.orderNo;
            }

            // 移除与该草稿订单号相同的正在上传草稿
            if (null != sendingDraftList && sendingDraftList.size() > 0) {
                Iterator<PublishDraftEntity> it = sendingDraftList.iterator();
                while (it.hasNext()) {
                    PublishDraftEntity dbEntity = it.next();
                    String orderId1 = dbEntity.getOrderId();
                    if (!TextUtils.isEmpty(orderId1) && orderId1.equals(orderId)) {
                        it.remove();
                        break;
                    }
                }
            }
            if (null != localDraftList && localDraftList.size() > 0) {
                Iterator<WorkDraft> it = localDraftList.iterator();
                while (it.hasNext()) {
                    WorkDraft workDraft = it.next();
                    String orderId2 = "";
                    if (workDraft.getTopic() != null && workDraft.getTopic().goods != null) {
                        orderId2 = workDraft.getTopic().goods.orderNo;
                    }
                    if (!TextUtils.isEmpty(orderId2) && orderId2.equals(orderId)) {
                        mDraftsEntity.setWorkDraft(workDraft);
                        it.remove();
                        break;
                    }
                }
            }
            // reInit runs after any local draft is attached, and its return value is what gets
            // stored.
            mergedDrafts.add(mDraftsEntity.reInit());
        }
        Iterator<PublishDraftEntity> it = sendingDraftList.iterator();
        while (it.hasNext()) {
            final PublishDraftEntity viceCutter = it.next();
            mergedDrafts.add(new MDraftsEntity().setPublishDraftEntity(viceCutter));
        }

        Iterator<WorkDraft> itw = localDraftList.iterator();
        while (itw.hasNext()) {
            final WorkDraft workDraft = itw.next();
            mergedDrafts.add(new MDraftsEntity().setWorkDraft(workDraft));
        }

        // 按创建时间倒序
        Collections.sort(mergedDrafts, (entity1, entity2) -> {
            // Both sides are parsed the same way; comparing time2 with time1 puts later times
            // first.
            long time1 = TimeKits.parseTime(entity1.createdAt, "yyyy-MM-dd HH:mm:ss", 8);
            long time2 = TimeKits.parseTime(entity2.createdAt, "yyyy-MM-dd HH:mm:ss", 8);
            return Long.compare(time2, time1);
        });

        updateDraftView();
    }

    private void clearList(List list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Starts a fresh first-page request; clearing the accumulated pages and the page key lets the
     * reply replace everything.
     */
    private void reloadFirstPage() {
        fetchedDrafts.clear();
        pageKey = "";
        loadData(true, isFirstLoad());
    }

    /**
     * Runs on asyncThread through loadDraftsAsync, so the database read for the current user
     * happens off the UI thread.
     */
    private void loadLocalDrafts() {
        String userId = GlobalUser.getUserInfo().id;
        List<WorkDraft> tempWorkDrafts = WorkDraftDBHelper.getWorkDraftList(getAppContext(), userId);

        if (null != tempWorkDrafts && tempWorkDrafts.size() > 0) {
            WorkDraft workDraft = tempWorkDrafts.get(0);
            String themeInfo = workDraft.getThemeInfo();
            logcat.debug(type, "WorkDraft  themeInfo=" + themeInfo);
        }

        // The local lists are filled, then the server fetch and the merge run, on the UI thread.
        postUI(() -> {
            publishDrafts.clear();
            workDrafts.clear();
            if (tempWorkDrafts != null) {
                workDrafts.addAll(tempWorkDrafts);
            }
            reloadFirstPage();
        });
    }

    @Override
    public RvDraftsAdapter createAdapter() {
        return new RvDraftsAdapter(getTheActivity(), draftId);
    }

    /**
     * Resets paging, then reloads local drafts before the server request.
     */
    @Override
    public void refreshData() {
        pageKey = "";
        if (adapter != null) {
            adapter.ensureController();
        }
        loadDraftsAsync();
    }

    /**
     * Reloads only when nothing is shown; otherwise the refreshing state is just stopped.
     */
    private void refreshDrafts() {
        if (adapter == null || adapter.isNullOrEmpty()) {
            loadDraftsAsync();
        } else {
            stopRefreshing();
        }
    }

    /**
     * asyncThread exists only after onSetupView, so this must not run before setup.
     */
    private void loadDraftsAsync() {
        asyncThread.post(this::loadLocalDrafts);
    }

    @Override
    public void initViews() {
        setHasHeaderOnly(true);
    }

    /**
     * Reacts only when attached and either visible or on the all tab, and waits 500 ms before
     * checking whether a reload is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftRefreshEvent event) {
        if (isAttached() && (getUserVisibleHint() || "all".equals(type))) {
            postDelay(this::refreshDrafts, 500);
        }
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        logcat.debug(type, "onDestroy: ");
        clearList(shownDrafts);
        if (adapter != null) {
            adapter.onEmptyState();
            adapter = null;
        }
        if (asyncThread != null) {
            asyncThread.shutdown();
        }
    }

    @Override
    protected void onSetupView(@NonNull View layoutView, @Nullable Bundle savedState) {
        super.onSetupView(layoutView, savedState);

        asyncThread = new AsyncWrapperThread("user-draft");
        draftId = getArguments().getString("draft_id");
        type = getArguments().getString("type");
        httpClient = new CheckoutHttpClient(this);
        setColumnLayout(1, 0);
    }

    @Override
    public void onRefresh(RecyclerViewWrapper pullToRefreshRecyclerView, Mode refreshMode) {
        logcat.debug(type, "pullToRefresh: ");
        loadDraftsAsync();
    }

    @Override
    public void loadData(boolean more, boolean loadMore) {
        if (adapter != null) {
            adapter.ensureController();
        }
        requestType = type;
        if ("charge".equals(requestType)) {
            requestType = "all";
        }

        httpClient.getUnfinishedHistory(requestType, more ? null : pageKey, getPageSize(), new HttpClientBase.SidArrayCallback<MDraftsEntity>() {
            @Override
            public boolean onError(ClientError error) {
                showLoadError();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull String s, @NonNull List<MDraftsEntity> result, @Nullable String s1) {

                // The page key advances only when the server returns a non-empty one.
                if (!TextUtils.isEmpty(s)) {
                    pageKey = s;
                }
                if (!more) {
                    // An empty follow-up page sets pageKey to null.
                    if (result.isEmpty()) {
                        pageKey = null;
                    }
                }

                // A fresh load drops earlier results before this page is added.
                if (more) {
                    mergedDrafts.clear();
                    fetchedDrafts.clear();
                }

                fetchedDrafts.addAll(result);

                // Charge entries skip merging: a fresh load hands over every accumulated entry, a
                // follow-up only the new page. Other tabs remerge all accumulated pages with the
                // local drafts.
                if ("charge".equals(type)) {
                    for (MDraftsEntity l : fetchedDrafts) {
                        l.reInit();
                    }
                    applyPageData(more, more ? fetchedDrafts : result);
                } else {
                    mergeDraftEntities(fetchedDrafts);
                }
            }
        });
    }


    /**
     * 按类型筛选草稿并刷新列表
     */
    private void updateDraftView() {
        // The filtered result replaces shownDrafts and is passed with the flag a fresh load uses.
        List<MDraftsEntity> resultList = filterDraftsByType(type);
        shownDrafts.clear();
        shownDrafts.addAll(resultList);
        applyPageData(true, shownDrafts);

        if ("all".equals(type)) {
            // With a pending order number and exactly one draft on the all tab, that draft opens;
            // clearing orderNo first stops later refreshes from reopening it. The cast requires
            // the host to be UserDraftsActivity.
            if (!TextUtils.isEmpty(((UserDraftsActivity) getTheActivity()).orderNo) && resultList.size() == 1) {
                ((UserDraftsActivity) getTheActivity()).orderNo = "";
                adapter.openEntity(resultList.get(0));
            }
        }

        // Checked after the data is applied, so an empty filter result shows the empty state.
        if (adapter.isEmpty()) {
            showEmptyOrLoad();
        }
    }

    /**
     * Empty or all keeps every entry; otherwise an exact match is kept, topic_poster also keeps
     * tpl_poser in any case, video keeps every type but h5, hd, voice, topic_poster and gif, and
     * charge keeps entries with an order number. Example: on video a gif entry is dropped, a null
     * type kept. The parameter shadows the field.
     */
    private List<MDraftsEntity> filterDraftsByType(String type) {
        logcat.debug(type, "typeList: type=" + type);

        List<MDraftsEntity> tempDataList = new ArrayList<>();
        for (MDraftsEntity mDraftsEntity : mergedDrafts) {
            if (TextUtils.isEmpty(type) || "all".equals(type)) {
                tempDataList.add(mDraftsEntity);
            } else if (type.equals(mDraftsEntity.type)) {
                tempDataList.add(mDraftsEntity);
            } else if ("topic_poster".equals(type) && "tpl_poser".equalsIgnoreCase(mDraftsEntity.type)) {
                tempDataList.add(mDraftsEntity);
            } else if ("video".equals(type)) {
                if (!"h5".equals(mDraftsEntity.type) &&
                        !"hd".equals(mDraftsEntity.type) &&
                        !"voice".equals(mDraftsEntity.type) &&
                        !"topic_poster".equalsIgnoreCase(mDraftsEntity.type) &&
                        !"gif".equals(mDraftsEntity.type)) {
                    tempDataList.add(mDraftsEntity);
                }
            } else if ("charge".equals(type)) {
                if (mDraftsEntity.topicId != null && mDraftsEntity.topicId.goods != null && !TextUtils.isEmpty(mDraftsEntity.topicId.goods.orderNo)) {
                    tempDataList.add(mDraftsEntity);
                }
            }
        }
        return tempDataList;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_user_draft;
    }

    /**
     * Writes into the fragment's arguments, which onSetupView reads back as draft_id and type.
     */
    public static UserDraftFragment newInstance(String draft_id, String type) {

        UserDraftFragment fragment = new UserDraftFragment();
        fragment.getArguments().putString("draft_id", draft_id);
        fragment.getArguments().putString("type", type);
        return fragment;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
