/*
 * Draws a record-button face made of a ring filling the bounds and a red fill inset inside it. The
 * small flag selects the smaller inner diameter and the rounded shape, and setBounds keeps both
 * layers in step with the drawable's bounds.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import selnelio.medialib.R;

public final class ShotRoundDrawable extends Drawable    
{
    private Drawable fillDrawable;

    private Drawable ringDrawable;

    private int inset;

    public ShotRoundDrawable(Context context, boolean small)
    {
        Resources resources = context.getResources();

        ringDrawable = resources.getDrawable(R.drawable.media_shot_ring);

        final int outer = resources.getDimensionPixelSize(R.dimen.ndk_shot_btn_outer_diameter);
        int inner;

        if (small) {
            inner = resources.getDimensionPixelSize(R.dimen.ndk_shot_btn_inner_diameter2);
            fillDrawable = resources.getDrawable(R.drawable.baron_shape_round_red);
        } else {
            inner = resources.getDimensionPixelSize(R.dimen.ndk_shot_btn_inner_diameter);
            fillDrawable = resources.getDrawable(R.drawable.baron_shape_circle_red);
        }

        // Half the difference in diameters, applied on each side. Example: outer 200 and inner 120
        // give an inset of 40.
        inset = Math.round((outer - inner) * 0.5f);
    }

    @Override
    public void draw(Canvas canvas)
    {
        ringDrawable.draw(canvas);
        // The ring is drawn first, so the fill is painted on top of it.
        fillDrawable.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom)
    {
        super.setBounds(left, top, right, bottom);
        ringDrawable.setBounds(left, top, right, bottom);
        // Example: bounds 0..200 with inset 40 give the fill 40..160. Bounds narrower than twice
        // the inset produce an inverted rect.
        fillDrawable.setBounds(left + inset, top + inset, right - inset, bottom - inset);
    }

    @Override
    public void setAlpha(int alpha)
    {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {

    }

    @Override
    public int getOpacity()
    {
        // UNKNOWN makes no promise about transparency to the framework.
        return PixelFormat.UNKNOWN;
    }
}
