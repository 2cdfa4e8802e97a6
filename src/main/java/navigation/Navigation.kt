package navigation

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.api.AppAPI

/**
 * Opens a page of the configuration (agreement, customer service) in the app's web view, without a
 * title.
 */
fun AppAPI.openUrl(component: ViewComponent, url: String) {
    forwardWebView(component, url, null)
}
