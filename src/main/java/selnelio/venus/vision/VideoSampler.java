/*
 * Re-encodes a single video section at a chosen output frame rate. The constructor builds the
 * encoder. When the encoder hands over its input surface, createGLRenderer sets up the resizer and
 * a SurfaceTexture on the handler thread, then passes the texture and mutex to the subclass's
 * start, which decodes. Each decoded frame arrives in renderFrame, which draws through the
 * resizer, dropping or repeating frames when the input and output rates differ. It then signals
 * the encoder and opens the mutex so the next frame can come. newInstance picks the subclass, and
 * onVideoReleased tears everything down on the handler.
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

public abstract class VideoSampler implements VideoReaderConsumer4x {
    /**
     * inFrameIndex counts decoded frames and outFrameIndex counts frames sent to the encoder;
     * outFrameIndex times frameInterval is the slot time of the next output frame.
     */
    private int inFrameIndex;
    private int outFrameIndex;
    private long startTimestamp;
    private final int[] texIds = new int[1];

    private SurfaceTexture texture;
    private final Mutex mutex = new Mutex();

    private final Handler handler;
    private final VideoResizer resizer;

    private long frameInterval;
    private int inFrameRate, outFrameRate;

    protected final VideoEncoder encoder;
    protected final VideoSection section;
    private final Size2i coordinate;

    /* package */VideoSampler(IMakerClient maker,
                              VideoSection section, Size2i coordinate, Size2i definition,
                              String outputPath, int outFrameRate) {
        this.section = section;
        this.coordinate = coordinate;

        handler = Hand.newHandler("VideoSampler");
        encoder = Hand.newVideoEncoder(maker, this::createGLRenderer, definition, outputPath);
        resizer = new VideoResizer(section.scaleMode);
        inFrameRate = section.mediaInfo.frameRate;
        this.outFrameRate = outFrameRate;
        // Output frame length in nanoseconds; for example, 30 fps gives 33,333,333. An
        // outFrameRate of 0 makes this division throw ArithmeticException.
        this.frameInterval = 1000000000L / outFrameRate;
        // Normalized in the constructor, so start, outPoint and videoDuration are ready before
        // decoding and export.
        section.normalize();
        Log.e("VideoSampler", String.format("inFrameRate: %d, outFrameRate: %d", inFrameRate, outFrameRate));
    }

    public static VideoSampler newInstance(@NonNull IMakerClient maker, @NonNull VideoSection section,
                                           @NonNull Size2i coordinate, @NonNull Size2i definition,
                                           @NonNull String outputPath, int outFrameRate) {
        // The subclass depends on the API check: VideoSampler5p when Hand reports advanced API
        // support, VideoSampler4x otherwise.
        if (Hand.isAdvanceAPISupported())
            return new VideoSampler5p(maker, section, coordinate, definition, outputPath, outFrameRate);
        else return new VideoSampler4x(maker, section, coordinate, definition, outputPath, outFrameRate);
    }

    /**
     * Runs as the encoder's surface callback and does all GL setup on the handler thread before
     * decoding starts.
     */
    private void createGLRenderer(Surface surface) {
        handler.post(() -> {
            VideoSection vs = section;
            resizer.setSurface(surface, false, Hand.isRecordable());
            Hand.createAndroidTexture(texIds);
            resizer.setTextureId(texIds[0]);
            resizer.setVideoSize(vs.mediaInfo.width, vs.mediaInfo.height, vs.mediaInfo.rotation);
            resizer.setCoordinate(coordinate.width, coordinate.height);
            resizer.setVideoTransform(vs.offsetX, vs.offsetY, vs.scale, vs.scale, vs.angle);

            texture = new SurfaceTexture(texIds[0]);
            texture.setDefaultBufferSize(vs.mediaInfo.width, vs.mediaInfo.height);
            // Frames drawn into this texture arrive in renderFrame.
            texture.setOnFrameAvailableListener(this::renderFrame);
            resizer.submit();

            // start is called only after the texture and resizer are fully configured, from the
            // handler thread.
            start(texture, mutex);
        });
    }

    protected abstract void start(SurfaceTexture texture,
                                  Mutex mutex);

    @Override
    public void onVideoSizeTaken(int width, int height, int rotation) {

    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
        resizer.setBufferSize(width, height);
    }

    @Override
    public void onVideoReleased() {
        // Teardown is posted so the texture and resizer are released on the GL thread, and the
        // looper is then stopped after pending tasks.
        handler.post(() -> {
            Hand.deleteTexture(texIds);
            texture.release();
            resizer.destroy();
            handler.getLooper().quitSafely();
        });
    }

    private void renderFrame(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();

        // The first decoded frame fixes startTimestamp and is drawn at time 0. Later frames are
        // measured from it and go through rate matching.
        if (inFrameIndex > 0) {
            long timestampNs = surfaceTexture.getTimestamp() - startTimestamp;
            renderFrameWithTime(timestampNs);
            inFrameIndex += 1;
        } else {
            inFrameIndex += 1;
            outFrameIndex += 1;
            startTimestamp = surfaceTexture.getTimestamp();
            resizer.drawFrame(0);
            encoder.frameAvailable();
        }

        mutex.open();
    }

    private void renderFrameWithStretch(long timeNs) {
        // Example for downsampling at 30 fps output: with outFrameIndex 3 the slot is 99,999,999
        // ns. An input frame at 110,000,000 differs by 10,000,001, within 0.4 × 33,333,333 =
        // 13,333,333, so it is drawn.
        long expectedNs = outFrameIndex * frameInterval;
        long differNs = timeNs - expectedNs;

        // When downsampling, an input frame within 0.4 of an interval of its slot is drawn at its
        // own time; otherwise it is dropped.
        if (outFrameRate < inFrameRate) {
            if (Math.abs(differNs) <= frameInterval * 0.4)
                renderInternal(timeNs);
            else Log.e("VideoSampler", "drop this frame");
        } else {
            // fill in frames until the output catches up with the input timestamp
            for (; differNs > frameInterval * 0.5; expectedNs = outFrameIndex * frameInterval, differNs = timeNs - expectedNs)
                renderInternal(expectedNs);
            // Example for upsampling to 60 fps: with outFrameIndex 2, an input at 66,666,666 first
            // fills the slots at 33,333,332 and 49,999,998. The loop stops at 66,666,664, and the
            // frame is drawn at that slot, so three output frames are sent.
            renderInternal(expectedNs);
        }
    }

    private void renderFrameWithTime(long timeNs) {
        // When the rates are equal, decoded timestamps pass straight through with no dropping or
        // filling.
        if (outFrameRate != inFrameRate) renderFrameWithStretch(timeNs);
        else renderInternal(timeNs);
    }

    private void renderInternal(long timeNs) {
        // Each drawn frame advances outFrameIndex, which moves the next expected slot by one
        // frameInterval.
        outFrameIndex += 1;
        resizer.drawFrame(timeNs);
        encoder.frameAvailable();
    }

    public abstract void cancel();

    /**
     * Encoder settings come from the section and the requested output rate; muted is passed on
     * when the section builds its audio source.
     */
    public void export(boolean muted) {
        encoder.setAudioSource(section.makeAudioSource(muted));
        encoder.setVideoDuration(section.videoDuration());
        encoder.setVideoFrameRate(outFrameRate);
        encoder.setVideoDefinition(true);
        encoder.start();
    }
}
