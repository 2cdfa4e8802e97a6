/*
 * Immutable snapshot of a media file's video and audio properties, constructed only by code in the
 * same package. From durationMs and frameRate it derives a frame count and per-frame durations.
 * Positive stream fields tell whether audio or video is present. It also gives the byte size of a
 * width * height * 3 / 2 frame buffer. showSize accounts for rotation, whereas videoSize returns
 * the stored dimensions unchanged.
 */
package selnelio.venus.helper;

public final class MediaInfo implements Cloneable {

    /**
     * 视频文件地址
     */
    public final String filepath;

    /**
     * 视频/画面总时长/时长, ms
     */
    public final int durationMs;

    /**
     * 视频宽度, px
     */
    public final int width;

    /**
     * 视频高度, px
     */
    public final int height;

    /**
     * 视频旋转角度
     */
    public final int rotation;

    /**
     * 视频/画面帧率
     */
    public final int frameRate;

    /**
     * 视频码率
     */
    public final int videoBitrate;

    /**
     * 音轨声道数
     */
    public final int channels;

    /**
     * 音频采样率
     */
    public final int sampleRate;

    /**
     * 音频码率
     */
    public final int audioBitrate;

    /**
     * 音频轨道时长, ms
     */
    public final int audioDuration;

    /**
     * 视频轨道时长, ms
     */
    public final int videoDuration;

    MediaInfo(String filepath,
              int durationMs,
              int width,
              int height,
              int rotation,
              int frameRate,
              int videoBitrate,
              int channels,
              int sampleRate,
              int audioBitrate,
              int audioDuration,
              int videoDuration) {

        this.filepath = filepath;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.channels = channels;
        this.frameRate = frameRate;
        this.durationMs = durationMs;
        this.sampleRate = sampleRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.audioDuration = audioDuration;
        this.videoDuration = videoDuration;
    }

    /**
     * 总帧数, 四舍五入
     */
    public int frameCount() {
        // Example: 10500 ms at 30 fps gives 315000 / 1000 = 315 frames, and 1010 ms at 30 fps
        // gives 30.3, which rounds to 30.
        return Math.round(durationMs * frameRate / 1000f);
    }

    /**
     * 每帧耗时 ms
     */
    public int frameDurationMs() {
        // Integer division truncates: 30 fps gives 33 ms, not 33.33, and a frameRate of 0 throws
        // ArithmeticException.
        return 1000 / frameRate;
    }

    /**
     * 每帧耗时 us
     */
    public int frameDurationUs() {
        // Microseconds keep more precision than frameDurationMs: 30 fps gives 33333 us, and a
        // frameRate of 0 also throws ArithmeticException here.
        return 1000000 / frameRate;
    }

    /**
     * 是否包含音频信息
     */
    public boolean hasAudio() {
        // Both the sample rate and the channel count must be positive; either being 0 counts as no
        // audio.
        return sampleRate > 0 && channels > 0;
    }

    /**
     * 是否包含视频信息 PS: 可能为音频类型文件
     */
    public boolean hasVideo() {
        // A zero or negative dimension on either axis counts as no video stream.
        return width > 0 && height > 0;
    }

    /**
     * 纠正过旋转角度的视频尺寸
     */
    public Size2i showSize() {
        // A 1920 x 1080 stream with rotation 90 or 270 reports 1080 x 1920, while 0 or 180 keeps
        // 1920 x 1080. Any angle that is not a multiple of 180 swaps the axes.
        return rotation % 180 == 0 ? new Size2i(
                this.width,
                this.height)
                : new Size2i(
                this.height,
                this.width);
    }

    @Override
    public String toString() {
        return ("MediaInfo ["
                + "\nwidth = " + width
                + "\nheight = " + height
                + "\nrotation = " + rotation
                + "\nframeRate = " + frameRate
                + "\ndurationMs = " + durationMs
                + "\nchannels = " + channels
                + "\nsampleRate = " + sampleRate
                + "\nvideoBitrate = " + videoBitrate
                + "\naudioBitrate = " + audioBitrate
                + "\nvideoDuration = " + videoDuration
                + "\naudioDuration = " + audioDuration
                + "\n]");
    }

    public Size2i videoSize() {
        // Returns the stored, unrotated dimensions, unlike showSize.
        return new Size2i(this.width, this.height);
    }

    /**
     * width * height * 3 / 2
     */
    public int yuvBytes() {
        // Example: 1920 x 1080 gives 2073600 * 3 / 2 = 3110400 bytes.
        return width * height * 3 / 2;
    }

    @Override
    public MediaInfo clone() {
        try {
            // Every field is a final primitive or String, so Object's shallow copy is a complete
            // copy. If cloning is refused, the catch builds an equal object through the
            // constructor instead.
            return (MediaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new MediaInfo(
                    this.filepath,
                    this.durationMs,
                    this.width,
                    this.height,
                    this.rotation,
                    this.frameRate,
                    this.videoBitrate,
                    this.channels,
                    this.sampleRate,
                    this.audioBitrate,
                    this.audioDuration,
                    this.videoDuration
            );
        }
    }
}
