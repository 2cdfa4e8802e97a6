/*
 * An immutable pair of in and out points marking a segment within the whole video; the constructor
 * stores both as given, with no ordering or range checks.
 */
package selnelio.venus.helper;

public final class TimeRange {

    /**
     * 相对整个视频的片段时间
     */
    public final long inPoint;

    /**
     * 相对整个视频的片段时间
     */
    public final long outPoint;

    public TimeRange(long inPoint, long outPoint) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    @Override
    public String toString() {
        return ("TimeRange: ["
                + inPoint
                + ", "
                + outPoint
                + "]");
    }
}
