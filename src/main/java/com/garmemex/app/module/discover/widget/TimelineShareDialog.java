/*
 * Shows a share sheet for one feed item and carries out the chosen action: posting it to a social
 * platform, copying its link, reporting it, or downloading its video to compress or save. bindFeed
 * must run before any action, because it builds shareEntity and keeps an untouched copy that every
 * share resets from. The compress and save actions call downloadWithPermission, which hands off to
 * downloadVideo. downloadVideo uses the cached file or downloads it, saves it to the album and
 * then passes the local path to the caller's callback. Share-listener callbacks for Wechat and
 * WechatCircle are ignored, so only the other platforms show toasts or dismiss the dialog there.
 */
package com.garmemex.app.module.discover.widget;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.media.ui.common.widget.dialog.MediaProgressDialog;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.garmemex.app.common.widget.social.SocialView;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.discover.controller.ShortUrlFetcher;
import com.garmemex.app.module.discover.entity.FeedInfoEntity;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;

import java.io.File;

public class TimelineShareDialog extends LocalDialogBase implements SocialView.PlatformListener, ShareListener {

    public boolean saveAllowed;
    /**
     * Read by bindFeed to decide whether the compress button is shown, so it must be set before
     * the first bindFeed call.
     */
    public boolean compressVisible;
    /**
     * Set on the first bindFeed that gets past the status check, so the compress visibility is
     * posted only once per dialog.
     */
    private boolean compressShown;

    private ShareEntity shareEntity;
    // Untouched copy used to reset shareEntity before each share
    private ShareEntity pristineShareEntity;

    @Bind(R.id.selnelio_social_view)
    SocialView socialView;

    /**
     * Holds the feed's imageUrl from bindFeed. The WeChat share paths copy it onto
     * shareEntity.imageUri after the reset, and only when it is non-empty.
     */
    private String imageUri = "";
    /**
     * Stays null until bindFeed. compress, report and bindFeed read its fields directly, while
     * recordShareStatistics and downloadVideo check it for null.
     */
    private FeedInfoEntity feedInfo;
    private SocialKits.SocialLocation socialLocation = SocialKits.SocialLocation.Video;

    public TimelineShareDialog(ActivityBase context) {
        super(context);

        configure(true, true, true, 0.7F, R.style.PopAnim);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_timeline_share;
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // The social grid gets no copy entry; copying goes through the separate
        // selnelio_tv_share_copy button.
        socialView.setIsShowCopy(false);
        // Registers this dialog as the PlatformListener, so a tap in the grid reaches
        // onPlatformSelected. The last argument comes from the remote UI config.
        socialView.init(getActivity(), getActivity().getResources(), SocialKits.SocialType.Share, socialLocation, true, this,
                GlobalConfig.getConfigInfo().ui.isShareToWx());
    }

    private void showShareError() {
        showToastById(R.string.prompt_share_error);
        KeyBoardUtils.hideSoftInput(getActivity(), getView());
    }

    private void showShareSuccess() {
        showToastById(R.string.prompt_share_success);
        KeyBoardUtils.hideSoftInput(getActivity(), getView());
    }

    private void canceled() {
        showToastById(R.string.prompt_share_cancel);
        KeyBoardUtils.hideSoftInput(getActivity(), getView());
    }

    public void shareToWechatCircle() {
        // Restores every shared field from the pristine copy, which drops earlier changes such as
        // a videoUri set by a download or an imageUri override.
        copyShareFields(shareEntity, pristineShareEntity);
        recordShareStatistics();
        if (!TextUtils.isEmpty(imageUri)) {
            shareEntity.imageUri = imageUri;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.WechatCircle, this);
    }

    public void copyShareUrl() {
        copyShareFields(shareEntity, pristineShareEntity);
        AnalysisProxyUtils.onEvent("FXB_DTShareView_copyURL");
        // ClipboardUtils.copyText returns a boolean, and the dialog is dismissed and the success
        // toast shown only when it returns true.
        if (ClipboardUtils.copyText(getActivity(), shareEntity.webUrl)) {
            dismissSafely();
            showToastById(R.string.copy_succeed);
        }
    }

    public void recordShareStatistics() {
        AnalysisProxyUtils.onEvent("discover_share_material");
        // The server event needs a feed id, so it is sent only when a feed is bound; the analytics
        // event above is sent either way.
        if (feedInfo != null) {
            ServerStatisUtils.postEvent("feed_share", feedInfo.id);
        }
    }

