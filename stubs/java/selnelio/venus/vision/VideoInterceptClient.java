/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

public interface VideoInterceptClient {
    void onViewerCreated(VideoInterceptor viewer);

    void onViewerResumed(VideoInterceptor viewer);

    void onPlayStateChanged(boolean playing);

    void onPlayPositionChanged(double position);
}
