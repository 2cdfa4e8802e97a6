/*
 * Sampler used when advanced API support is present. It hands decoding to a VideoReader5p, built
 * with the mutex and section, and hears back through completion and exception callbacks that close
 * down the reader or GL state and then inform the encoder.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoReader5p;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.helper.VideoSection;

public final class VideoSampler5p extends VideoSampler implements VideoReaderConsumer5p {
    private VideoReader5p reader;

    /* package */VideoSampler5p(IMakerClient maker,
                                VideoSection section, Size2i coordinate,
                                Size2i definition, String outputPath, int outFrameRate) {
        super(maker, section, coordinate, definition, outputPath, outFrameRate);
    }

    @Override
    protected void start(SurfaceTexture texture, Mutex mutex) {
        // The reader is created only in start, so cancel does nothing if it runs before the
        // encoder surface has arrived.
        reader = new VideoReader5p(this, mutex, section);
        reader.create(texture);
        reader.start();
    }

    @Override
    public void onVideoCompleted(boolean passed) {
        // The reader is destroyed before the encoder is told the outcome.
        reader.destroy();
        encoder.frameCompleted(passed);
    }

    @Override
    public void onVideoException(Exception e) {
        // On failure, the GL teardown is posted first, and then the encoder receives the error.
        onVideoReleased();
        encoder.frameError(e);
    }

    @Override
    public void cancel() {
        if (reader != null)
            reader.cancel();
    }
}
