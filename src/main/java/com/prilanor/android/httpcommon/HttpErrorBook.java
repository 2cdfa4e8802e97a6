package com.prilanor.android.httpcommon;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's texts for its error codes (from config/error_code: {"code": "text", ...}), used
 * for errors that carry no text of their own bucket.
 */
public final class HttpErrorBook {

    private static final Map<Integer, String> book = new ConcurrentHashMap<>();

    private HttpErrorBook() {
    }

    /**
     * Adds the codes of the JSON object; an entry whose key is not a number is left out. Returns
     * false when the text is no JSON object.
     */
    public static boolean update(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (Exception e) {
            return false;
        }
        if (null == object) {
            return false;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            try {
                int code = Integer.parseInt(entry.getKey().trim());
                if (null != entry.getValue()) {
                    book.put(code, entry.getValue().toString());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return true;
    }

    /**
     * The book's text for code, or defaultMsg when it has none.
     */
    public static String getErrorMsg(int code, @Nullable String defaultMsg) {
        String msg = book.get(code);
        return TextUtils.isEmpty(msg) ? defaultMsg : msg;
    }

    public static void clear() {
        book.clear();
    }
}
