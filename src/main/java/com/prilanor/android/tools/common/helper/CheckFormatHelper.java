package com.prilanor.android.tools.common.helper;

public class CheckFormatHelper {
    /**
     * Private constructor; the class is never instantiated.
     */
    private CheckFormatHelper() {
    }

    /**
     * A mobile number: 11 digits beginning with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("^1\\d{10}$");
    }

    /**
     * A name made only of letters (any script), digits, spaces, '_' and '-'; emoji and symbols
     * make it invalid.
     */
    public static boolean isValidFormat(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-') return false;
            i += Character.charCount(c);
        }
        return true;
    }
}
