/*
 * Turns frames of a video file into RGBA Images. A VideoReaderThumb decoder feeds a
 * SurfaceTexture, the native instance draws each frame onto the ImageReader's surface, and the
 * caller's listener receives the result. Native setup, texture updates and teardown are posted to
 * one handler thread. A request starts with takeSingleFrame or takeSequenceFrames, and completion
 * runs the optional callback. destroy() leads through onVideoReleased to freeing the native
 * instance, texture, reader and thread.
 */
package selnelio.venus.vision;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.helper.VideoReaderThumb;
import selnelio.venus.venus.NativeObject;

/**
 * @Description: 输入ImageReader , 通过原生返回Image
 */

public final class Video2Image extends NativeObject implements VideoReaderConsumer5p {

    private Runnable completion;
    private Handler handler;
    private boolean isIdle = true;
    private int[] textureId = new int[1];
    private SurfaceTexture texture;
    private VideoReaderThumb decoder;
    private ImageReader reader;

    public Video2Image(@NonNull ImageReader.OnImageAvailableListener listener, @NonNull String filepath,
                       @Nullable Runnable completion, int renderWidth, int renderHeight, boolean handlerInvoke) {
        this.completion = completion;
        handler = Hand.newHandler("Video2Image");
        decoder = new VideoReaderThumb(this, filepath);
        // With maxImages of 1, the listener has to close each Image before the reader can deliver
        // another. When handlerInvoke is false, callbacks go to the constructing thread's looper
        // instead of the handler thread.
        reader = ImageReader.newInstance(renderWidth, renderHeight, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(listener, handlerInvoke ? handler : null);
        // The texture is created in this first posted task, so it exists before any take call's
        // decoder setup, which is posted behind it.
        handler.post(() -> {
            createInstance(reader.getSurface());
            Hand.createAndroidTexture(textureId);
            texture = new SurfaceTexture(textureId[0]);
            texture.setOnFrameAvailableListener((texture) -> onFrameAvailable(texture));
        });
    }

    private void onFrameAvailable(SurfaceTexture texture) {
        // Frames are skipped once isAvailable() is false. Exceptions are printed rather than
        // thrown so that later callbacks still run.
        if (isAvailable()) {
            try {
                texture.updateTexImage();
                refreshFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel() {
        if (decoder != null) {
            decoder.cancel();
        }
    }

    @Override
    public void onVideoException(Exception error) {
    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
        handler.post(() -> {
            if (isAvailable()) {
                setPixelSize(width, height);
            }
        });
    }

    @Override
    public void onVideoCompleted(boolean cancelled) {
        if (completion != null) {
            completion.run();
        }
    }

    @Override
    public void onVideoReleased() {
        handler.post(() -> {
            Hand.deleteTexture(textureId);
            destroyInstance();
            texture.release();
            reader.close();
            handler.getLooper().quitSafely();
        });
    }

    @Override
    public void onVideoSizeTaken(int width, int height, int rotation) {
        handler.post(() -> {
            if (isAvailable()) {
                setVideoSource(width, height, rotation, textureId[0]);
            }
        });
    }

    public void takeSequenceFrames(long timestampUs) {
        // 防重复
        if (isIdle) {
            Log.e("Video2Image", "takeSequenceFrames()");
            // isIdle returns to true only when starting fails below, so after a successful start
            // further take calls on this instance are ignored.
            isIdle = false;
            handler.post(() -> {
                try {
                    decoder.configure(timestampUs, true);
                    decoder.create(texture);
                    decoder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    isIdle = true;
                    onVideoCompleted(false);
                }
            });
        }
    }

    public void takeSingleFrame(long timestampUs) {
        // 防重复
        if (isIdle) {
            Log.e("Video2Image", "takeSingleFrame()");
            isIdle = false;
            handler.post(() -> {
                try {
                    // Unlike the sequence request, the decoder is configured with 0 and false, and
                    // the target time is passed separately through setTimestamp.
                    decoder.configure(0, false);
                    decoder.create(texture);
                    decoder.setTimestamp(timestampUs);
                    decoder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    isIdle = true;
                    onVideoCompleted(false);
                }
            });
        }
    }

    private native void createInstance(Surface surface);

    private native void destroyInstance();

    private native void setPixelSize(int width, int height);

    private native void setVideoSource(int width, int height, int rotation, int textureId);

    private native void refreshFrame();

    @Override
    public void destroy() {
        if (decoder != null) {
            try {
                decoder.destroy();
            } catch (Exception e) {
                e.printStackTrace();
                // If the decoder teardown throws, onVideoReleased is called directly so the
                // texture, native instance and reader are still freed.
                onVideoReleased();
            }
        }
    }
}
