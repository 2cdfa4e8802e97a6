/*
 * Decides whether a seek has arrived near its target, either by distance or because force was
 * called. With tolerance 5, a gap under 50 counts as reached.
 */
package selnelio.medialib.effect.edit.seek;

public class SeekHelper {
    private long current;
    private final long target;
    private final int tolerance;
    private boolean forced;

    public SeekHelper(long target, int tolerance) {
        this.target = target;
        this.tolerance = tolerance;
    }

    public void force() {
        forced = true;
    }

    public boolean isReached() {
        return forced || Math.abs(this.current - this.target) < 10 * this.tolerance;
    }
}
