/*
 * Decodes a video range into frames and writes them with a VideoWriter to filepath, reporting
 * start, completion or failure to an IMakerClient. All work runs on its own handler thread, whose
 * looper is quit when the run ends, so one instance serves a single run. Subclasses supply unpack
 * and feed frames back through the VideoBufferConsumer4x callbacks: onVideoSizeTaken creates the
 * writer, onVideoBufferSizeTaken adjusts the pixel format and onVideoBufferAvailable saves each
 * frame.
 */
package selnelio.venus.vision;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.PixelBufferInfo;
import selnelio.venus.helper.VideoBufferConsumer4x;
import selnelio.venus.helper.VideoRange;

import java.nio.ByteBuffer;

public abstract class VideoUnpacker implements VideoBufferConsumer4x {
    /**
     * Counts saved frames; zero also marks that the next frame is the first.
     */
    private int frameIndex;
    private Handler handler;

    private IMakerClient client;
    private VideoWriter writer;

    private String filepath;
    private long startTimestampUs;

    VideoUnpacker(IMakerClient client, String filepath) {
        this.client = client;
        this.filepath = Hand.pathAt(filepath);
        this.handler = Hand.newHandler("VideoUnpacker");
    }

    /**
     * Picks the 5p subclass when Hand reports the advanced API, and the 4x subclass otherwise.
     */
    public static VideoUnpacker newInstance(@NonNull IMakerClient client, @NonNull String filepath) {
        if (Hand.isAdvanceAPISupported()) return new VideoUnpacker5p(client, filepath);
        else return new VideoUnpacker4x(client, filepath);
    }

    /**
     * Success is reported only when at least one frame was saved, and having no frames is reported
     * as an exception. After this the looper quits, so later posts to this handler are not run.
     */
    protected void finish(boolean success) {
        Log.e("VideoUnpacker", "finish()->frameCount: " + frameIndex);

        if (writer != null && writer.isAvailable()) {
            writer.destroy();
        }

        if (success && frameIndex > 0)
            client.makeCompleted(filepath);
        else if (frameIndex == 0)
            client.makeException(new Exception("转换失败"));

        handler.getLooper().quitSafely();
    }

    @Override
    public void onVideoBufferAvailable(
            ByteBuffer buffer,
            PixelBufferInfo bufferInfo,
            long timestampUs) {
        // The first frame sets the time origin and is written at 0; later frames are shifted by
        // it, so frames at 5,000,000 µs and 5,033,333 µs are written at 0 and 33,333 µs.
        if (frameIndex > 0) {
            long relativeTimestampUs = timestampUs - startTimestampUs;
            writer.saveImage(buffer, bufferInfo.stride, bufferInfo.format, relativeTimestampUs);
        } else {
            startTimestampUs = timestampUs;
            writer.saveImage(buffer, bufferInfo.stride, bufferInfo.format, 0);

            Log.e("VideoUnpacker", "startTimestampUs: " + startTimestampUs);
        }

        frameIndex += 1;
    }

    @Override
    public void onVideoBufferSizeTaken(PixelBufferInfo bufferInfo) {
        Log.e("VideoUnpacker", String.format("onVideoBufferSizeTaken(%d, %d, %d)",
                bufferInfo.stride, bufferInfo.height, bufferInfo.format));

        // remap pixel format 9 to format 8
        if (bufferInfo.format == 9) {
            // The change is made on the caller's info object, so later code that reads this same
            // object sees format 8.
            bufferInfo.format = 8;
        }
    }

    @Override
    public void onVideoSizeTaken(int videoWidth, int videoHeight, int videoRotate) {
        // The writer only exists after this callback, so it must come before any frame buffer.
        writer = new VideoWriter(filepath, videoWidth, videoHeight, videoRotate);
    }

    public void start(@NonNull String inputPath, @NonNull VideoRange videoRange) {
        // Runs on the unpacker's thread; on an exception the writer is released and the looper
        // quits, just as finish does.
        handler.post(() -> {
            try {
                client.makeStarted();
                unpack(inputPath, videoRange);
            } catch (Exception e) {
                e.printStackTrace();
                client.makeException(e);
                if (writer != null && writer.isAvailable()) {
                    writer.destroy();
                }
                handler.getLooper().quitSafely();
            }
        });
    }

    /**
     * Implementations must end the run by calling finish or by throwing.
     */
    protected abstract void unpack(String videoPath, VideoRange videoRange) throws Exception;
}
