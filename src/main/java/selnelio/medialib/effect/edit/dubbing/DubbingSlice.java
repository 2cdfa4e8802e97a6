/*
 * One recorded segment on the playback timeline. startPos places it, maxDuration is the room up to
 * the end position given at creation, and the elapsed time is wall clock since creation plus a
 * drift correction until lock freezes it. The uri is the directory plus a creation-millisecond id.
 * Because active is transient, a deserialized slice reads as inactive.
 */
package selnelio.medialib.effect.edit.dubbing;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

public class DubbingSlice implements Serializable, Cloneable {
    private static final long serialVersionUID = -5135521930148309791L;
    /**
     * available and lock both require at least this many milliseconds.
     */
    private static final long MIN_SLICE_DURATION = 1000; //1s
    private final long startTsp;        // 录音起始时间
    private final long startPos;    // 开始位置
    private final String id;
    @FloatRange(from = 0.0, to = 1.0)
    private float volume = 1;
    private String uri;             // 输出文件
    private long duration;
    private boolean lock;
    private long maxDuration = MIN_SLICE_DURATION; // 录音持续时间(单位：毫秒)
    private boolean closing;

    private transient boolean active = true;
    private int compensate;

    /**
     * maxDuration arrives as an end position and is stored relative to startPos, e.g. 2000 and
     * 10000 give 8000.
     */
    DubbingSlice(long startPos, long maxDuration, @NonNull String path) {
        this.startPos = startPos;
        this.startTsp = System.currentTimeMillis();
        this.maxDuration = maxDuration - startPos;
        this.id = String.valueOf(System.currentTimeMillis());
        this.uri = path + File.separator + id;
    }

    public void active(boolean active) {
        this.active = active;
    }

    /**
     * A new slice has duration 0, so this checks maxDuration against the 1 s minimum.
     */
    public boolean available() {
        return maxDuration >= MIN_SLICE_DURATION || duration >= MIN_SLICE_DURATION;
    }

    public void close() {
        closing = true;
    }

    /**
     * Only clears the active flag; no file is touched.
     */
    public void delete() {
        active = false;
    }

    /**
     * 实时修正录音时长与播放进度之间的误差
     */
    synchronized void fixDeviation(long pos) {
        // Example: startPos 2000, playback at 5000 and measured 2850 ms differ by 150, over the
        // 100 ms tolerance, so compensate grows by 150 and getDuration reads 3000; corrections
        // accumulate and may be negative.
        long duration = getDuration();
        if (Math.abs(duration - (pos - startPos)) > 100) {
            //累计误差为当前播放进度-录音进度
            compensate += (pos - startPos - duration);
        }
    }

    public long getDuration() {
        return !lock ? System.currentTimeMillis() - startTsp + compensate : duration;
    }

    public String getId() {
        return id;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public long getMinRemain() {
        return MIN_SLICE_DURATION - getDuration();
    }

    /**
     * Goes negative past the end, which makes updateProgress stop the slice.
     */
    public long getRemain() {
        return maxDuration - getDuration();
    }

    public long getStartPos() {
        return startPos;
    }

    public String getUri() {
        return this.uri;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isClosing() {
        return closing;
    }

    public boolean isDubbing() {
        return !lock;
    }

    /**
     * 锁定录音时长
     *
     * @param overflow true时直接以maxDuration锁定
     */
    public synchronized long lock(boolean overflow) {
        // Overflow sets maxDuration without compensation. Otherwise it locks once, after 1 s of
        // wall clock; within 20 ms of maxDuration it snaps, e.g. maxDuration 8000, 7990 elapsed
        // and compensate 30 give 8030. Before 1 s it returns 0, which stopRecording treats as
        // unsaved.
        long currentDuration = System.currentTimeMillis() - startTsp; //用于锁定录音
        if (overflow) {
            this.duration = maxDuration;
            lock = true;
            active = false;
        } else if (0 == duration && currentDuration >= MIN_SLICE_DURATION) {
            if (Math.abs(maxDuration - currentDuration) < 20) {
                this.duration = maxDuration + compensate;
            } else {
                this.duration = currentDuration + compensate;
            }

            lock = true;
            active = false;
        }

        return duration;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "DubbingSlice{" +
                "maxDuration=" + this.maxDuration +
                ", id=" + '\'' + this.id + '\'' +
                ", uri=" + '\'' + this.uri + '\'' +
                ", volume=" + this.volume +
                ", duration=" + this.duration +
                ", startPos=" + this.startPos +
                ", startTsp=" + this.startTsp +
                ", active=" + this.active +
                ", closing=" + this.closing +
                '}';
    }

    @Override
    public DubbingSlice clone() {
        try {
            return (DubbingSlice) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }
}
