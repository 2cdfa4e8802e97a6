/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

import android.view.Surface;

public interface VideoRenderer {
    void createGLRenderer(Surface surface);
}
