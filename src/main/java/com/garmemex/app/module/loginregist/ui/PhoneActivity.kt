/*
 * Runs a phone-number login screen where the user requests an SMS code, enters it, and signs in
 * through UserLoginController, which reports back through the UserLoginListener callbacks
 * implemented at the bottom. performSetupView wires the views, and text watchers on both inputs
 * call updateButtonState on every edit. The verification-code button, the countdown and the
 * isCounting, sentPhone and counter fields all share state, so startCountdown must run before the
 * button text or enabled state is trusted. A one-key login attempt is made on open only when the
 * launch extra allows it and the phone-state permission is already granted.
 */
package com.garmemex.app.module.loginregist.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.prilanor.android.app.annotation.WindowAnimator
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.data.ValueCallback2
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.core.http.isError211
import com.prilanor.android.module.common.core.http.isError6017
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.widget.AppThemeButton
import com.selnelio.tools.KeyBoardUtils
import com.selnelio.tools.concurrent.Counter
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.core.http.UserInfoHttpClient
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.model.ShanYanPhoneInfo
import com.garmemex.app.module.loginregist.controller.LoginHelper
import com.garmemex.app.module.loginregist.controller.UserLoginController
import com.garmemex.app.module.loginregist.helper.LoginStateInfoHelper
import com.garmemex.app.module.loginregist.listener.UserLoginListener
import com.garmemex.app.module.loginregist.widget.VerCodeDiaLog

@WindowAnimator(
    entryA = WindowAnimator.Anim.BOTTOM_IN,
    exitA = WindowAnimator.Anim.BOTTOM_OUT
)
class PhoneActivity: LocalActivityBase(), UserLoginListener {
    companion object {
        /**
         * Launches this screen, storing withOneKey under the same "withOnKeyLogin" extra key that
         * performSetupView reads back, so both strings must stay identical.
         */
        fun start(context: Activity, withOneKey: Boolean) {
            val intent = Intent(context, PhoneActivity::class.java)
                        intent.putExtra("withOnKeyLogin", withOneKey)
            context.startActivity(intent)
        }
    }

