/*
 * Video reader whose timing follows one AdobeRange: it begins at range.min, is visible wherever
 * the range says, and is out of time from range.max on.
 */
package selnelio.venus.venus;

final class SourceVideoReader extends TimedVideoReader {

    private final AdobeRange range;

    SourceVideoReader(String filepath, String extra, AdobeRange range, int surfaceWidth, int surfaceHeight, boolean reverse) {
        super(filepath, extra, surfaceWidth, surfaceHeight, false, reverse);
        this.range = range;
    }

    @Override
    boolean isTimeJustBegin(int time) {
        return range.min == time;
    }

    @Override
    boolean isVisible(int time) {
        return range.isVisible(time);
    }

    @Override
    boolean outOfTime(int time) {
        return time >= range.max;
    }
}
