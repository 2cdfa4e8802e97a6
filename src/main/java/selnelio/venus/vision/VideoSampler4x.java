/*
 * Sampler used when advanced API support is absent. start launches a thread that decodes the
 * section with VideoReader4x into the shared texture, paced by the mutex. The isWorking flag,
 * exposed through isKeepWorking, lets cancel stop the reading.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Process;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoSection;
import selnelio.venus.helper.WorkState;

public final class VideoSampler4x extends VideoSampler implements WorkState {
    /**
     * Volatile because cancel and the reader's isKeepWorking checks can run on different threads.
     */
    private volatile boolean isWorking;

    /* package */VideoSampler4x(IMakerClient maker,
                                VideoSection section, Size2i coordinate,
                                Size2i definition, String outputPath, int outFrameRate) {
        super(maker, section, coordinate, definition, outputPath, outFrameRate);
    }

    @Override
    protected void start(SurfaceTexture texture, Mutex mutex) {
        // Set before the thread starts, so the reader sees isKeepWorking as true from its first
        // check.
        isWorking = true;
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

            try {
                decodeFrames(texture, mutex);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, codecWrapper.destroy() has released the GL resources; the encoder is
                // told about the error.
                encoder.frameError(e);
            }
        }).start();
    }

    private void decodeFrames(SurfaceTexture texture,
                              Mutex blocker) throws Exception {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // 创建编解码器实例
        VideoReader4x codecWrapper = new VideoReader4x(this, section.mediaInfo.filepath);
        try {
        codecWrapper.createWithTexture(texture);
        // Decoding starts at the section's normalized start and reads up to outPoint, waiting on
        // the mutex between frames.
        codecWrapper.seekTo(info, section.start);

        codecWrapper.readAll(blocker, info, this, section.outPoint());
        } finally {
        codecWrapper.destroy();
        }
        // Reached only when reading did not throw; reports completion with true.
        encoder.frameCompleted(true);
    }

    @Override
    public boolean isKeepWorking() {
        return isWorking;
    }

    @Override
    public void cancel() {
        isWorking = false;
    }
}
