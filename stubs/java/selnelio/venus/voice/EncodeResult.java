/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

/** Bytes read from the source and written to the output by one encode call. */
public final class EncodeResult {
    public int srcSize;
    public int outSize;
}
