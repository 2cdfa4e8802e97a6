/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

/** Milliseconds: a source window [srcStart, srcStart + srcDuration) placed at dstStart. */
public final class AudioRange {
    public final int srcStart;
    public final int srcDuration;
    public final int dstStart;
    public final int dstDuration;

    public AudioRange(int srcStart, int srcDuration) {
        this(srcStart, srcDuration, 0, srcDuration);
    }

    public AudioRange(int srcStart, int srcDuration, int dstStart, int dstDuration) {
        this.srcStart = srcStart;
        this.srcDuration = srcDuration;
        this.dstStart = dstStart;
        this.dstDuration = dstDuration;
    }
}
