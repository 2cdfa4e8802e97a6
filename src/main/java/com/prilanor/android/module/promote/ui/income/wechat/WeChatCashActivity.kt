/*
 * Implements a screen for withdrawing income to a WeChat wallet and for binding or changing that
 * wallet. Setup renders the passed income data, then collects the view model's wallet flow into
 * bindState and starts a wallet load. Tapping the wallet row opens the wallet dialog when a wallet
 * is bound; otherwise it starts WeChat login, whose code goes to bindWechat and leads to a wallet
 * reload. Submitting a withdrawal calls the income client, updates the local balance and remaining
 * count, posts ApplyCashEvent and closes the screen. The loading indicator is shown at login start
 * and hidden on every login and binding outcome.
 */
package com.prilanor.android.module.promote.ui.income.wechat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.eventbus.sendEvent
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.jetpack.ViewModelLazy
import com.prilanor.android.module.common.extensions.jetpack.viewModelFactory
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.datasource.IncomeHttpClient
import com.prilanor.android.module.promote.data.entity.IncomePreviewEntity
import com.prilanor.android.module.promote.data.entity.WalletEntity
import com.prilanor.android.module.promote.data.event.ApplyCashEvent
import com.prilanor.android.module.promote.databinding.ActivityWechatCashBinding
import com.prilanor.android.module.promote.ui.income.IncomeViewModel
import com.prilanor.android.module.promote.widget.dialog.CashType
import com.prilanor.android.module.promote.widget.dialog.CashWalletDialog
import com.prilanor.android.componentization.ServiceRegistry

import java.util.concurrent.CancellationException

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import java.io.Serializable

import third.social.AuthListener
import third.social.LoginKit
import third.social.SocialException

/**微信提现页面
 * @see LocalActivityBase
 */
@SuppressLint("SetTextI18n")
class WeChatCashActivity : LocalActivityBase() {
    companion object {
        /**
         * The extra key "incomeInfo" matches the name of the field marked with Navigation.Params.
         */
        fun start(context: Context, incomeInfo: IncomePreviewEntity) {
            val intent = Intent(context, WeChatCashActivity::class.java)
            intent.putExtra("incomeInfo", incomeInfo)
            context.startActivity(intent)
        }
    }

    // 页面传递过来的收益信息
    @Navigation.Params
    private lateinit var incomeInfo: IncomePreviewEntity

    @AutoWired
    @Transient
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * The provider is registered as the view provider while the instance is being constructed,
     * before performSetupView runs.
     */
    private val bindingLazy = ViewBindingProvider(ActivityWechatCashBinding::class.java).also { setViewProvider(it) }
    /**
     * This client serves withdrawals and binding directly; the view model below is built with a
     * separate IncomeHttpClient instance.
     */
    private val incomeClient = IncomeHttpClient(getComponent())
    private val viewModelLazy = ViewModelLazy(IncomeViewModel::class.java,
        { "WeChatCashActivity" }, { viewModelStore }) {
        viewModelFactory(IncomeViewModel::class.java) {
            IncomeViewModel(IncomeHttpClient(getComponent()))
        }
    }

    // 钱包相关信息
    private var walletInfo: WalletEntity = WalletEntity()

    // 钱包选择框
    private val walletDialogLazy = lazy {
        CashWalletDialog(getComponent(), getViewModel()).also {
            // Only BIND_NEW starts WeChat authorization; other selections get no handling here.
            it.setOnItemSelected { type: CashType ->
                when (type) {
                    CashType.BIND_NEW -> {
                        authWechat()
                    }
                    else -> {}
                }
            }
        }
    }

