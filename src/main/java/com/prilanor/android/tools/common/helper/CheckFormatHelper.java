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

    /**
     * A price in yuan with at most two decimals and no trailing zeros: 12.5f gives "12.5", 3f
     * gives "3".
     */
    public static String formatPrice(float price) {
        return new java.math.BigDecimal(Float.toString(price)).setScale(2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * A count as the feed shows it: below 10000 as it is, from 10000 on in ten thousands with one
     * decimal (12345 gives "1.2W").
     */
    public static String formatCount(int count) {
        return count < 10000 ? String.valueOf(count) : String.format(java.util.Locale.US, "%.1fW", count / 10000f);
    }

    /**
     * The first http or https link in the text, or null when it holds none.
     */
    public static String extractUrl(String text) {
        if (text == null) return null;
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("https?://[^\\s\u4e00-\u9fa5]+").matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The text with its first link put in place by the given one (a short link); a text without a
     * link gets it at its end.
     */
    public static String format(String text, String url) {
        String found = extractUrl(text);
        return found == null ? text + " " + url : text.replace(found, url);
    }
}
