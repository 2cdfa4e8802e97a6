/*
 * Events a video reader sends: its release, the frame size with rotation, and the decoded buffer's
 * stride and height.
 */
package selnelio.venus.helper;

/**
 * DESC：视频读取器（Android 4.x 兼容版本）事件转发
 */
public interface VideoReaderConsumer4x {
    void onVideoReleased();

    void onVideoSizeTaken(int width, int height, int rotation);

    void onVideoBufferSizeTaken(int stride, int height);
}
