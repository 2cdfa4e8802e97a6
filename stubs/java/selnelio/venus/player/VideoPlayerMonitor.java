/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.player;

public interface VideoPlayerMonitor {
    void onVideoAvailable();

    void onVideoFirstFrame(long firstFrameTimeNs);

    void onVideoSizeChanged(int width, int height);

    void onVideoSeekBegin();

    void onVideoSeekFinish(long timeUs);

    void onVideoCompletion(VideoPlayer player);

    void onPlayerReleased();
}
