package com.prilanor.android.media.ui.common.dispatch;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;

import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.media.draft.MediaDraft;

import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleVideoSaveTrialListener;
import com.selnelio.media.common.listener.MediaCommonDataListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Host-side hooks for the media screens; it also inherits every loading and upload method of
 * MediaDataCallback.
 */
public interface MediaCallback extends MediaDataCallback {
    boolean checkAndRun(final Runnable code) ;

    void release();

    boolean shareTo(Platform platform, ShareEntity shareEntity);

    String getTemplateId();

    boolean canExport(@NonNull MediaDraft draft);

    void submitRenderTask(RenderTaskEntity render, String showName);

    boolean hasUnsavedChanges();

    void saveDraft(@NonNull MediaDraft draft);

    /**
     * Both the draft and the follow-up Runnable are marked non-null.
     */
    void saveDraftThen(@NonNull MediaDraft draft, @NonNull Runnable after);

    void finishEdit();

    boolean confirmAction(String msg, final Runnable then);

    MediaConfig configureMedia(@NonNull MediaConfig config);

    String resolveOutputPath(Context context);

    boolean shareWork(int index, Platform platform, MediaWorkMeta params, String lastShare);

    void recordEvent(String lastShare, String name);

    boolean isRequestHandled(int requestCode);

    /**
     * Results go into the output map, keyed by String with Serializable values.
     */
    boolean onFragmentRequest(int subRes, Fragment fragment, ArrayMap<String, Serializable> output);

    boolean isFeatureEnabled(int what);

    boolean isSupportedFormat(@NonNull String path);

    /**
     * eventId is non-null; eventParams may be null.
     */
    void reportError(int type, @NonNull String eventId, @Nullable String eventParams);

    // The editor's screens call the requests above under the names below; each one is the
    // request it hands on to.

    /**
     * An analytics event: type 1 event with label, 2/4 page start/end, 8 error, 16 simple event.
     */
    default void postEvent(int type, @Nullable String eventId, @Nullable String eventParams) {
        reportError(type, eventId == null ? "" : eventId, eventParams);
    }

    default void onAction(int type, @Nullable String eventId, @Nullable String eventParams) {
        reportError(type, eventId == null ? "" : eventId, eventParams);
    }

    default void onEvent(int type, @Nullable String eventId, @Nullable String eventParams) {
        reportError(type, eventId == null ? "" : eventId, eventParams);
    }

    /**
     * An event for the app's own server statistics.
     */
    default void logEvent(String eventId, String eventParams) {
        recordEvent(eventId, eventParams);
    }

    default void postValueEvent(String eventId, String value) {
        recordEvent(eventId, value);
    }

    default boolean share(Platform platform, ShareEntity shareEntity) {
        return shareTo(platform, shareEntity);
    }

    default boolean notifyOutput(int shareVia, Platform platform, MediaWorkMeta params, String output) {
        return shareWork(shareVia, platform, params, output);
    }

    /**
     * Opens an app screen for the fragment (41 music library, 42 VIP, 45 web page, 47 app settings,
     * 50 QR code, 51 preview); its result comes back to the fragment under the same code.
     */
    default boolean openPage(int request, Fragment fragment, ArrayMap<String, Serializable> params) {
        return onFragmentRequest(request, fragment, params);
    }

    default boolean postPage(int request, Fragment fragment, ArrayMap<String, Serializable> params) {
        return onFragmentRequest(request, fragment, params);
    }

    default boolean dispatchRequest(int request, Fragment fragment, ArrayMap<String, Serializable> params) {
        return onFragmentRequest(request, fragment, params);
    }

    default boolean startForResult(int request, Fragment fragment, ArrayMap<String, Serializable> params) {
        return onFragmentRequest(request, fragment, params);
    }

    default boolean openModule(int request, Fragment fragment, ArrayMap<String, Serializable> params) {
        return onFragmentRequest(request, fragment, params);
    }

    /**
     * Whether the user is VIP.
     */
    default boolean isVip() {
        return hasUnsavedChanges();
    }

