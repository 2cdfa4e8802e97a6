/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision.jigsaw;

/** A cell source of the jigsaw: a file path and its kind (1 image, else video). */
public final class GridModel {
    public final String path;
    public final int type;

    public GridModel(String path, int type) {
        this.path = path;
        this.type = type;
    }
}
