/*
 * Represents a frame interval [min,max] with a uid read from JSON. It tests overlap, merges two
 * ranges and converts frames to milliseconds with the template frame rate. Ordering compares min
 * only, while equals compares min and max.
 */
package selnelio.medialib.tpl.v2;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

public class TplRange extends TplBase implements Comparable<TplRange> {

    public final int min;

    public final int max;

    public final String uid;

    /**
     * Used only by combine, so merged ranges carry a null uid.
     */
    private TplRange(@NonNull TplConfig template, int min, int max) {
        super(template);
        this.min = min;
        this.max = max;
        this.uid = null;
    }

    public boolean cross(@NonNull TplRange other) {
        // The product is non-negative when both differences share a sign. For example, [0,10] and
        // [10,20] give 20*0 = 0, so touching ranges count as crossing, while [0,10] and [20,30]
        // give 30*(-10) < 0.
        return (other.max - this.min) * (this.max - other.min) >= 0;
    }

    /**
     * Overlapping ranges give their span. Disjoint ranges close the gap, e.g. [0,10] with [20,30]
     * gives [0,20]. Equal min with overlap returns the longer one as is. Results have a null uid.
     */
    public TplRange combine(@NonNull TplRange other) {
        if (cross(other)) {
            if (compareTo(other) > 0) {
                // The merged span starts at the earlier min and ends at the larger max.
                return new TplRange(config, other.min, Math.max(this.max, other.max));
            } else if (compareTo(other) < 0) {
                return new TplRange(config, this.min, Math.max(this.max, other.max));
            } else {
                return this.max > other.max ? this : other;
            }
        } else {
            if (compareTo(other) > 0) {
                // In both disjoint branches the result's length equals the sum of the two lengths.
                return new TplRange(config, other.min, this.max - (this.min - other.max));
            } else {
                return new TplRange(config, this.min, other.max - (other.min - this.max));
            }
        }
    }

    public int getDuration() {
        return max - min;
    }

    public int getDurationInMs() {
        // For example, 45 frames at 30 fps gives round(1500.0) = 1500 ms. Each value is rounded
        // separately, so entry plus duration can differ from end by 1 ms.
        return Math.round(getDuration() * (1f * 1000 / config.getContext().getFrameRate()));
    }

    public int getEntryInMs() {
        return Math.round(this.min * (1f * 1000 / config.getContext().getFrameRate()));
    }

    public int getEndInMs() {
        return Math.round(this.max * (1f * 1000 / config.getContext().getFrameRate()));
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof TplRange) {
            TplRange other = (TplRange) obj;
            // uid and config are ignored in this comparison.
            return min == other.min && max == other.max;
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(@NonNull TplRange other) {
        // Ranges with the same min compare as 0 even when their max values differ; combine relies
        // on that case.
        return min - other.min;
    }

    public TplRange(@NonNull TplConfig config, @NonNull String source) throws TplException {
        super(config);
        try {
            JSONObject json = new JSONObject(source);

            this.min = json.getInt("min");
            this.max = json.getInt("max");
            this.uid = json.getString("uid");
        } catch (Exception exc) {
            throw new TplException(this.getClass().getSimpleName(), exc);
        }
    }
}
