/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

public final class Size2f {
    public float width;
    public float height;

    public Size2f(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
