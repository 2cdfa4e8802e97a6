/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.venus;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Size2i;

import java.nio.ByteBuffer;

/** Entry of the native engine. The engine library is not on these machines. */
public final class Venus {
    private static final String TAG = "Venus";
    private static boolean loaded;

    private Venus() {
    }

    /** Reports that the native engine is not there; the app goes on without it. */
    public static boolean loadLibrary(Context context) {
        Log.w(TAG, "native media engine is not available on this machine");
        loaded = false;
        return loaded;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Decryption of keyed templates lives in the native engine: without it nothing is decrypted. */
    public static String decrypt(String path, String key) {
        Log.w(TAG, "decrypt: native media engine is not available");
        return null;
    }

    /** Copies RGBA rows of the given stride into the bitmap. */
    public static void image2bitmap(Bitmap bitmap, ByteBuffer buffer, int width, int height, int rowStride) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * rowStride;
            for (int x = 0; x < width; x++) {
                int i = row + x * 4;
                int r = buffer.get(i) & 0xff, g = buffer.get(i + 1) & 0xff, b = buffer.get(i + 2) & 0xff, a = buffer.get(i + 3) & 0xff;
                pixels[y * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** The size of a native window; without the engine it is unknown (0 x 0). */
    public static Size2i getSurfaceSize(Surface surface) {
        return new Size2i(0, 0);
    }
}
