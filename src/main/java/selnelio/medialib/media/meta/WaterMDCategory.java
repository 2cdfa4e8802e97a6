/*
 * Serializable category with an id and a display name; verify() passes only when both are non-null
 * and non-empty according to TextUtils.isEmpty.
 */
package selnelio.medialib.media.meta;

import android.text.TextUtils;

import java.io.Serializable;

public final class WaterMDCategory implements Serializable {

    /**
     * 分类id
     */
    public String id;

    /**
     * 分类名称
     */
    public String name;

    public WaterMDCategory() {
    }

    public WaterMDCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean verify() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }
}
