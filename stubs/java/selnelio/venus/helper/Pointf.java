/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

public final class Pointf {
    public float x;
    public float y;

    public Pointf() {
    }

    public Pointf(double x, double y) {
        this((float) x, (float) y);
    }

    public Pointf(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
