/*
 * Shows centered toasts built from the common toast layout. Each entry point reduces to a Context
 * and a string and ends in showContextToast. The app-level variants use the Application from
 * AppAPI, so callers need no Context of their own.
 */
package com.prilanor.android.module.common.helper

import android.content.Context
import android.view.Gravity
import androidx.annotation.StringRes
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.R
import com.prilanor.android.view.common.app.SuperToast
import com.prilanor.android.componentization.ServiceRegistry

/**
 *    desc   : Toast弹窗
 **/
object ToastHelper {

    @AutoWired
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    @JvmStatic
    fun showNetworkUnavailableToast(context: Context) {
        showContextResToast(context, R.string.prompt_network_unavailable)
    }

    @JvmStatic
    fun showAppResToast(@StringRes msgId: Int) {
        showContextResToast(appAPI.getApplication(), msgId)
    }
    @JvmStatic
    fun showContextResToast(context: Context, @StringRes msgId: Int) {
        showContextToast(context, context.getString(msgId))
    }
    @JvmStatic
    fun showContextToast(context: Context, content: String) {
        SuperToast.showToast(context, R.layout.common_toast_layout, Gravity.CENTER, content, 2000, 0)
    }

    @JvmStatic
    fun showAppToast(content: String) {
        showContextToast(appAPI.getApplication(), content)
    }
}
