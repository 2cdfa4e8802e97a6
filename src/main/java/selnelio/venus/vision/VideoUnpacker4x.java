/*
 * Unpacker variant that reads all frames synchronously inside unpack, then reports completion.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoBufferReader4x;
import selnelio.venus.helper.VideoRange;

public final class VideoUnpacker4x extends VideoUnpacker {
    public VideoUnpacker4x(IMakerClient client, String filepath) {
        super(client, filepath);
    }

    @Override
    protected void unpack(String videoPath, VideoRange videoRange) throws Exception {
        VideoBufferReader4x videoReader = new VideoBufferReader4x(this, videoPath);
        try {
            // Destroys the reader even if reading throws; in that case finish is skipped and the
            // exception reaches the handler in start.
            videoReader.readAllFrame(videoRange);
        } finally {
            videoReader.destroy();
        }

        finish(true);
    }
}