    private val ivBack: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.ivBack) }
    private val inputPhone: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.inputPhone) }
    private val clearPhone: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.clearPhone) }
    private val inputCode: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.inputCode) }
    private val tvVerCode: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvVerCode) }
    private val btnPwdLogin: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.btnPwdLogin) }
    private val btnToRegistry: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.btnToRegistry) }
    private val btnLogin: AppThemeButton by lazy { findViewById<AppThemeButton>(R.id.btnLogin) }
    private val checkbox: CheckBox by lazy { findViewById<CheckBox>(R.id.checkbox) }
    private val serviceRule: TextView by lazy { findViewById<TextView>(R.id.service_rule) }

    private val privacyPolicy: TextView by lazy { findViewById<TextView>(R.id.privacy_policy) }

    private val userInfoHttpClient: UserInfoHttpClient by lazy { UserInfoHttpClient(this) }
    /**
     * Holds the running countdown so resetCountdown and performDestroy can cancel it; it is
     * replaced on every startCountdown call.
     */
    private var counter: Counter? = null

    /**
     * 验证码是否在计时中
     */
    private var isCounting: Boolean = false

    /**
     * 验证码发送后的手机号
     */
    private var sentPhone = ""

    /**
     * 当前输入的手机号
     */
    private var phone = ""

    private var alertDialog: CommonAlertDialog? = null
    private var verCodeDialog: VerCodeDiaLog? = null
    /**
     * Phone number the cached verCodeDialog was built for, compared in getCode to decide whether
     * that dialog can be reused.
     */
    private var verCodeDialogPhone = ""
    /**
     * Defaults to true, and performSetupView also falls back to true when the extra is missing.
     */
    private var withOnKeyLogin = true

    private lateinit var controller: UserLoginController
    @OnClick(value = [R.id.tvVerCode], required = ["checkNetwork", "checkLightClick"])
    fun getCode() {
        // Only an empty number is rejected here; the 11-digit rule is enforced indirectly because
        // updateButtonState keeps this button disabled otherwise.
        phone = inputPhone.text.toString()
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        AnalysisProxyUtils.postSimpleEvent("sms_login_verification")
        // Clears the cached user data before a new code request, so a previous account's data does
        // not carry into this login.
        GlobalUserLogin.clearUserCache(theActivity)
        showLoading("")
        userInfoHttpClient.sendLoginSms(phone, null, object : HttpClientBase.PojoCallback<String>(theActivity) {
            override fun onSuccess(data: String) {
                hideLoading()
                showToastById(R.string.send_success)
                startCountdown()
            }

            override fun onError(error: ClientError): Boolean {
                hideLoading()
                tvVerCode.isEnabled = true
                logcat.error("onFail", "errorCode.." + error.code)
                if (isError211(error.code)) {
                    CommonAlertDialog.createWithButtons(
                        theActivity,
                        getString(R.string.not_reg),
                        getString(R.string.go_reg),
                        getString(R.string.cancel)
                    )
                        .setActionListener(object : AlertActionListener() {
                            override fun onCancel(dialog: DialogBase) {
                                super.onCancel(dialog)
                                GlobalUserLogin.openRegistry(theActivity)
                            }
                        }).performShow()
                }
                // The verification dialog is built once per phone number and reused on later 6017
                // errors for that number. Its success starts the countdown without going through
                // onSuccess above.
                if (isError6017(error.code)) {
                    if (null == verCodeDialog || verCodeDialogPhone != phone) {
                        verCodeDialog?.dismissSafely()
                        verCodeDialogPhone = phone
                        verCodeDialog = VerCodeDiaLog(theActivity, phone).setListener(object : VerCodeDiaLog.Listener{
                            override fun onSuccess(authCode: String?) {
                                startCountdown()
                            }
                        })
                    }
                    verCodeDialog?.performShow()
                }
                return super.onError(error)
            }
        })
        // Runs right after the request is issued, not in a callback, so the button is disabled
        // while the request is in flight.
        tvVerCode.isEnabled = false
    }

    /**
     * Recomputes all three controls from the current field contents, so it is safe to call after
     * any edit and once at setup.
     */
    private fun updateButtonState() {
        val phone = inputPhone.text.toString()

        /**
         * 跟随手机号输入，确认是否满足[获取验证码]按钮的可点击状态
         */
        tvVerCode.isEnabled = !isCounting && phone.length == 11

        /**
         * 跟随输入的手机号、验证码，确认是否满足[登录]按钮的可点击状态
         */
        btnLogin.isEnabled = inputCode.length()==6 && phone.length==11

        /**
         * 跟随手机号输入，确认是否满足[删除手机号缓存]按钮的可见性
         */
        clearPhone.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
    }

    @OnClick(value = [R.id.btnLogin], required = ["checkNetwork", "checkLightClick"])
    fun login() {
        // The agreement checkbox is checked before any field validation, so an unchecked box shows
        // only the protocol toast.
        if(!checkbox.isChecked){
            showToast(getString(R.string.pease_check_protocol))
            return
        }
        val regex =  """^[a-z0-9A-Z]+$""".toRegex()
        val phone = inputPhone.text.toString().trim()
        val code = inputCode.text.toString().trim()
        // For example, code "12a4B6" with an 11-character phone passes, while "12 456" fails the
        // regex because trim only strips spaces at the ends.
        if (phone.length != 11 || !code.matches(regex) || code.length!=6) {
            showToast(getString(R.string.err_ver_code))
        } else {
            // Hides the keyboard before handing off, and the result arrives later through
            // onLoginSuccess or onLoginError.
            KeyBoardUtils.hideSoftInputFromView(this, inputPhone)
            controller.loginBySms(phone, code, this)
        }
    }

    private fun requestOneKeyLogin(){
        // Returns silently without the permission; this method never asks for it.
        if (!LocalPermissionManager.hasPermissions(this, LocalPermissionManager.Permission.PhoneStatRead)) {
            return
        }
        postEvent("login_onekey_start_get_phonenumber")
        controller.startOneKeyLogin(theActivity, 6000,object :ValueCallback2<Int, ShanYanPhoneInfo>{
            override fun onValued(t1: Int?,t2: ShanYanPhoneInfo?  ) {
                // Only a first value equal to 1022 opens ShanYanLoginActivity with the returned
                // phone info; every other value is ignored and the user stays on this screen.
                when{
                    t1 == 1022 ->{
                        ShanYanLoginActivity.start(theActivity, t2)
                    }
                    else ->{
                    }
                }
            }
        })
    }

    /**
     * Called both from the SMS success path and from the verification dialog's success, so the
     * countdown can start without onSuccess having run.
     */
    private fun startCountdown() {
        counter = Counter.create(handler, 60, 0, -1, 1000, object : Counter.Listener {
            // When the count ends the button text depends on the field. Empty gives the plain code
            // label, disabled. Otherwise the button is enabled only for 11 digits and shows resend
            // only if the number still equals sentPhone.
            override fun complete() {
                isCounting = false
                val phone = inputPhone.text.toString()
                if (phone.isEmpty()) {
                    tvVerCode.text = getString(R.string.codes)
                    tvVerCode.isEnabled = (false)

                } else {
                    tvVerCode.isEnabled = (phone.length == 11)
                    tvVerCode.text = getString(if (sentPhone == phone) {
                        R.string.resend
                    } else {
                        R.string.codes
                    })
                }
            }

            override fun update(count: Int) {
                // Keeps isCounting true on every tick, so updateButtonState calls made while
                // typing cannot re-enable the button mid-count.
                isCounting = true
                tvVerCode.text = getAppString(R.string.resend) + count
            }
        })
        // Records the number at the moment counting starts, which complete later compares against
        // to choose between resend and the plain label.
        sentPhone = inputPhone.text.toString()
        isCounting = true
        tvVerCode.isEnabled = false
        counter?.start()
    }

    /**
     * Cancels the count after a successful login; the button text is reset only when the phone
     * field is empty, otherwise it is left as it was.
     */
    private fun resetCountdown() {
        counter?.cancel()
        isCounting = false
        val phone = inputPhone.text.toString()
        if (phone.isEmpty()) {
            tvVerCode.text = getString(R.string.codes)
            tvVerCode.isEnabled = (false)
        }
    }

    //同意协议
    @OnClick(value = [R.id.tv_read_and_agree])
    fun readAndAgree() {
        // Toggles rather than sets, so tapping the agreement text twice unchecks the box again.
        checkbox.isChecked = (!checkbox.isChecked)
    }

    private fun goToRegistry() {
        AnalysisProxyUtils.postSimpleEvent("click_go_login")
        dispatchActivity(UserRegistryActivity::class.java, null)
    }

    private fun openPrivacyPolicy() {
        AppUIController.openPrivacyPolicy(theActivity)
    }

    private fun openServiceRule() {
        AppUIController.openUserAgreement(theActivity)
    }

    override fun performSetupView(content: View, args: Bundle?) {
        super.performSetupView(content, args)
        // The controller must be created here before any click or one-key request uses it, since
        // it is lateinit.
        controller = UserLoginController(this)
        withOnKeyLogin = intent.getBooleanExtra("withOnKeyLogin", true)
        ivBack.throttleClick {
            finish()
        }
        // Called once before the watchers are attached so the buttons reflect the initially empty
        // fields.
        updateButtonState()
        clearPhone.throttleClick {
            // Clearing the text fires the phone watcher, which hides this clear icon and disables
            // both buttons.
            inputPhone.setText("")
        }
        inputPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        inputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        btnPwdLogin.throttleClick { dispatchActivity(PwdLoginActivity::class.java, null) }
        btnToRegistry.throttleClick { goToRegistry() }
        serviceRule.throttleClick { openServiceRule()}
        privacyPolicy.throttleClick { openPrivacyPolicy()}
        // Runs last so every view and the controller are ready before the one-key flow may
        // navigate away.
        if(withOnKeyLogin){
            requestOneKeyLogin()
        }
    }

    override fun showLoginLoading() {
        showLoading("")
    }

    override fun hideLoginLoading() {
        hideLoading()
    }

    /**
     * Resets the countdown, saves the phone through LoginStateInfoHelper, then hands off to
     * LoginHelper for navigation.
     */
    override fun onLoginSuccess(phone: String?) {
        resetCountdown()
        LoginStateInfoHelper.saveMobilePhone(phone)
        LoginHelper.navigateToLoginPages()
    }

    override fun onLoginError(error: ClientError?) {
        // Hides the loading indicator first, so a null error still leaves the screen usable before
        // returning.
        hideLoading()
        error ?: return
        // Network failures keep the typed code for a retry; any other error clears it, and the
        // watcher then disables the login button.
        if (!error.isNetwork) inputCode.setText("")
        if (isError211(error.code)) {

            // Kept in a field, unlike the dialog in getCode, and built from component rather than
            // theActivity.
            alertDialog = CommonAlertDialog.createWithButtons(component, getString(R.string.not_reg), getString(R.string.go_reg), getString(R.string.cancel))
            alertDialog?.setActionListener(object : AlertActionListener() {
                override fun onCancel(dialog: DialogBase) {
                    super.onCancel(dialog)
                    GlobalUserLogin.openRegistry(theActivity)
                }
            })?.performShow()
        } else {
            // Shows the server's prettyMsg when present, otherwise a generic login-failed string.
            if (!TextUtils.isEmpty(error.prettyMsg)) {
                showToast(error.prettyMsg)
            } else {
                showToastById(R.string.error_login_failed)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.phone_login_activity
    }

    override fun performDestroy() {
        super.performDestroy()
        // Stops the countdown and drops the cached verification dialog along with its
        // phone-specific state when the screen is torn down.
        counter?.cancel()
        verCodeDialog?.dismissSafely()
        verCodeDialog = null
    }
}
