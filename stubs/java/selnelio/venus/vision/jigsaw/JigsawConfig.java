/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision.jigsaw;

/** Jigsaw layout settings: cell padding and corner radius in px, aspect ratio and play mode. */
public final class JigsawConfig {
    public int padding;
    public int radius;
    public float ratio;
    public int mode;

    public JigsawConfig() {
        this(0, 0, 1f, 1);
    }

    public JigsawConfig(int padding, int radius, float ratio, int mode) {
        this.padding = padding;
        this.radius = radius;
        this.ratio = ratio;
        this.mode = mode;
    }
}
