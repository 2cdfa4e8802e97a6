/*
 * Parses a mask's JSON: the inverted flag from the key "inverte", a required opacity number that
 * is not kept, and a shape value passed as text to TplShape; a missing field or a bad shape
 * surfaces as a TplException.
 */
package selnelio.medialib.tpl.v2.protocol;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

/**
 * 数据结构-蒙版
 */

public class TplMask {
    public final boolean inverted;
    private final TplShape shape;

    public TplMask(@NonNull String json) throws TplException {
        try {
            JSONObject object = new JSONObject(json);
            inverted = object.getBoolean("inverte");
            // 仅校验字段存在，值不使用
            object.getDouble("opacity");
            shape = new TplShape(object.getString("shape"));
        } catch (Exception e) {
            throw new TplException(getClass().getName(), e);
        }
    }

    public TplShape getShape() {
        return shape;
    }
}
