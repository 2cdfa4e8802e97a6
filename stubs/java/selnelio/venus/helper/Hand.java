/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextPaint;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public final class Hand {

    /** Switches the encoders read: [0] is set once the device checks ran. */
    public static final boolean[] kEnable_X264_Soft_Encode = {false};
    public static final boolean[] kEnable_H265_Hard_Encode = {false};

    private Hand() {
    }

    public static Handler newHandler(String name) {
        return newHandler(name, null);
    }

    public static Handler newHandler(String name, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    /** Creates external (OES) textures for the ids array. */
    public static void createAndroidTexture(int[] textures) {
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public static void deleteTexture(int[] textures) {
        if (textures != null && textures.length > 0) GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    public static String pathAt(String path) {
        return new File(path).getAbsolutePath();
    }

    public static String pathAt(String dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }

    public static String newFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        if (file.exists()) file.delete();
        return file.getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String dir, String name) {
        return dir != null && new File(dir, name).exists();
    }

    /**
     * The soft x264 encoder is used when it was switched on, else the hardware MediaCodec encoder.
     */
    public static VideoEncoder newVideoEncoder(IMakerClient client, VideoRenderer renderer, Size2i size, String filepath) {
        if (kEnable_X264_Soft_Encode[0]) return new VideoEncoderX264(client, renderer, size, filepath);
        return new VideoEncoder4x(client, renderer, size, filepath);
    }

    public static boolean haveString(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean isTextNotEquals(String a, String b) {
        return !TextUtils.equals(a, b);
    }

    /** Whether the renderer swaps red and blue for a recordable (encoder) surface. */
    public static boolean isRecordable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAdvanceAPISupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int evenOf(int value) {
        return value & ~1;
    }

    public static int evenOf(float value) {
        return evenOf(Math.round(value));
    }

    public static boolean isOdd(int value) {
        return (value & 1) != 0;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static long upper(long value, long max) {
        return Math.min(value, max);
    }

    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static MediaTrack selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i);
                return new MediaTrack(i, mime, format);
            }
        }
        return null;
    }

    public static MediaTrack selectVideoTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "video/");
    }

    public static MediaTrack selectAudioTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    /** Selects the player's first audio track. */
    public static void selectAudioTrack(MediaPlayer player) {
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        for (int i = 0; tracks != null && i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                player.selectTrack(i);
                return;
            }
        }
    }

    /** Seeks to the sync frame before the time relative to the first frame. */
    public static void seekVideoTo(MediaExtractor extractor, long timeUs, long firstFrameTimestamp) {
        extractor.seekTo(timeUs + firstFrameTimestamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    public static int getPixelStride(MediaFormat format, String mime, int width) {
        if (format.containsKey(MediaFormat.KEY_STRIDE)) {
            int stride = format.getInteger(MediaFormat.KEY_STRIDE);
            if (stride > 0) return stride;
        }
        return width;
    }

    public static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmap(Size2i size) {
        return createBitmap(size.width, size.height);
    }

    public static Bitmap createBinaryBitmap(Size2i size) {
        return Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ALPHA_8);
    }

    public static Paint newPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public static TextPaint newTextPaint() {
        return new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public static void rectFToRect(RectF src, Rect dst) {
        src.round(dst);
    }

    public static void blockMillis(long millis) {
        if (millis <= 0) return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void blockNano(long nanos) {
        if (nanos <= 0) return;
        try {
            Thread.sleep(nanos / 1000000L, (int) (nanos % 1000000L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void closeStream(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeStream(ZipFile zipFile) {
        if (zipFile == null) return;
        try {
            zipFile.close();
        } catch (IOException ignored) {
        }
    }

    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static JSONObject readJsonObject(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return new JSONObject(new String(data, 0, off, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A resolution no larger than width x height whose sides are multiples of align (the encoders'
     * block size); minimum is the smallest side multiple.
     */
    public static Size2i newResolution(int width, int height, int align, int minimum) {
        int w = Math.max(width - width % align, align * minimum);
        int h = Math.max(height - height % align, align * minimum);
        return new Size2i(w, h);
    }
}
