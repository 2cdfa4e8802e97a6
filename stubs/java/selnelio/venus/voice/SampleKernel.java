/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

/** Volume of a mixed section: from begin to end across the section. */
public final class SampleKernel {
    public final float begin;
    public final float end;

    public SampleKernel() {
        this(1.0f, 1.0f);
    }

    public SampleKernel(float begin, float end) {
        this.begin = begin;
        this.end = end;
    }
}
