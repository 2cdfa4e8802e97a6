/*
 * Runs a mobile-phone registration screen. The user enters an 11-character phone number, requests
 * an SMS code, types a 6-character code and a password of at least 6 characters, then submits.
 * Every text change goes through refreshSubmitState, which keeps the clear icon, the code button
 * and the submit button in step with the inputs and with the counting flag that the countdown
 * owns. getCode requests an SMS and, on success, starts a countdown that keeps the code button
 * disabled while it runs. commit validates the fields, checks the agreement box, registers, stores
 * the returned user, posts events and closes; an optional invite code from the launching intent
 * goes with both requests.
 */
package com.garmemex.app.module.loginregist.ui

import android.content.Context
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
import butterknife.internal.ClickSession
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.widget.AppThemeButton
import com.prilanor.android.module.event.UserLoginStateEvent
import com.selnelio.tools.concurrent.Counter
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.core.http.UserInfoHttpClient
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.loginregist.controller.LoginHelper
import com.garmemex.app.module.loginregist.event.LoginCloseEvent
import com.garmemex.app.module.loginregist.event.UpdateMobilePhoneEvent
import com.garmemex.app.module.loginregist.helper.LoginStateInfoHelper
import org.greenrobot.eventbus.EventBus

class UserRegistryActivity : LocalActivityBase() {

    /**
     * True while the countdown is ticking. It is set by update and cleared by complete and
     * stopCountdown, and refreshSubmitState and performResume read it to keep the code button
     * disabled meanwhile.
     */
    private var counting = false
    /**
     * Replaced by each startCountdown call, so stopCountdown cancels only the most recently
     * created counter.
     */
    private var counter: Counter? = null
    private val ivBackView by lazy { findViewById<AppCompatImageView>(R.id.ivBack) }
    private val inputPhoneView by lazy { findViewById<AppCompatEditText>(R.id.inputPhone) }
    private val clearPhoneView by lazy { findViewById<AppCompatImageView>(R.id.clearPhone) }
    private val inputCodeView by lazy { findViewById<AppCompatEditText>(R.id.inputCode) }
    private val inputPwdView by lazy { findViewById<AppCompatEditText>(R.id.inputPwd) }
    private val tvVerCodeView by lazy { findViewById<AppCompatTextView>(R.id.tvVerCode) }
    private val btnCommitView by lazy { findViewById<AppThemeButton>(R.id.btnCommit) }
    private val tvToLoginView by lazy { findViewById<AppCompatTextView>(R.id.tvToLogin) }
    private val checkboxView by lazy { findViewById<CheckBox>(R.id.checkbox) }
    private val serviceRuleView by lazy { findViewById<TextView>(R.id.service_rule) }
    private val privacyPolicyView by lazy { findViewById<TextView>(R.id.privacy_policy) }

    /**
     * Stays empty when the intent carried no "invite_code" extra, and is passed as-is to both the
     * SMS and the registration requests.
     */
    private var inviteCode: String = ""
    /**
     * The phone text at the moment the last countdown started. When the countdown completes, the
     * button reads resend only if the field still holds this number; after editing to a different
     * number it reverts to the plain code label.
     */
    private var lastSentPhone: String = ""

    private val userInfoClient by lazy {
        UserInfoHttpClient(this)
    }

    companion object Instance {

        /**
         * Same as createIntentWithInviteCode with no code, so no extra is added to the intent.
         */
        fun createIntent(context: Context?): Intent {
            return createIntentWithInviteCode(context, null)
        }

        fun createIntentWithInviteCode(context: Context?, inviteCode: String?): Intent {
            val intent = Intent(context, UserRegistryActivity::class.java)
            // Null and empty codes both leave the extra out, and performSetupView then reads that
            // back as "".
            if (!inviteCode.isNullOrEmpty()) {
                intent.putExtra("invite_code", inviteCode)
            }
            return intent
        }
    }

