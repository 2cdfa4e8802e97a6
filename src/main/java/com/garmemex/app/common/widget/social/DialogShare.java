/*
 * Shows a share sheet whose SocialView lists platforms, and turns a picked platform into a
 * SocialKits.share call or a clipboard copy. bindShareDataWithListener stores the entity and takes
 * a snapshot of it. Each share path first restores the entity's six fields from that snapshot and
 * then applies its own image or title override, so an override made for one platform never carries
 * into the next. The dialog is also its own ShareListener. Its result callbacks act for every
 * platform except the two WeChat ones. A bind call has to happen before a platform is picked,
 * because every share path reads both entities.
 */
package com.garmemex.app.common.widget.social;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

/**
 * The dialog is passed as the listener both to socialView.init and to every SocialKits.share call,
 * so it receives platform picks and share results itself.
 */
public class DialogShare extends LocalDialogBase implements
        SocialView.PlatformListener, ShareListener {
    @Bind(R.id.social_view)
    SocialView socialView;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.tv_share_friends)
    TextView tvShareFriends;
    @Bind(R.id.btn_cancel)
    TextView tvBtnCancel;
    private SocialKits.SocialLocation location;
    private ShareEntity shareEntity;
    /**
     * Snapshot taken at bind time; shareEntity is reset from it before every share, so
     * per-platform changes do not stack.
     */
    private ShareEntity originalEntity;
    /**
     * Holds the musicUrl argument. When it is non-empty it replaces imageUri for QQ, WeChat,
     * WeChat Moments and Sina, but not for QZone or copy.
     */
    private String shareImage = "";
    private String topicTitle = "";

    public DialogShare(ActivityBase activity, SocialKits.SocialLocation location) {
        super(activity);
        setDimAmount(0.7f);
        this.location = location;
    }

    private void canceled() {
        showToast(getActivity().getString(R.string.prompt_share_cancel));
        KeyBoardUtils.hideSoftInputFromView(getActivity(), getView());
    }

    /**
     * Copies only title, content, imageUri, webUrl, videoUri and shareLink; any other ShareEntity
     * field keeps whatever value it already has in 'to'.
     */
    private void copyEntity(@NonNull ShareEntity to, @NonNull ShareEntity from) {
        to.title = from.title;
        to.content = from.content;
        to.imageUri = from.imageUri;
        to.webUrl = from.webUrl;
        to.videoUri = from.videoUri;
        to.shareLink = from.shareLink;
    }

    private void showShareError() {
        showToast(getActivity().getString(R.string.prompt_share_error));
        KeyBoardUtils.hideSoftInputFromView(getActivity(), getView());
    }

    private void showShareSuccess() {
        showToast(getActivity().getString(R.string.prompt_share_success));
        KeyBoardUtils.hideSoftInputFromView(getActivity(), getView());
    }

    /**
     * Binds with no delete action and a null topic, so a dialog placed at the Topic location would
     * share to WeChat with a null title.
     */
    public void bindShareData(@NonNull ShareEntity shareEntity, String musicUrl, String seriesName, String seriesIcon, String seriesUrl, ExoPlayerWrapper playerProxy) {
        bindShareDataWithListener(shareEntity, musicUrl, seriesName, seriesIcon, seriesUrl, playerProxy, false, null, null);
    }

    public void bindShareDataWithListener(@NonNull ShareEntity shareEntity, String musicUrl, String seriesName, String seriesIcon, String seriesUrl, ExoPlayerWrapper playerProxy, boolean showDelete, View.OnClickListener deleteListener, String topic) {

        // The title falls back to content before the snapshot is taken, so every later restore
        // keeps the fallback. Example: a title of "" with content "hello" gives a snapshot titled
        // "hello".
        if (TextUtils.isEmpty(shareEntity.title)) {
            shareEntity.title = shareEntity.content;
        }
        topicTitle = topic;

        // This line reads bound views, so the dialog's views must already be set up.
        tv_delete.setOnClickListener(deleteListener);
        tv_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        tvBtnCancel.setTextColor(
                getActivity().getResources().getColor(R.color.blue_b4eb));
        this.shareEntity = shareEntity;
        shareImage = musicUrl;

        // The snapshot is taken last so that it includes the title fallback. shareEntity still
        // refers to the caller's object, which the share methods then change in place.
        originalEntity = shareEntity.copy();
    }

    /**
     * Restores the entity, logs an analytics event, and then copies the content text, not webUrl
     * or shareLink, to the clipboard. The dialog is dismissed and the toast shown only when the
     * copy reports success.
     */
    public void copyLink() {
        copyEntity(shareEntity, originalEntity);
        AnalysisProxyUtils.postSimpleEvent("FXB_DTShareView_copyURL");
        if (ClipboardUtils.copyText(getActivity(), shareEntity.content)) {
            dismissSafely();
            showToast(getActivity().getString(R.string.copy_succeed));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share;
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);

        socialView.init(getComponent().getTheActivity(),
                getActivity().getResources(), SocialKits.SocialType.Share, location, true,
                this, GlobalConfig.getConfigInfo().ui.isShareToWx());
    }

    @Override
    public void onCancel(Platform platform, int type) {
        // Results for Wechat and WechatCircle are ignored here and in the three callbacks below;
        // every other platform gets a toast or a hide.
        if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
            canceled();
        }
    }

    @Override
    public void onComplete(Platform platform, int type) {
        if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
            hide();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void btnCancel() {
        dismissSafely();
    }

    @Override
    public void onError(Platform platform, int type, Throwable throwable) {
        if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
            showShareError();
        }
    }

    @Override
    public void onStart(Platform platform, int type) {
        if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
            showShareSuccess();
        }
    }

    @Override
    public void onPlatformSelected(Platform platform, SocialKits.SocialType socialType) {
        // The sheet is hidden before the dispatch, so it is already gone even when copyLink fails.
        // Platforms missing from the switch only hide it.
        hide();

        switch (platform) {
            case Copy:
                copyLink();
                break;
            case Sina:
                shareToSina();
                break;
            case QQ:
                shareToQQ();
                break;
            case QZone:
                shareToQZone();
                break;
            case Wechat:
                shareToWechat();
                break;
            case WechatCircle:
                shareToWechatCircle();
                break;
        }
    }

    public void shareToQZone() {
        // QZone is the one share path that keeps the snapshot's imageUri rather than shareImage.
        this.copyEntity(shareEntity, originalEntity);
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.QZone, this);
    }

    public void shareToQQ() {
        this.copyEntity(shareEntity, originalEntity);
        if (!TextUtils.isEmpty(shareImage)) {
            shareEntity.imageUri = shareImage;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.QQ, this);
    }

    public void shareToWechat() {
        this.copyEntity(shareEntity, originalEntity);
        if (!TextUtils.isEmpty(shareImage)) {
            shareEntity.imageUri = shareImage;
        }

        // Only at the Topic location does the title become topicTitle, which may be null. The next
        // share restores the snapshot title.
        if (location == SocialKits.SocialLocation.Topic) {
            shareEntity.title = topicTitle;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.Wechat, this);
    }

    public void shareToWechatCircle() {
        this.copyEntity(shareEntity, originalEntity);
        if (!TextUtils.isEmpty(shareImage)) {
            shareEntity.imageUri = shareImage;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.WechatCircle, this);
    }

    public void shareToSina() {
        this.copyEntity(shareEntity, originalEntity);
        if (!TextUtils.isEmpty(shareImage)) {
            shareEntity.imageUri = shareImage;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.Sina, this);
    }
}
