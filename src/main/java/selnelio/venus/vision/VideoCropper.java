/*
 * Crops a segment of a source video into a new encoded file with GL rendering. The encoder gets
 * createGLRenderer as its surface callback. That method, on a dedicated handler thread, sets up
 * the resizer with the section's crop transform, creates a texture, and hands it with a shared
 * mutex to the subclass's start, which begins reading the video into it. Each arriving frame fires
 * the frame listener, which draws the frame with a rebased or stretched timestamp, tells the
 * encoder a frame is ready, and opens the mutex. onVideoReleased frees the GL objects on the same
 * thread and then ends that thread.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.VideoSection;

public abstract class VideoCropper implements VideoReaderConsumer4x {
    /**
     * Opened after every rendered frame; the same instance is handed to start, and the 4x subclass
     * passes it on to its reader's readAll.
     */
    private final Mutex mutex;
    /**
     * One-slot array filled by Hand.createAndroidTexture and later given to Hand.deleteTexture;
     * slot 0 backs the SurfaceTexture.
     */
    private final int[] texIds;
    private final Size2i coordinate;
    private final VideoResizer resizer;

    protected final VideoSection section;
    protected final VideoEncoder encoder;

    /**
     * Count of frames rendered so far; it is incremented after renderInternal, so 0 marks the
     * first frame and 2 the third.
     */
    private int frameIndex;
    private final Handler handler;
    private SurfaceTexture texture;
    /**
     * Timestamp of the last frame drawn in stretch mode; the next stretched timestamp is compared
     * against it to decide whether to drop a frame.
     */
    private long prevTimestampUs;
    /**
     * Timestamp of the first frame; all later timestamps are measured from it.
     */
    private long startTimestampUs;


    VideoCropper(IMakerClient client, VideoSection section, Size2i coordinate,
                 Size2i videoSize, String targetFile) {
        this.texIds = new int[1];
        this.mutex = new Mutex();
        this.section = section;
        this.coordinate = coordinate;
        // The encoder receives createGLRenderer as a callback that takes its input Surface, so GL
        // setup waits until the encoder supplies that surface.
        this.encoder = Hand.newVideoEncoder(client, this::createGLRenderer, videoSize, targetFile);
        // All GL setup and teardown are posted to this handler, so they run on one thread.
        this.handler = Hand.newHandler("VideoCropper");
        this.resizer = new VideoResizer(section.scaleMode);
        this.section.normalize();
    }


    public static VideoCropper newInstance(@NonNull IMakerClient client,
                                           @NonNull VideoSection section,
                                           @NonNull Size2i coordinate,
                                           @NonNull Size2i videoSize,
                                           @NonNull String targetFile) {
        // Chooses the reader implementation: VideoCropper5p when Hand.isAdvanceAPISupported() is
        // true, otherwise VideoCropper4x.
        if (Hand.isAdvanceAPISupported()) {
            return new VideoCropper5p(client, section, coordinate, videoSize, targetFile);
        }

        return new VideoCropper4x(client, section, coordinate, videoSize, targetFile);
    }


    private void createGLRenderer(Surface surface) {
        handler.post(() -> {
            VideoSection section = this.section;

            resizer.setSurface(surface, false, Hand.isRecordable());
            Hand.createAndroidTexture(texIds);
            resizer.setTextureId(texIds[0]);
            resizer.setVideoSize(section.mediaInfo.width, section.mediaInfo.height, section.mediaInfo.rotation);
            resizer.setCoordinate(coordinate.width, coordinate.height);
            resizer.setVideoTransform(section.offsetX, section.offsetY, section.scale, section.scale, section.angle);


            // The SurfaceTexture is built on texIds[0] only after the resizer has been given that
            // id, so frames written into it are drawn by the resizer.
            texture = new SurfaceTexture(texIds[0]);
            texture.setDefaultBufferSize(section.mediaInfo.width, section.mediaInfo.height);
            // Each new frame is latched with updateTexImage, drawn and counted, and only then is
            // the mutex opened.
            texture.setOnFrameAvailableListener(it -> {
                it.updateTexImage();

                renderInternal(it.getTimestamp());
                frameIndex++;

                mutex.open();
            });


            resizer.submit();
            // start runs last, so reading begins only once the texture, the listener and the
            // resizer are ready.
            start(texture, mutex);
        });
    }


    private void renderInternal(long presentationTimeUs) {
        // A stretch of exactly 1.0 takes the plain path; any other value rescales timestamps.
        if (section.stretch != 1.0f) {
            if (frameIndex > 0) {
                renderWithStretch(presentationTimeUs);
            } else {
                // For the first stretched frame, both reference timestamps are set to it, and it
                // is drawn at its own absolute timestamp rather than at 0.
                prevTimestampUs = presentationTimeUs;
                startTimestampUs = presentationTimeUs;

                resizer.drawFrame(presentationTimeUs);
                encoder.frameAvailable();
            }
        } else {
            if (frameIndex > 0) {
                // Timestamps are rebased to the first frame: with a start of 2,000,000 and a frame
                // at 2,033,000, the frame is drawn at 33,000.
                resizer.drawFrame(presentationTimeUs - startTimestampUs);
            } else {
                startTimestampUs = presentationTimeUs;
                resizer.drawFrame(0);
            }

            encoder.frameAvailable();
        }



        // frameIndex still holds its value from before the increment, so 2 means the thumbnail
        // comes from the third frame.
        if (section.thumbPath != null && frameIndex == 2) {
            resizer.saveThumb(section.thumbPath);
        }
    }


    private void renderWithStretch(long presentationTimeUs) {
        // Time elapsed since the first frame is scaled by stretch: a start of 1,000,000, a frame
        // at 1,500,000 and a stretch of 2.0 give a duration of 1,000,000 and a timestampUs of
        // 2,000,000.
        long duration = (long) ((presentationTimeUs - startTimestampUs) * section.stretch);
        long timestampUs = startTimestampUs + duration;

        // frames closer to the previous one than this interval are dropped
        if (timestampUs - prevTimestampUs > 16393442L) {
            // Only frames that are kept move prevTimestampUs, so a run of dropped frames is
            // measured from the last frame drawn.
            prevTimestampUs = timestampUs;
            resizer.drawFrame(timestampUs);
            encoder.frameAvailable();
        } else {
            Log.e("VideoCropper", "drop this frame");
        }
    }


    public void export(boolean exportAudio) {
        // Audio, duration and frame rate all come from the section, and every setter runs before
        // encoder.start().
        encoder.setAudioSource(section.makeAudioSource(exportAudio));
        encoder.setVideoDuration(section.videoDuration());
        encoder.setVideoFrameRate(section.mediaInfo.frameRate);
        encoder.setVideoDefinition(true);
        encoder.start();
    }


    /**
     * Ignored, because createGLRenderer takes the source size from section.mediaInfo.
     */
    @Override
    public final void onVideoSizeTaken(int width, int height, int rotation) {}


    @Override
    public final void onVideoBufferSizeTaken(int width, int height) {
        // Forwards the decoder's buffer dimensions, which are kept separate from the video size
        // set in createGLRenderer.
        resizer.setBufferSize(width, height);
    }


    @Override
    public void onVideoReleased() {
        // Cleanup is posted to the handler so GL objects are freed on the thread that created
        // them; quitSafely then ends that thread once pending messages have run.
        handler.post(() -> {
            Hand.deleteTexture(texIds);
            texture.release();
            resizer.destroy();
            handler.getLooper().quitSafely();
        });
    }


    public abstract void cancel();
    protected abstract void start(SurfaceTexture texture, Mutex mutex);
}
