/*
 * Holds stroke color, width, padding and radius for package code to read.
 */
package selnelio.venus.vision;

public final class StrokeInfo {
    /*
     ****************************************************************************
     * stroke data
     ****************************************************************************
     */
    int color;
    float width;
    float padding;
    int radius;

    public StrokeInfo(int color, float width) {
        // Defaults padding and radius to 0.
        this(color, width, 0, 0);
    }

    /**
     * The int padding is widened into the float field.
     */
    public StrokeInfo(int color, float width, int padding, int radius) {
        this.color = color;
        this.width = width;
        this.padding = padding;
        this.radius = radius;
    }
}
