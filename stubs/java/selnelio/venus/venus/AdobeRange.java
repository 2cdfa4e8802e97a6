/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.venus;

/** A frame window [min, max) of a template layer. */
public class AdobeRange {
    public final int min;
    public final int max;

    public AdobeRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean isVisible(int time) {
        return time >= min && time < max;
    }
}
