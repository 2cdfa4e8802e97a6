/*
 * Ignores cause and calls runAndHideLoading with component and loading, so it behaves the same
 * whether cause is null or not.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ViewComponent

private class LoadingHideAction(
    private val component: ViewComponent,
    private val loading: Runnable
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        runAndHideLoading(component, loading)
    }
}
