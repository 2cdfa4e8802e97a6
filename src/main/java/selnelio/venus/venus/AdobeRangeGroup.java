/*
 * Answers start, visibility and end checks against a min and max time and a list of sub-ranges.
 */
package selnelio.venus.venus;

import java.util.ArrayList;

public final class AdobeRangeGroup {

    private int min, max;
    private final ArrayList<AdobeRange> ranges;

    public AdobeRangeGroup(int min, int max, ArrayList<AdobeRange> range) {
        this.min = min;
        this.max = max;
        this.ranges = range;
    }

    public boolean isTimeJustBegin(int time) {
        return time == min;
    }

    /**
     * Returns true inside any half-open range, or always when the list is empty. With ranges
     * [0,10) and [20,30), time 25 is visible and time 10 is not.
     */
    public boolean isVisible(int time) {
        for (AdobeRange range : this.ranges) {
            if (time >= range.min && time < range.max) {
                return true;
            }
        }
        return ranges.isEmpty();
    }

    public boolean outOfTime(int time) {
        return time >= max;
    }
}
