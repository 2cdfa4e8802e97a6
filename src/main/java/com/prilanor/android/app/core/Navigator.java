/*
 * Title bar click callbacks; onBackIntercept returning true suppresses the default back action.
 */
package com.prilanor.android.app.core;

public interface Navigator {
    void onTitleClick();

    void onOptionsClick();

    boolean onBackIntercept();
}
