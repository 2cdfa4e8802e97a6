/*
 * Look up, by reflection, the public inflate(LayoutInflater) and bind(View) methods of a
 * ViewBinding class; getMethod throws NoSuchMethodException when either is absent.
 */
package com.prilanor.android.module.common.tools.bind

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method

val <T : ViewBinding> Class<T>.findInflateMethod: Method
    get() = getMethod("inflate", LayoutInflater::class.java)

val <T : ViewBinding> Class<T>.findBindMethod: Method
    get() = getMethod("bind", View::class.java)
