/*
 * Shows the user's own cloud album as a header above a paged list of albums, and offers an invite
 * dialog from the title bar option. A refresh first fetches the user's album info, falling back to
 * the copy cached in GlobalAlbumInfo on error. It turns that info into a list entity for the
 * header, and only then requests the list page. Later pages go straight to the list request. Taps
 * on list rows and on the header both go through onEntityClick, which opens the album detail
 * screen. Event bus subscriptions update the header or reload the list when other screens post
 * changes.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.prilanor.android.view.common.state.CommEmptyView;
import com.prilanor.android.view.draglib.Mode;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.CloudAlbumHttpClient;
import com.garmemex.app.module.cloudalbum.config.GlobalAlbumInfo;
import com.garmemex.app.module.cloudalbum.event.AlbumInfoEvent;
import com.garmemex.app.module.cloudalbum.event.UpdateCloudAlbumEvent;
import com.garmemex.app.module.cloudalbum.module.userinfo.adapter.CloudAlbumManagerAdapter;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInviteConfigEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumManagerListEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.widget.CloudAlbumManagerHeader;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * httpClient, listHelper and header are created in initData and initViews, and the load paths and
 * event handlers use them without null checks.
 */
public class CloudAlbumManagerActivity extends BaseCoreActivity {
    @BindView(R.id.drrv_cloud_album_manager_content)
    LocalDragRefreshRecyclerView recyclerView;
    private LocalRefreshRecycleViewHelper<CloudAlbumManagerListEntity> listHelper;
    private CloudAlbumManagerAdapter adapter;

    private CloudAlbumHttpClient httpClient;
    private CloudAlbumManagerHeader header;
    /**
     * Latest header entity built from the user's album info; it is replaced on each refresh or
     * AlbumInfoEvent and stays null until the first one arrives.
     */
    private CloudAlbumManagerListEntity albumEntity = null;

    private void initViews() {
        adapter = new CloudAlbumManagerAdapter(this);
        header = new CloudAlbumManagerHeader(this);

        recyclerView.setAdapter(adapter);
        // The helper asks for data through the LoadDataCallback with a page number and size, and
        // is told the outcome through onLoadSuccess or onLoadFailed.
        listHelper = new LocalRefreshRecycleViewHelper<>(this, recyclerView, adapter);

        recyclerView.setMode(Mode.Start);
        recyclerView.setLoadFullyHintVisible(false);
        recyclerView.getOriginView().addHeader(header);

        CommEmptyView emptyView = new CommEmptyView(this);
        emptyView.setEmptyViewContent(R.drawable.ic_state_view_content_empty, R.string.cloud_album_you_have_not_subscribe_albums);

        recyclerView.getOriginView().setEmptyView(emptyView);
        recyclerView.getOriginView().setHolderViewsMode(false, true, true);

        // The callback passes isRefresh along so loadPage can decide whether the header data must
        // be fetched first.
        listHelper.setLoadDataCallback(1, new BaseRefreshRecycleViewHelper.LoadDataCallback() {
            @Override
            public void onLoadData(boolean isRefresh, int pageToLoad, int pageSize) {
                super.onLoadData(isRefresh, pageToLoad, pageSize);
                loadPage(isRefresh, pageToLoad, pageSize);
            }
        });

        adapter.addItemClickListener((data, position) -> onEntityClick(data));
        // The header is not an adapter item, so it gets its own click handler; taps before the
        // header holds an entity are ignored.
        header.setOnClickListener(v -> {
            if (header.getEntity() != null) {
                onEntityClick(header.getEntity());
            }
        });
    }

    private void initTitleBar() {
        getTitleBar().setOptionEnable(true);
        getTitleBar().setOptionSize(16);
        getTitleBar().setOptionColor(R.color.blue_0C6C);
        getTitleBar().setOptions(getStringById(R.string.cloud_album_manager_option));
        getTitleBar().setCallback(new CommonTitleBar.TitleBarCallback() {
            @Override
            public void onOptionsClick() {
                // The tap event is posted before the request, so it is sent even when loading the
                // invite config fails.
                postEvent("manage_album_invite");
                requestInviteConfig();
            }
        });
    }

