/*
 * Settings for the layouts; AbstractLayout reads only isAntiAlias, to decide whether its paint
 * draws anti-aliased.
 */
package com.prilanor.android.text.layout;

import android.graphics.Typeface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TextParams {

    private boolean antiAlias;

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public static class TextShader {
    }

    public static class TextLine {

        /**
         * Source-only marker for int style arguments.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Style {
        }

        public TextLine(float thickness, int color) {
            // Style defaults to 0.
            this(thickness, color, 0);
        }

        public TextLine(float thickness, int color, @Style int style) {

        }
    }

    public static class TextStroke {
        public TextStroke(float width, int color) {

        }
    }

    public static class TextShadow {

        public TextShadow(float offset, float radius, int color) {
            // One offset serves as both dx and dy.
            this(offset, offset, radius, color);
        }

        public TextShadow(float dx, float dy, float radius, int color) {

        }
    }

    public static class TextFont {

        @Retention(RetentionPolicy.SOURCE)
        public @interface Style {
        }

        @Style
        public TextFont(Typeface typeface, int style) {
        }
    }
}
