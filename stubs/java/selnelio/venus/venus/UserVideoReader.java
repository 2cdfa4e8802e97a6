/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.venus;

/** A user video of a template; visible while any range of its group holds the frame. */
final class UserVideoReader extends TimedVideoReader {
    private final AdobeRangeGroup group;

    UserVideoReader(String srcId, String filepath, AdobeRangeGroup group, int width, int height, boolean alpha) {
        super(srcId, filepath, width, height, alpha, false);
        this.group = group;
    }

    @Override
    boolean isTimeJustBegin(int time) {
        return group.isTimeJustBegin(time);
    }

    @Override
    boolean isVisible(int time) {
        return group.isVisible(time);
    }

    @Override
    boolean outOfTime(int time) {
        return group.outOfTime(time);
    }
}