    private void requestInviteConfig() {
        showLoadingDialog();
        // On error only the loading dialog is dismissed, and the default handling from super is
        // kept by returning its result.
        httpClient.getInviteConfig(new HttpClientBase.PojoCallback<CloudAlbumInviteConfigEntity>() {
            @Override
            public boolean onError(ClientError error) {
                hideLoadingDialog();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull CloudAlbumInviteConfigEntity entity) {
                postEvent("manage_album_popup_invite");
                hideLoadingDialog();
                showInviteDialog(entity);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumInfoEvent event) {
        // Events that arrive after the activity is no longer alive are dropped, and an event
        // without infoEntity leaves the header unchanged.
        if (event == null || !isAlive()) {
            return;
        }
        if (event.infoEntity != null) {
            albumEntity = toManagerEntity(event.infoEntity);
            header.updateView(albumEntity);
        }
    }

    @Override
    public void initData() {
        super.initData();

        setTitle(R.string.cloud_album_manager_title);
        initTitleBar();
        httpClient = new CloudAlbumHttpClient(this);

        initViews();
        // Starts the first load; it must follow initViews, which creates listHelper.
        listHelper.reload(true);
    }

    public static void start(Activity from) {
        Intent intent = new Intent(from, CloudAlbumManagerActivity.class);
        from.startActivity(intent);
    }

    /**
     * A refresh needs the header data first, so it goes through loadAlbumInfo, which chains into
     * the list request; loading a further page calls only the list request.
     */
    private void loadPage(final boolean isRefresh, final int pageToLoad, int pageSize) {
        if (isRefresh) {
            loadAlbumInfo(pageToLoad, pageSize);
        } else {
            loadManagerList(false, pageToLoad, pageSize);
        }
    }

    private void loadAlbumInfo(final int pageToLoad, final int pageSize) {
        // The album info is requested for the current user's id, with null as the second argument.
        httpClient.getAlbumInfo(GlobalUser.getUserId(getTheActivity()), null, new HttpClientBase.PojoCallback<CloudAlbumInfoEntity>() {
            @Override
            public boolean onError(ClientError error) {
                // On failure, the info cached by an earlier onSuccess still lets the header and
                // list load; without a cache the refresh is reported as failed and no list request
                // is made.
                CloudAlbumInfoEntity infoEntity = GlobalAlbumInfo.getAlbumInfo();
                if (infoEntity != null) {
                    //有缓存数据
                    albumEntity = toManagerEntity(infoEntity);
                    header.updateView(albumEntity);
                    loadManagerList(true, pageToLoad, pageSize);
                } else {
                    //无缓存
                    listHelper.onLoadFailed();
                }
                // Called after the fallback so the default error handling still runs.
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull CloudAlbumInfoEntity entity) {
                // Caches the fresh info so a later failed refresh can fall back to it.
                GlobalAlbumInfo.setAlbumInfo(getTheActivity(), entity);
                albumEntity = toManagerEntity(entity);
                header.updateView(albumEntity);
                // The list request in a refresh always follows the header update.
                loadManagerList(true, pageToLoad, pageSize);
            }
        });
    }

    private void loadManagerList(final boolean needHideLoading, final int pageToLoad, int pageSize) {
        // Every outcome, including an empty list, is passed to listHelper; this method keeps no
        // list state of its own.
        httpClient.getManagerList(pageToLoad, pageSize, new HttpClientBase.ArrayCallback<CloudAlbumManagerListEntity>() {
            @Override
            public boolean onError(ClientError error) {
                listHelper.onLoadFailed();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull List<CloudAlbumManagerListEntity> entityList, @Nullable String reason) {
                listHelper.onLoadSuccess(entityList);
            }
        });
    }

    private void showInviteDialog(@NonNull CloudAlbumInviteConfigEntity entity) {
        // Each blank field is filled from string resources before the dialog is built, and the
        // entity is modified in place.
        if (TextUtils.isEmpty((CharSequence) entity.getContent())) {
            entity.setContent(getStringById(R.string.album_manager_invite_content));
        }
        if (TextUtils.isEmpty((CharSequence) entity.getInviteContent())) {
            entity.setInviteContent(getStringById(R.string.album_manager_invite_dialog_content));
        }
        if (TextUtils.isEmpty((CharSequence) entity.getInviteTitle())) {
            entity.setInviteTitle(getStringById(R.string.album_manager_invite_title));
        }
        if (TextUtils.isEmpty((CharSequence) entity.getInviteButtonLeftContent())) {
            entity.setInviteButtonLeftContent(getStringById(R.string.cancel));
        }
        if (TextUtils.isEmpty((CharSequence) entity.getInviteButtonRightContent())) {
            entity.setInviteButtonRightContent(getStringById(R.string.album_manager_invite_dialog_right));
        }
        // The invite content is copied to the clipboard first, and the dialog is shown only if the
        // copy succeeded; its confirm button opens the app selected by the Platform constant.
        if (ClipboardUtils.copy(getAppCompatActivity(), entity.getContent())) {
            SimpleAlertDialog.createWithTitleSubMsg(this, entity.getInviteTitle(), entity.getInviteContent(),
                    entity.getInviteButtonLeftContent(), entity.getInviteButtonRightContent())
                    .setListener(new AlertActionListener() {
                        @Override
                        public void onConfirm(@NonNull DialogBase dialog) {
                            super.onConfirm(dialog);
                            SysSettingUtils.openApp(getAppCompatActivity(), Platform.Wechat);
                        }
                    }).show();
        }
    }

    /**
     * Adapts the album info to the list row type so the header can reuse it. The flags are fixed:
     * the user's own album is always mine, watched, not pending and top. As a result,
     * onEntityClick never stops a header tap at its watch or pending checks.
     */
    private CloudAlbumManagerListEntity toManagerEntity(@NonNull CloudAlbumInfoEntity infoEntity) {
        CloudAlbumManagerListEntity listEntity = new CloudAlbumManagerListEntity();

        listEntity.setUserId(infoEntity.getUserId());
        listEntity.setImageUrl(infoEntity.getImageUrl());
        listEntity.setName(infoEntity.getName());
        listEntity.setFeedCount(infoEntity.getFeedCount());
        listEntity.setNewFeedCount(infoEntity.getNewFeedCount());

        listEntity.setMine(true);
        listEntity.setIsPending(false);
        listEntity.setIsWatch(true);
        listEntity.setIsTop(true);

        return listEntity;
    }

    /**
     * The guards run in order: unwatched entries do nothing, pending ones show a toast asking the
     * user to wait for verification, and entries without a user id are ignored. The detail screen
     * gets an empty mode string for the current user's own album and "favorite" for any other. For
     * example, a row whose userId equals the logged-in id opens with "".
     */
    private void onEntityClick(CloudAlbumManagerListEntity entity) {
        if (!entity.isIsWatch()) {
            return;
        }
        if (entity.isIsPending()) {
            showToast("请等待验证通过");
            return;
        }
        if (TextUtils.isEmpty(entity.getUserId())) {
            return;
        }
        String userId = entity.getUserId();
        boolean isMine = GlobalUser.getUserId(getTheActivity()).equals(userId);
        CloudAlbumDetailActivity.startDetail(getTheActivity(), userId, isMine ? "" : "favorite");
        postEvent("manage_album_clicklisiting");
    }

    @Override
    public void registerLifecycle(Bundle state) {
        super.registerLifecycle(state);
        setThemeRes(R.style.ActivityPull);
        addFlags(new int[]{65536});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_album_manager_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCloudAlbumEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // A full reload takes the refresh path, so it fetches the album info again as well as the
        // list.
        if (event.isUpdateAlbumManagerList) {
            listHelper.reload(true);
        }
    }
}
