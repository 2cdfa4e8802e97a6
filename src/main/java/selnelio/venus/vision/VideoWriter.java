/*
 * Native-backed encoder that writes raw frame buffers, each with its line size, pixel format and
 * microsecond timestamp, to a video file.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.VideoMetric;
import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class VideoWriter extends NativeObject {

    /**
     * Each constructor passes the path through Hand.pathAt and then calls native_create with
     * width, height and rotation.
     */
    public VideoWriter(String filepath, MediaInfo mediaInfo) {
        native_create(Hand.pathAt(filepath), mediaInfo.width, mediaInfo.height, mediaInfo.rotation);
    }

    public VideoWriter(String filepath, VideoMetric videoMetric) {
        native_create(Hand.pathAt(filepath), videoMetric.width, videoMetric.height, videoMetric.rotation);
    }

    public VideoWriter(String filepath, int videoWidth, int videoHeight, int videoRotate) {
        native_create(Hand.pathAt(filepath), videoWidth, videoHeight, videoRotate);
    }

    private native void native_create(String filepath, int videoWidth, int videoHeight, int videoRotate);

    /**
     * VideoUnpacker passes the row stride as lineSize and timestamps relative to the first frame.
     */
    public native void saveImage(ByteBuffer buffer, int lineSize, int pixFormat, long timestampUs);

    @Override
    public native void destroy();
}
