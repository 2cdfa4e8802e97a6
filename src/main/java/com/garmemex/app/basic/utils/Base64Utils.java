package com.garmemex.app.basic.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 文本与 Base64（不换行）之间的转换
 */
public class Base64Utils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
