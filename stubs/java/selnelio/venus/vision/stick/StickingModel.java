/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision.stick;

/** The beat-sync model the native engine builds from the images and stick points. */
public final class StickingModel {
}
