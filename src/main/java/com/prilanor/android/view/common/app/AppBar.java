/*
 * Receives bar taps; true from onBackIntercept stops the default back action.
 */
package com.prilanor.android.view.common.app;

public interface AppBar {

    boolean onBackIntercept();

    void onTitleClick();

    void onOptionsClick();
}
