/*
 * Describes a media source as a URI with a start and an optional end position, compared by value
 * on all three fields.
 */
package com.prilanor.android.player.exo;

public class PlaySource {
    public final String uri;
    /**
     * start and end are public and mutable but take part in equals and hashCode, so changing them
     * while the object is a hash key makes it unfindable.
     */
    public long start;
    public long end;

    public PlaySource(String uri, long start, long end) {
        this.uri = uri;
        this.start = start;
        // A non-positive end is stored as Long.MIN_VALUE to mark an open end. In that case
        // getDuration is not a real length: it returns Long.MIN_VALUE.
        this.end = end <= 0 ? Long.MIN_VALUE : end;
    }

    public long getDuration() {
        // For example start 1000 and end 5000 give 4000.
        return end == Long.MIN_VALUE ? Long.MIN_VALUE : end - start;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        if (!(obj instanceof PlaySource))
            return false;

        PlaySource other = (PlaySource) obj;
        return uri.equals(other.uri) && start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        int result = uri != null ? uri.hashCode() : 0;
        // Each long is folded to an int by XORing its high and low 32 bits, then combined with the
        // usual 31 multiplier.
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "PlaySource{" +
                "uri='" + uri + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
