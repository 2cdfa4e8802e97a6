/*
 * Holds shadow settings for package code to read, with a fixed offset and radius.
 */
package selnelio.venus.vision;

public final class ShadowInfo {

    /*
     ****************************************************************************
     * shadow data
     ****************************************************************************
     */
    float radius;
    float dx, dy;
    float alpha;

    /**
     * The offset is always 0 across and 1 down, with radius 2; only alpha comes from the caller.
     */
    public ShadowInfo(float alpha) {
        this.dx = 0f;
        this.dy = 1f;
        this.radius = 2f;
        this.alpha = alpha;
    }
}