    /**提现*/
    private fun applyCash(): Job = launchInComponent {
        // The raw text is sent to the server as typed; it is parsed to a Float only after the
        // request returns.
        val content = binding.inputCash.text.toString()
        if (binding.inputCash.text.isNullOrEmpty()) {
            showToast("请输入提现金额")
            return@launchInComponent
        }
        incomeClient.applyCash(content)
        try {
            // The balance is kept in cents, so "12.34" becomes 1234 and is subtracted. The
            // remaining count is floored at zero, so 0 stays 0 rather than becoming -1.
            incomeInfo = incomeInfo.copy(
                shareBackFee = incomeInfo.shareBackFee - Math.round(content.toFloat() * 100),
                residueLimited = max(0, incomeInfo.residueLimited - 1)
            )
            binding.tvTips.text = "今天还可提现${incomeInfo.residueLimited}次，提现金额不得低于￥${incomeInfo.minAmountLimitedFormat}"
            binding.tvCashTotal.text = "可提现金额￥${incomeInfo.shareBackFeeFormat}，"
            sendEvent(ApplyCashEvent(content.toFloat()))
            showToast("申请提现成功")
            finish()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }.also { job ->
        // 出现非取消异常时打印堆栈
        job.invokeOnCompletion { e ->
            if (e != null && e !is CancellationException) {
                e.printStackTrace()
            }
        }
    }

    private fun bindState(wallet: WalletEntity) {
        val binding = this.binding
        // The stored wallet decides what a tap on layAction does.
        walletInfo = wallet
        if (wallet.hasBindWechat) {
            binding.tvWechatName.text = "微信钱包(${wallet.wechatInfo?.nickName})"
            binding.tvAction.text = "更换"
            binding.tvAction.setTextColor(getAppColor(R.color.app_main_color))
        } else {
            binding.tvWechatName.text = "请先选绑定微信钱包"
            binding.tvAction.text = "去绑定"
            binding.tvAction.setTextColor(getAppColor(R.color.black_important))
        }
    }

    private val binding by bindingLazy
    private val walletDialog by walletDialogLazy
    private fun getViewModel() = viewModelLazy.value

    /**
     * The wallet flow is collected only while the screen is at least STARTED, so bindState does
     * not touch views while the screen is stopped.
     */
    private fun initObserver() = getViewModel().wallet.onEach { bindState(it) }
        .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

    /**
     * 绑定微信钱包
     */
    private fun bindWechat(authCode: String) = launchInComponent {
        // The auth code comes from the successful WeChat login callback in authWechat.
        incomeClient.bindWechat(authCode)
        getComponent().hideLoading()
        getComponent().dispatchActivity<Serializable>(WeChatAuthActivity::class.java, null).then {
            // The wallet is reloaded only after WeChatAuthActivity returns, and the observer then
            // refreshes the row.
            loadWalletInfo()
        }
    }.also { job ->
        // 出现非取消异常时关闭加载框
        job.invokeOnCompletion { e ->
            if (e != null && e !is CancellationException) {
                getComponent().hideLoading()
            }
        }
    }.invokeOnCompletion { getComponent().hideLoading() }

    private fun initView() {
        binding.tvCashTotal.text = "可提现金额￥${incomeInfo.shareBackFeeFormat}，"
        binding.ivBack.throttleClick {
            finish()
        }

        binding.layAction.throttleClick {
            if (walletInfo.hasBindWechat) {
                walletDialog.performShow()
            } else {
                authWechat()
            }
        }

        binding.btnCash.throttleClick {
            applyCash()
        }

        binding.tvCashAll.throttleClick {
            binding.inputCash.setText(incomeInfo.shareBackFeeFormat)
        }
        // The limit is in yuan: a balance of 1234 cents allows at most 12.34.
        binding.inputCash.setMaxAmount(incomeInfo.shareBackFee / 100f)
        binding.tvTips.text = "今天还可提现${incomeInfo.residueLimited}次，提现金额不得低于￥${incomeInfo.minAmountLimitedFormat}"
        binding.inputCash.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The custom hint view stands in for a placeholder and is shown only while the
                    // field is empty.
                    binding.inputHint.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
    }

    private fun loadWalletInfo() = launchInComponent { getViewModel().loadWalletInfo() }

    /**微信授权*/
    private fun authWechat() {
        // This loading is closed by onError or onCancel, or, on success, by bindWechat's
        // completion handlers.
        getComponent().showLoading("")
        LoginKit.loginWithWechat(getTheActivity(), object : AuthListener {
            override fun onSuccess(response: LoginKit.AuthInfo) {
                bindWechat(response.code)
            }

            override fun onError(e: SocialException) {
                // Login error text is shown to the user only in debug builds.
                if (appAPI.isDebug()) {
                    showToast(e.errorMessage)
                }
                getComponent().hideLoading()
            }

            override fun onCancel() {
                getComponent().hideLoading()
            }
        })
    }

    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        // Views are set up before the observer starts, because bindState writes into them. The
        // observer is attached before the wallet load starts.
        initView()
        initObserver()
        loadWalletInfo()
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        // The context comes from ViewComponent.getGlobalContext rather than from the activity.
        return ViewComponent.getGlobalContext(this)
    }
}
