/*
 * LinearLayout subclass offering the two standard view constructors, with an inner NavButton type
 * and a list field typed for NavButton entries.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class NavigationBar extends LinearLayout {

    public final class NavButton {
        public NavButton(int menuId, int icon, String title, int cornerMark) {

        }
    }
    private List<NavButton> buttons = new ArrayList<>();

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
