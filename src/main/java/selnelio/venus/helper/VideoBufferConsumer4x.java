/*
 * A callback contract for receiving video frame buffers with their PixelBufferInfo and a
 * timestamp, plus notices of the buffer layout and of the video's width, height and rotation.
 */
package selnelio.venus.helper;

import java.nio.ByteBuffer;

public interface VideoBufferConsumer4x {

    /**
     * 这里返回的是视频画面 buffer
     */
    void onVideoBufferAvailable(final ByteBuffer buffer, final PixelBufferInfo bufferInfo, final long ptsUs);

    void onVideoBufferSizeTaken(final PixelBufferInfo bufferInfo);

    /**
     * 这里返回可用的画面尺寸
     */
    void onVideoSizeTaken(int videoWidth, int videoHeight, int videoRotation);
}
