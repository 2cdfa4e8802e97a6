/*
 * Produces blurred, downscaled copies of bitmaps in one of two ways. One is RenderScript's
 * intrinsic blur, applied in repeated passes for large radii. The other is a native stack blur
 * from the "stackblur" library, loaded when the class initialises. Both first rescale the source
 * so its longer side is about 200 pixels, which keeps the blur cost largely independent of input
 * size.
 */
package com.prilanor.android.media.bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BlurKits {

    private BlurKits(){}

    static {
        System.loadLibrary("stackblur");
    }

    /**
     * ratio is the longer side over 200. A 1000×600 bitmap gets ratio 5 and becomes 200×120, while
     * a 100×50 bitmap gets ratio 0.5 and is enlarged to 200×100. Returns null for null, recycled
     * or quality below 1. When config differs from the source's, the result is a mutable copy in
     * that config.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, @Nullable Bitmap.Config config, float quality) {
        if (bitmap == null || bitmap.isRecycled() || quality < 1) {
            return null;
        }
        float ratio = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 200.0f;
        if (config != null && config != bitmap.getConfig()) {
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / ratio),
                    Math.round(bitmap.getHeight() / ratio), false).copy(config, true);
        } else {
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / ratio),
                    Math.round(bitmap.getHeight() / ratio), false);
        }
    }

    /**
     * Blurs a downscaled copy of the bitmap with RenderScript.
     *
     * @param sentBitmap bitmap
     * @param radius     blur radius, applied in passes of at most 25
     * @param dest       target bitmap, created when null or recycled
     * @return the blurred bitmap, or sentBitmap when radius is out of range
     */
    @TargetApi(18)
    public static Bitmap blurRenderScript(@NonNull Context context, @NonNull Bitmap sentBitmap, @FloatRange(from = 1, to = 100) float radius, Bitmap dest) {
        RenderScript rs = null;
        // An out-of-range radius returns the input untouched and unscaled.
        if (1 > radius || 100 < radius) {
            return sentBitmap;
        }
        // From here on, sentBitmap is the scaled ARGB_8888 copy, and dest defaults to a copy with
        // the same dimensions.
        sentBitmap = scaleBitmap(sentBitmap, Bitmap.Config.ARGB_8888, radius);
        if (dest == null || dest.isRecycled()){
            dest = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Cleared because a caller-supplied dest may still hold earlier pixels.
        dest.eraseColor(Color.TRANSPARENT);
        rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation blurInput = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                blurInput.getElement());
        blur.setInput(overlayAlloc);
        // The intrinsic blur accepts radii up to 25, so the radius is split into full passes plus
        // a remainder. Radius 60 gives two passes at 25 and one at 10. The fraction is dropped, so
        // 30.7 gives one pass at 25 and one at 5.
        int loopCount = (int) radius / 25;
        radius = (int) radius % 25;
        for (int i = 0; i < loopCount; i++) {
            blur.setRadius(25);
            blur.forEach(blurInput);
            // Copies each pass's output back into the input allocation, so the next pass blurs the
            // already-blurred image.
            overlayAlloc.copy2DRangeFrom(0, 0, sentBitmap.getWidth(), sentBitmap.getHeight(), blurInput, 0, 0);
        }
        if (radius > 0) {
            blur.setRadius(radius);
            blur.forEach(blurInput);
        }
        // A caller-supplied dest must have the scaled dimensions for this copy.
        blurInput.copyTo(dest);
        rs.destroy();
        return dest;
    }

    /**
     * quality serves as the scale threshold, where below 1 returns the input unchanged, and,
     * rounded, as the stack blur radius. The native call writes the blur into scaled itself.
     */
    public static Bitmap blurBitmap(@NonNull Bitmap bitmap, @FloatRange(from = 1, to = 25) float quality) {
        Bitmap scaled = scaleBitmap(bitmap, null, quality);
        if (scaled == null) return bitmap;
        stackBlurBitmap(scaled, Math.round(quality));
        return scaled;
    }

    // JNI methods
    private static native void stackBlurBitmap(@NonNull Bitmap src, int radius);
}
