/*
 * Layout using only the paint set up by AbstractLayout.
 */
package com.prilanor.android.text.layout;

public class HorizontalLayout extends AbstractLayout {

    public HorizontalLayout(TextParams params) {
        super(params);
    }
}
