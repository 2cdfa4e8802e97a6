/*
 * Declares the data requests the media editor makes of its host. It covers adding and removing
 * font load listeners, and loading sticker, sticker type, watermark, music, sticking music and
 * mask layout lists, each delivered through a MediaCommonDataListener. Every list load except the
 * music list takes a retry flag. Multi-file upload returns a Cancelable, and two nested interfaces
 * report per-file and batch upload outcomes.
 */
package com.prilanor.android.media.ui.common.dispatch;

import androidx.annotation.NonNull;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickTypeEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleVideoSaveTrialListener;
import com.selnelio.media.common.listener.MediaCommonDataListener;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;
import selnelio.medialib.media.meta.ThemeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import third.repository.common.FileEntity;

/**
 * 数据加载通用回调定义
 * 
 *
 */
public interface MediaDataCallback {
    
    /**
     * Counterpart of addFontLoadListener; it takes the same FontLoadStatesListener instance that
     * was registered there.
     */
    void removeFontLoadListener(MediaFontManager.FontLoadStatesListener mCaptionFontLoadListener);
    
    void addFontLoadListener(MediaFontManager.FontLoadStatesListener mCaptionFontLoadListener);
    
    void setSubtitleTrialListener(OnSubtitleVideoSaveTrialListener listener);
    
    /**
     * Takes a non-null path and a continuation Runnable; MediaCallback.verifyPayment passes an
     * order id through here as the path.
     */
    void ensureFileReady(@NonNull String path, Runnable next);
    
    void applyThemeMusic(ThemeInfo sample, final MusicInfo music);
    
    void updateStickers(ArrayList<EditStickerInfoEntity> mStickers);
    
    void refreshData();

    /**
     * 加载贴纸列表
     */
    void loadStickers(boolean retry, String categoryName, MediaCommonDataListener<ArrayList<EditStickerInfoEntity>> callback);
    
    void loadStickerTypes(boolean retry, MediaCommonDataListener<ArrayList<EditStickTypeEntity>> callback);
    
    void loadWaterMarks(boolean retry, MediaCommonDataListener<ArrayList<WaterMDData>> callback);
    
    void loadMusicList(MediaCommonDataListener<ArrayList<MusicData>> callback);
    
    void loadStickingMusic(boolean retry, MediaCommonDataListener<ArrayList<StickingMusicEntity>> callback);
    
    void loadMaskLayouts(boolean retry, String category, MediaCommonDataListener<ArrayList<MaskLayoutInfoEntity>> callback);
    
    /**
     * Uploads the entity list as one batch and reports through UploadMultiCallback; the returned
     * Cancelable is the handle for that started upload.
     */
    Cancelable uploadFiles(@NonNull List<FileEntity> entities, UploadMultiCallback callback);
    
    /**
     * Per-file upload listener: progress arrives as a float percent, then either onSuccess with
     * the file and bizMd5 strings or onFailure with a code string.
     */
    interface UploadCallback {
        void onProgress(float percent);
        
        void onSuccess(String file, String bizMd5);
        
        void onFailure(String code);
    }
    
    /**
     * Batch upload outcome: onUploaded receives a map of qualified names, or onError receives a
     * code string.
     */
    interface UploadMultiCallback {
        void onUploaded(Map<String, String> qualifiedNames);
        
        void onError(String code);
    }

    interface SourceReviewCallback {

    }
}
