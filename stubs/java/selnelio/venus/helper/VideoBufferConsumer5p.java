/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

import java.nio.ByteBuffer;

public interface VideoBufferConsumer5p {
    void onVideoSizeTaken(int width, int height, int rotation);

    void onVideoBufferSizeTaken(PixelBufferInfo info);

    void onVideoBufferAvailable(ByteBuffer buffer, PixelBufferInfo info, long timestampUs);

    void onVideoCompleted();

    void onVideoException(Exception e);
}
