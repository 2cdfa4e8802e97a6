/*
 * Layout using only the paint set up by AbstractLayout.
 */
package com.prilanor.android.text.layout;

public class VerticalLayout extends AbstractLayout {

    public VerticalLayout(TextParams params) {
        super(params);
    }
}
