/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.Size2i;

public interface MatteCallback {
    void onImageMatte(String filepath, Size2i size);
}
