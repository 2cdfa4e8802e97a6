/*
 * Adds helpers that place drawables beside a TextView's text, from Drawable objects or resource
 * ids. Each one-side setter clears the other three sides, and resource ids are loaded with their
 * bounds set to the drawable's minimum size before being handed to setCompoundDrawables.
 */
package com.prilanor.android.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * Description: 能画drawable的TextView
 */
public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dropping the font's extra top and bottom padding keeps the text box tight against the
        // drawables.
        setIncludeFontPadding(false);
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        // Passing null for the other sides removes any drawable they held.
        setDrawable(leftDrawable, null, null, null);
    }

    public void setTopDrawable(Drawable topDrawable) {
        setDrawable(null, topDrawable, null, null);
    }

    public void setRightDrawable(Drawable rightDrawable) {
        setDrawable(null, null, rightDrawable, null);
    }

    public void setBottomDrawable(Drawable bottomDrawable) {
        setDrawable(null, null, null, bottomDrawable);
    }

    public void setLeftDrawable(@DrawableRes int id) {
        setDrawable(id, 0, 0, 0);
    }

    public void setTopDrawable(@DrawableRes int id) {
        setDrawable(0, id, 0, 0);
    }

    public void setRightDrawable(@DrawableRes int id) {
        setDrawable(0, 0, id, 0);
    }

    public void setBottomDrawable(@DrawableRes int id) {
        setDrawable(0, 0, 0, id);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        // setCompoundDrawables draws using existing bounds, so a drawable with unset bounds would
        // not show; a minimum width and height of 0 yields empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public void setDrawable(@DrawableRes int leftId, @DrawableRes int topId, @DrawableRes int rightId, @DrawableRes int bottomId) {
        // An id of 0 means no drawable for that side, since 0 is never a valid resource id.
        setDrawable(leftId == 0 ? null : getDrawable(leftId),
                topId == 0 ? null : getDrawable(topId),
                rightId == 0 ? null : getDrawable(rightId),
                bottomId == 0 ? null : getDrawable(bottomId));
    }

    public void setDrawable(Drawable leftDrawable, Drawable topDrawable, Drawable rightDrawable, Drawable bottomDrawable) {
        // Drawable objects passed here must already have bounds set by the caller.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

}
