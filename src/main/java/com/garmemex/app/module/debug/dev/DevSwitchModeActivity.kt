/*
 * Shows a development-mode switch screen whose settings are stored in the preferences file named
 * by FILE_NAME. onCreate attaches that file, loads the layout, sets up the title bar and then adds
 * the preferences. Tapping the bar's confirm option shows a toast, waits, then restarts the app
 * and exits.
 */
package com.garmemex.app.module.debug.dev

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceActivity
import com.prilanor.android.app.core.ApplicationBase
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.ui.custom.bar.CommonTitleBar
import com.selnelio.tools.AppUtils
import com.garmemex.app.R

class DevSwitchModeActivity : PreferenceActivity() {

    companion object {
        /**
         * Other code reading the chosen mode has to open this same file name to see these values.
         */
        const val FILE_NAME = "sp_file_name_dev_mode_switch"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before addPreferencesFromResource so the added preferences use this file.
        preferenceManager.sharedPreferencesName = FILE_NAME
        setContentView(R.layout.activity_debug_dev_switch)

        actionbar.setTitle("开发模式切换")
        actionbar.setOptions(null, "确定")
        actionbar.setCallback(object : CommonTitleBar.TitleBarCallback() {
            override fun onOptionsClick() {
                super.onOptionsClick()
                ToastHelper.showContextToast(activity, "切换模式成功,等待重启应用")
                // Restart and exit run 200 ms after the tap.
                actionbar.postDelayed({
                    AppUtils.restart(activity, 200)
                    ApplicationBase.getInstance().exit()
                }, 200)
            }
        })

        addPreferencesFromResource(R.xml.dev_switch_mode_frag)
    }

    /**** local methods ****/

    private val actionbar: CommonTitleBar
        get() = findViewById(R.id.actionbar)

    val activity: Activity
        get() = this

}
