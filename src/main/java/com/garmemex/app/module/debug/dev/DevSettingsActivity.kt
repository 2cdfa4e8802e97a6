/*
 * Lets a developer choose which server environment the app uses, optionally with a custom host
 * URL, and then saves the choice and restarts the app. When the screen is set up, the radio button
 * that matches the current state of the debug config held by NativeData is checked. Tapping a
 * radio button changes that config's mode straight away, but nothing is saved until the title
 * bar's 确定 option runs applyDebugEnv. applyDebugEnv saves NativeData, signs the user out and
 * restarts the process. The screen also shows the push registration id, routes a typed URI through
 * the app's scheme router, and opens the device info screen.
 */
package com.garmemex.app.module.debug.dev

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import butterknife.OnClick
import com.prilanor.android.app.core.ApplicationBase
import com.prilanor.android.httpcommon.DebugConfig
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.core.config.NativeData
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.widget.CommonTitleBar
import com.prilanor.android.ui.custom.switchbutton.SlideSwitchView
import com.selnelio.tools.AppUtils
import com.selnelio.tools.TextKits
import com.garmemex.app.R
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.core.scheme.AppSchemeRouter
import third.push.um.UMPush

class DevSettingsActivity : LocalActivityBase(), SlideSwitchView.OnSwitchChangedListener {
    /**
     * Resolved on first access and then cached. Setup uses it only to decide which radio button
     * starts checked.
     */
    val debugConfig: DebugConfig by lazy { NativeData.getInstance().debugConfig }
    /**
     * The restart is scheduled before exit() runs, because exit ends the current process.
     */
    private fun restartApp() {
        AppUtils.restart(getTheActivity(), 200)
        ApplicationBase.getInstance().exit()
    }

    /**
     * The save must run first, so the chosen mode and custom host survive the restart. The stored
     * user is then cleared and logged out before restarting, so the next launch begins with no
     * signed-in user.
     */
    fun applyDebugEnv() {
        NativeData.save()
        GlobalUser.clearUser(getTheActivity())
        GlobalUserLogin.logoutWithCode(getTheActivity(), 0)
        showToast("切换调试环境成功,等待重启应用")
        // The restart runs 100 ms later on the activity's handler instead of right away, so this
        // method returns and the toast call completes first.
        handler.postDelayed({ restartApp() }, 100)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_debug_dev_setting_layout
    }

    override fun performPreLoad(bundle: Bundle?) {
        super.performPreLoad(bundle)
        appendThemeFlags(2, actionBarFlag)
    }

    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        actionTitleBar!!.setTitle(R.string.title_debug)
        // This option is the only path that saves anything. The radio clicks only change the
        // in-memory config.
        actionTitleBar!!.setOptions("确定")
        actionTitleBar!!.setCallback(object : CommonTitleBar.TitleBarCallback() {
            override fun onOptionClick() {
                super.onOptionClick()
                //自定义url时,需要验证有效性
                if (findViewById<RadioButton>(R.id.btn_debug_mode_costom).isChecked) {
                    val customHost = findViewById<EditText>(R.id.edit_costom_url).text.toString()
                    // Empty input shows a toast and returns, and an input that is not an http URL
                    // shows a forced dialog and returns. In both cases applyDebugEnv is not
                    // reached, so nothing is saved or restarted.
                    if (TextUtils.isEmpty(customHost)) {
                        showToast("url不能为空")
                        return
                    }
                    if (!TextKits.isHttpUrl(customHost)) {
                        CommonAlertDialog.createForce(component, "无效地址", "确定").performShow()
                        return
                    }
                    // customHost is written only in custom mode. The other modes leave any earlier
                    // custom host as it was.
                    NativeData.getInstance().debugConfig.customHost = customHost
                }
                applyDebugEnv()
            }
        })
        findViewById<EditText>(R.id.edit_device_token).setText(
            UMPush.getRegistrationId(theActivity)
        )
        // Only the first flag that is true picks a button. If none is true, no button is checked
        // and the URL field keeps the visibility set in the layout.
        if (debugConfig.isDebug) {
            findViewById<RadioButton>(R.id.btn_debug_mode_test).isChecked = true
        } else if (debugConfig.isPreduce) {
            findViewById<RadioButton>(R.id.btn_debug_mode_reday).isChecked = true
        } else if (debugConfig.isOfficial) {
            findViewById<RadioButton>(R.id.btn_debug_mode_offical).isChecked = true
        } else if (debugConfig.isCustom) {
            findViewById<RadioButton>(R.id.btn_debug_mode_costom).isChecked = true
            findViewById<EditText>(R.id.edit_costom_url).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edit_costom_url)
                .setText(debugConfig.customHost.trim())
        }
    }

    /**
     * Required by the listener interface. It does nothing.
     */
    override fun onSwitchChanged(switchView: SlideSwitchView, isOpen: Boolean) {}
    @OnClick(
        R.id.btn_debug_mode_test, R.id.btn_debug_mode_reday, R.id.btn_debug_mode_offical,
        R.id.btn_debug_mode_costom
    )
    /**
     * Each button sets its mode at once: test is 0, reday is 1, offical is 2 and costom is 3. For
     * example, tapping reday sets mode 1 and hides the URL field. The change is not saved until 确定
     * is pressed.
     */
    fun onViewClick(view: View) {
        when (view.id) {
            R.id.btn_debug_mode_test -> {
                NativeData.getInstance().debugConfig.setMode(0)
                findViewById<EditText>(R.id.edit_costom_url).visibility = View.GONE
            }
            R.id.btn_debug_mode_reday -> {
                NativeData.getInstance().debugConfig.setMode(1)
                findViewById<EditText>(R.id.edit_costom_url).visibility = View.GONE
            }
            R.id.btn_debug_mode_offical -> {
                NativeData.getInstance().debugConfig.setMode(2)
                findViewById<EditText>(R.id.edit_costom_url).visibility = View.GONE
            }
            R.id.btn_debug_mode_costom -> {
                NativeData.getInstance().debugConfig.setMode(3)
                findViewById<EditText>(R.id.edit_costom_url).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Tapping the input field itself sends its trimmed text to the scheme router.
     */
    @OnClick(R.id.et_input_uri)
    fun gotoUri() {
        AppSchemeRouter.routeUrl(
            getTheActivity(),
            findViewById<EditText>(R.id.et_input_uri).text.toString().trim())
    }

    @OnClick(R.id.btn_debug_mode_device_info)
    fun doOpenDeviceInfo() {
        val intent = Intent(getTheActivity(), DeviceInfoActivity::class.java)
        startActivity(intent)
    }
}
