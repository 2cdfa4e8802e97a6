/*
 * Lets a user change their password by typing the old password and the new one twice. Each of the
 * three input fields has a clear button and a watcher. Together they keep the confirm button
 * enabled only while every field holds at least six characters. Confirming trims the inputs,
 * checks the new password's format and that both entries match, and shows an alert on either
 * failure. Otherwise it sends the request through the user-info HTTP client behind a loading
 * indicator. On success, the response's "logout" flag decides between a silent logout and simply
 * closing the screen.
 */
package com.garmemex.app.module.userinfo.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.fastjson.JSON
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.selnelio.tools.annotation.AccessPermission
import com.garmemex.app.R
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.core.http.UserInfoHttpClient
import com.garmemex.app.databinding.ActivityModifyPwdBinding
import com.garmemex.app.module.loginregist.helper.LoginRegistValidateHelper

@AccessPermission("USER")
class ModifyPasswordActivity : LocalActivityBase() {
    // the provider both inflates the layout for this activity and lazily exposes the binding
    private val bindingLazy: Lazy<ActivityModifyPwdBinding> =
        ViewBindingProvider<ActivityModifyPwdBinding>(ActivityModifyPwdBinding::class.java).also {
            setViewProvider(it)
        }
    /**
     * Built on first use, so component is only read when the first request is made, not when the
     * activity is constructed.
     */
    private val httpClientLazy = lazy {
        UserInfoHttpClient(component)
    }

    private fun getBinding(): ActivityModifyPwdBinding {
        return bindingLazy.value
    }

    private fun getHttpClient(): UserInfoHttpClient {
        return httpClientLazy.value
    }

    /**
     * Wires every listener once, from performSetupView. The returned value is the watcher attached
     * to the second new-password field.
     */
    private fun initViews(): TextWatcher {
        getBinding().apply {
            tvTitle.applyTopInset()

            ivBack.throttleClick {
                finish()
            }

            btnConfirm.throttleClick {
                validateAndSubmit()
            }

            // Clearing through setText fires the field's watcher, so the clear button hides itself
            // and the confirm button is rechecked without extra code here.
            clearOldPwd.throttleClick {
                inputOldPwd.setText("")
            }
            // afterTextChanged hides the clear button when the field is empty and recomputes the
            // confirm state. The other two callbacks are required by TextWatcher and left empty.
            inputOldPwd.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    clearOldPwd.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    updateConfirmButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            clearNewPwd1.throttleClick {
                inputNewPwd1.setText("")
            }
            inputNewPwd1.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    clearNewPwd1.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    updateConfirmButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            clearNewPwd2.throttleClick {
                inputNewPwd2.setText("")
            }
            val confirmWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    clearNewPwd2.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    updateConfirmButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
            inputNewPwd2.addTextChangedListener(confirmWatcher)

            return confirmWatcher
        }
    }

    /**
     * Counts raw characters, including spaces, while validateAndSubmit trims before use. For
     * example, "  abcd" has length 6 and enables the button, yet "abcd" is what gets validated and
     * submitted.
     */
    private fun updateConfirmButton() {
        getBinding().apply {
            btnConfirm.isEnabled =
                inputOldPwd.length() >= 6 && inputNewPwd1.length() >= 6 && inputNewPwd2.length() >= 6
        }
    }

    private fun validateAndSubmit() {
        getBinding().apply {
            val oldPwd = inputOldPwd.text.toString().trim()
            val newPwd1 = inputNewPwd1.text.toString().trim()
            val newPwd2 = inputNewPwd2.text.toString().trim()
            // The format of the first new password is checked before the match. A badly formatted
            // password therefore gets the format warning even when the two entries also differ.
            // The old password is only gated by the length check.
            if (LoginRegistValidateHelper.isValidPassword(newPwd1)) {
                // Both values were trimmed above, so entries differing only in surrounding spaces
                // count as equal.
                if (newPwd1 == newPwd2) {
                    requestPasswordReset(oldPwd, newPwd1)
                    return
                }

                CommonAlertDialog.createWithButtons(
                    this@ModifyPasswordActivity,
                    getString(R.string.warning_password_confirm),
                    "",
                    getString(R.string.ok)
                ).performShow()
                return
            }

            CommonAlertDialog.createWithButtons(
                this@ModifyPasswordActivity,
                getString(R.string.warning_password_format),
                "",
                getString(R.string.ok)
            ).performShow()
        }
    }

    private fun requestPasswordReset(oldPwd: String, newPwd1: String) {
        // The loading indicator is hidden in both the success and error callbacks. Any new exit
        // path added to the callback must also call hideLoading.
        showForceLoading("")
        getHttpClient().changePassword(oldPwd, newPwd1,
            object : HttpClientBase.PojoCallback<String>() {
                override fun onSuccess(data: String) {
                    hideLoading()
                    // The response body is a JSON string. The toast is shown before branching, so
                    // the user sees the confirmation whichever way the logout flag goes.
                    val json = JSON.parseObject(data)
                    showToast(getString(R.string.password_reset_complete))
                    val needLogout = json.getBoolean("logout")
                    // A true flag ends the session through GlobalUserLogin and returns to the main
                    // frame. Otherwise the activity just closes and the user stays logged in.
                    if (needLogout) {
                        GlobalUserLogin.logoutToMainFrameSilently(getTheActivity())
                    } else {
                        finish()
                    }
                }

                override fun onError(
                    error: ClientError?
                ): Boolean {
                    hideLoading()
                    // After the loading indicator is removed, error handling and the returned
                    // handled flag come from the base callback.
                    return super.onError(error)
                }
            })
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    /**
     * The base setup runs first so the binding's views exist before initViews attaches listeners
     * to them.
     */
    override fun performSetupView(rootView: View, savedInstanceState: Bundle?) {
        super.performSetupView(rootView, savedInstanceState)
        initViews()
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        // Supplies the context obtained from ViewComponent for this activity rather than returning
        // the activity itself.
        return ViewComponent.getGlobalContext(this)
    }
}
