/*
 * A mutable integer width and height pair used for image and video dimensions. Constructors take
 * ints, floats (passed through Hand.evenOf), bitmaps, rects, JSON objects and other sizes. Its
 * methods never modify the instance; they return new Size2i or Vec2f values. It also provides
 * aspect-ratio tests, byte counts for RGBA and YUV buffers, and a bitrate estimate from the
 * dimensions.
 */
package selnelio.venus.helper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.json.JSONObject;

public final class Size2i implements Cloneable {

    public int width;
    public int height;

    /**
     * Unlike the int constructor, this float overload sends the value through Hand.evenOf and uses
     * the result for both sides.
     */
    public Size2i(float evenSize) {
        this.width = Hand.evenOf(evenSize);
        this.height = Hand.evenOf(evenSize);
    }

    public Size2i(int size) {
        this.height = size;
        this.width = size;
    }

    public Size2i(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The float overload adjusts through Hand.evenOf, while the int overload above stores width
     * and height exactly as given.
     */
    public Size2i(float width, float height) {
        this.width = Hand.evenOf(width);
        this.height = Hand.evenOf(height);
    }

    public Size2i(Bitmap img) {
        this.width = img.getWidth();
        this.height = img.getHeight();
    }

    public Size2i(Rect rect) {
        this.width = rect.width();
        this.height = rect.height();
    }

    public Size2i(Size2i src) {
        this.width = src.width;
        this.height = src.height;
    }

    public Size2i(JSONObject item) {
        // optInt returns 0 for a missing key, so JSON without these fields yields a 0-sized,
        // invalid dimension.
        this.width = item.optInt("width");
        this.height = item.optInt("height");
    }

    /**
     * 获取一个最适合当前视频尺寸的码率
     */
    public int bitrate() {
        /* 注意个位需要去除 */
        int base = (width + height) / 10 * 10;
        // Example: 1920 x 1080 gives a base of 3000 and a bitrate of 3000000, and 1285 x 720 gives
        // 2005, truncated to 2000, so 2000000.
        return base * 1000;
    }

    public Size2i bounds() {
        // Returns a square whose side is the longer edge, so 1920 x 1080 gives 1920 x 1920.
        return new Size2i(max());
    }

    public Vec2f center() {
        return new Vec2f(width * 0.5f, height * 0.5f);
    }

    public Vec2f divide(Vec2f divisor) {
        // This is float division, so a zero divisor component produces infinity or NaN instead of
        // throwing.
        return new Vec2f(width / divisor.x, height / divisor.y);
    }

    public Vec2f divide(float value) {
        return new Vec2f(width / value, height / value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof Size2i) {
            Size2i size = (Size2i) obj;
            return size.width == this.width && size.height == this.height;
        }

        // A Bitmap with the same width and height also counts as equal.
        if (obj instanceof Bitmap) {
            Bitmap image = (Bitmap) obj;
            return image.getWidth() == this.width && image.getHeight() == this.height;
        }

        return false;
    }

    public Size2i even() {
        return new Size2i(
                Hand.evenOf(width),
                Hand.evenOf(height)
        );
    }

    /**
     * 判断当前尺寸是否为横向视频
     */
    public boolean horizontal() {
        // Square sizes count as horizontal.
        return width >= height;
    }

    /**
     * 计算高宽比
     */
    public float hwRatio() {
        // Returns 0 instead of dividing when either side is 0.
        return (height != 0 && width != 0) ? height * 1f / width : 0;
    }

    /**
     * 是否相同高宽比
     */
    public boolean isEqualAspectRatio(Size2i target) {
        if (target.width == width && target.height == height) {
            return true;
        } else {
            // Unless the sizes are identical, this compares the per-axis scale from this size to
            // target. For 1280 x 720, a target of 1920 x 1080 gives 1.5 - 1.5 = 0 (true), and 1920
            // x 1200 gives |1.5 - 1.667| ≈ 0.167 (false). A zero side here makes a factor infinite
            // or NaN, and the result false.
            double errval = Math.abs(target.width * 1.0 / this.width - target.height * 1.0 / this.height);
            return errval < 0.05;
        }
    }

    public boolean isRatio16x9() {
        // The tolerance is 0.1 on width / height: 1920 x 1080 (1.778) passes, while 1600 x 960
        // (1.667) misses by 0.111.
        return Math.abs(width * 1f / height - 1.777777f) < 0.1f;
    }

    public boolean isRatio1x1() {
        return width == height;
    }

    public boolean isRatio3x4() {
        // The portrait checks use height / width, so 960 x 1280 passes here and 1080 x 1920 passes
        // isRatio9x16.
        return Math.abs(height * 1f / width - 1.333333f) < 0.1f;
    }

    public boolean isRatio4x3() {
        return Math.abs(width * 1f / height - 1.333333f) < 0.1f;
    }

    public boolean isRatio9x16() {
        return Math.abs(height * 1f / width - 1.777777f) < 0.1f;
    }

    public boolean isValid() {
        // Each side must be at least 2 px.
        return width > 1 && height > 1;
    }

    public int max() {
        return Math.max(width, height);
    }

    public int min() {
        return Math.min(width, height);
    }

    public Size2i mutiply(float value) {
        // Each side is rounded on its own, with no even adjustment: 1279 x 721 scaled by 0.5 gives
        // 640 x 361.
        return new Size2i(
                Math.round(width * value),
                Math.round(height * value)
        );
    }

    public Size2i mutiply(int value) {
        return new Size2i(
                width * value,
                height * value
        );
    }

    public Size2i plus(int value) {
        return new Size2i(
                width + value,
                height + value
        );
    }

    /**
     * width * height * 4
     */
    public int rgbaBytes() {
        return width * height * 4;
    }

    public Size2i rotate() {
        // Swaps the axes as a quarter turn would, so 1920 x 1080 becomes 1080 x 1920.
        return new Size2i(height, width);
    }

    public Rect toRect() {
        return new Rect(0, 0, width, height);
    }

    @Override
    public String toString() {
        return "Size2i [" + width + " x " + height + "]";
    }

    public float whRatio() {
        return (height != 0 && width != 0) ? width * 1f / height : 0;
    }

    /**
     * width * height * 3 / 2
     */
    public int yuvBytes() {
        return width * height * 3 / 2;
    }

    @Override
    public Size2i clone() {
        try {
            // Both fields are ints, so the shallow copy is complete; the catch falls back to the
            // copy constructor.
            return (Size2i) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Size2i(this);
        }
    }

    public Vec2f divide(Size2i divisor) {
        // Gives the per-axis scale from divisor to this size: 1920 x 1080 divided by 1280 x 720
        // gives (1.5, 1.5). A zero side in divisor yields infinity or NaN.
        return new Vec2f(
                width * 1.0f / divisor.width,
                height * 1.0f / divisor.height
        );
    }
}
