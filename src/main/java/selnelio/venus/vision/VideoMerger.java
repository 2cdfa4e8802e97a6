/*
 * Joins several video sections, one after another, into a single encoded video. export configures
 * the encoder and starts it. When the encoder supplies its input surface, the handler thread
 * attaches the renderer, creates one GL texture per section and launches a decoding thread. For
 * each section, that thread posts createTexture to the handler and blocks on the mutex until the
 * texture is ready. It then decodes the section's range into that texture. Each decoded frame runs
 * renderInternal, which draws the frame, signals the encoder and reopens the mutex so decoding can
 * go on. cancel clears isWorking, which ends the section loop and is reported to the reader
 * through isKeepWorking.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.VideoSection;
import selnelio.venus.helper.WorkState;
import selnelio.venus.voice.AudioSource;

import java.util.ArrayList;

public final class VideoMerger implements VideoReaderConsumer4x, WorkState {
    /**
     * Written by the decoding thread before it posts createTexture, which reads it on the handler
     * thread.
     */
    private int sectionIndex;
    /**
     * Volatile because cancel, the decoding loop and the reader's isKeepWorking checks run on
     * different threads.
     */
    private volatile boolean isWorking;
    private boolean isFirstFrame;
    private long startTimestamp;
    private long presentationTimeUs;
    private long basePresentation;
    private long frameDuration;

    /**
     * One GL texture per section, created together once the encoder surface exists and deleted
     * together at the end.
     */
    private final int[] texIds;

    private final Handler handler;
    private final VideoEncoder encoder;
    private final VideoResizer renderer;
    /**
     * Hands control between the decoding thread and the handler: it is closed before waiting and
     * opened once a texture is set up or a frame is drawn.
     */
    private final Mutex mutex = new Mutex();
    private final ArrayList<VideoSection> sections;

    private SurfaceTexture texture;

    public VideoMerger(@NonNull IMakerClient maker,
                       @NonNull ArrayList<VideoSection> sections,
                       @NonNull Size2i coordinate, @NonNull String outputPath) {
        this.texIds = new int[sections.size()];
        // The list is copied, so later changes to the caller's list do not affect the merge; the
        // copy is cleared when decoding finishes.
        this.sections = new ArrayList<>(sections);
        this.renderer = new VideoResizer(1);
        this.handler = Hand.newHandler("VideoMerger");
        // Runs when the encoder provides its input surface. The GL setup is posted to the handler,
        // and decoding gets its own thread so the handler stays free to render frames.
        this.encoder = Hand.newVideoEncoder(maker, surface -> {
            handler.post(() -> {
                isWorking = true;
                renderer.setSurface(surface, false, Hand.isRecordable());
                Hand.createAndroidTexture(texIds);
                new Thread(this::decodeVideoSections).start();
            });
        }, coordinate, outputPath);
    }

    /**
     * Runs on the handler thread for the section chosen by sectionIndex. It ends by opening the
     * mutex, which releases the decoding thread blocked in startInternal.
     */
    private void createTexture() {
        int i = sectionIndex;
        VideoSection section = sections.get(i);
        // Frame duration in nanoseconds, like the frame timestamps, using integer division. For
        // example, 30 fps gives 33333333.
        frameDuration = 1000000000L / section.mediaInfo.frameRate;

        // A new SurfaceTexture is made for each section; startInternal releases the previous one
        // in its finally block.
        texture = new SurfaceTexture(texIds[i]);
        texture.setDefaultBufferSize(section.mediaInfo.width, section.mediaInfo.height);
        texture.setOnFrameAvailableListener(this::renderInternal);

        renderer.setTextureId(texIds[i]);
        renderer.setScaleMode(section.scaleMode);
        renderer.setVideoSize(section.mediaInfo.width, section.mediaInfo.height, section.mediaInfo.rotation);
        renderer.setVideoTransform(section.offsetX, section.offsetY, section.scale, section.scale, section.angle);
        // All the renderer settings for this section are applied together by submit, before any
        // frame of the section is drawn.
        renderer.submit();
        mutex.open();
    }

    private void decodeVideoSections() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        try {
            startInternal();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures in any section go to the encoder as a frame error instead of a completion.
            encoder.frameError(e);
        } finally {
            // Cleanup is posted whether decoding succeeded, failed or was cancelled. It runs on
            // the GL thread, and quitSafely lets already queued tasks finish before the looper
            // stops.
            handler.post(() -> {
                Hand.deleteTexture(texIds);
                renderer.destroy();
                sections.clear();
                handler.getLooper().quitSafely();
            });
        }
    }

    /**
     * Frame callback for the current section's texture; updateTexImage must come first so
     * getTimestamp returns this frame's time.
     */
    private void renderInternal(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        long timestampNs = surfaceTexture.getTimestamp();
        // The first frame of each section sets the reference point, so times inside a section
        // start at 0.
        if (isFirstFrame) {
            isFirstFrame = false;
            startTimestamp = timestampNs;
        }

        timestampNs -= startTimestamp;
        // Section times are offset by basePresentation. For example, with a base of 1,033,333,333,
        // the first frame of the second section gets 1,033,333,333.
        presentationTimeUs = basePresentation + timestampNs;
        renderer.drawFrame(presentationTimeUs);
        encoder.frameAvailable();
        // Reopens the mutex so the reader, waiting on it, can deliver the next frame.
        mutex.open();
    }

    private void startInternal() throws Exception {
        basePresentation = 0L;

        // Sections are processed in list order, and the loop stops before the next section once
        // cancel has cleared isWorking.
        for (int i = 0, count = sections.size(); i < count && isWorking; i++) {
            isFirstFrame = true;
            sectionIndex = i;
            // The mutex is closed before posting, so block waits for the open at the end of
            // createTexture and cannot pass on an earlier open.
            mutex.close();
            handler.post(this::createTexture);
            mutex.block();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // 创建编解码器实例
            VideoSection section = sections.get(i);
            VideoReader4x codecWrapper = new VideoReader4x(this, section.mediaInfo.filepath);

            // Normalized before start and outPoint are used for seeking and as the read limit.
            section.normalize();
            try {
                codecWrapper.createWithTexture(texture);
                codecWrapper.seekTo(info, section.start);
                codecWrapper.readAll(mutex, info, this, section.outPoint());
            } finally {
                codecWrapper.destroy();
                texture.release();
            }
            // The next section begins one frame after this section's last presented frame. For
            // example, last 1,000,000,000 + 33333333 gives 1,033,333,333.
            basePresentation = presentationTimeUs + frameDuration;
        }

        // Reports completion with isWorking, so a cancelled merge reports false.
        encoder.frameCompleted(isWorking);
    }

    /**
     * The total duration given to the encoder is the sum of each section's videoDuration.
     */
    private long takeDuration() {
        long durationUs = 0;
        for (VideoSection section : sections) {
            durationUs += section.videoDuration();
        }
        return durationUs;
    }

    /**
     * Integer average of the sections' frame rates, truncated; for example, 24 and 30 give 27, and
     * 24 and 25 give 24.
     */
    private int takeFrameRate() {
        int frameRate = 0;
        for (VideoSection section : sections)
            frameRate += section.mediaInfo.frameRate;
        return frameRate / sections.size();
    }

    @Override
    public void onVideoReleased() {

    }

    @Override
    public void onVideoSizeTaken(int width, int height, int rotation) {

    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
        // Posted so the renderer is only touched on the handler's GL thread.
        handler.post(() -> renderer.setBufferSize(width, height));
    }

    @Override
    public boolean isKeepWorking() {
        return isWorking;
    }

    public void cancel() {
        isWorking = false;
    }

    /**
     * Configures the encoder and then starts it. Starting leads to the surface callback set up in
     * the constructor, which begins the merge.
     */
    public void export(@Nullable AudioSource audioSource) {
        encoder.setAudioSource(audioSource);
        encoder.setVideoDuration(takeDuration());
        encoder.setVideoFrameRate(takeFrameRate());
        encoder.setVideoDefinition(true);
        encoder.start();
    }
}
