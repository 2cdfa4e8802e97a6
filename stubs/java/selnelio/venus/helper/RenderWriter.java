/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

public interface RenderWriter {
    void frameAvailable();

    void frameCompleted(boolean completed);

    void frameError(Exception e);
}
