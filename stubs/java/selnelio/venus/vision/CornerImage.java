/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;

/** The native corner-pin filter, absent here: it leaves the target bitmap as it is. */
public final class CornerImage {
    private final String scene;
    private int width, height;

    public CornerImage(String scene, int width, int height) {
        this.scene = scene;
        this.width = width;
        this.height = height;
    }

    public void createFromSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void createImage(Bitmap bitmap) {
    }

    public void transform(float x, float y, float scale, float flip, float rotation) {
    }

    public void render(Bitmap target) {
    }

    public void destroy() {
    }
}
