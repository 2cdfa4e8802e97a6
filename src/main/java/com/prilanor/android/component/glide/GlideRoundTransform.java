/*
 * Rounds a bitmap's corners for Glide. It draws the source through a clamped BitmapShader into a
 * same-size ARGB_8888 bitmap, as a rounded rectangle whose radius is fixed at construction from
 * the screen density. outWidth and outHeight are ignored, so the result keeps the input's
 * dimensions.
 */
package com.prilanor.android.component.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

//圆角的话，使用 GlideRoundTransform 来处理圆角
@Deprecated
public final class GlideRoundTransform extends BitmapTransformation{
    private float radius = 0f;

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int round_pixel) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The radius in pixels is the value times the density. For example, the default 4 on a
        // density-2.0 screen gives 8 pixels.
        this.radius = round_pixel * metrics.density;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        // Reuses a pooled bitmap of the same size and config when one is free, and allocates a new
        // one only if the pool returns null.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // Pixels outside the rounded rectangle are not drawn, so the corners remain transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
