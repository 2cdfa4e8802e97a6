/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision.stick;

public interface StickingVideoCallback {
    void onDisplay();

    void onPlay();

    void onPause();

    void onParseJsonError();
}
