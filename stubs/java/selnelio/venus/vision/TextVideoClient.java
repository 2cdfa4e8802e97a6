/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

public interface TextVideoClient {
    void onServerPrepared();

    void onFrameRefreshed();

    void onPreviewPaused();

    boolean onPreviewCompleted();

    void onSeekCompleted(long timestamp);
}
