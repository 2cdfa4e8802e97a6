/*
 * Writes plain text to, and reads text from, the system clipboard's primary clip; copy is an alias
 * of copyText.
 */
package com.selnelio.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * 复制文本
     */
    public static boolean copyText(Context context, String content) {
        if (context == null) {
            return false;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
        // The result only says a primary clip is present after the write; it does not compare that
        // clip's content.
        return clipboardManager.hasPrimaryClip();
    }

    /**
     * 读复制板内容
     *
     * @return 复制文本
     */
    public static String getText(final Context context) {
        String value = "";
        // Any failure, such as no clip or an item without text, is swallowed and the empty string
        // is returned.
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
            value = item.getText().toString();
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean copy(Context context, String content) {
        return copyText(context, content);
    }
}
