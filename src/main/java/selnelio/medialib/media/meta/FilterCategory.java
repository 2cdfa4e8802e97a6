/*
 * Serializable id and name pair for a filter category.
 */
package selnelio.medialib.media.meta;

import android.text.TextUtils;

import java.io.Serializable;

public final class FilterCategory implements Serializable {
    public String id;
    public String name;

    /**
     * True only when id and name are both non-null and non-empty.
     */
    public boolean verify() {
        return !TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.name);
    }

    public FilterCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterCategory() {
    }
}
