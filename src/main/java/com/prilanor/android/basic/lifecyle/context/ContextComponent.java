/*
 * Contract for objects that hand out an application context, a context, the hosting
 * FragmentActivity, and string and color resources by id.
 */
package com.prilanor.android.basic.lifecyle.context;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

public interface ContextComponent {

    Context getAppContext();

    Context getContext();

    FragmentActivity getTheActivity();

    @SuppressLint("ResourceType")
    String getString(@StringRes int resId);

    @SuppressLint("ResourceType")
    int getAppColor(@ColorRes int colorId);
}
