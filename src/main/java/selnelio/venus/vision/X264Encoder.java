/*
 * Encodes rendered frames to a file through a native encoder. The renderer draws into an RGBA
 * ImageReader surface, and every image it receives is passed to encodeFrame with its timestamp on
 * the encoder's own handler thread. After each frame the shared mutex is opened. The call order is
 * start, then one frame callback per rendered frame with updateProgress counting them, then
 * complete, which flushes, reports to the client and destroys everything.
 */
package selnelio.venus.vision;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Log;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class X264Encoder extends NativeObject
        implements ImageReader.OnImageAvailableListener {
    private long frameDurationNs;
    private long currTimestampNs;
    private double videoDurationNs;
    private long encodeTimestamp;

    private final ImageReader reader;
    private final IMakerClient client;
    private final Mutex mutex;
    private final Handler handler;

    public X264Encoder(IMakerClient makerClient,
                       Mutex mutex,
                       Size2i nativeSize,
                       int fps, long bitrate,
                       double videoDurationNs,
                       boolean useV2) {

        this.mutex = mutex;
        this.client = makerClient;

        currTimestampNs = 0L;
        this.videoDurationNs = videoDurationNs;
        // Integer nanoseconds per frame, for example 33,333,333 at 30 fps; an fps of 0 throws
        // ArithmeticException here.
        this.frameDurationNs = 1_000_000_000L / fps;

        createInstance(nativeSize.width, nativeSize.height, fps, bitrate, useV2);
        handler = Hand.newHandler("X264Encoder");

        // Holds at most two images, and each is closed right after encoding.
        reader = ImageReader.newInstance(nativeSize.width, nativeSize.height,
                PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(this, handler);
    }

    private native void createInstance(int width, int height, int fps, long bitrate, boolean useV2);

    private native void encodeFrame(ByteBuffer buffer, int width, int height, int stride, long timestampNs);

    private native void flush();

    public native boolean createEncoder(String outputPath, String profile, String tune);

    public native void setAudioSource(String audioPath);

    @Override
    public native void destroy();

    public void complete(String outputPath, boolean completed) {
        // Posted to the encoder thread, so frames already queued are encoded before the flush. The
        // looper then quits and the native object is destroyed, so this instance cannot be started
        // again.
        handler.post(() -> {
            flush();
            reader.close();
            if (completed) client.makeCompleted(outputPath);
            else client.makeCanceled();

            handler.getLooper().quitSafely();
            destroy();

            Log.e("X264Encoder", "Encode time consuming: " + (System.currentTimeMillis() - encodeTimestamp));
        });
    }

    /**
     * 响应GLES流程中拿到Frame的需求
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        Image.Plane plane = image.getPlanes()[0];
        long timestampNs = image.getTimestamp();
        encodeFrame(plane.getBuffer(), image.getWidth(), image.getHeight(), plane.getRowStride(), timestampNs);
        image.close();

        // Opened only after the image has been encoded and closed.
        mutex.open();
    }

    public void start(VideoRenderer renderer) {
        client.makeStarted();
        currTimestampNs = 0L;
        encodeTimestamp = System.currentTimeMillis();
        // The renderer draws into the reader's surface, and each finished frame arrives at
        // onImageAvailable.
        renderer.createGLRenderer(reader.getSurface());
    }

    void updateProgress() {
        // Adds one frame's duration before dividing: at 30 fps and a 10 s video (1e10 ns), the
        // first call reports about 0.0033 and the 300th about 1.0.
        client.makeProgress((double) (currTimestampNs += frameDurationNs) / videoDurationNs);
    }
}
