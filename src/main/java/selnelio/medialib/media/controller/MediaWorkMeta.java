/*
 * Holds the metadata for one media work: its config, publish and share state, draft fields such as
 * video path, thumbnail, title and description, and optional theme and music info. Every theme
 * query here hands off to ThemeInfo and answers false when no theme is set. setThemeInfo copies
 * the theme's share title, content, URL and image into title, desc and shareInfo. setDraft fills
 * the fields from an OlderDraft. reset clears file, publish and lock state but keeps the theme and
 * takes desc from it again. saveSnapshot writes a JPEG frame of the video only when no thumbnail
 * file exists yet.
 */
package selnelio.medialib.media.controller;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.LocalMediaUtils;
import com.prilanor.android.media.ui.common.dispatch.MediaFlag;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.draft.OlderDraft;
import selnelio.medialib.media.meta.ThemeInfo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Description: 作品元数据
 * <p>
 */
public final class MediaWorkMeta implements MediaFlag, Serializable {

    private static final long serialVersionUID = 4266043656032676290L;

    public final MediaConfig config;
    public boolean published;
    public int platforms;
    @NonNull
    public ShareInfo shareInfo;
    public String tag;

    // 草稿类属性
    public String filePath;
    public String thumbnail;
    public String desc = "";
    public String title = "";
    public String location;
    @Deprecated
    public int thumbPos;
    /**
     * Stays null until setThemeInfo or setDraft supplies one; each query below, and
     * setPayComplete, treats a null theme as false or as a no-op.
     */
    private ThemeInfo themeInfo;
    private MusicInfo musicInfo;
    private List<EditStickerInfoEntity> stickterInfos;
    /**
     * Changed only by lock, unlock and reset.
     */
    private boolean locked;
    public boolean isPayComplete;
    public boolean isFromNoWatermark;
    public int status;

    /**
     * shareInfo is created here, so reset and setThemeInfo can call into it without null checks.
     */
    public MediaWorkMeta(@NonNull MediaConfig config) {
        this.shareInfo = new ShareInfo();
        this.config = config;
    }

    public boolean TTSEnable() {
        return null != themeInfo && themeInfo.isTTSEnable();
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public boolean isClassic() {
        return null != themeInfo && themeInfo.isClassic();
    }

    public boolean isDubbing() {
        return null != themeInfo && themeInfo.isDubbing();
    }

    public boolean isGif() {
        return null != themeInfo && themeInfo.isGIF();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isNewTpl() {
        return null != themeInfo && themeInfo.isNewerTpl();
    }

    /**
     * 模板是否已付费
     */
    public boolean isPaid() {
        return null != themeInfo && themeInfo.isPaid();
    }

    /**
     * 模板作品是否无需水印
     */
    public boolean isThemeNoWM() {
        return null != themeInfo && themeInfo.noWatermark;
    }

    /**
     * 是否是微信视频
     */
    public boolean isWechatVideo() {
        return null != themeInfo && themeInfo.isWechatVideo();
    }

    public void lock() {
        locked = true;
    }

    /**
     * 是否需要付费
     */
    public boolean needPay() {
        // True only for an order template that is not yet paid; for example, isOrder true and
        // isPaid false gives true.
        return null != themeInfo && themeInfo.isOrder() && !themeInfo.isPaid();
    }

    /**
     * themeInfo, musicInfo and title are left as they are; only desc is rebuilt from the theme,
     * and it becomes empty when there is none.
     */
    public void reset() {
        filePath = "";
        thumbnail = "";
        published = false;
        platforms = 0;
        shareInfo.reset();
        status = 0;
        locked = false;
        desc = null == themeInfo ? "" : themeInfo.shareContent;
    }

    public void saveSnapshot() {
        // Skips the work when thumbnail already names an existing file, so repeated calls reuse
        // the first snapshot; reset empties thumbnail, so the next call makes a new one.
        if (!FileUtils.isFileExist(thumbnail)) {
            // The file is named by the current time in milliseconds, inside the snapshot work
            // directory.
            String snapshotPath = MediaPrepare.getWorkDir(WorkSpace.SNAPSHOT) + File.separator
                    + System.currentTimeMillis() + ".jpg";

            // A thumbPos of 0 counts as unset and becomes 2000; the value is stored back, so later
            // calls use the same position.
            thumbPos = thumbPos == 0 ? 2 * 1000 : thumbPos;
            BitmapUtil.saveBitmap(snapshotPath, LocalMediaUtils.loadVideoThumb(filePath, thumbPos), Bitmap.CompressFormat.JPEG);
            thumbnail = snapshotPath;
        }
    }

    public void setDraft(@NonNull OlderDraft draft) {
        this.filePath = draft.getVideoPath();
        this.desc = draft.getDesc();
        this.status = draft.getStatus();
        // A template theme is built only when the draft has a non-empty topic id; otherwise any
        // existing themeInfo is kept.
        if (!TextUtils.isEmpty(draft.getTopicId())) {
            this.themeInfo = ThemeInfo.createTpl(0, draft.getTopicId(), "", "", "", draft.getDesc(), "",
                    draft.getDesc(), "", "", draft.getOrderId(), false, 0, false, false, false, false,
                    true, false, null, null);
        }

        // Music info is replaced only when the draft carries a music id.
        if (!TextUtils.isEmpty(draft.getMusicId())) {
            this.musicInfo = new MusicInfo(draft.getMusicId(), draft.getMusicName(),
                    draft.getMusicSource(), draft.getMusicSourceId());
        }
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setPayComplete() {
        if (null == themeInfo) return;
        themeInfo.pay();
    }

    /**
     * Needs a non-null theme; it overwrites title and desc, so an edited desc is lost, and
     * shareInfo content is then taken from the new desc.
     */
    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
        this.title = themeInfo.shareTitle;
        this.desc = themeInfo.shareContent;
        this.shareInfo.setContent(desc);
        this.shareInfo.setShareUrl(themeInfo.shareUrl);
        this.shareInfo.setImageUrl(themeInfo.shareImgUrl);
        this.shareInfo.setTitle(themeInfo.shareTitle);
    }

    public void unlock() {
        locked = false;
    }
}
