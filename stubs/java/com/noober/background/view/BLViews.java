// Stand-in for BackgroundLibrary (com.noober.background), which no registry serves: reads the bl_* attributes
// of a BL* view's AttributeSet and builds its background with DrawableCreator.
package com.noober.background.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.noober.background.drawable.DrawableCreator;

final class BLViews {
    private BLViews() {
    }

    /** The background that the bl_* attributes describe, or null when the set has none. */
    static Drawable background(Context context, AttributeSet attrs) {
        if (attrs == null) return null;
        DrawableCreator.Builder builder = new DrawableCreator.Builder();
        boolean any = false;
        Integer gradientStart = null, gradientEnd = null, pressed = null, unPressed = null, enabled = null, unEnabled = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.startsWith("bl_")) continue;
            any = true;
            switch (name) {
                case "bl_corners_radius": builder.setCornersRadius(dimen(context, attrs, i)); break;
                case "bl_solid_color": builder.setSolidColor(color(context, attrs, i)); break;
                case "bl_stroke_color": builder.setStrokeColor(color(context, attrs, i)); break;
                case "bl_stroke_width": builder.setStrokeWidth(dimen(context, attrs, i)); break;
                case "bl_gradient_angle": builder.setGradientAngle(attrs.getAttributeIntValue(i, 0)); break;
                case "bl_gradient_startColor": gradientStart = color(context, attrs, i); break;
                case "bl_gradient_endColor": gradientEnd = color(context, attrs, i); break;
                case "bl_pressed_solid_color": pressed = color(context, attrs, i); break;
                case "bl_unPressed_solid_color": unPressed = color(context, attrs, i); break;
                case "bl_enabled_solid_color": enabled = color(context, attrs, i); break;
                case "bl_unEnabled_solid_color": unEnabled = color(context, attrs, i); break;
                default: break;
            }
        }
        if (!any) return null;
        if (gradientStart != null && gradientEnd != null) builder.setGradientColor(gradientStart, gradientEnd);
        if (pressed != null) builder.setPressedSolidColor(pressed, unPressed != null ? unPressed : Color.TRANSPARENT);
        if (unEnabled != null) builder.setEnabledSolidColor(enabled != null ? enabled : Color.TRANSPARENT, unEnabled);
        return builder.build();
    }

    private static int color(Context context, AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return context.getResources().getColor(res, context.getTheme());
        String value = attrs.getAttributeValue(i);
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    private static float dimen(Context context, AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        Resources resources = context.getResources();
        if (res != 0) return resources.getDimension(res);
        String value = attrs.getAttributeValue(i);
        if (value == null) return 0f;
        try {
            if (value.endsWith("dip")) return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value.substring(0, value.length() - 3)), resources.getDisplayMetrics());
            if (value.endsWith("dp")) return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value.substring(0, value.length() - 2)), resources.getDisplayMetrics());
            if (value.endsWith("px")) return Float.parseFloat(value.substring(0, value.length() - 2));
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
