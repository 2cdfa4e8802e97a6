/*
 * Java handle for a native video source opened from a file path with one of the time-effect
 * constants below. The native side holds the timeline, time range, time effect, stretch and scale
 * mode, and it can give back source info, the video size, the duration and a thumbnail bitmap.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

public final class VideoSource extends NativeObject {
    /**
     * 视频时效: 无
     */
    public static final int kTime_Effect_None = 0;
    /**
     * 视频时效: 静止
     */
    public static final int kTime_Effect_Still = 1;
    /**
     * 视频时效: 加速播放
     */
    public static final int kTime_Effect_Faster = 2;
    /**
     * 视频时效: 减速播放
     */
    public static final int kTime_Effect_Slower = 3;
    /**
     * 视频时效: 循环播放
     */
    public static final int kTime_Effect_Repeat = 4;
    /**
     * 视频时效: 回放播放
     */
    public static final int kTime_Effect_Replay = 5;

    /**
     * Kept on the Java side so the path is readable without a native call.
     */
    public final String filepath;

    /**
     * Only stores the path; the native instance comes from createWithPath, not from this
     * constructor.
     */
    VideoSource(String filepath) {
        this.filepath = filepath;
    }

    /**
     * timeEffect is one of the kTime_Effect constants above.
     */
    public static native VideoSource createWithPath(@NonNull String filepath, int timeEffect);

    public native int getTimeEffect();

    public native int getScaleMode();

    public native float getTimeStretch();

    public native Size2i getVideoSize();

    public native void setTimeline(long presentationUs);

    public native void setTimeRange(long scissorUs, long durationUs);

    /**
     * Takes the same kTime_Effect constants that createWithPath accepts.
     */
    public native void setTimeEffect(int timeEffect);

    public native void setTimeStretch(float timeStretch);

    public native void setScaleMode(int videoScaleMode);

    public native VideoSourceInfo takeSourceInfo();

    /**
     * 返回视频的缩略图
     */
    public native Bitmap makeThumb();

    public native long getDuration();

    public native long getTimeline();

    @Override
    public native void destroy();
}
