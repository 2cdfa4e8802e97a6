/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import java.nio.ByteBuffer;

/** The native GIF encoder, absent here: frames are taken and nothing is written. */
public final class GifMaker {
    private final String path;
    private final int width;
    private final int height;
    private final int interval;
    private int frames;

    public GifMaker(String path, int width, int height, int interval) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.interval = interval;
    }

    public void encodeRGBABuffer(ByteBuffer buffer, int width, int height, int rowStride) {
        frames++;
    }

    public void encodeYUVBuffer(ByteBuffer buffer, int width, int height, int rotation, int stride, int sliceHeight, int format) {
        frames++;
    }

    public void close() {
    }

    public void destroy() {
        frames = 0;
    }
}
