/*
 * Acts as the app-side host for the media editor: through MediaCallback the editor asks it for
 * configuration, permission and VIP checks, draft persistence, navigation, sharing and analytics,
 * and through OrderPayCallback and ShareListener it receives payment and share results. Gated
 * actions follow a deferred-run pattern: the action is posted to a TaskTriggerManager with running
 * set to false, then a VIP, watermark-removal or sticker-unlock dialog is shown, and the queue is
 * drained only after a PaySuccessEvent or an ad reward. pendingAction records which purchase flow
 * is open so payment callbacks can report the right event. bindActionContext must run before
 * methods that read actionContext, and EventBus registration lasts from construction until
 * onDestroy.
 */
package com.garmemex.app.module.media.core.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.dispatch.MediaCallback;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.event.PaySuccessEvent;
import com.prilanor.android.module.listener.OrderPayCallback;
import com.prilanor.android.module.template.api.TemplateRouteAPI;
import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto;
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.data.mapper.VipCoinRechargeDataMapper;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.prilanor.android.tools.common.helper.TaskTriggerManager;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.common.ad.LocalAdLoader;
import com.garmemex.app.common.constant.AppErrorCode;
import com.garmemex.app.common.controller.OrderManager;
import com.garmemex.app.common.helper.DialogHelper;
import com.garmemex.app.common.widget.dialog.PayChannelSelectDialog;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.CheckoutHttpClient;
import com.garmemex.app.core.http.GoodsInfoHttpClient;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.sharesdk.ShareDispatcher;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.model.WorkDraft;
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.media.core.ui.MediaPreviewActivity;
import com.garmemex.app.module.media.core.widget.RemoveWatermarkDialog;
import com.garmemex.app.module.media.music.ui.MusicLibraryActivity;
import com.garmemex.app.module.media.qrcode.ui.EditQRCodeActivity;
import com.garmemex.app.module.media.qrcode.ui.RecogniseQRCodeActivity;
import com.garmemex.app.module.userinfo.event.DraftRefreshEvent;
import com.garmemex.app.module.userinfo.helper.UserUnfinshCoinTplHelper;
import com.garmemex.app.module.userinfo.helper.WorkDraftDBHelper;
import com.garmemex.app.provider.AppRouterServiceProvider;

import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.media.controller.ShareInfo;
import selnelio.medialib.media.draft.MediaDraft;
import selnelio.medialib.media.draft.MediaWorkDraft;
import selnelio.medialib.media.meta.ThemeInfo;

