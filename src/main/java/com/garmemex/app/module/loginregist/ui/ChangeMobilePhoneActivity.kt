/*
 * Verifies the current user's phone number by SMS before the number can be changed. Setup binds
 * the views and reads the stored number, which fills a label and is the target for sending the
 * code. Tapping the code button asks the server to send an SMS, disables the button and starts a
 * countdown that re-enables it at the end. Confirming sends the entered code for checking, and
 * success opens BindNewPhoneActivity and closes this screen.
 */
package com.garmemex.app.module.loginregist.ui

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
import com.garmemex.app.databinding.ActivityChangePhoneBinding

class ChangeMobilePhoneActivity : LocalActivityBase() {

    /**
     * The binding is registered through setViewProvider when the activity is built, and its value
     * is only read from performSetupView onward.
     */
    private val binding: Lazy<ActivityChangePhoneBinding> =
        ViewBindingProvider(ActivityChangePhoneBinding::class.java).also { setViewProvider(it) }

    private val userInfoClient by lazy {
        UserInfoHttpClient(component)
    }

    /**
     * Filled once by loadPhoneNumber and later passed to sendCheckOwnerSms, so getCode depends on
     * setup having run first.
     */
    private var phoneNumber = ""
    /**
     * Stays null until the first successful send; it is kept so a later send can cancel the
     * countdown already running.
     */
    private var counter: Counter? = null

    override fun performPreLoad(bundlet: Bundle?) {
        super.performPreLoad(bundlet)
        this.appendThemeFlags(16)
    }

    override fun performSetupView(content: View, bundlet: Bundle?) {
        super.performSetupView(content, bundlet)
        // initView runs before loadPhoneNumber so the views are wired before the number label is
        // written.
        binding.value.initView()
        loadPhoneNumber()
    }

    private fun loadPhoneNumber() {
        phoneNumber = GlobalUser.getUserInfo().mobilePhoneNumber
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("无法获取电话号码")
            finish()
        }
        binding.value.tvPhone.text = phoneNumber
    }

    private fun ActivityChangePhoneBinding.initView() {
        ivBack.throttleClick {
            finish()
        }
        tvTitle.applyTopInset()

        clearCode.throttleClick {
            inputCode.setText("")
        }

        btnConfirm.throttleClick {
            submitVerifyCode()
        }

        tvVerCode.throttleClick {
            getCode()
        }

        inputCode.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) {
                refreshConfirm()

                clearCode.visibility = if(inputCode.length() > 0){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        })
    }

    private fun ActivityChangePhoneBinding.refreshConfirm() {
        // The button is enabled only at exactly six characters, so five or seven keeps it
        // disabled.
        btnConfirm.isEnabled = inputCode.length() == 6
    }

    private fun ActivityChangePhoneBinding.submitVerifyCode() {
        val code = inputCode.text.toString().trim()
        // A six-character input of only spaces passes refreshConfirm but trims to empty here,
        // which shows a toast and sends nothing.
        if (code.isEmpty()) {
            showToast("请输入验证码")
            return
        }
        showLoading("")
        userInfoClient.verifyOwnerSms(code,object : HttpClientBase.PojoCallback<String>() {
            override fun onSuccess(data: String) {
                hideLoading()
                // Finishing after the navigation keeps this screen out of the back stack.
                dispatchActivity(BindNewPhoneActivity::class.java, null)
                finish()
            }
            override fun onError(error: ClientError?): Boolean {
                hideLoading()
                return super.onError(error)
            }
        })
    }

    private fun ActivityChangePhoneBinding.getCode() {
        showLoading("")
        // Disabling the button blocks repeated sends while a request is pending; it is enabled
        // again in onError or when the countdown completes.
        tvVerCode.isEnabled = false
        userInfoClient.sendCheckOwnerSms(phoneNumber,object : HttpClientBase.PojoCallback<String>() {
            override fun onSuccess(data: String) {
                tvTips.visibility = View.VISIBLE
                hideLoading()
                showToastById(R.string.send_success)
                // Cancelling the old countdown stops two counters from writing to the same label
                // after a resend.
                counter?.cancel()
                // 60-second countdown before the code can be resent
                counter = Counter.create(handler, 60, 0, -1, 1000, object : Counter.Listener {
                    override fun update(count: Int) {
                        // Each tick returns early when isAvailable is false, so a countdown that
                        // outlives the screen does not touch its views.
                        if (!isAvailable) {
                            return
                        }
                        tvVerCode.text = String.format("${getString(R.string.resend)}(%s)", count.toString())
                    }

                    override fun complete() {
                        if (!isAvailable) {
                            return
                        }
                        tvVerCode.isEnabled = true
                        tvVerCode.text = getString(R.string.resend)
                    }
                })
                counter?.start()
            }

            override fun onError(error: ClientError?): Boolean {
                hideLoading()
                // A failed send enables the button again at once, since no countdown was started.
                tvVerCode.isEnabled = true
                return super.onError(error)
            }
        })
    }

}
