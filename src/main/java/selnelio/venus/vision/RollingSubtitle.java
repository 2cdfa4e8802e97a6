/*
 * Renders a scrolling subtitle over a video, first as a live preview and then as an encoded
 * export. Preview frames arrive on a SurfaceTexture bound to the first texture id. Export swaps in
 * a second texture and decodes the file on a worker thread, drawing each frame into the encoder's
 * surface. Engine state is changed through the handler thread.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.WorkState;
import selnelio.venus.voice.AudioTransfer;

public final class RollingSubtitle implements VideoReaderConsumer4x, WorkState {
    private final VideoSubtitle engine;
    private final Handler handler;
    private MediaInfo mediaInfo;
    private final SubtitleClient client;
    /**
     * Closed before the reader starts and reopened after each encoded frame. It is handed to
     * readAll together with this object as the WorkState.
     */
    private final Mutex mutex = new Mutex();

    /*
     ****************************************************************************
     * video sources
     ****************************************************************************
     */
    private final int[] texIds = new int[2];
    private SurfaceTexture texture;
    private Surface surface;

    /*
     ****************************************************************************
     * video encoder
     ****************************************************************************
     */
    private VideoEncoder encoder;
    private boolean isFirstFrame;
    private volatile boolean isVideoEncoding;
    private long startTimestampUs;

    public RollingSubtitle(@NonNull SubtitleClient callback, String filepath) {
        this.client = callback;
        this.mediaInfo = Vision.getMediaInfo(filepath);
        this.engine = new VideoSubtitle(mediaInfo);
        this.handler = Hand.newHandler("RollingSubtitle");
    }

    /**
     * The encoder calls this as its renderer callback. setPreviewSurface must already have created
     * the surface, texture and ids, because this releases the first two and binds texIds[1]. The
     * engine moves to the encoder surface before the decode thread starts.
     */
    private void createGLRenderer(Surface surface) {
        handler.post(() -> {
            this.surface.release();
            this.texture.release();
            engine.suspend();
            engine.resume(surface, false);
            this.texture = new SurfaceTexture(texIds[1]);
            this.surface = new Surface(texture);
            this.texture.setOnFrameAvailableListener(this::onFrameEncode);
            isFirstFrame = true;
            isVideoEncoding = true;
            new Thread(this::readVideoFrames).start();
        });
    }

    private int getTextureSize() {
        return hasRenderSurface() ? engine.getTextureSize() : 0;
    }

    /**
     * Each frame is drawn at a time relative to the first: stamps 5000 then 5033 draw at 0 and 33.
     * The mutex is reopened only after the frame is drawn and passed to the encoder.
     */
    private void onFrameEncode(final SurfaceTexture texture) {
        texture.updateTexImage();
        // timestamps are made relative to the first encoded frame
        long timestampUs = texture.getTimestamp();
        if (isFirstFrame) {
            isFirstFrame = false;
            startTimestampUs = timestampUs;
        }
        engine.drawFrame(texIds[1], timestampUs - startTimestampUs);
        encoder.frameAvailable();
        mutex.open();
    }

    /**
     * Exceptions are printed and swallowed so that a failure in one preview frame does not
     * propagate out of the listener.
     */
    private void onFramePreview(final SurfaceTexture texture) {
        try {
            texture.updateTexImage();
            long timestampUs = client.getTimestampMillis() * 1000L * 1000L;
            if (client.isFirstFrame()) {
                startTimestampUs = timestampUs;
            }
            engine.drawFrame(texIds[0], timestampUs - startTimestampUs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After an export finishes, surface is null, so resuming the preview rebuilds the preview
     * texture on texIds[0].
     */
    private void onSurfaceResume() {
        if (surface == null) {
            this.texture = new SurfaceTexture(texIds[0]);
            this.surface = new Surface(texture);
            this.texture.setOnFrameAvailableListener(this::onFramePreview);
        }
    }

    private void readVideoFrames() {
        VideoReader4x reader = null;
        try {
            mutex.close();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            reader = new VideoReader4x(this, mediaInfo.filepath);
            reader.createWithSurface(surface);
            reader.readAll(mutex, bufferInfo, this);
            encoder.frameCompleted(isVideoEncoding);
        } catch (Exception e) {
            e.printStackTrace();
            encoder.frameCompleted(false);
        } finally {
            // Nulling the fields after release lets onSurfaceResume rebuild the preview later. The
            // encoder is cleared and the engine suspended whether or not the read succeeded.
            handler.post(() -> {
                surface.release();
                this.texture.release();
                surface = null;
                texture = null;
            });
            this.encoder = null;
            this.suspend();
            if (reader != null) {
                reader.destroy();
            }
        }
    }

    public void cancel() {
        isVideoEncoding = false;
    }

    /**
     * Surfaces are released on the caller thread. The posted cleanup runs after earlier queued
     * tasks, and quitSafely ends the thread once the queue drains.
     */
    public void destroy() {
        if (surface != null) {
            surface.release();
        }
        if (texture != null) {
            texture.release();
        }
        handler.post(() -> {
            Hand.deleteTexture(texIds);
            engine.destroy();
            handler.getLooper().quitSafely();
        });
    }

    /**
     * The encoder is given createGLRenderer to call. Audio comes from the same source file, and
     * the duration and frame rate come from its media info.
     */
    public void export(@NonNull IMakerClient client, @NonNull String outputPath) {
        Size2i itemSize = mediaInfo.showSize();
        encoder = Hand.newVideoEncoder(client, this::createGLRenderer, itemSize, outputPath);
        encoder.setAudioSource(AudioTransfer.newInstance(mediaInfo.filepath));
        encoder.setVideoDuration(mediaInfo.durationMs);
        encoder.setVideoFrameRate(mediaInfo.frameRate);
        encoder.setVideoDefinition(true);
        encoder.start();
    }

    /**
     * Returns the preview surface, or the export surface while encoding. It is null before setup
     * and after an export until the preview resumes.
     */
    public Surface getInputSurface() {
        return surface;
    }


    public boolean hasRenderContext() {
        return engine.hasRenderContext();
    }

    public boolean hasRenderSurface() {
        return engine.hasRenderSurface();
    }

    @Override
    public boolean isKeepWorking() {
        return isVideoEncoding;
    }

    @Override
    public void onVideoReleased() {

    }

    @Override
    public void onVideoSizeTaken(int srcWidth, int srcHeight, int degree) {

    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
        handler.post(() -> this.engine.setPixelSize(width, height));
    }

    public void refresh() {
        handler.post(engine::refresh);
    }

    public void setLocation(float location) {
        // Runs directly when already on the handler thread and otherwise posts, so engine calls
        // stay on that thread. setSubtitle and setVelocity follow the same rule.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> engine.setLocation(location));
        } else {
            engine.setLocation(location);
        }
    }

    /**
     * The first call creates the renderer and textures and reports the maximum element size and
     * the input surface. Later calls, once a render context exists, only resume the engine on the
     * new surface.
     */
    public void setPreviewSurface(@NonNull final Surface surface) {
        if (surface.isValid()) {
            handler.post(() -> {
                if (engine.hasRenderContext()) {
                    onSurfaceResume();
                    engine.resume(surface, true);
                    client.onViewerResumed(this.surface);
                } else {
                    engine.setSurface(surface, Hand.isRecordable());
                    Hand.createAndroidTexture(texIds);
                    this.texture = new SurfaceTexture(texIds[0]);
                    this.surface = new Surface(texture);
                    this.texture.setOnFrameAvailableListener(this::onFramePreview);
                    int maxEleSize = getTextureSize();
                    client.onViewerElementMaxSize(maxEleSize);
                    client.onViewerCreated(this.surface);
                }
            });
        } else {
            Log.e("RollingSubtitle", "setRenderSurface(): invalid surface");
        }
    }

    public void setSubtitle(@Nullable Bitmap subtitle, int durationMs) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> engine.setSubtitle(subtitle, durationMs));
        } else {
            engine.setSubtitle(subtitle, durationMs);
        }
    }

    public void setVelocity(float velocity) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> engine.setVelocity(velocity));
        } else {
            engine.setVelocity(velocity);
        }
    }

    public void suspend() {
        handler.post(engine::suspend);
    }
}
