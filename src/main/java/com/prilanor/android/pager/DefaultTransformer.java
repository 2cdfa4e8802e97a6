/*
 * Page transformer that cancels the pager's horizontal slide and moves each page by its height
 * instead, so pages appear to scroll vertically.
 */
package com.prilanor.android.pager;

import android.view.View;

class DefaultTransformer implements InternalViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position >= 0 && position <= 1) {
            // do nothing
        } else {
            if (position > -1) {

            } else if (position == -1) {

            } else {

            }
        }
        // For a page one step to the right (position 1) this gives translationX = -width and
        // translationY = height, placing it directly below.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
