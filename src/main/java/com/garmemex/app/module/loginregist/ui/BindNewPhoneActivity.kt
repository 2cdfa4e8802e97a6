/*
 * Screen where the user enters a new phone number, requests an SMS code for it and then confirms
 * the change. Text watchers on the two inputs keep the code and confirm buttons enabled only for
 * an 11-character phone and a 6-character code. getCode sends the SMS and starts a countdown that
 * rewrites the code button's text until it completes. bindNewPhone submits the phone and code and,
 * on success, updates the cached user's phone and closes the screen. Views are reached through the
 * binding provider registered at construction.
 */
package com.garmemex.app.module.loginregist.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.selnelio.tools.concurrent.Counter
import com.garmemex.app.R
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.core.http.UserInfoHttpClient
import com.garmemex.app.databinding.ActivityBindNewPhoneBinding

/**
 * 用于绑定更换的新的手机号
 */
class BindNewPhoneActivity : LocalActivityBase() {
    @DoNotStrip
    override fun getAppContext(): Context? {
        return ViewComponent.getGlobalContext(this)
    }

    /**
     * Registering the provider in the initializer hands it to the base class before any setup
     * callback runs, and the binding below reads its views from this same provider.
     */
    private val viewBindingProvider = ViewBindingProvider(ActivityBindNewPhoneBinding::class.java).also {
        setViewProvider(it)
    }
    private val binding by viewBindingProvider
    private var countdownCounter: Counter? = null
    /**
     * Created on first use rather than while the activity is being constructed.
     */
    private val userInfoClient by lazy {
        UserInfoHttpClient(component)
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        super.performSetupView(content, savedInstanceState)
        initViews()
    }

    private fun bindNewPhone() {
        showLoading("")
        val code = binding.inputCode.text.toString().trim()
        val phone = binding.inputPhone.text.toString().trim()
        userInfoClient.verifyNewMobileBinding(phone, code, object : HttpClientBase.PojoCallback<UserInfoEntity>() {
                override fun onSuccess(data: UserInfoEntity) {
                    // An empty number from the server leaves the cached phone unchanged, while the
                    // success toast and finish still happen.
                    if (!TextUtils.isEmpty(data.mobilePhoneNumber)) {
                        GlobalUser.getUserInfo().mobilePhoneNumber = data.mobilePhoneNumber
                    }
                    showToast(getString(R.string.change_phone_successed))
                    finish()
                }

                override fun onError(e: ClientError?): Boolean {
                    hideLoading()
                    return super.onError(e)
                }
            })
    }

    private fun updateConfirmButton() {
        // Both lengths count raw characters: phone "12345678901" (11) with code "123456" (6)
        // enables the button, but a 10-character phone or a 5-character code disables it.
        binding.btnConfirm.setEnabled(binding.inputPhone.length() == 11 && binding.inputCode.length() == 6)
    }

    private fun initViews(): TextWatcher {
        with(binding) {
            tvTitle.applyTopInset()
            ivBack.throttleClick { finish() }
            clearPhone.throttleClick { inputPhone.setText("") }
            btnConfirm.throttleClick { bindNewPhone() }
            tvVerCode.throttleClick { getCode() }
            inputPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The code button follows the phone length alone, so it turns on at exactly 11
                    // characters and off otherwise.
                    binding.tvVerCode.isEnabled = (s != null && s.length == 11)
                    val inputPhoneNum = binding.inputPhone.length()
                    binding.clearPhone.visibility = if (inputPhoneNum > 0) View.VISIBLE else View.GONE
                    updateConfirmButton()
                }
            })

            val codeWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    updateConfirmButton()
                }
            }
            inputCode.addTextChangedListener(codeWatcher)
            return codeWatcher
        }
    }

    private fun getCode() {
        val phone = binding.inputPhone.text.toString().trim()
        // This is the same 11-character rule the buttons use, so shorter or longer input returns
        // without a request or a loading dialog.
        if (phone.length != 11) return
        showLoading("")
        // The button is disabled before the request so repeated taps cannot send another SMS while
        // this one is pending, and onError turns it back on.
        binding.tvVerCode.setEnabled(false)
        userInfoClient.sendChangeMobileSms(phone, object : HttpClientBase.PojoCallback<String>() {
                override fun onSuccess(data: String) {
                    binding.tvTips.visibility = View.VISIBLE
                    hideLoading()
                    showToastById(R.string.send_success)
                    // Any earlier countdown is cancelled first so that two counters never both
                    // write the button text.
                    countdownCounter?.cancel()
                    countdownCounter = Counter.create(handler, 60, 0, -1, 1000,
                        object : Counter.Listener {
                            override fun update(count: Int) {
                                // Counter callbacks can arrive after the screen is gone, so when
                                // isAvailable() is false the views are left alone.
                                if (!isAvailable()) return
                                // For example, a count of 45 shows the resend string followed by
                                // "(45)".
                                binding.tvVerCode.text = java.lang.String.format(
                                    getString(R.string.resend) + "(%s)", count.toString()
                                )
                            }

                            override fun complete() {
                                if (!isAvailable()) return
                                // When the countdown ends, the button becomes tappable again with
                                // the plain resend label.
                                binding.tvVerCode.isEnabled = true
                                binding.tvVerCode.text = getString(R.string.resend)
                            }
                        })
                    countdownCounter?.start()
                }

                override fun onError(e: ClientError?): Boolean {
                    hideLoading()
                    binding.tvVerCode.isEnabled = true
                    return super.onError(e)
                }
            })
    }
}
