/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.view.Surface;

public interface SubtitleClient {
    void onViewerCreated(Surface surface);

    void onViewerResumed(Surface surface);

    void onViewerElementMaxSize(int maxSize);

    long getTimestampMillis();

    boolean isFirstFrame();
}
