/*
 * Reads the width, height, rotation and duration of a media file through MediaMetadataRetriever.
 * The retriever is released even when a read fails. Any failure reaches the caller as the original
 * throwable, without wrapping.
 */
package selnelio.venus.helper;

import android.media.MediaMetadataRetriever;

/**
 * DESC：视频元数据信息
 */
public final class VideoMetric {
    public final int rotation, width, height;
    public final int duration; //视频的duration

    public VideoMetric(String filepath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filepath);
                //视频宽度
                width = Hand.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                //视频高度
                height = Hand.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                //媒体文件旋转角
                rotation = Hand.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                //视频持续时间
                duration = Hand.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                //释放使用的资源
                retriever.release();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, and
        // the erased cast lets a checked exception pass through unchanged.
        throw (T) thrown;
    }
}
