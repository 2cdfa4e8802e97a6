/*
 * Crops a video through VideoReader5p, which reports back through this object's
 * VideoReaderConsumer5p callbacks.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoReader5p;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.helper.VideoSection;

/**
 * 视频剪裁任务
 */
public final class VideoCropper5p extends VideoCropper implements VideoReaderConsumer5p {
    private VideoReader5p reader;

    public VideoCropper5p(IMakerClient client, VideoSection section, Size2i coordinate,
                          Size2i encodeSize, String targetFile) {
        super(client, section, coordinate, encodeSize, targetFile);
    }

    @Override
    public void cancel() {
        // reader is set only in start, so a cancel before then does nothing.
        if (reader != null) {
            reader.cancel();
        }
    }


    @Override
    public void onVideoCompleted(boolean complete) {
        reader.destroy();
        encoder.frameCompleted(complete);
    }


    @Override
    public void onVideoException(Exception exception) {
        // GL cleanup is posted through onVideoReleased before the encoder learns of the error.
        onVideoReleased();
        encoder.frameError(exception);
    }


    @Override
    protected void start(SurfaceTexture texture, Mutex mutex) {
        // The reader receives this object as its consumer, along with the shared mutex and the
        // section, and is bound to the texture before it starts.
        reader = new VideoReader5p(this, mutex, section);
        reader.create(texture);
        reader.start();
    }
}
