/*
 * Drives a password-reset screen where the user enters a phone number, an SMS code and a new
 * password. Each text field's watcher reruns updateButtons, which decides whether the clear icon,
 * the code button and the commit button are active. A successful SMS send starts a Counter-driven
 * countdown that locks the code button through the shared counting flag and records the phone in
 * sentPhone. A successful reset stops the countdown, posts RestPwdEvent and closes the screen.
 */
package com.garmemex.app.module.loginregist.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick
import butterknife.internal.ClickSession

import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.widget.AppThemeButton
import com.selnelio.tools.concurrent.Counter
import com.garmemex.app.R
import com.garmemex.app.core.http.UserInfoHttpClient
import com.garmemex.app.module.loginregist.event.RestPwdEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindPasswordActivity : LocalActivityBase() {
    private val ivBack by lazy { findViewById<AppCompatImageView>(R.id.ivBack) }
    private val inputPhone by lazy { findViewById<AppCompatEditText>(R.id.inputPhone) }
    private val clearPhone by lazy { findViewById<AppCompatImageView>(R.id.clearPhone) }
    private val inputCode by lazy { findViewById<AppCompatEditText>(R.id.inputCode) }
    private val inputPwd by lazy { findViewById<AppCompatEditText>(R.id.inputPwd) }
    private val tvVerCode by lazy { findViewById<AppCompatTextView>(R.id.tvVerCode) }
    private val btnCommit by lazy { findViewById<AppThemeButton>(R.id.btnCommit) }

    /**
     * Created lazily on first use and bound to this activity; both network calls go through this
     * single instance.
     */
    private val userInfoHttpClient by lazy { UserInfoHttpClient(this) }

    override fun getLayoutResId(): Int {
        return R.layout.find_pwd_activity
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        super.performSetupView(content, savedInstanceState)

        // The back icon only closes the screen, with repeated taps throttled.
        ivBack.throttleClick {
            finish()
        }

        // Sets the initial state before any typing: with all fields empty, the clear icon is
        // hidden and both buttons are disabled.
        updateButtons()
        // Clearing the text fires the phone watcher, so updateButtons then hides this icon and
        // disables the code and commit buttons.
        clearPhone.throttleClick {
            inputPhone.setText("")
        }
        // The three watchers only use afterTextChanged, so every edit to any field re-evaluates
        // all button states.
        inputPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateButtons()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        inputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateButtons()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        inputPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateButtons()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Set true on each countdown tick and false on completion or stop; it stops updateButtons from
     * re-enabling the code button mid-countdown.
     */
    private var counting = false

    /**
     * Checks lengths only, not digits. For example, an 11-character phone, a 6-character code and
     * a 5-character password leave commit disabled, and one more password character enables it.
     */
    private fun updateButtons() {
        val phone = inputPhone.text.toString()
        clearPhone.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
        tvVerCode.isEnabled = !counting && phone.length == 11
        //电话号码，验证码，密码三项输入满足时激活
        btnCommit.isEnabled = inputCode.length() == 6 && phone.length == 11 && inputPwd.length() >= 6
    }

    /**
     * Stays null until the first successful SMS send, so stopCountdownTimer's safe calls do
     * nothing before then.
     */
    private var counter: Counter? = null
    /**
     * Holds the phone the last code was requested for; complete() compares it with the current
     * field to choose the button label.
     */
    private var sentPhone: String = ""

    private fun startCountdownTimer() {
        // Each tick marks counting, disables the code button and shows the resend text with the
        // current count appended.
        counter = Counter.create(handler, 60, 0, -1, 1000, object : Counter.Listener {
            override fun update(count: Int) {
                counting = true
                tvVerCode.isEnabled = false
                tvVerCode.text = getString(R.string.resend) + count
            }

            // When the countdown ends, an 11-digit phone field re-enables the button; an empty one
            // leaves it disabled with the request label.
            override fun complete() {
                counting = false
                val phone = inputPhone.text.toString()
                if (phone.isEmpty()) {
                    tvVerCode.isEnabled = false
                    tvVerCode.text = getString(R.string.codes)
                } else {
                    tvVerCode.isEnabled = phone.length == 11
                    // If the phone was edited during the countdown, the label falls back to the
                    // plain request text instead of resend.
                    tvVerCode.text = if (sentPhone == phone) getString(R.string.resend) else getString(R.string.codes)
                }
            }
        })

        // Captured before start so the value is in place before complete() can read it.
        sentPhone = inputPhone.text.toString()
        counter?.start()
    }

    /**
     * Cancels any countdown and clears counting. The label and enabled state are reset only when
     * the phone field is empty; otherwise they stay as the last tick left them.
     */
    private fun stopCountdownTimer() {
        counter?.cancel()
        counting = false

        if (inputPhone.text.toString().isEmpty()) {
            tvVerCode.text = getString(R.string.codes)
            tvVerCode.isEnabled = false
        }
    }

    /**
     * Cancels a running countdown when the screen is torn down.
     */
    override fun performDestroy() {
        super.performDestroy()
        stopCountdownTimer()
    }

    /**
     * Rules are checked in order and only the first failure shows a toast. An empty phone, a code
     * with non-digits, or a password under 6 characters each return false. The param argument is
     * not read.
     */
    fun checkInput(param: ClickSession?): Boolean {
        val phone = inputPhone.text.toString()
        val code = inputCode.text.toString()
        val pwd = inputPwd.text.toString()

        when {
            TextUtils.isEmpty(phone) -> showToastById(R.string.phone_format_error)
            !TextUtils.isDigitsOnly(code) -> showToastById(R.string.valid_code_error)
            TextUtils.isEmpty(pwd) || pwd.length < 6 -> showToastById(R.string.warning_password_format)
            else -> {
                return true
            }
        }
        return false
    }

    /**
     * Revalidates the input and shows a loader before sending the reset. The error path only hides
     * the loader and returns the base callback's result.
     */
    @OnClick(R.id.btnCommit, required = ["checkNetwork", "checkLightClick"])
    fun commit() {
        if (!checkInput(null)) return

        val phone = inputPhone.text.toString()
        val code = inputCode.text.toString()
        val pwd = inputPwd.text.toString()
        showLoading("")
        userInfoHttpClient.resetPassword(phone, code, pwd, object : HttpClientBase.PojoCallback<String>() {
            override fun onSuccess(data: String) {
                hideLoading()
                stopCountdownTimer()
                showToastById(R.string.password_reset_complete)
                // Every subscriber to RestPwdEvent receives this post, including onEventMainThread
                // below.
                EventBus.getDefault().post(RestPwdEvent())
                finish()
            }

            override fun onError(error: ClientError?): Boolean {
                hideLoading()
                return super.onError(error)
            }
        })
    }

    /**
     * Sends the SMS for whatever the phone field holds. The countdown starts and the commit label
     * changes only after the server reports success.
     */
    @OnClick(R.id.tvVerCode, required = ["checkNetwork", "checkLightClick"])
    fun getCode() {
        val phone = inputPhone.text.toString()
        showLoading("")
        userInfoHttpClient.sendResetPasswordSms(phone, object : HttpClientBase.PojoCallback<String>(theActivity) {
            override fun onSuccess(data: String) {
                hideLoading()
                showToast("验证码已发送")
                startCountdownTimer()
                btnCommit.text = getString(R.string.next_step)
            }

            override fun onError(error: ClientError): Boolean {
                hideLoading()
                return super.onError(error)
            }
        })
    }

    /**
     * Closes this screen whenever a RestPwdEvent is delivered to it, with delivery on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RestPwdEvent?) {
        finish()
    }
}
