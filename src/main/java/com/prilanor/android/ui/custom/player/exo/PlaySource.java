/*
 * A media address with a start and end position, compared by value: two sources are equal only
 * when the address and both positions match, and the hash mixes the same three fields.
 */
package com.prilanor.android.ui.custom.player.exo;

public class PlaySource {
	public final String uri;
	public long start;
	public long end;

	public PlaySource(String uri, long start, long end) {
		this.uri = uri;
		this.start = start;
		this.end = end;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		if (!(obj instanceof PlaySource)) return false;

		return this.uri.equals(((PlaySource) obj).uri)
				&& this.start == ((PlaySource) obj).start
				&& this.end == ((PlaySource) obj).end;
	}

	@Override
	public int hashCode() {
		int result = uri != null ? uri.hashCode() : 0;
		// Folds each 64-bit position into an int by XORing its high and low halves before the
		// usual multiply-by-31 combine.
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
