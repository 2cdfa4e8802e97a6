/*
 * Lets the signed-in user set a password by confirming an SMS code sent to the mobile number
 * cached in GlobalUser. Setup wires the back, clear, send-code and confirm buttons, plus text
 * watchers that enable confirm only while both inputs meet length rules. Sending a code disables
 * the send label, and after a successful send a Counter rewrites that label on each tick and
 * re-enables it when it completes. Submitting validates the password, calls setPassword, and on
 * success updates the cached user and closes the screen.
 */
package com.garmemex.app.module.userinfo.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.selnelio.tools.concurrent.Counter
import com.garmemex.app.R
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.core.http.UserInfoHttpClient
import com.garmemex.app.databinding.ActivitySetPwdBinding
import com.garmemex.app.module.loginregist.helper.LoginRegistValidateHelper

class SetPassWordActivity : LocalActivityBase() {

    /**
     * The provider is handed to the base class through setViewProvider, so the base inflates the
     * layout before binding is read in performSetupView.
     */
    private val binding: ActivitySetPwdBinding by ViewBindingProvider<ActivitySetPwdBinding>(ActivitySetPwdBinding::class.java).also { setViewProvider(it) }
    private val userInfoHttpClient by lazy { UserInfoHttpClient(component) }
    /** 手机号 */
    private var phoneNumber = ""
    /**
     * Kept so a running countdown can be cancelled before a new one replaces it, and again in
     * performPreDestroy.
     */
    private var counter: Counter? = null

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    override fun performSetupView(root: View, savedInstanceState: Bundle?) {
        super.performSetupView(root, savedInstanceState)
        initView()
        initPhone()
    }

    override fun performPreDestroy() {
        counter?.cancel()
        counter = null
        super.performPreDestroy()
    }


    private fun initPhone() {
        val userInfo = GlobalUser.getUserInfo()
        phoneNumber = userInfo.mobilePhoneNumber
        // finish() does not return from this method, so the label below is still set before the
        // screen closes.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("无法获取电话号码")
            finish()
        }
        binding.tvPhone.text = phoneNumber
    }

    private fun initView(): TextWatcher {
        binding.ivBack.throttleClick { finish() }
        binding.tvTitle.applyTopInset()
        binding.clearPwd.throttleClick {
            binding.inputPwd.setText("")
        }
        binding.clearCode.throttleClick {
            binding.inputCode.setText("")
        }

        binding.btnConfirm.throttleClick { submitPassword() }
        binding.tvVerCode.throttleClick { getCode() }

        // 验证码输入框变化，控制确定按钮状态和清空按钮显示
        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
                binding.clearCode.visibility = if (binding.inputCode.length() > 0) View.VISIBLE else View.GONE
            }
        })

        // 密码输入框变化，控制清空按钮显示和确定按钮状态
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.clearPwd.visibility = if (binding.inputPwd.length() > 0) View.VISIBLE else View.GONE
                updateConfirmButton()
            }
        }
        binding.inputPwd.addTextChangedListener(textWatcher)
        return textWatcher
    }

    /**
     * The code must be exactly 6 characters and the password at least 6, for example code "12345"
     * keeps confirm disabled while "123456" with password "abcdef" enables it.
     */
    private fun updateConfirmButton() {
        val hasCode = binding.inputCode.length() == 6
        val hasPwd = binding.inputPwd.length() >= 6
        binding.btnConfirm.isEnabled = hasCode && hasPwd
    }

    private fun submitPassword() {
        // The trimmed values are sent, while the button state counts untrimmed length, so the
        // format check below sees the trimmed password.
        val inputCode = binding.inputCode.text.toString().trim()
        val password = binding.inputPwd.text.toString().trim()

        // 验证密码格式
        if (!LoginRegistValidateHelper.isValidPassword(password)) {
            showToast(getString(R.string.warning_password_format))
            return
        }
        // The loading indicator stays up until one of the two callbacks hides it.
        showLoading("")
        userInfoHttpClient.setPassword(
            inputCode,
            password,
            object : HttpClientBase.PojoCallback<String>() {
                override fun onSuccess(data: String) {
                    hideLoading()
                    // Updates the shared cached user object in place, so later reads of noPassword
                    // see the change without a reload.
                    GlobalUser.getUserInfo().noPassword = false
                    showToastById(R.string.has_pwd)
                    finish()
                }

                override fun onError(error: ClientError?): Boolean {
                    hideLoading()
                    // Delegates to the base callback so its default error handling still runs and
                    // its result is returned.
                    return super.onError(error)
                }
            })
    }

    private fun getCode() {
        // Disabled before the request so repeated taps cannot send again; it is re-enabled in
        // onError or when the countdown completes.
        binding.tvVerCode.isEnabled = false
        showLoading("")
        userInfoHttpClient.sendSetPasswordSms(
            phoneNumber,
            object : HttpClientBase.PojoCallback<String>() {
                override fun onSuccess(data: String) {
                    hideLoading()
                    showToastById(R.string.send_success)
                    // Stops any earlier countdown so two counters never write the label at once.
                    counter?.cancel()
                    counter = Counter.create(handler, 60, 0, -1, 1000, object : Counter.Listener {
                        override fun update(count: Int) {
                            // Ticks can arrive after the activity is gone, so the label is only
                            // touched while isAvailable is true.
                            if (!isAvailable) return
                            // A count of 42 shows the resend text followed by "(42)".
                            binding.tvVerCode.text =
                                String.format(getString(R.string.resend) + "(%s)", count.toString())
                        }

                        override fun complete() {
                            if (!isAvailable) return
                            binding.tvVerCode.isEnabled = true
                            binding.tvVerCode.text = getString(R.string.resend)
                        }
                    })
                    counter?.start()
                }

                override fun onError(error: ClientError?): Boolean {
                    hideLoading()
                    // Re-enabled so the user can retry after a failed send.
                    binding.tvVerCode.isEnabled = true
                    return super.onError(error)
                }
            })
    }
}
