/*
 * Immutable holder of one video source's settings: scale mode, feature flag, stretch factor, in
 * and out points and timeline value, built only from this package.
 */
package selnelio.venus.vision;

public final class VideoSourceInfo {
    public final int feature;
    public final float stretch;
    public final long inPoint, outPoint;
    public final long timeline;
    public final int scaleMode;

    /**
     * Takes scaleMode first, unlike the field order, so callers must pass arguments in this order.
     */
    VideoSourceInfo(int scaleMode, int feature,
                    float stretch,
                    long inPoint, long outPoint,
                    long timeline) {

        this.feature = feature;
        this.stretch = stretch;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.timeline = timeline;
        this.scaleMode = scaleMode;
    }
}
