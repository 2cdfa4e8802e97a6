/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

/** Marks settings that carry a scale mode (1 fit, 2 fill). */
public interface ScaleMode {
}
