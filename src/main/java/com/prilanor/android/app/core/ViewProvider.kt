/*
 * Declares one main-thread hook that builds a view from an inflater and an optional parent
 * container.
 */
package com.prilanor.android.app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread

interface ViewProvider {
    @MainThread
    fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View?
}
