package com.prilanor.android.media.ui.common.dispatch;

import android.content.Context;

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

import java.io.Serializable;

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
     * str1 is non-null; str2 may be null.
     */
    void reportError(int num, @NonNull String str1, @Nullable String str2);
}
