/*
 * A checkable adapter base for font entities that also receives font download events. Each
 * callback finds the matching row by download URL among server fonts, writes the new progress into
 * that entity and leaves the on-screen update to the subclass's refreshItem. Completion stores 1.0
 * and re-applies the check if the row was checked; failure shows a toast, stores -1 and unchecks
 * the row. Events for fonts no longer in the list are ignored.
 */
package com.prilanor.android.media.ui.common.widget.panel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.tools.http.multipart.download.CacheState;

/**
 * Description: 字库 - 适配器
 */
public abstract class BaseMediaFontAdapter<S extends BaseRvHolder> extends BaseRvCheckedAdapter<MediaFontInfoEntity, S> implements MediaFontManager.FontDownLoadListener {
    public BaseMediaFontAdapter(Context context) {
        super(context);
    }

    /**
     * Subclass hook that redraws one row in place after its downloadProgress has changed.
     */
    public abstract void refreshItem(MediaFontInfoEntity infoEntity, int position);

    @Override
    public void onDownloaded(MediaFontInfoEntity serverFont, Typeface typeface, String path) {
        int position = indexOfServerFont(serverFont);
        if (position < 0) {
            return;
        }
        MediaFontInfoEntity fontInfoEntity = getItem(position);
        fontInfoEntity.downloadProgress = 1.0f;
        refreshItem(fontInfoEntity, position);
        // Calls setChecked again for a row that was already checked, so the checked row is
        // re-applied now that its font is present.
        if (isChecked(position)) {
            setChecked(position);
        }
    }

    @Override
    public void onProgress(@NonNull CacheState cacheState, MediaFontInfoEntity serverFont, float progress) {
        int position = indexOfServerFont(serverFont);
        if (position < 0) {
            return;
        }
        MediaFontInfoEntity fontInfoEntity = getItem(position);
        // The stored value is what refreshItem and later binds read.
        fontInfoEntity.downloadProgress = progress;
        Log.e("BaseMediaFontAdapter", "onTransfer: position" + position + " progress" + progress);
        refreshItem(fontInfoEntity, position);
    }

    @Override
    public void onStart(CacheState cacheState) {
    }

    /**
     * Linear scan returning the first server font whose URL matches case-insensitively, or -1;
     * entries that are not server fonts are skipped, and every server font in the list needs a
     * non-null fontDownloadUrl.
     */
    public int indexOfServerFont(MediaFontInfoEntity entity) {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isServerFont() &&
                    getItems().get(i).fontDownloadUrl.equalsIgnoreCase(entity.fontDownloadUrl)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFailed(MediaFontInfoEntity serverFont) {
        ToastHelper.showAppToast("字体下载失败");
        int position = indexOfServerFont(serverFont);
        if (position < 0) {
            return;
        }
        // -1 marks the entity as not downloaded, which the bind code shows as the download icon.
        getItem(position).downloadProgress = -1;
        // Passes a null holder and false, so the failed row is unchecked without a view.
        checkItem(null, position, false);
    }
}
