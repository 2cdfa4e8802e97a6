/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

/** A lyric line with its window in microseconds. */
public final class LyricLine {
    public final String text;
    public final long inPoint;
    public final long outPoint;

    public LyricLine(String text, long inPoint, long outPoint) {
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }
}
