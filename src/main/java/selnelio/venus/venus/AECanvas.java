/*
 * Rasterizes mask shapes into ALPHA_8 bitmaps and caches one bitmap and canvas per distinct size.
 * Every cached MaskCanvas draws with the host's single shared Path and Paint, which prepare
 * configures.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public final class AECanvas {

    private final Path path;
    private final Paint paint;
    /**
     * Entries are matched by exact size in a linear search, so groups with equal dimensions share
     * one MaskCanvas and overwrite each other's pixels.
     */
    private final ArrayList<MaskCanvas> cache;

    public AECanvas() {
        path = new Path();
        paint = new Paint();
        cache = new ArrayList<>(8);
    }

    /**
     * Cached bitmaps are recycled here, so no MaskCanvas obtained earlier may draw again.
     */
    public void destroy() {
        for (MaskCanvas item : cache) {
            item.bitmap.recycle();
        }
        cache.clear();
    }

    MaskCanvas obtain(int width, int height) {
        for (MaskCanvas item : cache) {
            if (item.width == width && item.height == height) {
                return item;
            }
        }

        MaskCanvas item = new MaskCanvas(width, height);
        cache.add(item);
        return item;
    }

    /**
     * Even-odd filling turns a contour nested inside another into a hole, and only the paint's
     * alpha reaches the bitmap.
     */
    public void prepare() {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    public static class MaskCanvas {

        private final int width, height;
        private final Canvas canvas;
        public final Bitmap bitmap;

        MaskCanvas(int width, int height) {
            this.width = width;
            this.height = height;
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            this.canvas = new Canvas(bitmap);
        }

        public void draw(AECanvas host, AEMaskShape shape, int time) {
            host.path.reset();
            shape.build(host.path, time);
            // The bitmap is erased before every fill, so no pixels from the previous mask or frame
            // remain.
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawPath(host.path, host.paint);
        }
    }
}
