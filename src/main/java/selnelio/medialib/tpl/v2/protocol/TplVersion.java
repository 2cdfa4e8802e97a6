/*
 * Holds a template version parsed from a JSON object with the integer keys major, minor and micro,
 * and prints it back as dotted text; a missing or non-numeric key becomes a TplException.
 */
package selnelio.medialib.tpl.v2.protocol;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 数据结构-版本
 */

public final class TplVersion implements Serializable {

    /** 模板默认版本 */
    public static final String VERSION = "3.1.0";
    public static final String POSER_VERSION = "3.0.0";
    /** 主版本 */
    private final int major;
    /** 次版本 */
    private final int minor;
    /** 微版本 */
    private final int micro;

    public TplVersion(@NonNull String strJson) throws TplException {
        try {
            JSONObject jObj = new JSONObject(strJson);
            major = jObj.getInt("major");
            minor = jObj.getInt("minor");
            micro = jObj.getInt("micro");
        } catch (Exception e) {
            throw new TplException(TplVersion.class.getName(), e);
        }
    }

    public int getMajor() {
        return major;
    }

    public int getMicro() {
        return micro;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        // Example: {"major":3,"minor":1,"micro":0} prints as "3.1.0", the same form as VERSION.
        return major + "." + minor + "." + micro;
    }
}
