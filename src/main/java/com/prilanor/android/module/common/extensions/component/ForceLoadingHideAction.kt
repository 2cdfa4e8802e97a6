/*
 * A (Throwable?) -> Unit that ignores cause and calls runAndHideLoading, so success and failure
 * end loading alike.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class ForceLoadingHideAction(
    private val component: ViewComponent,
    private val loading: Runnable
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        runAndHideLoading(component, loading)
    }
}
