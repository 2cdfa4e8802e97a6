/*
 * Renders one video file through a native poster engine and passes each drawn frame to a
 * RenderWriter. setSurface, called on a looper thread, binds the output surface and creates the
 * external texture. addVideo then wraps that texture in a SurfaceTexture whose frame callback
 * draws the frame, notifies the writer and reopens the mutex. start runs the decode loop on a new
 * thread until the file ends or cancel is called.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Looper;
import android.os.Process;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;

public final class PosterEngine extends NativeObject implements VideoReaderConsumer4x {

    private final int[] textures = new int[1];
    private SurfaceTexture texture;
    private final Mutex mutex = new Mutex();
    /**
     * Volatile because cancel writes it from another thread while the render thread polls it
     * between frames.
     */
    private volatile boolean isWorking;
    private RenderWriter writer;
    private String filepath;

    public PosterEngine(@NonNull RenderWriter writer, int width, int height) {
        this.writer = writer;
        native_create(width, height);
    }

    private void renderInternal() throws Exception {

        // 1. 创建视频读取器, 输出到SurfaceTexture
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        VideoReader4x videoReader = new VideoReader4x(this, filepath);
        try {
            videoReader.createWithTexture(texture);

            // 2. 挂起当前线程, 等待生产线程返回
            while (isWorking && videoReader.hasNextFrame()) {
                videoReader.nextFrame(mutex, bufferInfo);
            }
        } finally {
            // 3. 释放视频读取器
            videoReader.destroy();
        }
        // Completion reports true only if cancel was not called before this point; after a cancel
        // mid-file, frameCompleted receives false.
        Hand.blockMillis(33);
        writer.frameCompleted(isWorking);
    }

    @Override
    public void onVideoBufferSizeTaken(int bufferWidth, int bufferHeight) {

    }

    @Override
    public void onVideoReleased() {
        
    }

    @Override
    public void onVideoSizeTaken(int videoWidth, int videoHeight, int rotationDegrees) {

    }


    public native void addImage(@NonNull Bitmap bitmap);

    /**
     * Requires setSurface first, because the SurfaceTexture is built on textures[0], which
     * setSurface passes to Hand.createAndroidTexture.
     */
    public void addVideo(@NonNull String filepath, int width, int height) {
        setVideoSize(width, height);
        this.filepath = Hand.pathAt(filepath);
        this.texture = new SurfaceTexture(textures[0]);
        this.texture.setDefaultBufferSize(width, height);
        this.texture.setOnFrameAvailableListener(texture -> {
            texture.updateTexImage();
            drawFrame(textures[0], texture.getTimestamp());
            writer.frameAvailable();
            mutex.open();
        });
    }

    public void cancel() {
        // Stops the loop before its next frame; reader teardown and the completion report still
        // happen.
        this.isWorking = false;
    }

    @Override
    public void destroy() {
        // The GL texture is deleted before the SurfaceTexture and native engine are released.
        // texture is nulled, so a repeated call skips releasing it.
        Hand.deleteTexture(textures);

        if (texture != null) {
            texture.release();
            texture = null;
        }

        native_destroy();
    }

    public void setSurface(@NonNull Surface surface) {
        // Threads without a Looper are rejected before any native setup runs.
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("must be call it in Handler Thread");
        }

        native_setSurface(surface, Hand.isRecordable());
        Hand.createAndroidTexture(textures);
    }

    public void start() {
        isWorking = true;
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            try {
                renderInternal();
            } catch (Exception e) {
                // Any failure, including one during reader setup, goes to frameError instead of
                // frameCompleted.
                e.printStackTrace();
                writer.frameError(e);
            }
        }).start();
    }

    /**
     * @param texId     GL_TEXTURE_EXTERNAL_OES
     * @param timestamp ns
     */
    private native void drawFrame(int texId, long timestamp);

    private native void native_create(int width, int height);

    private native void native_destroy();

    private native void native_setSurface(Surface surface, boolean multiThread);

    private native void setVideoSize(int videoWidth, int videoHeight);

    public native void transform(float offX, float offY, float rotation, float scaleX, float scaleY, float pivotX, float pivotY);

}
