package web

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.api.AppAPI

/**
 * Opens a web page (such as the withdrawal instructions) in the app's web view, without a title.
 */
object WebNavigator {

    fun go(appAPI: AppAPI, component: ViewComponent, url: String) {
        appAPI.forwardWebView(component, url, null)
    }
}

fun openWebPage(appAPI: AppAPI, component: ViewComponent, url: String) = WebNavigator.go(appAPI, component, url)
