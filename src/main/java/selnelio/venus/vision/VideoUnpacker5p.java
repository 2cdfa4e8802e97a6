/*
 * Unpacker variant whose unpack only creates the reader. Completion or failure comes later through
 * the VideoBufferConsumer5p callbacks, which end the run with finish and then destroy the reader.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoBufferConsumer5p;
import selnelio.venus.helper.VideoBufferReader5p;
import selnelio.venus.helper.VideoRange;

public final class VideoUnpacker5p extends VideoUnpacker
        implements VideoBufferConsumer5p {
    private VideoBufferReader5p reader;

    public VideoUnpacker5p(IMakerClient client, String filepath) {
        super(client, filepath);
    }

    @Override
    public void onVideoCompleted() {
        finish(true);
        reader.destroy();
    }

    @Override
    public void onVideoException(Exception e) {
        // finish(false) still reports an exception when no frame was saved.
        finish(false);
        reader.destroy();
    }

    @Override
    protected void unpack(String videoPath, VideoRange videoRange) throws Exception {
        // The reader is kept in a field so the completion callbacks can destroy it.
        reader = new VideoBufferReader5p(this, videoRange, videoPath);
    }
}
