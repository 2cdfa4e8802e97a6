/*
 * Serializable sticker category with an id, a display name and a selection flag; verify() accepts
 * it only when both id and name are non-null and non-empty.
 */
package selnelio.medialib.media.meta;

import android.text.TextUtils;

import java.io.Serializable;

public final class StickerCategory implements Serializable {

    public static final String INTRO_ID = "intro";

    /**
     * 分类id
     */
    public String id;

    /**
     * 分类名称
     */
    public String name;

    /**
     * 是否选中
     */
    public boolean checked;

    public StickerCategory() {
    }

    public StickerCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean verify() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }
}
