/*
 * Holds a clip's in and out points in microseconds, built from inputs given in milliseconds.
 */
package selnelio.venus.helper;

/**
 * DESC：视频截取范围
 */
public final class VideoRange implements Cloneable {
    public static final long kTimeInfinity = 72057594037927936L;

    public final long inPoint;
    public final long outPoint;

    public VideoRange() {
        inPoint = 0;
        outPoint = kTimeInfinity;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new VideoRange();
        }
    }

    /**
     * Both values are in milliseconds: (1500, 2000) gives inPoint 1,500,000 and outPoint
     * 3,500,000, while a duration of zero or less leaves the end open at kTimeInfinity.
     */
    public VideoRange(long startTime, long duration) {
        this.inPoint = startTime * 1000;

        if (duration > 0) {
            this.outPoint = inPoint + duration * 1000;
        } else {
            this.outPoint = kTimeInfinity;
        }
    }

    public VideoRange(VideoSection section) {
        this.inPoint = section.start * 1000;

        if (section.duration > 0) {
            this.outPoint = inPoint + section.duration * 1000;
        } else {
            this.outPoint = kTimeInfinity;
        }
    }
}
