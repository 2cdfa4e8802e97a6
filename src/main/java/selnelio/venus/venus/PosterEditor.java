/*
 * Drives a native poster preview and its export to a video file, mostly from one handler thread.
 * setPreviewSurface creates an external texture and an input Surface that the client fills with
 * video, and the viewer draws each frame as it arrives. Export starts when the encoder from
 * createVideoEncoder supplies its surface: createGLRenderer moves the viewer onto that surface and
 * rebuilds the input Surface on the same texture. A separate thread then decodes the whole file
 * into it, while onFrameEncode draws each frame and signals it to the encoder.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.WorkState;
import selnelio.venus.vision.Vision;

public final class PosterEditor implements VideoReaderConsumer4x, WorkState {

    private SurfaceTexture texture;

    /**
     * Runs posted steps in order on its own looper thread, and destroy quits that looper.
     */
    private final Handler handler;
    private final int[] textures = new int[1];
    /**
     * Closed by readAllFrames and reopened by onFrameEncode after each frame is drawn.
     */
    private final Mutex mutex;
    private final PosterClient client;
    private final PosterViewer poster;
    private VideoEncoder encoder;
    private Surface surface;
    private String videoPath;

    public PosterEditor(@NonNull PosterClient client, int width, int height) {
        this.client = client;
        this.poster = new PosterViewer(width, height);
        this.mutex = new Mutex();
        this.handler = Hand.newHandler("PosterEditor");
    }

    /**
     * Needs setPreviewSurface and setVideoSource to have run first. The old surface and texture
     * are released unconditionally, and the texture id and video path are reused.
     */
    private void createGLRenderer(Surface surface) {
        handler.post(() -> {

            this.surface.release();
            texture.release();
            poster.suspend();
            poster.resume(surface, false);
            texture = new SurfaceTexture(textures[0]);
            this.surface = new Surface(texture);
            texture.setOnFrameAvailableListener(this::onFrameEncode);
            new Thread(this::readAllFrames).start();
        });
    }

    private void onFrameEncode(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        poster.drawFrame(textures[0], surfaceTexture.getTimestamp());
        encoder.frameAvailable();
        mutex.open();
    }

    private void onFramePreview(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        poster.drawFrame(textures[0], surfaceTexture.getTimestamp());
    }

    private void readAllFrames() {
        VideoReader4x reader = null;
        try {
            // Closed before reading starts; readAll receives it along with this editor as the work
            // state.
            mutex.close();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            reader = new VideoReader4x(this, videoPath);
            reader.createWithSurface(surface);
            reader.readAll(mutex, bufferInfo, this);
            // On success the encoder gets true, the input Surface and texture are torn down, and
            // the viewer is suspended. After that, getVideoEncoder and getInputSurface return
            // null.
            encoder.frameCompleted(true);
            surface.release();
            texture.release();
            encoder = null;
            surface = null;
            texture = null;
            suspend();
        } catch (Exception e) {
            e.printStackTrace();
            // Depending on where the failure happened, a resource may already be gone, so each is
            // null-checked before it is reported false or released.
            if (encoder != null) {
                encoder.frameCompleted(false);
                encoder = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (texture != null) {
                texture.release();
                texture = null;
            }
            suspend();
        } finally {
            if (reader != null) {
                reader.destroy();
            }
        }
    }

    /**
     * Always true, so this editor never asks readAll to stop early.
     */
    @Override
    public boolean isKeepWorking() {
        return true;
    }

    /**
     * Size notifications from the reader are ignored; the viewer's video size comes from
     * setVideoSource instead.
     */
    @Override
    public void onVideoSizeTaken(int videoWidth, int videoHeight, int rotationDegrees) {

    }

    @Override
    public void onVideoBufferSizeTaken(int bufferWidth, int bufferHeight) {

    }

    @Override
    public void onVideoReleased() {

    }

    public void createVideoEncoder(@NonNull IMakerClient client, @NonNull Size2i videoSize, @NonNull String outputPath) {
        encoder = Hand.newVideoEncoder(client, this::createGLRenderer, videoSize, outputPath);
    }

    /**
     * Java surfaces are released on the calling thread. The GL texture and native viewer are freed
     * on the handler thread, whose looper then quits after work already queued.
     */
    public void destroy() {
        if (surface != null) {
            surface.release();
        }

        if (texture != null) {
            texture.release();
        }

        handler.post(() -> {
            Hand.deleteTexture(textures);
            poster.destroy();
            handler.getLooper().quitSafely();
        });
    }

    public Surface getInputSurface() {
        return surface;
    }

    public VideoEncoder getVideoEncoder() {
        return encoder;
    }

    /**
     * This call and setVideoTransform go straight to the viewer on the calling thread rather than
     * being posted to the handler.
     */
    public void setAdobeTransform(int layerIndex, int groupIndex, float offX, float offY, float degrees, float scale) {
        poster.setAdobeTransform(layerIndex, groupIndex, offX, offY, degrees, scale);
    }

    public void setPreviewSurface(@NonNull Surface surface) {

        if (!surface.isValid()) {
            Log.e("PosterEditor", "setRenderSurface(): invalid surface");
            return;
        }

        handler.post(() -> {
            // If a render context already exists, the viewer is resumed on the new surface and the
            // client receives the existing input Surface. Otherwise the texture and input Surface
            // are created for the first time.
            if (this.poster.hasRenderContext()) {
                poster.resume(surface, true);
                client.onViewerResumed(this.surface);
            } else {
                poster.setSurface(surface);
                Hand.createAndroidTexture(textures);
                texture = new SurfaceTexture(textures[0]);
                this.surface = new Surface(texture);
                texture.setOnFrameAvailableListener(this::onFramePreview);
                client.onViewerCreated(this.surface);
            }
        });
    }

    public void setVideoDecoration(Bitmap texture) {
        handler.post(() -> poster.setVideoDecoration(texture));
    }

    public void setVideoSource(String fixedVideoPath) {
        this.videoPath = fixedVideoPath;

        handler.post(() -> {
            if (poster.hasRenderSurface()) {
                MediaInfo mediaInfo = Vision.getMediaInfo(fixedVideoPath);
                poster.setVideoSize(mediaInfo.width, mediaInfo.height, mediaInfo.rotation);
            } else {
                Log.e("PosterEditor", "setVideoSource(): not found preview surface");
            }
        });
    }

    public void setVideoTransform(float x, float y, float rotation, float sx, float sy) {
        poster.setVideoTransform(x, y, rotation, sx, sy);
    }

    public void suspend() {
        handler.post(poster::suspend);
    }


}
