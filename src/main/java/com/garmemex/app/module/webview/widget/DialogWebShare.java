/*
 * Shows a share sheet for web content and sends the prepared entry to the platform picked in the
 * social view. prepareShareImage must run first: it fills the working entry and a snapshot copy,
 * and fills them again once a loaded image has been scaled, watermarked and saved to a file. Each
 * share or copy action restores the working entry from the snapshot before changing it, so edits
 * made for one platform do not carry into the next. Share results come back through the listener
 * methods, which stay silent for both WeChat targets.
 */
package com.garmemex.app.module.webview.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.WaterMakerUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.common.widget.social.SocialView;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.sharesdk.SocialKits;

import java.io.File;

/**
 * 分享弹窗
 */

public class DialogWebShare extends LocalDialogBase implements
        SocialView.PlatformListener, ShareListener {

    public interface OnWebShareFunctionClickListener {
        void onReload();
    }

    @BindView(R.id.social_view)
    SocialView socialView;

    /**
     * Passed to the social view as its location when the dialog is set up.
     */
    private SocialKits.SocialLocation socialLocation = SocialKits.SocialLocation.Video;

    /**
     * Working entry edited per action; it is the same object given to fillShareEntity, not a copy.
     */
    private ShareEntity shareEntity;
    /**
     * Snapshot taken when the entry was filled; share methods read from it to reset the working
     * entry.
     */
    private ShareEntity originalEntity;

    private OnWebShareFunctionClickListener clickListener;
    /**
     * Local path of the processed image, or empty until one is saved; only the two WeChat targets
     * use it.
     */
    private String imagePath = "";

    public DialogWebShare(ActivityBase activityBase, OnWebShareFunctionClickListener clickListener) {
        super(activityBase);
        this.clickListener = clickListener;
    }


    private void canceled() {
        showToast(getActivity().getString(R.string.prompt_share_cancel));
        KeyBoardUtils.hideSoftInputFromView(getActivity(), getView());
    }

    private void showShareError() {
        showToast(getActivity().getString(R.string.prompt_share_error));
        KeyBoardUtils.hideSoftInputFromView(getActivity(), getView());
    }

    private void fillShareEntity(@NonNull ShareEntity shareEntity, String imagePath, String shareTitle, String name, String linkId) {
        // Title falls back to content first, then to a string built from two resources around the
        // user name; e.g. an empty title with content "Hi" becomes "Hi", and the name string is
        // built only when both are empty.
        if (TextUtils.isEmpty(shareEntity.title)) {
            shareEntity.title = shareEntity.content;
        }
        this.shareEntity = shareEntity;
        this.imagePath = imagePath;
        if (TextUtils.isEmpty(shareEntity.title)) {
            shareEntity.title = getActivity().getString(R.string._from) + " " + name + " " + getActivity().getString(R.string._share);
        }
        // The snapshot is taken after both fallbacks, so later resets keep the filled title.
        originalEntity = shareEntity.copy();
    }

    /**
     * Only these six fields are reset; any other entry fields keep their last values.
     */
    private void copyShareContent(@NonNull ShareEntity shareEntity, @NonNull ShareEntity source) {
        shareEntity.title = source.title;
        shareEntity.content = source.content;
        shareEntity.imageUri = source.imageUri;
        shareEntity.webUrl = source.webUrl;
        shareEntity.videoUri = source.videoUri;
        shareEntity.shareLink = source.shareLink;
    }

    private void showShareSuccess() {
        showToast(getActivity().getString(R.string.prompt_share_success));
        KeyBoardUtils.hideSoftInputFromView(getActivity(), getView());
    }

    public void shareToWechat() {
        copyShareContent(shareEntity, originalEntity);
        // A processed local image replaces the remote image when one is ready; otherwise the
        // original image URI is shared.
        if (!TextUtils.isEmpty(imagePath)) {
            shareEntity.imageUri = imagePath;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.Wechat, this);
    }

    @Override
    protected void onSetupView(@NonNull View view, @Nullable Bundle args) {
        super.onSetupView(view, args);
        setDimAmount(0.7f);
        // The social view is shown only when social features are enabled; the dialog is passed as
        // the platform listener, so picks arrive in onPlatformSelected.
        if (CoreApplication.isSocialEnabled()) {
            socialView.setVisibility(View.VISIBLE);
            socialView.setIsShowCopy(false);
            socialView.init(
                    getActivity(),
                    getActivity().getResources(),
                    SocialKits.SocialType.Share,
                    socialLocation,
                    true,
                    DialogWebShare.this,
                    GlobalConfig.getConfigInfo().ui.isShareToWx()
            );
        } else {
            socialView.setVisibility(View.GONE);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStart(Platform platform, int shareType) {
        // Both WeChat targets return early; every other platform gets the success toast as soon as
        // sharing starts.
        if (platform == Platform.Wechat) {
            return;
        } else if (platform == Platform.WechatCircle) {
            return;
        }
        showShareSuccess();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.selnelio_dialog_web_share;
    }

    @Override
    public void onPlatformSelected(Platform platform, SocialKits.SocialType type) {
        // The sheet closes before dispatch; a platform without a case here is only dismissed.
        dismissSafely();
        switch (platform) {
            case Sina:
                shareToSina();
                break;
            case QQ:
                shareToQQ();
                break;
            case Wechat:
                shareToWechat();
                break;
            case WechatCircle:
                shareToWechatCircle();
                break;
            case QZone:
                shareToQZone();
                break;
        }
    }


    @OnClick(R.id.btn_cancel)
    public void btnCancel() {
        dismissSafely();
    }

    @Override
    public void onError(Platform platform, int shareType, Throwable throwable) {
        // WeChat errors show no toast; other platforms get the error message.
        if (platform == Platform.Wechat) {
            return;
        } else if (platform == Platform.WechatCircle) {
            return;
        }
        showShareError();
    }

    /**
     * True while an image load is pending; further prepareShareImage calls return at once until
     * the callback clears it.
     */
    private boolean loadingImage;

    @Override
    public void onComplete(Platform platform, int shareType) {
        if (platform == Platform.Wechat) {
            return;
        } else if (platform == Platform.WechatCircle) {
            return;
        }
        hide();
    }

    @OnClick(value = {R.id.rl_share_copy}, required = "checkLightClick")
    public void onCopyClick() {
        copyShareContent(shareEntity, originalEntity);
        // The link is appended with no separator, e.g. content "Hi" and URL "/v" give "Hi/v".
        shareEntity.content = originalEntity.content + originalEntity.webUrl;
        // If the copy fails, the dialog stays open and no toast appears.
        if (ClipboardUtils.copyText(getActivity(), shareEntity.content)) {
            dismissSafely();
            showToast(getActivity().getString(R.string.copy_succeed));
        }
    }

    @OnClick(value = {R.id.rl_share_reload}, required = "checkLightClick")
    public void onReloadClick() {
        dismissSafely();
        // The listener may be null, in which case reload only closes the dialog.
        if (clickListener != null) {
            clickListener.onReload();
        }
    }


    public void shareToWechatCircle() {
        copyShareContent(shareEntity, originalEntity);
        if (!TextUtils.isEmpty(imagePath)) {
            shareEntity.imageUri = imagePath;
        }
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.WechatCircle, this);
    }

    public void prepareShareImage(@NonNull ShareEntity shareEntity) {
        if (loadingImage) {
            return;
        }
        loadingImage = true;
        // If the callback arrives later, the fill below has already set up the entry with an empty
        // image path, and the callback fills it again with the saved file.
        GlideLoader.loadBitmapCallback(getActivity(), shareEntity.imageUri, new ListenerUtils.SimpleCallback<Bitmap>() {
            @Override
            public void complete(Bitmap data) {
                // Cleared first, so a failed load does not block the next call.
                loadingImage = false;
                // A null or recycled bitmap is not used; a network message is shown instead.
                if (data != null && !data.isRecycled()) {
                    // The bitmap is scaled by its shorter side to 300, then watermarked and
                    // compressed to a file.
                    data = BitmapUtil.scaleToShortSide(data, 300);
                    data = WaterMakerUtils.addWatermarkImage(getActivity(), data, R.drawable.btn_play_internal, "", 3.0f);
                    Object obj = BitmapUtil.compressBitmapToMap(data, 40, 10, true).get("file");
                    // The compression result must hold a File under "file"; anything else stops
                    // here with an error toast.
                    if (!(obj instanceof File)) {
                        showToast("error data");
                        return;
                    }
                    File file = (File) obj;
                    // Refilling stores the file path and retakes the snapshot from the entry as it
                    // now stands.
                    fillShareEntity(shareEntity, file.getAbsolutePath(), getActivity().getString(R.string.share_selnelio), GlobalUser.getUserInfo().username, "");
                    return;
                }
                showToast(getActivity().getString(R.string.prompt_network_unavailable));
            }
        });
        fillShareEntity(shareEntity, "", getActivity().getString(R.string.share_selnelio), GlobalUser.getUserInfo().username, "");
    }

    @Override
    public void onCancel(Platform platform, int shareType) {
        // Cancels from the WeChat targets are ignored; other platforms show the cancel toast and
        // hide the keyboard.
        if (platform == Platform.Wechat) {
            return;
        } else if (platform == Platform.WechatCircle) {
            return;
        }
        canceled();
    }

    public void shareToQQ() {
        // QQ and QZone share the snapshot fields unchanged, without the local image.
        copyShareContent(shareEntity, originalEntity);
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.QQ, this);
    }

    public void shareToQZone() {
        copyShareContent(shareEntity, originalEntity);
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.QZone, this);
    }

    public void shareToSina() {
        copyShareContent(shareEntity, originalEntity);
        // Sina gets the link appended to its text, as in copy.
        shareEntity.content = originalEntity.content + originalEntity.webUrl;
        SocialKits.share(getComponent().getTheActivity(), shareEntity, Platform.Sina, this);
    }

}
