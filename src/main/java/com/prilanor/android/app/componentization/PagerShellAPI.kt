package com.prilanor.android.app.componentization

import com.prilanor.android.app.core.ViewComponent

/**
 * The loading indicators a PagerShell shows, supplied by the app's module layer.
 */
interface PagerShellAPI {

    fun showLoading(component: ViewComponent, msg: String?)

    /**
     * A loading indicator the user cannot cancel.
     */
    fun showForceLoading(component: ViewComponent, msg: String?)

    fun hideLoading(component: ViewComponent)
}
