// Stand-in for BackgroundLibrary (com.noober.background.drawable.DrawableCreator), which no registry serves:
// builds a real GradientDrawable (corners, solid, stroke, gradient) and a StateListDrawable for pressed and
// enabled colours.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {

    public static class Builder {
        private float[] cornerRadii;
        private Integer solidColor;
        private Integer strokeColor;
        private float strokeWidth;
        private int gradientAngle = -1;
        private int[] gradientColors;
        private Integer pressedColor;
        private Integer unPressedColor;
        private Integer enabledColor;
        private Integer unEnabledColor;

        public Builder setCornersRadius(float radius) {
            cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            return this;
        }

        public Builder setCornersRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
            cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setGradientAngle(int angle) {
            gradientAngle = angle;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setPressedSolidColor(int pressedColor, int unPressedColor) {
            this.pressedColor = pressedColor;
            this.unPressedColor = unPressedColor;
            return this;
        }

        public Builder setEnabledSolidColor(int enabledColor, int unEnabledColor) {
            this.enabledColor = enabledColor;
            this.unEnabledColor = unEnabledColor;
            return this;
        }

        private GradientDrawable shape(Integer color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (cornerRadii != null) drawable.setCornerRadii(cornerRadii);
            if (gradientColors != null && color == null) {
                drawable.setColors(gradientColors);
                drawable.setOrientation(orientation(gradientAngle));
            } else if (color != null) {
                drawable.setColor(color);
            }
            if (strokeColor != null && strokeWidth > 0) {
                drawable.setStroke(Math.round(strokeWidth), strokeColor);
            }
            return drawable;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            switch (((angle % 360) + 360) % 360) {
                case 45: return GradientDrawable.Orientation.BL_TR;
                case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
                case 135: return GradientDrawable.Orientation.BR_TL;
                case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
                case 225: return GradientDrawable.Orientation.TR_BL;
                case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
                case 315: return GradientDrawable.Orientation.TL_BR;
                default: return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }

        public Drawable build() {
            if (pressedColor == null && enabledColor == null) {
                return shape(solidColor);
            }
            StateListDrawable states = new StateListDrawable();
            if (pressedColor != null) {
                states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
            }
            if (unEnabledColor != null) {
                states.addState(new int[]{-android.R.attr.state_enabled}, shape(unEnabledColor));
            }
            Integer normal = unPressedColor != null ? unPressedColor : enabledColor != null ? enabledColor : solidColor;
            states.addState(new int[]{}, shape(normal));
            return states;
        }
    }
}
