/*
 * Describes how a media clip is cut: the target frame size, duration bounds, precision, result
 * mode, an offset and an optional validator. Every constructor falls back to 480x480 when size is
 * null, forces 480x480 when square is set, and otherwise rejects aspect ratios outside 0.1 to 10.
 * The final fields fix the template, and start and duration are the only mutable selection,
 * changed through setRange. withDuration and withSize build new instances instead of changing this
 * one.
 */
package selnelio.medialib.media.clip;

import androidx.annotation.Nullable;

import com.prilanor.android.mediakits.entity.ClipResult;

import selnelio.venus.helper.Size2i;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class ClipConfig implements Cloneable {

    // 裁剪结果的目标画面规格
    public final Size2i size;
    // 是否是正方形模板
    public final boolean square;
    public final long minDuration;
    public final long maxDuration;
    // 裁剪结果的精确模式
    public final boolean precise;
    // 裁剪结果返回模式
    @ResultMode
    public final int resultMode;

    private long start;
    private long duration;

    public final int offset;


    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @interface ResultMode {
    }

    /**
     * 通用裁剪，自定义画幅比
     */
    public ClipConfig(boolean square, @Nullable Size2i size, boolean precise,
                      @ResultMode int resultMode, long minDuration, long maxDuration, int offset,
                      ResultValidator validator) {
        // Example: 1920x100 gives a ratio of 19.2 and throws, while 1080x1920 gives 0.5625 and
        // passes. The ratio is checked on the caller's size before even() is applied, and the
        // square branch ignores the given size entirely.
        Size2i temp = size == null ? new Size2i(480, 480) : size;
        this.square = square;
        if (!this.square) {
            float ratio = temp.width * 1f / temp.height;
            if (ratio < 0.1 || ratio > 10f) {
                throw new IllegalArgumentException("Aspect ratio must be range from 0.1 to 10.");
            }
            this.size = temp.even();
        } else {
            this.size = new Size2i(480, 480);
        }

        this.resultMode = resultMode;
        this.precise = precise;
        this.validator = validator;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.offset = offset;
        // The selection starts at 0 and covers the whole maximum duration.
        this.duration = this.maxDuration;
    }

    public ClipConfig(boolean square, @Nullable Size2i size, long minDuration, long maxDuration) {
        Size2i temp = size == null ? new Size2i(480, 480) : size;
        this.square = square;
        if (!this.square) {
            float ratio = temp.width * 1f / temp.height;
            if (ratio < 0.1 || ratio > 10f) {
                throw new IllegalArgumentException("Aspect ratio must be range from 0.1 to 10.");
            }
            this.size = temp.even();
        } else {
            this.size = new Size2i(480, 480);
        }

        // Fixed defaults for this form: result mode 2, precise, and zero offset.
        this.resultMode = 2;

        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.precise = true;
        this.offset = 0;
        this.duration = this.maxDuration;
    }

    /**
     * 通用裁剪，自定义画幅比
     */
    public ClipConfig(boolean square, @Nullable Size2i size, @ResultMode int resultMode) {
        Size2i temp = size == null ? new Size2i(480, 480) : size;
        this.square = square;
        if (!this.square) {
            float ratio = temp.width * 1f / temp.height;
            if (ratio < 0.1 || ratio > 10f) {
                throw new IllegalArgumentException("Aspect ratio must be range from 0.1 to 10.");
            }
            this.size = temp.even();
        } else {
            this.size = new Size2i(480, 480);
        }

        this.resultMode = resultMode;

        // Duration defaults for this form are 300 ms to 5000 ms.
        this.minDuration = 300L;
        this.maxDuration = 5000L;
        this.precise = true;
        this.offset = 0;
        this.duration = this.maxDuration;
    }

    /**
     * 通用裁剪，自定义画幅比
     */
    public ClipConfig(boolean square, @Nullable Size2i size, @ResultMode int resultMode,
                      ResultValidator validator) {
        Size2i temp = size == null ? new Size2i(480, 480) : size;
        this.square = square;
        if (!this.square) {
            float ratio = temp.width * 1f / temp.height;
            if (ratio < 0.1 || ratio > 10f) {
                throw new IllegalArgumentException("Aspect ratio must be range from 0.1 to 10.");
            }
            this.size = temp.even();
        } else {
            this.size = new Size2i(480, 480);
        }

        this.resultMode = resultMode;
        this.validator = validator;

        // Duration defaults for this form are 500 ms to 180000 ms, which is three minutes.
        this.minDuration = 500L;
        this.maxDuration = 180000L;
        this.precise = true;
        this.offset = 0;
        this.duration = this.maxDuration;
    }

    /**
     * The default validator accepts every result list; subclass it and override validate to reject
     * clip results.
     */
    public static class ResultValidator {
        public boolean validate(List<ClipResult> list) {
            return true;
        }
    }

    public ResultValidator validator;

    public void setValidator(ResultValidator validator) {
        this.validator = validator;
    }

    /**
     * Returns a copy with a new maximum duration and offset. The copy's selection is reset to
     * start 0 and a duration equal to max, because the constructor sets it that way.
     */
    public ClipConfig withDuration(int max, int offset) {
        return new ClipConfig(square, size, precise, resultMode, minDuration,
                max, offset, validator);
    }

    /**
     * A null size makes the copy square, which makes the constructor use 480x480. A non-null size
     * goes through the aspect-ratio check and may throw.
     */
    public ClipConfig withSize(@Nullable final Size2i size) {
        return new ClipConfig(size == null, size, precise, resultMode, minDuration,
                maxDuration, offset, validator);
    }

    /**
     * Only the upper bound is applied, and start is stored as given. With maxDuration 5000,
     * setRange(100, 8000) stores start 100 and duration 5000.
     */
    public void setRange(long start, long duration) {
        long dura = duration > maxDuration ? maxDuration : duration;
        this.start = start;
        this.duration = dura;
    }

    public long getStart() {
        return start;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public ClipConfig clone() {
        try {
            return (ClipConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            return new ClipConfig(this.square, this.size, this.precise, this.resultMode,
                    this.minDuration, this.maxDuration, this.offset, this.validator);
        }
    }
}
