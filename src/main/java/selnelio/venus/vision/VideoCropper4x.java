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

/**
 * 视频剪裁任务
 */
public final class VideoCropper4x extends VideoCropper implements WorkState {
    /**
     * This flag is set when start() is called and cleared by cancel(). The reader polls it through
     * isKeepWorking, because this object is passed as its WorkState.
     */
    private volatile boolean isWorking;

    public VideoCropper4x(IMakerClient client, VideoSection section, Size2i coordinate,
                          Size2i encodeSize, String targetFile) {
        super(client, section, coordinate, encodeSize, targetFile);
    }

    /**
     * Blocks until the reader reaches section.outPoint(). A cancelled run reports false to
     * frameCompleted.
     */
    private void decodeFrames(SurfaceTexture texture, Mutex mutex) throws Exception {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        VideoReader4x reader = new VideoReader4x(this, section.mediaInfo.filepath);

        try {
            reader.createWithTexture(texture);
            reader.seekTo(bufferInfo, section.start);
            reader.readAll(mutex, bufferInfo, this, section.outPoint());
        } finally {
            reader.destroy();
        }

        encoder.frameCompleted(isWorking);
    }

    @Override
    public void cancel() {
        isWorking = false;
    }

    @Override
    public boolean isKeepWorking() {
        return isWorking;
    }

    @Override
    protected void start(SurfaceTexture texture, Mutex mutex) {
        // Decoding runs on its own thread. readAll waits on the mutex, and the mutex is opened by
        // the frame listener on the handler thread.
        isWorking = true;

        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

            try {
                decodeFrames(texture, mutex);
            } catch (Exception e) {
                e.printStackTrace();

                // reader.destroy() has released the GL resources before the encoder learns of the
                // error.
                encoder.frameError(e);
            }
        }).start();
    }
}