import inject.LifecycleInjector;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaCoreProxyController extends MediaServiceDataController implements MediaCallback, OrderPayCallback, ShareListener {
    /**
     * Editor context supplied by bindActionContext. clearMemory checks it for null, but
     * checkAndRun, shareTo and the pay-success handler read it directly, so it must be bound
     * before those run.
     */
    private MediaActionContext actionContext;
    /**
     * Assigned directly in the constructor, so it is set before any editor callback arrives.
     */
    @AutoWired
    private transient TemplateRouteAPI templateRouteAPI;
    @AutoWired
    private transient AppAPI appAPI;
    /**
     * Created lazily on the first ad-based sticker unlock and then reused; onResume touches it
     * only once it exists.
     */
    private LocalAdLoader adLoader;
    /**
     * Queue for the export or VIP-gated runnable posted by checkAndRun and checkVipOrShowDialog;
     * drained by a PaySuccessEvent and cleared in onDestroy.
     */
    private TaskTriggerManager taskTriggerManager = TaskTriggerManager.create();
    /**
     * Separate queue for the sticker action posted by confirmAction; drained after an ad reward or
     * at once when the sticker is already unlocked.
     */
    private TaskTriggerManager stickerTaskTrigger = TaskTriggerManager.create();

    /**
     * Which purchase flow is open. confirmAction's VIP choice sets TARGET_UNLOCK_STICKER, and
     * checkAndRun sets TARGET_EXPORTED before the watermark dialog. It is reset to TARGET_NONE
     * when a payment finishes or succeeds, and by checkVipOrShowDialog before it loads goods.
     */
    private @PayTarget
    int pendingAction = TARGET_NONE;

    /**
     * Values for pendingAction; only TARGET_UNLOCK_STICKER changes what onOrderPaySucceeded does.
     */
    private static final int TARGET_NONE = 0x00;
    private static final int TARGET_EXPORTED = 0x01;
    private static final int TARGET_UNLOCK_STICKER = 0x02;

    /**
     * Source-retention marker showing that an int holds one of the TARGET_ constants; it adds no
     * compile-time range check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface PayTarget {
    }

    /**
     * The ActivityBase passed to the constructor, kept for the HTTP clients and dialogs that need
     * a view component.
     */
    private ViewComponent activityView;
    private ShareDispatcher shareDispatcher;
    /**
     * Set by any PaySuccessEvent. It lets checkAndRun pass and forces no watermark in
     * configureMedia.
     */
    private boolean isPaid;
    /**
     * Set only when a paid order is a VIP order. It covers the gap until GlobalUser reflects the
     * new VIP state.
     */
    private boolean isVip;
    private CheckoutHttpClient checkoutClient;
    /**
     * Sticker ids unlocked through ads, stored as a JSON array in preferences. It stays null until
     * confirmAction first loads it.
     */
    private List<String> unlockedStickers;

    public MediaCoreProxyController(ActivityBase activityView, BaseCenterListener centerListener) {
        super(activityView, centerListener);
        templateRouteAPI = new TemplateRouterServiceProvider();
        appAPI = new AppRouterServiceProvider();
        this.activityView = activityView;
        // Unregistering first keeps EventBus from throwing when the same subscriber would
        // otherwise be registered twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        shareDispatcher = new ShareDispatcher(activityView, this);
        checkoutClient = new CheckoutHttpClient(activityView);
        GlideLoader.clearMemoryCache();
        GlobalUser.checkLoginAndRefresh(getTheActivity());

        // Must be set before showVipCoinRechargeDialog runs, because that method maps goods
        // through it.
        vipCoinMapper = templateRouteAPI.createVipRechargeDataMapper();
    }

    /**
     * Starts payment for goodsId in the chosen mode, with this controller as the callback so
     * onOrderPayFinished and onOrderPaySucceeded fire.
     */
    private void payOrder(String goodsId, OrderInfoEntity orderInfo, String orderMode) {
        new OrderManager((ActivityBase) getTheActivity(), MediaCoreProxyController.this).payGoods(goodsId, orderMode);
    }

    /**
     * Unlocks one sticker by showing a rewarded ad. The loading indicator stays up until loading
     * fails or the ad closes. Only the reward callback records the sticker and drains the sticker
     * queue, so closing without a reward leaves the queued action unrun.
     */
    private void unlockStickerWithAd(String stickerId) {
        if (null == adLoader) {
            // The ad type is read from the server config once, when the loader is first built.
            adLoader = new LocalAdLoader(getTheActivity(), GlobalConfig.getConfigInfo().getThirdAdType());
        }
        showLoading();
        adLoader.requestStickerAd(new AdLoadListener<AdInfo>() {
            @Override
            public void onLoadFail(@NonNull String contentId) {
                super.onLoadFail(contentId);
                hideLoading();
                ToastHelper.showAppToast("广告解锁失败");
            }

            @Override
            public void onLoadSuccess(@NonNull List<AdInfo> adInfos) {
                super.onLoadSuccess(adInfos);
            }
        }, new AdEventListener() {
            @Override
            public void onAdClose() {
                super.onAdClose();
                hideLoading();
            }

            @Override
            public void onAdReward() {
                super.onAdReward();
                // Type 16 routes to a simple analytics event keyed by the third argument, so the
                // null event id is not read.
                reportError(16, null, "ad_incentive_unlock_sticker_success");
                // The list is null only if confirmAction never loaded it. In that case nothing is
                // persisted, but the queued action is still released below.
                if (null != unlockedStickers) {
                    unlockedStickers.add(stickerId);
                    // The whole list is rewritten each time. For example, ["a"] plus "b" is stored
                    // as the JSON array ["a","b"].
                    String json = JSON.toJSONString(unlockedStickers);
                    SharedPreferencesUtils.putPreferenceTo(getTheActivity(), "SP_MEDIA", "KEY_STICKER_AD_UNLOCK", json);
                }
                stickerTaskTrigger.setRunningAndDrain(true);
            }
        });
    }

    /**
     * The stored draft row for the current editing session. bindActionContext loads it, and
     * saveDraft2 creates it if absent.
     */
    private WorkDraft workDraft;

    /**
     * Merges the editor's sub-drafts into one WorkDraft row and stores or deletes it. The
     * thumbnail is overwritten in order: editor, then template, then rect preview, so the last
     * present wins. For example, with editor and template drafts but no preview, the template
     * thumbnail is kept. Synchronized so the lazy creation and field updates do not interleave.
     */
    private synchronized void saveDraft2(@NonNull MediaDraft mediaDraft) {
        // Id and user id are set only for a new row; a row loaded by bindActionContext keeps its
        // stored values.
        if (null == workDraft) {
            workDraft = new WorkDraft();
            workDraft.setId(mediaDraft.getId());
            workDraft.setUserId(mediaDraft.workMeta.config.getUid());
        }
        // The timestamp is refreshed on every save, not only on creation.
        workDraft.setCreateAt(System.currentTimeMillis());

        if (null != mediaDraft.getWorkDraft().getEditorWorkDraft()) {
            workDraft.setEditorPath(mediaDraft.getWorkDraft().getEditorWorkDraft().savePath);
            workDraft.setThumbUri(mediaDraft.getWorkDraft().getEditorWorkDraft().thumbUri);
        }
        if (null != mediaDraft.getWorkDraft().getPosterEditorWorkDraft()) {
            workDraft.setPosterPath(mediaDraft.getWorkDraft().getPosterEditorWorkDraft().savePath);
        }
        if (null != mediaDraft.getWorkDraft().getTplWorkDraft()) {
            workDraft.setTplPath(mediaDraft.getWorkDraft().getTplWorkDraft().savePath);
            workDraft.setThumbUri(mediaDraft.getWorkDraft().getTplWorkDraft().thumbUri);
        }
        if (null != mediaDraft.getWorkDraft().getRectPreviewDraft()) {
            workDraft.setPreviewPath(mediaDraft.getWorkDraft().getRectPreviewDraft().savePath);
            workDraft.setThumbUri(mediaDraft.getWorkDraft().getRectPreviewDraft().thumbUri);
        }
        if (null != mediaDraft.getThemeInfo(MTopicEntity.class)) {
            workDraft.setThemeInfo(JSON.toJSONString(mediaDraft.getThemeInfo(MTopicEntity.class)));
        }

        // A draft marked deleted removes the stored row asynchronously by id instead of saving it.
        if (!mediaDraft.getWorkDraft().isDeleted()) {
            WorkDraftDBHelper.insertOrUpdate(getTheActivity(), workDraft);
        } else {
            WorkDraftDBHelper.deleteDraftAsync(getTheActivity(), mediaDraft.getId());
        }
    }

    @Override
    public void saveDraft(@NonNull MediaDraft mediaDraft) {
        if (null != mediaDraft.getWorkDraft() && null != mediaDraft.getWorkDraft().getTplWorkDraft()) {
            ThemeInfo themeInfo = mediaDraft.getWorkDraft().getTplWorkDraft().themeInfo;
            ThemeInfo themeInfo1 = TplDetailHelper.createThemeInfo((MTopicEntity) themeInfo.getTopic(), themeInfo.path, themeInfo.orderId);
            mediaDraft.getWorkDraft().getTplWorkDraft().themeInfo = themeInfo1;
        }
    }

    @Override
    public String resolveOutputPath(Context context) {
        return GlobalUser.getUserInfo().id;
    }

    @Override
    public String getTemplateId() {
        return PathUtils.folderName;
    }

    @Override
    public MediaConfig configureMedia(@NonNull MediaConfig config) {
        config.setDebug(AppBuildConfig.isDebugBuild());
        ConfigInfoEntity configInfoEntity = GlobalConfig.getConfigInfo();
        UserInfoEntity userInfoEntity = GlobalUser.getUserInfo();

        config.setAppInfo(getString(R.string.app_name), true, SystemKits.getLanguageCode(getTheActivity()));
        config.setUserInfo(userInfoEntity.id, userInfoEntity.name);
        config.setVideoExtra(GlobalUser.getUserAgent());
        config.setSupportMediaMimeType(ConfigInfoEntity.getSupportMimetypes(GlobalConfig.getConfigInfo().file_scan_mimes));

        if (null != userInfoEntity.service) {
            config.setCompressAvailable(1 == userInfoEntity.service.videoCompression);
            config.setDiyFontAvailable(1 == userInfoEntity.service.diyFont);
            // A payment in this session forces no watermark; otherwise the user's service
            // entitlement decides.
            config.setNoWatermark(isPaid ? isPaid : userInfoEntity.service.isUsertNoWatermark());
            config.setLongVideoAvailable(1 == userInfoEntity.service.longVideo);
        }
        if (null != configInfoEntity) {
            config.setWatermark(configInfoEntity.topic_watermark_url, configInfoEntity.topic_watermark_hash
                    , configInfoEntity.hdv_watermark_url, configInfoEntity.hdv_watermark_hash, configInfoEntity.getWatermarkPostion());
            config.setReleaseAd(configInfoEntity.isShowFinishAd());
            config.setNativeAd(configInfoEntity.isAdTypeNative());
        }

        // A server-provided tip replaces only the first text. Without it, both texts come from the
        // same local resource in Simplified Chinese and English.
        if (!TextUtils.isEmpty(configInfoEntity.wx_video_pub_tips)) {
            config.setRectVideoPubTips(configInfoEntity.wx_video_pub_tips,
                    SystemKits.getStringInLocale(getTheActivity(), Locale.ENGLISH, R.string.media_rect_tpl_release_hint));
        } else {
            config.setRectVideoPubTips(
                    SystemKits.getStringInLocale(getTheActivity(), Locale.SIMPLIFIED_CHINESE, R.string.media_rect_tpl_release_hint),
                    SystemKits.getStringInLocale(getTheActivity(), Locale.ENGLISH, R.string.media_rect_tpl_release_hint)
            );
        }

        // Falls back to the local confirmation hint when the server sends no replacement tip.
        if (!TextUtils.isEmpty(configInfoEntity.pub_wx_video_replace_tips)) {
            config.setLiteVideoTips(configInfoEntity.pub_wx_video_replace_tips);
        } else {
            config.setLiteVideoTips(getString(R.string.media_dialog_send2circle_confirm_hint));
        }

        config.setSave2album(configInfoEntity.ui.isSaveToLocal());
        // Enabled unless the server value is exactly "0"; a null or any other value enables it.
        config.setShare2WechatLiteVideo(!"0".equals(configInfoEntity.ui.share_to_weixin));
        config.setLiteVideoHelpUrl(configInfoEntity.pub_wx_video_help_url);
        // The button appears only when the server flag is exactly 1.
        config.setLiteVideoAvailable(1 == configInfoEntity.show_pub_wx_video_btn);
        config.setLiteVideoAlert(configInfoEntity.pub_wx_video_alert_msg);
        config.setShowTiktokShareBtn(configInfoEntity.isShowTiktokBtn());
        return config;
    }

    @Override
    public boolean isSupportedFormat(String timeLineId) {
        Intent intent = new Intent("com.selnelio.media_post_timeline");
        if (TextUtils.isEmpty(timeLineId)) {
            intent.putExtra("com.selnelio.media_post_timeline_enable", false);
            BroadcastManager.sendLocalBroadcast(intent);
        } else if (InstallUtils.isInstalled(getTheActivity(), Platform.Wechat)) {
            intent.putExtra("com.selnelio.media_post_timeline_enable", true);
            intent.putExtra("com.selnelio.media_post_timeline_params", timeLineId);
            BroadcastManager.sendLocalBroadcast(intent);
            return true;
        } else {
            ToastHelper.showContextResToast(getAppContext(), R.string.media_toast_no_wechat_client_installed);
        }
        return false;
    }

    @Override
    public void finishEdit() {
        Navigation.isActivityPresent(MainFrameActivity.class);
    }

    @Override
    public boolean isRequestHandled(int i) {
        return checkVipOrShowDialog(i, null);
    }


    @Override
    public boolean onFragmentRequest(
            int requestType,
            final Fragment fragment,
            ArrayMap<String, Serializable> params
    ) {
        Class clazz = null;
        switch (requestType) {
            case 41:
                clazz = MusicLibraryActivity.class;
                break;
            case 42:
                AppUIController.openVipPage(activityView.getTheActivity(), "");
                return true;
            case 45:
                AppSchemeRouter.forwardUrl(getTheActivity(), (String) params.get("url"));
                break;
            case 47:
                SysSettingUtils.openAppSettings(getTheActivity(), getTheActivity().getPackageName());
                break;
            case 50:
                // A "path" param means recognising a QR code in an image; otherwise the QR editor
                // opens with the "content" param.
                if (params.containsKey("path")) {
                    fragment.startActivityForResult(RecogniseQRCodeActivity.newIntent(getTheActivity(), (String) params.get("path")), requestType);
                } else {
                    fragment.startActivityForResult(EditQRCodeActivity.newIntent(getTheActivity(), (String) params.get("content")), requestType);
                }
                return true;
            case 51:
                clazz = MediaPreviewActivity.class;
                break;
        }
        // For example, code 41 with params {"k": v} starts MusicLibraryActivity with extra k, and
        // the slide transition is applied because 41 is not 51.
        if (null != clazz) {
            Intent intent = new Intent(getTheActivity(), clazz);
            if (null != params) {
                for (String key : params.keySet()) {
                    intent.putExtra(key, params.get(key));
                }
            }
            fragment.startActivityForResult(intent, requestType);
            if (51 != requestType) {
                getTheActivity().overridePendingTransition(R.anim.ui_act_fade_in_slide_all_from_right, R.anim.ui_act_fade_out_slide_from_left);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean checkAndRun(Runnable runnable) {
        taskTriggerManager.setRunning(false);
        taskTriggerManager.post(runnable);

        boolean flag = hasUnsavedChanges() || isPaid;

        if (!flag) {
            if (actionContext.getWorkMeta().getThemeInfo() == null ||
                    TextUtils.isEmpty(actionContext.getWorkMeta().getThemeInfo().id)) {
                checkVipOrShowDialog(TARGET_EXPORTED, null);
            } else if (!hasUnsavedChanges() && !isPaid) {
                pendingAction = TARGET_EXPORTED;
                //权益的文案应该是去除水印
                showRemoveWatermarkDialog(actionContext.getWorkMeta().getThemeInfo().id, runnable);
            }
        }

        return flag;
    }

    @Override
    public boolean canExport(@NonNull MediaDraft draft) {
        if (draft.getLastDraft() instanceof MediaWorkDraft
                && ((MediaWorkDraft) draft.getLastDraft()).available()) {
            saveDraft2(draft);
        } else {
            WorkDraftDBHelper.deleteDraftAsync(getAppContext(), draft.getId());
        }
        EventBus.getDefault().post(new DraftRefreshEvent());
        return true;
    }

    @Override
    public void release() {
        UserUnfinshCoinTplHelper.clearShowTpl();
    }


    @Override
    public boolean hasUnsavedChanges() {
        return appAPI.checkVip(null) || isVip;
    }

    @Override
    public void onOrderPayFinished(@Nullable OrderInfoEntity orderInfo) {
        pendingAction = TARGET_NONE;
    }

    @Override
    public void onOrderPaySucceeded(@NonNull OrderInfoEntity orderInfo) {
        switch (pendingAction) {
            case TARGET_UNLOCK_STICKER:
                reportError(16, null, "ad_jl_sticker_popup_get_vip_success");
                break;
        }
        pendingAction = TARGET_NONE;
    }

    @Override
    public void submitRenderTask(RenderTaskEntity renderTaskInfo, String verifyUrl) {
        AppUIController.openRenderStatus(activityView.getTheActivity(), renderTaskInfo, verifyUrl);
    }

    // 付费模板导出前结算其订单，结束后继续执行
    @Override
    public void saveDraftThen(@NonNull MediaDraft mediaDraft, @NonNull Runnable callback) {
        // When the controller is inactive, the callback never runs.
        if (!isActive()) {
            return;
        }
        if (null != mediaDraft) {
            MediaWorkMeta workMeta = mediaDraft.workMeta;
            if (null != workMeta && null != workMeta.getThemeInfo()
                    && !TextUtils.isEmpty(mediaDraft.workMeta.getThemeInfo().orderId)) {
                String orderId = mediaDraft.workMeta.getThemeInfo().orderId;
                // The callback runs on both success and error, so the export continues even if
                // confirmation fails. Only success refreshes template info, clears the
                // unfinished-template marker and marks the theme as paid.
                checkoutClient.confirmOrder(orderId, new HttpClientBase.VoidCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new RefreshTplInfoEvent());
                        UserUnfinshCoinTplHelper.clearShowTpl();
                        mediaDraft.workMeta.getThemeInfo().pay();
                        callback.run();
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        callback.run();
                        return super.onError(error);
                    }
                });
                // Returning here keeps the callback from running a second time after the
                // asynchronous confirmation.
                return;
            }
        }
        callback.run();
    }

    /**
     * Fetches the watermark goods and shows the removal dialog. The VIP option routes through
     * checkVipOrShowDialog with the runnable queued. A single purchase picks a pay channel and
     * then pays for this topic id. The queued runnable runs only once a PaySuccessEvent drains
     * taskTriggerManager.
     */
    public void showRemoveWatermarkDialog(String id, Runnable runnable) {
        showLoading();
        new GoodsInfoHttpClient(activityView).getWatermarkGoods(new HttpClientBase.PojoCallback<GoodsInfoEntity>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                hideLoading();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull GoodsInfoEntity entity) {
                hideLoading();
                if (null != entity) {
                    // A dialog that is still showing is dismissed first, so only one removal
                    // dialog is visible and the field holds it.
                    if (null != removeWatermarkDialog && removeWatermarkDialog.isShowing()) {
                        removeWatermarkDialog.dismissSafely();
                    }
                    removeWatermarkDialog = new RemoveWatermarkDialog((ActivityBase) MediaCoreProxyController.this.getTheActivity(), id, entity, new RemoveWatermarkDialog.OnRemoveWatermarkListener() {
                        @Override
                        public void onVipOpen() {
                            checkVipOrShowDialog(TARGET_EXPORTED, runnable);
                        }

                        @Override
                        public void onSingleBuy(OrderInfoEntity orderInfo) {
                            new PayChannelSelectDialog<>((ActivityBase) MediaCoreProxyController.this.getTheActivity(), orderInfo.goodsId, (orderInfo1, orderMode) -> {
                                placeOrder(orderInfo, id, orderInfo1, orderMode);
                            }).performShow();
                        }

                        private void placeOrder(OrderInfoEntity orderInfo, String id, String s, String orderMode) {
                            new OrderManager((ActivityBase) MediaCoreProxyController.this.getTheActivity(), false, MediaCoreProxyController.this).payForTopic(orderInfo.goodsId, id, orderMode);
                        }

                    });
                    removeWatermarkDialog.performShow();
                } else {
                    // A null goods entity shows an error with a fixed code instead of a dialog.
                    AppErrorCode.showError("商品读取异常,请稍后重试", "100012");
                }
            }
        });
    }

    /**
     * The most recent watermark-removal dialog; it is replaced on each successful fetch.
     */
    RemoveWatermarkDialog removeWatermarkDialog;

    // 拉取会员商品并显示充值弹窗
    public void loadVipGoodsInfo(int requestCode) {
        // The previous recharge dialog is dismissed and dropped before the request, so repeated
        // calls do not stack dialogs.
        showLoading();
        DialogHelper.dismiss(bottomDialog);
        bottomDialog = null;
        GoodsInfoHttpClient fragmentHttpClient = new GoodsInfoHttpClient(activityView);
        fragmentHttpClient.getGoodsGroups(new HttpClientBase.PojoCallback<GoodsGroupInfoEntity>(getTheActivity()) {
            @Override
            public boolean onError(ClientError error) {
                hideLoading();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull GoodsGroupInfoEntity entity) {
                hideLoading();
                if (null != entity) {
                    showVipCoinRechargeDialog(entity);
                } else {
                    AppErrorCode.showError("商品读取异常,请稍后重试", "100012");
                }
            }
        });
    }

    /**
     * Built from templateRouteAPI in the constructor and used to turn goods groups into dialog
     * data.
     */
    private VipCoinRechargeDataMapper vipCoinMapper;
    /**
     * The current VIP or coin recharge dialog; it is dismissed and replaced by each
     * loadVipGoodsInfo call.
     */
    private LocalDialogBase bottomDialog;

    // 显示会员弹窗(vip or coin)
    private void showVipCoinRechargeDialog(GoodsGroupInfoEntity entity) {
        // The chosen product id from the dialog is passed on to the pay-channel picker.
        OpenVipRechargeDialogDto dto = vipCoinMapper.createRechargeDialog(entity, null);
        bottomDialog = templateRouteAPI.createVipCoinRechargeDialog((ActivityBase) getTheActivity(), dto, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String payId) {
                showPayChannelDialog(payId);
                return Unit.INSTANCE;
            }
        });
        bottomDialog.performShow();
    }

    private void showPayChannelDialog(String productId) {
        // The picker gets an order entity with only goodsId filled; the chosen mode then goes to
        // payOrder.
        OrderInfoEntity orderInfo = new OrderInfoEntity();
        orderInfo.goodsId = productId;

        new PayChannelSelectDialog<>(activityView.getTheActivity(),
                orderInfo, (orderInfo1, orderMode) -> {
            payOrder(productId, orderInfo1, orderMode);
        }).performShow();
    }

    @Override
    public void reportError(int type, @NonNull String eventId, @Nullable String eventParams) {
        switch (type) {
            case 1:
                AnalysisProxyUtils.postEventWithLabel(eventId, eventParams);
                break;
            case 8:
                AnalysisProxyUtils.postError(eventParams, null);
                break;
            case 2:
                AnalysisProxyUtils.onPageStart(getAppContext(), eventId);
                break;
            case 4:
                AnalysisProxyUtils.onPageEnd(getAppContext(), eventId);
                break;
            case 16:
                AnalysisProxyUtils.postSimpleEvent(eventParams);
                break;
        }
    }

    /**
     * 检查动作
     */
    public boolean checkVipOrShowDialog(int target, Runnable runnable) {
        taskTriggerManager.setRunning(false);
        taskTriggerManager.post(runnable);
        boolean flag = hasUnsavedChanges();
        if (!flag) {
            pendingAction = TARGET_NONE;
            loadVipGoodsInfo(256);
        }
        return flag;
    }

    @Override
    public void recordEvent(String eventId, String eventParams) {
        ServerStatisUtils.postEvent(eventId, eventParams);
    }

    @Override
    public boolean isFeatureEnabled(int feature) {
        if (21 == feature) {
            isSupportedFormat(null);
        }
        return true;
    }

    @Override
    public boolean confirmAction(String stickerId, Runnable runnable) {
        stickerTaskTrigger.setRunning(false);
        stickerTaskTrigger.post(runnable);
        if (unlockedStickers == null) {
            // The unlock list is read from preferences only once per controller and then kept in
            // memory.
            String jsonObj = (String) SharedPreferencesUtils.getPreferenceFrom(getTheActivity(), "SP_MEDIA", "KEY_STICKER_AD_UNLOCK", "");
            unlockedStickers = JSON.parseArray(jsonObj, String.class);
            //若为null则实例化
            if (null == unlockedStickers) {
                unlockedStickers = new ArrayList<>();
            }
        }
        //在列表中，则不处理
        if (unlockedStickers.contains(stickerId)) {
            //drain为广告播放完成后的那子啊任务
            stickerTaskTrigger.setRunningAndDrain(true);
            return true;
        } else {
            new UnLockMaterialDialog(activityView, new UnLockMaterialDialog.OnUnLockAction() {
                @Override
                public void onConfirm() {
                    //广告解锁
                    unlockStickerWithAd(stickerId);
                    reportError(16, null, "click_incentive_sticker_popup_unlock");
                }

                @Override
                public void onCancel() {
                    //充值会员
                    pendingAction = TARGET_UNLOCK_STICKER;
                    loadVipGoodsInfo(256);
                    reportError(16, null, "ad_incentive_sticker_popup_recharge_vip");
                }
            }).performShow();
            // Reported each time the unlock dialog is shown, separately from the button events.
            reportError(16, null, "click_incentive_sticker");
            return false;
        }
    }

    @Override
    public boolean shareWork(int shareVia, Platform platform, @NonNull MediaWorkMeta workMeta, String output) {
        if (8192 != shareVia && !InstallUtils.isInstalled(getTheActivity(), platform)) {
            ToastHelper.showAppToast("没有安装客户端");
            return false;
        }
        if (workMeta.published) {
            ShareInfo shareInfo = workMeta.shareInfo;
            shareDispatcher.setIgnoreEdits(false);
            shareDispatcher.prepare(SocialKits.SocialLocation.Video, ShareEntity.create(shareInfo.getTitle(), shareInfo.getContent()
                            , shareInfo.getShareUrl(), shareInfo.getImageUrl(), workMeta.filePath, shareInfo.getShareUrl())
                    , workMeta.thumbnail, workMeta.config.getAppName(), workMeta.config.getUsername(), shareInfo.getContent());
        }
        switch (shareVia) {
            case 1:
                shareDispatcher.shareToSina();
                break;
            case 8:
                shareDispatcher.shareToQq();
                break;
            case 16:
                shareDispatcher.shareToQzone();
                break;
            case 0x20:
                if (FileUtils.isFileExists(output)) {
                    String mime = MediaUtils.getMimeType(output);
                    if (!TextUtils.isEmpty(mime) && mime.contains("video")) {
                        SocialKits.share(getTheActivity(), ShareEntity.createVideo(output), Platform.Wechat, this);
                    } else {
                        SocialKits.share(getTheActivity(), ShareEntity.createImage(output), Platform.Wechat, this);
                    }
                } else
                    shareDispatcher.shareToWechat();
                break;
            case 0x40:
                // Moments sharing of a local file always sends it as an image, whatever its type.
                if (FileUtils.isFileExists(output)) {
                    SocialKits.share(getTheActivity(), ShareEntity.createImage(output), Platform.WechatCircle, this);
                } else
                    shareDispatcher.shareToWechatCircle();
                break;
            case 16384://重置
                shareDispatcher.reset();
                break;
        }
        return true;
    }

    /**
     * Share result callbacks do nothing; results from SocialKits.share calls that pass this
     * listener are not acted on.
     */
    @Override
    public void onStart(Platform platform, int id) {

    }

    @Override
    public void onCancel(Platform platform, int id) {

    }

    @Override
    public void onError(Platform platform, int id, Throwable error) {

    }

    @Override
    public void onComplete(Platform platform, int id) {

    }

    /************************************************************************************************
     * 生命周期
     */

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        // Runs LifecycleInjector on this controller when the lifecycle reaches ON_CREATE.
        LifecycleInjector.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued runnables keeps a later drain from running an export or sticker action
        // after destroy.
        taskTriggerManager.clearPending();
        stickerTaskTrigger.clearPending();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        if (isActive() && null != event) {
            if (null != event.order && event.order.isVip()) {
                isVip = true;
                GlobalUser.getUserInfo().setUserVip(true);
            }
            isPaid = true;
            if (null != GlobalUser.getUserInfo().service) {
                GlobalUser.getUserInfo().service.setUserNoWatermark(true);
            }
            actionContext.getConfig().setNoWatermark(true);
            taskTriggerManager.setRunningAndDrain(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-fetches the user when this session saw a VIP purchase but GlobalUser does not yet
        // report VIP.
        if (isVip) {
            if (!GlobalUser.isVip()) {
                GlobalUser.checkLoginAndRefresh(getTheActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are resumed only if an ad unlock has created the loader.
        if (null != adLoader) {
            adLoader.resumeTtAds();
        }
    }

    public synchronized void clearMemory() {
        if (null != actionContext) {
            actionContext.canFinish();
        }
        // Glide's memory cache is cleared here only on versions before Marshmallow.
        if (!SystemKits.isMarshmallowOrLater()) {
            GlideLoader.clearMemoryCache();
        }
    }

    /************************************************************************************************
     * 其他
     */

    //复用控制器，需要重置数据
    public void bindActionContext(@NonNull MediaActionContext actionContext) {
        // Rebinds the controller to a new editing session. The stored row is looked up by the new
        // draft's id and replaces any previous workDraft; if the lookup yields null, saveDraft2
        // creates a fresh row.
        this.actionContext = actionContext;
        this.workDraft = WorkDraftDBHelper.getWorkDraft(CoreApplication.getInstance2(), actionContext.getDraft().getId());
    }

    @Nullable
    private List<String> douyinSubjects;

    @Override
    public boolean shareTo(Platform platform, ShareEntity shareEntity) {
        douyinSubjects = actionContext.getConfig().douyinSubject;
        if (null != douyinSubjects && douyinSubjects.size() > 0) {
            shareEntity.hashTagList = (ArrayList<String>) douyinSubjects;
        } else {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(GlobalConfig.getConfigInfo().getDouyinSubject());
            shareEntity.hashTagList = tags;
        }

        SocialKits.share(getTheActivity(), shareEntity, platform, this);
        return false;
    }
}