    private fun closeWithLoginEvent() {
        finish()
        EventBus.getDefault().post(LoginCloseEvent())
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    private fun startCountdown() {
        // Each tick calls update with the remaining count, which sets counting and shows the count
        // after the resend label. complete runs at the end and decides whether the button becomes
        // usable again.
        counter = Counter.create(handler, 60, 0, -1, 1000, object : Counter.Listener {
            override fun complete() {
                counting = false
                if (inputPhoneView.text.toString().isEmpty()) {
                    tvVerCodeView.isEnabled = false
                    tvVerCodeView.setText(getString(R.string.codes))
                } else {
                    // After the countdown the button is enabled only when the field holds exactly
                    // 11 characters, the same length rule refreshSubmitState uses.
                    tvVerCodeView.isEnabled = inputPhoneView.text.toString().length == 11
                    tvVerCodeView.setText(
                            if (lastSentPhone == inputPhoneView.text.toString()) {
                                getString(R.string.resend)
                            } else {
                                getString(R.string.codes)
                            }
                    )
                }
            }

            override fun update(remain: Int) {
                counting = true
                tvVerCodeView.isEnabled = false
                tvVerCodeView.setText(getString(R.string.resend) + remain)
            }
        })

        // Recorded after the counter is built but before it starts, so complete compares against
        // the number the code was sent to.
        lastSentPhone = inputPhoneView.text.toString()
        counter?.start()
    }

    /**
     * Cancels any running counter and clears counting. The label and enabled state are reset here
     * only when the phone field is empty; otherwise they are left for the next refreshSubmitState.
     */
    private fun stopCountdown() {
        counter?.cancel()
        counting = false

        if (inputPhoneView.text.toString().isEmpty()) {
            tvVerCodeView.setText(getString(R.string.codes))
            tvVerCodeView.isEnabled = false
        }
    }

    private fun refreshSubmitState() {
        val phone = inputPhoneView.text.toString()

        clearPhoneView.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
        // Disabled while counting, so typing during the countdown cannot re-enable the code
        // button; for example, 11 characters with counting true still gives false.
        tvVerCodeView.isEnabled = !counting && phone.length == 11
        // All three length rules must hold at once: a 6-character code, an 11-character phone and
        // a password of 6 or more. Lengths count characters, not digits.
        btnCommitView.isEnabled = inputCodeView.length() == 6 && phone.length == 11 && inputPwdView.length() >= 6
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_registry_activity
    }

    override fun performResume() {
        super.performResume()
        // A running countdown is left to continue; otherwise counting is cleared so the code
        // button can be re-enabled by the next text change, and the label is reset here only when
        // the phone field is empty.
        if (!counting) stopCountdown()
    }

    /**
     * Checks run in order and only the first failure shows a toast: empty phone, then a code with
     * non-digit characters, then a password shorter than 6. It returns true only when none of them
     * fails.
     */
    fun validateInputs(chain: ClickSession?): Boolean {
        val mobileNumber = inputPhoneView.text.toString()
        val code = inputCodeView.text.toString()
        val pwd = inputPwdView.text.toString()

        if (TextUtils.isEmpty(mobileNumber)) {
            showToastById(R.string.phone_format_error)
        } else if (!TextUtils.isDigitsOnly(code)) {
            showToastById(R.string.valid_code_error)
        } else if (TextUtils.isEmpty(pwd) || pwd.length < 6) {
            showToastById(R.string.warning_password_format)
        } else {
            return true
        }

        return false
    }

    override fun performPreLoad(savedBundle: Bundle?) {
        super.performPreLoad(savedBundle)
        appendThemeFlags(2)
    }

    override fun performSetupView(contentView: View, savedBundle: Bundle?) {
        super.performSetupView(contentView, savedBundle)

        // A missing extra becomes "", so inviteCode is never null.
        inviteCode = intent.getStringExtra("invite_code") ?: ""

        AnalysisProxyUtils.postSimpleEvent("registered_set_passport")
        // Runs once before the watchers are attached, so the buttons start in a state that matches
        // the current field contents.
        refreshSubmitState()

        ivBackView.throttleClick {
            finish()
        }
        clearPhoneView.throttleClick {
            // Clearing the text fires the phone watcher, which hides this icon and disables the
            // code and submit buttons.
            inputPhoneView.setText("")
        }
        // All three watchers do their work in afterTextChanged, re-evaluating the button states
        // after every edit; the other callbacks are empty.
        inputPhoneView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        inputCodeView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        inputPwdView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        serviceRuleView.throttleClick {
            openServiceRule()
        }
        privacyPolicyView.throttleClick {
            openPrivacyPolicy()
        }
        tvToLoginView.throttleClick {
            // Return to an existing login page instead of opening a second one
            if (Navigation.isInStack(PhoneActivity::class.java)) {
                Navigation.backTo(PhoneActivity::class.java)
            } else {
                PhoneActivity.start(theActivity, false)
            }
        }
    }

    private fun openPrivacyPolicy() {
        AppUIController.openPrivacyPolicy(theActivity)
    }

    private fun openServiceRule() {
        AppUIController.openUserAgreement(theActivity)
    }

    @OnClick(R.id.btnCommit, required = ["checkNetwork", "checkLightClick"])
    fun commit() {
        if (!validateInputs(null)) {
            return
        }

        // Checked after field validation, so a field error toast takes priority over the agreement
        // toast.
        if (!checkboxView.isChecked) {
            showToastById(R.string.pease_check_protocol)
            return
        }

        // Both the success and error callbacks call hideLoading, so the indicator is dismissed
        // whichever way the request ends.
        showLoading("")

        val mobileNumber = inputPhoneView.text.toString()
        val code = inputCodeView.text.toString()
        val pwd = inputPwdView.text.toString()
        userInfoClient.registerWithMobile(inviteCode, mobileNumber, pwd, code, object : HttpClientBase.PojoCallback<UserInfoEntity>() {
            override fun onSuccess(data: UserInfoEntity) {
                hideLoading()
                // User info and the cached id are stored before the login-state event is posted,
                // so listeners reacting to that event can read them.
                GlobalUser.setUserInfo(theActivity, data)
                GlobalUserLogin.setCachedUserId(theActivity, data.sessionToken)
                EventBus.getDefault().post(UserLoginStateEvent(1024))

                //保存登录信息
                LoginStateInfoHelper.saveMobilePhone(mobileNumber)
                EventBus.getDefault().post(UpdateMobilePhoneEvent(mobileNumber))

                // Navigation is requested before this activity finishes and posts LoginCloseEvent.
                LoginHelper.instance.navigateToLoginPages()

                closeWithLoginEvent()

                //注册成功回调
                AnalysisProxyUtils.postRegisterAppTrack(data.userNo.toString())
            }

            override fun onError(error: ClientError?): Boolean {
                hideLoading()
                // Hides the indicator and then leaves error handling to the base callback,
                // returning its result unchanged.
                return super.onError(error)
            }
        })
    }

    @OnClick(R.id.tvVerCode, required = ["checkNetwork", "checkLightClick"])
    fun getCode() {
        // The phone is not checked here; refreshSubmitState enables this button only for an
        // 11-character number.
        val mobileNumber = inputPhoneView.text.toString()

        showLoading("")

        // Cached user data is cleared before the SMS request is sent, whether or not the request
        // later succeeds.
        GlobalUserLogin.clearUserCache(theActivity)
        userInfoClient.sendRegisterSms(mobileNumber, inviteCode, object : HttpClientBase.PojoCallback<String>(theActivity) {
            override fun onSuccess(data: String) {
                hideLoading()
                showToast("验证码已发送")
                // The countdown starts only on success, so a failed request leaves the code button
                // enabled for another try.
                startCountdown()

                // Once a code has been sent, the submit button is relabelled as the next step.
                btnCommitView.text = getString(R.string.next_step)
            }

            override fun onError(error: ClientError): Boolean {
                hideLoading()
                return super.onError(error)
            }
        })
    }
}
