/*
 * Cycles through the entries of an ArrayMap one at a time, handing each out as a new single-entry
 * map. The cursor starts before the first entry; next() advances it and wraps to the start, while
 * peek() reads the current entry without moving. Both are synchronized on the instance, so cursor
 * updates and reads don't interleave.
 */
package selnelio.medialib.media.meta;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

public class StateSwitcher<K, V> {

    private int index = -1;
    private ArrayMap<K, V> map;

    private StateSwitcher(ArrayMap<K, V> map) {
        this.map = map;
    }

    public synchronized ArrayMap<K, V> peek() {
        // Returns null until next() has been called at least once, because index starts at -1.
        if (null != map && !map.isEmpty() && index >= 0) {
            ArrayMap<K, V> tmp = new ArrayMap<>();
            tmp.put(map.keyAt(index), map.valueAt(index));
            return tmp;
        }

        return null;
    }

    public synchronized ArrayMap<K, V> next() {
        if (null != map && !map.isEmpty()) {
            // wrap around to the first entry after the last one
            if (index == map.size() - 1) {
                index = 0;
            } else {
                index += 1;
            }
            ArrayMap<K, V> tmp = new ArrayMap<>();
            tmp.put(map.keyAt(index), map.valueAt(index));
            return tmp;
        }

        return null;
    }

    public static final class Builder<K, V> {
        public StateSwitcher<K, V> build(@NonNull ArrayMap<K, V> map) {
            return new StateSwitcher<>(map);
        }
    }
}
