/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

public final class PixelBufferInfo {
    public int format;
    public int stride;
    public int height;
}
