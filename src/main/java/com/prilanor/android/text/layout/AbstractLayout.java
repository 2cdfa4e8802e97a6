/*
 * Base for text layouts; each creates its own TextPaint, anti-aliased when TextParams asks.
 */
package com.prilanor.android.text.layout;

import android.text.TextPaint;

public abstract class AbstractLayout implements TextLayout {

    TextPaint paint;

    public AbstractLayout(TextParams params) {
        this.paint = new TextPaint();
        if (params.isAntiAlias()) {
            paint.setAntiAlias(true);
        }
    }
}
