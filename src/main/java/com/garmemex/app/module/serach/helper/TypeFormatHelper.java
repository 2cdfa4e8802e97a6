/*
 * Converts search content-type names to integer codes and codes back to names.
 */
package com.garmemex.app.module.serach.helper;

import android.text.TextUtils;

public class TypeFormatHelper {
    public static int typeToCode(String type) {
        // Null or empty input gives 5, the same code as any unrecognised name.
        if (TextUtils.isEmpty(type)) return 5;

        switch (type) {
            case "video":
                return 1;

            case "topic":
                return 7;

            case "h5":
                return 4;

            case "gif":
                return 8;

            case "music":
                return 2;

            case "voice":
                return 0;

            case "topic_poster":
                return 6;

            default:
                return 5;
        }
    }

    /**
     * The mapping is not a full inverse of typeToCode. Code 5 gives "all", and codes with no
     * branch here fall through to an empty string; 2 is one of them, which typeToCode returns for
     * "music".
     */
    public static String codeToType(int code) {
        if (code == 0) {
            return "voice";
        } else if (code == 1) {
            return "video";
        } else if (code == 4) {
            return "h5";
        } else if (code == 5) {
            return "all";
        } else if (code == 6) {
            return "topic_poster";
        } else if (code == 7) {
            return "topic";
        } else if (code == 8) {
            return "gif";
        }

        return "";
    }
}
