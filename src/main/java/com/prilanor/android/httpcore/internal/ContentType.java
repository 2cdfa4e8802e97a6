package com.prilanor.android.httpcore.internal;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

/** 请求与响应的数据类型 */
public enum ContentType {
    Json("application/json; charset=utf-8"),
    Form("application/x-www-form-urlencoded; charset=utf-8"),
    Text("text/plain; charset=utf-8"),
    Html("text/html; charset=utf-8"),
    Multipart("multipart/form-data"),
    Octet("application/octet-stream"),
    All("*/*");

    private final String type;

    ContentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getAccept() {
        return "application/json, text/plain, text/html, */*";
    }

    public String getAcceptCharset() {
        return "utf-8";
    }

    /**
     * The type of a response from its Content-Type header; without a header (or an unknown one)
     * the accepted type decides, then the default type.
     */
    public static ContentType parse(@Nullable String mediaType, @Nullable ContentType accept, @Nullable ContentType def) {
        if (!TextUtils.isEmpty(mediaType)) {
            String media = mediaType.toLowerCase(Locale.ROOT);
            if (media.contains("json")) return Json;
            if (media.contains("x-www-form-urlencoded")) return Form;
            if (media.contains("text/html")) return Html;
            if (media.startsWith("text/") || media.contains("xml") || media.contains("javascript")) return Text;
            if (media.contains("multipart")) return Multipart;
            if (media.contains("octet-stream") || media.startsWith("image/") || media.startsWith("video/")
                    || media.startsWith("audio/") || media.contains("zip")) return Octet;
        }
        if (null != accept && All != accept) {
            return accept;
        }
        return null != def ? def : All;
    }
}
