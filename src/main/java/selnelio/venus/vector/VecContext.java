/*
 * Owns an ARGB bitmap and the canvas that draws into it, with bounds kept in logical units and the
 * canvas scaled by scalar. Callers draw in logical coordinates, and the bitmap holds the pixels at
 * the scaled size. Both resize methods replace the bitmap, restore the identity matrix and apply
 * the scale again, so scaling never builds up. After destroy, the bitmap and canvas are gone and
 * the context cannot draw.
 */
package selnelio.venus.vector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import selnelio.venus.helper.Size2i;

public final class VecContext {
    private Matrix matrix;
    private Bitmap bitmap;
    private Canvas canvas;
    private Size2i bounds;
    /**
     * Pixels per logical unit, applied to the canvas.
     */
    private float scalar;

    private VecContext(Bitmap bitmap, Canvas canvas, Size2i bounds, float scalar) {
        this.bitmap = bitmap;
        this.canvas = canvas;
        this.bounds = bounds;
        this.scalar = scalar;
        this.matrix = new Matrix();
        this.matrix.reset();
    }

    public static VecContext newInstance(int x, int y, float scale) {
        // Pixel size is the logical size times scale, rounded; for example, 100x50 at 1.5 gives
        // 150x75, and the canvas scale makes the logical 100x50 fill it.
        int realSizeX = Math.round(x * scale);
        int realSizeY = Math.round(y * scale);
        Bitmap bitmap = Bitmap.createBitmap(realSizeX, realSizeY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        return new VecContext(bitmap, canvas, new Size2i(x, y), scale);
    }

    public void destroy() {
        bitmap.recycle();
        bitmap = null;
        canvas = null;
    }

    /**
     * Clears every pixel to transparent but keeps the size and scale.
     */
    public void erase() {
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    public Size2i getBounds() {
        return bounds;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Bitmap getImage() {
        return bitmap;
    }

    /**
     * Pixel dimensions of the bitmap, which differ from getBounds whenever scalar is not 1.
     */
    public Size2i getImageSize() {
        return new Size2i(bitmap);
    }

    /**
     * The size is in pixels, and the new scalar comes from width alone; for example, a logical
     * width of 100 resized to 300 gives 3, which is applied to height as well. Logical bounds stay
     * the same.
     */
    public void resize(Size2i size) {
        if (size != null) {
            float scalar = size.width / (float) this.bounds.width;
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // Replaces any earlier scale with the identity matrix before applying the new one,
            // which stops scales from multiplying.
            canvas.setMatrix(matrix);
            canvas.scale(scalar, scalar);
            this.scalar = scalar;
        }
    }

    public static VecContext newInstance(SVGViewBox box, float scale) {
        return newInstance(box.w, box.h, scale);
    }

    /**
     * Mutable text gets a canvas sized to its measurement plus 20 on each axis, never smaller than
     * the measurement of a fixed sample string. Fixed text uses the given size.
     */
    public static VecContext newInstance(TextAttrs attrs, Size2i size, String text, float scale) {
        if (attrs.mutable) {
            int padding = 20;
            Rect source = new Rect();
            Rect sample = new Rect();
            TextLayout layout = TextLayout.newInstance(attrs);
            layout.make(text, source);
            layout.make("星期一", sample);
            return newInstance(
                    Math.max(source.width(), sample.width()) + padding,
                    Math.max(source.height(), sample.height()) + padding, scale);
        } else {
            return newInstance(size.width, size.height, scale);
        }
    }

    /**
     * Reallocates only when the padded logical size changes, keeping the current scalar. The
     * Size2i returned by getBounds is updated in place, so holders of it see the new size.
     */
    public void resize(Rect source) {
        int padding = 20;
        int width = source.width() + padding;
        int height = source.height() + padding;
        if (width != this.bounds.width || height != this.bounds.height) {
            int realWidth = Math.round(width * scalar);
            int realHeight = Math.round(height * scalar);
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            canvas.setMatrix(matrix);
            canvas.scale(scalar, scalar);
            this.bounds.width = width;
            this.bounds.height = height;
        }
    }
}
