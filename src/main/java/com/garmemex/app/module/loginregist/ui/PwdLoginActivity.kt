/*
 * Phone-and-password login screen. performSetupView binds clicks and text watchers, and the
 * watchers keep the login button and the field icons in step with the typed text. login() checks
 * the agreement checkbox and the input format, then hands the phone and password to
 * UserLoginController.loginByKey, passing this activity as the UserLoginListener. The controller
 * reports back through the loading, success and error callbacks. On error, two specific codes open
 * a dialog that leads to registration or to phone quick login; any other error shows a toast.
 */
package com.garmemex.app.module.loginregist.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.core.http.isError211
import com.prilanor.android.module.common.core.http.isError6014
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.widget.AppThemeButton
import com.selnelio.tools.KeyBoardUtils
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.module.loginregist.controller.LoginHelper
import com.garmemex.app.module.loginregist.controller.UserLoginController
import com.garmemex.app.module.loginregist.helper.LoginStateInfoHelper
import com.garmemex.app.module.loginregist.listener.UserLoginListener

class PwdLoginActivity : LocalActivityBase(), UserLoginListener {
    /**
     * Each lazy calls findViewById on first access, so no view property may be read before the
     * layout is inflated, which is before performSetupView runs.
     */
    private val ivBackLazy = lazy<AppCompatImageView> { findViewById(R.id.ivBack) }
    private val inputPhoneLazy = lazy<AppCompatEditText> { findViewById(R.id.inputPhone) }
    private val clearPhoneLazy = lazy<AppCompatImageView> { findViewById(R.id.clearPhone) }
    private val showPwdLazy = lazy<AppCompatImageView> { findViewById(R.id.showPwd) }
    private val inputPwdLazy = lazy<AppCompatEditText> { findViewById(R.id.inputPwd) }
    private val btnLoginLazy = lazy<AppThemeButton> { findViewById(R.id.btnLogin) }
    private val tvForgetPwdLazy = lazy<AppCompatTextView> { findViewById(R.id.tvForgetPwd) }
    private val checkboxLazy = lazy<CheckBox> { findViewById(R.id.checkbox) }
    private val serviceRuleLazy = lazy<TextView> { findViewById(R.id.service_rule) }
    private val privacyPolicyLazy = lazy<TextView> { findViewById(R.id.privacy_policy) }
    private val ivBack: AppCompatImageView by ivBackLazy
    private val inputPhone: AppCompatEditText by inputPhoneLazy
    private val clearPhone: AppCompatImageView by clearPhoneLazy
    private val showPwd: AppCompatImageView by showPwdLazy
    private val inputPwd: AppCompatEditText by inputPwdLazy
    private val btnLogin: AppThemeButton by btnLoginLazy
    private val tvForgetPwd: AppCompatTextView by tvForgetPwdLazy
    private val checkbox: CheckBox by checkboxLazy
    private val serviceRule: TextView by serviceRuleLazy
    private val privacyPolicy: TextView by privacyPolicyLazy
    /**
     * Assigned only in performSetupView; calling login() before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginController: UserLoginController
    /**
     * Holds the most recent error dialog and is replaced on each dialog-producing error.
     */
    private var alertDialog: CommonAlertDialog? = null
    /**
     * False means the password is masked; only the showPwd click flips it.
     */
    private var pwdVisible: Boolean = false

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.pwd_login_activity
    }

    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        loginController = UserLoginController(this)
        ivBack.throttleClick {
            finish()
        }
        // Runs once before the watchers are attached, so the empty start state applies at once:
        // button disabled, clear and eye icons gone.
        refreshButtonState()
        clearPhone.throttleClick {
            inputPhone.setText("")
        }
        showPwd.throttleClick {
            if (!pwdVisible) {
                showPwd.setImageResource(R.drawable.btn_input_pwd_show)
                inputPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                pwdVisible = true
            } else {
                showPwd.setImageResource(R.drawable.btn_input_pwd_no_show)
                inputPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                pwdVisible = false
            }
            // Changing the transformation method can move the caret, so it is put back at the end
            // of the current text.
            inputPwd.setSelection(inputPwd.text.toString().length)
        }
        // Both watchers re-run refreshButtonState after every edit, including programmatic ones
        // such as clearPhone's setText("") or the password reset in onLoginError.
        inputPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        inputPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvForgetPwd.throttleClick {
            openFindPassword()
        }
        serviceRule.throttleClick {
            openServiceRulePage()
        }
        privacyPolicy.throttleClick {
            openPrivacyPolicyPage()
        }
    }

    private fun openPrivacyPolicyPage() {
        AppUIController.openPrivacyPolicy(theActivity)
    }

    private fun openServiceRulePage() {
        AppUIController.openUserAgreement(theActivity)
    }

    private fun openFindPassword() {
        startActivity(Intent(theActivity, FindPasswordActivity::class.java))
    }

    private fun refreshButtonState() {
        // Counts raw characters without trimming. A phone typed as " 13800138000" has 12
        // characters, so the button stays disabled even though login() would trim it to 11.
        btnLogin.isEnabled = inputPhone.length() == 11
            && inputPwd.length() >= 6
        clearPhone.visibility =
            if (inputPhone.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
        showPwd.visibility = if (inputPwd.text.toString().isEmpty()) View.GONE else View.VISIBLE
    }

    fun showToastNew(msgRes: Int) {
        showToastById(msgRes)
    }

    @OnClick(value = [R.id.btnLogin], required = ["checkLightClick"])
    fun login() {
        // login is bound to btnLogin through the OnClick annotation, and nothing is sent until the
        // agreement checkbox is ticked.
        if (!checkbox.isChecked) {
            showToast(getString(R.string.pease_check_protocol))
            return
        }
        // Accepts only ASCII letters and digits, at least one. "abc123" matches, while "abc-123"
        // and Chinese characters do not.
        val inputLimit = Regex("^[a-z0-9A-Z]+$")
        val mobile = inputPhone.text.toString().trim()
        val password = inputPwd.text.toString().trim()
        // All checks use the trimmed values, so "  abc12 " becomes "abc12" (length 5) and fails. A
        // wrong phone length and a bad password show the same password-format toast.
        if (mobile.length == 11 && inputLimit.matches(password) && password.length >= 6) {
            // Hides the soft keyboard before the request so the loading indicator is not covered.
            KeyBoardUtils.hideSoftInputFromView(this, inputPhone)
            loginController.loginByKey(mobile, password, this)
        } else {
            showToast(getString(R.string.warning_password_format))
        }
    }

    override fun showLoginLoading() {
        showLoading("")
    }

    override fun hideLoginLoading() {
        hideLoading()
    }

    /**
     * The string the listener receives is stored as the mobile phone, and navigation is then left
     * to LoginHelper. This activity does not finish itself here.
     */
    override fun onLoginSuccess(controller: String?) {
        LoginStateInfoHelper.saveMobilePhone(controller)
        val helper = LoginHelper.instance
        helper.navigateToLoginPages()
    }

    override fun onLoginError(error: ClientError?) {
        // Calls hideLoading directly, so the spinner is cleared even when error is null and the
        // method returns with no message.
        hideLoading()
        if (error == null) {
            return
        }
        // Non-network failures clear the password, which through the watcher disables the login
        // button. Network failures keep the password so the user can retry.
        if (!error.isNetwork) {
            inputPwd.setText("")
        }
        // For an unregistered account, the dialog's onCancel callback opens registration, and this
        // screen stays on the back stack.
        if (isError211(error.code)) {
            alertDialog = CommonAlertDialog.createWithButtons(
                theActivity, getString(R.string.not_reg),
                getString(R.string.go_reg), getString(R.string.cancel)
            )
            alertDialog?.setActionListener(object : AlertActionListener() {
                override fun onCancel(dialog: DialogBase) {
                    super.onCancel(dialog)
                    GlobalUserLogin.openRegistry(theActivity)
                }
            })?.performShow()
        } else if (isError6014(error.code)) {
            // For an account without a password, onCancel opens PhoneActivity with false and
            // finishes this screen.
            alertDialog = CommonAlertDialog.createWithButtons(
                theActivity,
                getString(R.string.no_pwd_quick_login), getString(R.string.quick_login),
                getString(R.string.cancel)
            )
            alertDialog?.setActionListener(object : AlertActionListener() {
                override fun onCancel(dialog: DialogBase) {
                    super.onCancel(dialog)
                    PhoneActivity.start(theActivity, false)
                    finish()
                }
            })?.performShow()
        } else if (!TextUtils.isEmpty(error.prettyMsg)) {
            showToast(error.prettyMsg)
        } else {
            showToastById(R.string.error_login_failed)
        }
    }
}
