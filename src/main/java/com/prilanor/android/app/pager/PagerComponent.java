/*
 * Extends PagerModule and redeclares getAppContext with the DoNotStrip annotation.
 */
package com.prilanor.android.app.pager;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;

public interface PagerComponent extends PagerModule {

    @Override
    @DoNotStrip
    Context getAppContext();
}