    /**
     * True for a VIP user; anyone else is offered the VIP recharge.
     */
    default boolean requestVip(int target) {
        return isRequestHandled(target);
    }

    default boolean openVip(int target) {
        return isRequestHandled(target);
    }

    default boolean dispatchAction(int target) {
        return isRequestHandled(target);
    }

    default boolean checkFunctionAvailable(int feature) {
        return isFeatureEnabled(feature);
    }

    /**
     * True when the watermark may go at once; else the purchase is offered and then runs.
     */
    default boolean requestRemoveWatermark(Runnable then) {
        return checkAndRun(then);
    }

    /**
     * True when the user sees no ads (a VIP user).
     */
    default boolean isAdRemoved() {
        return isVip();
    }

    /**
     * The release pages' ad: loaded into the container, then shown runs. The host has no ad space
     * for the release pages, so no ad is loaded and shown never runs (as with no fill).
     */
    default void loadReleaseAd(ViewGroup container, Runnable shown) {
    }

    default void attachAd(ViewGroup container, Runnable shown) {
        loadReleaseAd(container, shown);
    }

    /**
     * Drops the release ad that loadReleaseAd put in; with none loaded there is nothing to drop.
     */
    default void releaseAd() {
    }

    /**
     * Removing the ad is the VIP offer: a VIP user goes on at once, anyone else is offered the
     * recharge.
     */
    default void removeAd(int target, Runnable then) {
        if (requestVip(target)) then.run();
    }

    /**
     * True when the sticker is unlocked; else the ad or VIP unlock is offered and then runs.
     */
    default boolean unlockSticker(String stickerId, Runnable then) {
        return confirmAction(stickerId, then);
    }

    /**
     * Settles the template's order on the server, then runs next whatever the answer.
     */
    default void verifyPayment(String orderId, Runnable next) {
        ensureFileReady(orderId, next);
    }

    default void requestPayment(@NonNull MediaDraft draft, @NonNull Runnable after) {
        saveDraftThen(draft, after);
    }

    /**
     * The draft changed or was deleted: the app's draft lists follow.
     */
    default boolean updateDraft(@NonNull MediaDraft draft) {
        return canExport(draft);
    }

    default boolean onDraftDeleted(@NonNull MediaDraft draft) {
        return canExport(draft);
    }

    default void onRenderTaskCreated(RenderTaskEntity render, String cover) {
        submitRenderTask(render, cover);
    }

    default void onCloudRenderTaskSubmitted(RenderTaskEntity render, String cover) {
        submitRenderTask(render, cover);
    }

    /**
     * The signed-in user's id.
     */
    default String getUserId(Context context) {
        return resolveOutputPath(context);
    }

    /**
     * The key of the user's caches (the user's id).
     */
    default String getCacheKey(Context context) {
        return resolveOutputPath(context);
    }

    /**
     * The gallery folder the app saves works in.
     */
    default String getMediaFolder() {
        return getTemplateId();
    }

    default void setUsedStickers(ArrayList<EditStickerInfoEntity> stickers) {
        updateStickers(stickers);
    }

    default void fetchLayouts(boolean retry, String category, MediaCommonDataListener<ArrayList<MaskLayoutInfoEntity>> callback) {
        loadMaskLayouts(retry, category, callback);
    }

    default void getStickingMusicList(boolean retry, MediaCommonDataListener<ArrayList<StickingMusicEntity>> callback) {
        loadStickingMusic(retry, callback);
    }

    /**
     * Asks the server whether the user may still try rolling subtitles.
     */
    default void checkSubtitleSaveTrial(OnSubtitleVideoSaveTrialListener listener) {
        setSubtitleTrialListener(listener);
    }

    /**
     * Starts the user's rolling subtitle trial on the server.
     */
    default void startSubtitleTrial() {
        refreshData();
    }

    /**
     * Ends the editor with the made file: the caller gets it under "path".
     */
    default void finishWithPath(String path) {
        MediaActionContext context = MediaActionContext.getInstance();
        if (context != null) {
            context.finishOk(path == null ? null : new android.content.Intent().putExtra("path", path));
        }
    }
}