    public void shareToQq() {
        copyShareFields(shareEntity, pristineShareEntity);
        recordShareStatistics();
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.QQ, this);
    }

    public void shareToQzone() {
        copyShareFields(shareEntity, pristineShareEntity);
        recordShareStatistics();
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.QZone, this);
    }

    public void shareToSina() {
        copyShareFields(shareEntity, pristineShareEntity);
        recordShareStatistics();
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.Sina, this);
    }

    public void shareToWechat() {
        copyShareFields(shareEntity, pristineShareEntity);
        recordShareStatistics();
        if (!TextUtils.isEmpty(imageUri)) {
            shareEntity.imageUri = imageUri;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.Wechat, this);
    }

    @OnClick(R.id.douapi_tv_share_cancel)
    public void btnCancel() {
        dismissSafely();
    }

    @Override
    public void onComplete(Platform platform, int position) {
        // The WeChat platforms are filtered out here and in onCancel, onStart and onError, so they
        // never trigger a toast or a dismiss from these callbacks.
        if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
            return;
        }
        showShareSuccess();
    }

    @OnClick(R.id.selnelio_tv_share_compress)
    public void compress() {
        dismissSafely();

        // Stops here unless the user is logged in (the login flow opens otherwise).
        if (!GlobalUserLogin.ensureLogin(getActivity())) return;

        // Requires a bound feed. This is true only when the logged-in user is the feed's owner
        // according to bySomeOne and the feed is flagged isGoods == 1.
        final boolean isOwnGoods = feedInfo.bySomeOne(GlobalUser.getUserInfo().id) && 1 == feedInfo.isGoods;
        downloadWithPermission(new ValueCallback<String>() {
            @Override
            public void onComplete(String filePath) {
                if (FileUtils.exists(filePath)) {
                    ClipboardUtils.copyText(getActivity(), shareEntity.content);
                    showToastById(R.string.selnelio_timeline_compress_toast);
                    // The final flag is false only when the user is logged in and either has
                    // service.noWatermark == 1 or owns the goods feed. For example, a logged-in
                    // user with noWatermark 0 on someone else's feed gets true.
                    MediaEntry.launch(getComponent().getTheActivity(),
                            MediaCoreActivity.class,
                            filePath,
                            "",
                            !GlobalUserLogin.isLoggedIn(getActivity())
                                    || (1 != GlobalUser.getUserInfo().service.noWatermark && !isOwnGoods)
                    );
                    postEvent("FXB_click_hot_timeline_compress", null);
                }
            }
        });
    }

    @OnClick(R.id.selnelio_tv_share_copy)
    public void copy() {
        dismissSafely();
        copyShareUrl();
    }

    @OnClick(R.id.selnelio_tv_share_report)
    public void report() {
        dismissSafely();
        if (!GlobalUserLogin.ensureLogin(getActivity())) return;
        new ReportDialog(getComponent().getTheActivity(), feedInfo.id, GlobalUser.getUserInfo().id).show();
    }

    public void save() {
        dismissSafely();
        downloadWithPermission(new ValueCallback<String>() {
            @Override
            public void onComplete(String filePath) {
                // The callback can report a path even when saving failed, so nothing happens
                // unless the file actually exists.
                if (!FileUtils.exists(filePath)) {
                    return;
                }

                if (shareEntity == null || TextUtils.isEmpty(shareEntity.content)) {
                    return;
                }
                String url = CheckFormatHelper.extractUrl(shareEntity.content);

                // A URL found in the content goes through ShortUrlFetcher. For example, an
                // inviteCode of 42 makes the URL end with "?invite_code=42". Content without a URL
                // is copied as is and the save-success dialog is shown.
                if (!TextUtils.isEmpty(url)) {
                    if (GlobalUser.getUserInfo().inviteCode != 0) {
                        url += "?invite_code=" + GlobalUser.getUserInfo().inviteCode;
                    }
                    new ShortUrlFetcher(getComponent().getTheActivity(), url, shareEntity.content)
                            .setDialogOptions(true, "shareVideo")
                            .fetch();
                } else {
                    ClipboardUtils.copyText(getActivity(), shareEntity.content);
                    new TimelineSaveSucDialog(getComponent().getTheActivity()).show();
                }
            }
        });
    }

    public void bindFeed(@NonNull FeedInfoEntity feed) {
        this.feedInfo = feed;
        String content = feed.content;
        String shareUrl = feed.shareUrl;
        // The shareUrl is passed twice and the author name and brief are passed as well, but
        // prepareShareEntity only stores the entity and the image URL.
        prepareShareEntity(
                ShareEntity.create("", content, shareUrl, feed.imageUrl, feed.videoUrl, shareUrl),
                feed.imageUrl,
                getActivity().getString(R.string.share_selnelio),
                feed.userId != null ? feed.userId.name : "",
                feed.brief
        );
        // A non-zero status shows the private-video prompt and returns after the entity is already
        // prepared, so the compress button visibility is left untouched.
        if (feed.status != 0) {
            showToastById(R.string.privatevideocanntshare);
            return;
        }
        if (compressShown) {
            return;
        } else {
            compressShown = true;
        }
        // The view update is routed through postOrEnqueue rather than applied directly.
        postOrEnqueue(() -> findViewById(R.id.selnelio_tv_share_compress).setVisibility(compressVisible ? View.VISIBLE : View.GONE));
    }

    private void downloadVideo(final ValueCallback<String> callback) {
        String baseUrl = feedInfo != null ? feedInfo.videoUrl : "";

        // The cache file name is derived from the video URL, so the same URL maps to the same file
        // in the videoCache directory.
        final String fileName = EncryptKits.encrypt(baseUrl, true);
        String dir = AppFileProvider.getFilePath("videoCache");
        // Cache hit: the file is saved to the album and the callback runs at once. Cache miss: the
        // file is downloaded and the callback runs 500 ms after a successful end.
        if (Downloader.getInstance().isCompleted(dir, fileName, baseUrl)) {
            // The return value of saveToAlbum becomes shareEntity.videoUri. The next
            // copyShareFields call resets it from the pristine copy.
            shareEntity.videoUri =
                    MediaKits.saveToAlbum(getActivity(), PathUtils.folderName, dir + File.separator + fileName, "", false);
            callback.onComplete(dir + File.separator + fileName);
        } else {
            final String url = baseUrl;
            Downloader.getInstance().enqueueFile(dir, fileName, new TransferListener() {

                @Override
                public void onEnd(@NonNull CacheState state) {
                    if (state.isComplete()) {
                        shareEntity.videoUri =
                                MediaKits.saveToAlbum(getActivity(), PathUtils.folderName,
                                        dir + File.separator + fileName, "", false);
                        getComponent().postDelay(
                                () -> callback.onComplete(dir + File.separator + fileName), 500);
                    } else if (128 == state.getState()) {
                        showToastById(R.string.prompt_state_network);
                    }
                    MediaProgressDialog.show();
                }

                @Override
                public void onStart(@NonNull CacheState state) {
                    // Cancelling the progress dialog cancels the download by its source URL, which
                    // is the key it was enqueued with.
                    MediaProgressDialog.showWithListener(new AlertActionListener() {
                        @Override
                        public void onCancel(@NonNull com.prilanor.android.app.core.DialogBase dialog) {
                            super.onCancel(dialog);
                            Downloader.getInstance().cancel(new String[] { url });
                        }
                    });
                }

                @Override
                public void onTransfer(@NonNull CacheState state) {
                    MediaProgressDialog.setProgress(state.getProgress());
                }
            }, baseUrl, false);
        }
    }

    private void prepareShareEntity(@NonNull ShareEntity entity, String videoUri,
            String title, String someOne, String shareImageUri) {
        // An empty title falls back to the content, and the title is set before the copy so the
        // pristine entity keeps that fallback too.
        if (TextUtils.isEmpty(entity.title)) {
            entity.title = entity.content;
        }

        shareEntity = entity;
        imageUri = videoUri;
        // Snapshot used by copyShareFields to undo per-share changes to shareEntity.
        pristineShareEntity = entity.copy();
    }

    @Override
    public void onCancel(Platform platform, int position) {
        if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
            return;
        }
       canceled();
    }

    /**
     * Copies exactly six fields. Any other ShareEntity field keeps whatever value it had.
     */
    private void copyShareFields(@NonNull ShareEntity entity, @NonNull ShareEntity source) {
        entity.title = source.title;
        entity.content = source.content;
        entity.imageUri = source.imageUri;
        entity.webUrl = source.webUrl;
        entity.videoUri = source.videoUri;
        entity.shareLink = source.shareLink;
    }

    @Override
    public void onPlatformSelected(Platform platform, SocialKits.SocialType shareOrSave) {
        // The dialog is dismissed before dispatching, and the two analytics events are sent for
        // every platform, including Copy and unmatched ones.
        dismissSafely();

        postEvent("FXB_click_hot_timeline_share_" + platform.name() + "_zh", null);
        postEvent("FXB_click_hot_timeline_share_count_ zh", null);

        switch (platform) {
            case WechatCircle:
                shareToWechatCircle();
                break;
            case Wechat:
                shareToWechat();
                break;
            case QZone:
                shareToQzone();
                break;
            case QQ:
                shareToQq();
                break;
            case Sina:
                shareToSina();
                break;
            case Copy:
                copyShareUrl();
                break;
            default:
                break;
        }
    }

    private void downloadWithPermission(final ValueCallback<String> callback) {
        // When requestPermissions returns true the download starts at once. Otherwise the lambda
        // starts it later, but only if the result it receives is true.
        if (PermissionKits.requestPermissions(component, result -> {
            if (result) {
                downloadVideo(callback);
            }
        })) {
            downloadVideo(callback);
        }
    }

    @Override
    public void onStart(Platform platform, int position) {
        if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
            return;
        }
        // Dismisses when sharing starts for the non-WeChat platforms.
        dismissSafely();
    }

    @Override
    public void onError(Platform platform, int position, Throwable paramThrowable) {
        if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
            return;
        }
        showShareError();
    }
}
