/*
 * Declares the operations of a video editor. They cover choosing a source file, adding lyric
 * lines, a watermark and stickers, drawing a preview onto a Surface, handling touches, capturing a
 * frame or cover, exporting to a file with an optional audio source, and cancelling or destroying
 * the work.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.voice.AudioSource;

import java.util.ArrayList;

/**
 * Description:
 *  视频编辑接口
 */

public interface VideoEditorAPI {

    /**
     * 为编辑器指定源视频
     */
    void setVideoSource(@NonNull String srcFilePath);

    // ++++++++++ 歌词 ++++++++++ //

    /**
     * 是否含有歌词行
     */
    boolean hasLyricLines();

    boolean isLyricEnabled();

    /**
     * 歌词显示或隐藏
     */
    void showLyric(boolean show);

    /**
     * 设置歌词样式信息
     *
     * @param lines   歌词行
     */
    void setLyricLines(@Nullable ArrayList<LyricLine> lines, long startMs, long preRoll);

    /**
     * 设置视频水印图
     */
    void setWatermark(@Nullable Bitmap watermark, float startPercent, float endPercent);

    // ++++++++++ 设置贴纸 ++++++++++ //

    /**
     * 创建贴纸
     */
    void createSticker(@NonNull VideoStickerCallback callback, @NonNull VideoStickerUser user, boolean animable);

    /**
     * 删除选中贴纸
     */
    void deleteSticker();
    /**
     * 放弃选中贴纸
     */
    void deselectSticker();

    // ++++++++++ 预览绘制 ++++++++++ //

    void setPreviewSurface(@NonNull Surface previewSurface);

    boolean hasRenderContext();

    boolean hasRenderSurface();

    Surface getInputSurface();

    void setFrameAsCover();

    void refresh();

    /**
     * The returned TouchEvent is nullable, so callers must check for null before using it.
     */
    @Nullable
    TouchEvent doTouchEvent(float x, float y);

    // ++++++++++ 播放 ++++++++++ //

    void suspend();

    // ++++++++++ 合成与导出 ++++++++++ //

    void setVideoCover(@Nullable Bitmap cover);

    /**
     * 抓取当前帧
     */
    void takeCurrFrame(@NonNull Bitmap frame, boolean overlay);

    /**
     * The client and output path are required, but the AudioSource may be null, so exporting
     * without a separate audio source is a valid call.
     */
    void export(@NonNull IMakerClient client, @NonNull String outputFile, @Nullable AudioSource source);

    // ++++++++++ 生命周期 ++++++++++ //

    void cancel();

    void destroy();
}
