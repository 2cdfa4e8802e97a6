/*
 * A dialog where the user picks where a withdrawal goes. It watches the view model's wallet while
 * its view is attached and shows the WeChat row only when a WeChat account is bound. A tap on the
 * WeChat row or on "bind new" reports a CashType through the callback set with setOnItemSelected
 * and then closes the dialog. The help icon opens the withdrawal instructions page from the
 * config.
 */
package com.prilanor.android.module.promote.widget.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.promote.data.entity.WalletEntity
import com.prilanor.android.module.promote.databinding.DialogCashWalletBinding
import com.prilanor.android.module.promote.ui.income.IncomeViewModel
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import web.openWebPage

class CashWalletDialog(
    component: ViewComponent,
    private val viewModel: IncomeViewModel
) : LocalDialogBase(component) {

    /**
     * The same provider backs the binding property and is handed to the base dialog through
     * setViewProvider while the dialog is being built.
     */
    private val binding by DialogViewBindingProvider(
        DialogCashWalletBinding::class.java
    ).also {
        setViewProvider(it)
    }

    /**
     * Looked up in ServiceRegistry when the dialog is built; the !! throws if no AppAPI is
     * registered.
     */
    @AutoWired
    @Transient
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    init {
        setDimAmount(0.6f)
        setCancelable(true)
        // The back key still cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Without a listener, the rows only close the dialog.
     */
    private var onItemSelected: (type: CashType) -> Unit = {}

    /**
     * Holds the running collection so it can be cancelled when the view is detached, or replaced.
     */
    private var walletJob: Job? = null

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        binding.run {
            ivClose.throttleClick {
                dismissSafely()
            }
            ivHelp.throttleClick {
                openWebPage(appAPI, component, getWithdrawalInstructionsUrl())
            }
            checkWechat.throttleClick {
                checkboxWechat.isChecked = true
                onItemSelected(CashType.WECHAT)
                dismissSafely()
            }
            bindNewWallet.throttleClick {
                onItemSelected(CashType.BIND_NEW)
                dismissSafely()
            }
        }

        // Collects only while the component is at least STARTED and the dialog's view is attached,
        // so a dialog shown again collects again. Consecutive equal wallets are skipped.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = collectWallet()

            override fun onViewDetachedFromWindow(v: View) {
                walletJob?.cancel()
                walletJob = null
            }
        })
        // The listener reacts only to later attaches, so a view that is already attached starts
        // collecting here.
        if (view.isAttachedToWindow) collectWallet()
    }

    private fun collectWallet() {
        // Cancels any earlier collection so only one job updates the views.
        walletJob?.cancel()
        walletJob = viewModel.wallet.flowWithLifecycle(
            component.lifecycle
        ).distinctUntilChanged().onEach {
            updateWalletInfo(it)
        }.launchIn(component.lifecycleScope)
    }

    /**
     * Read from the config each time help is tapped, so the newest URL is used.
     */
    private fun getWithdrawalInstructionsUrl(): String = appAPI.getConfigInfo().withdrawal_instructions_url

    private fun updateWalletInfo(entity: WalletEntity) {
        binding.apply {
            checkWechat.visibility = if (entity.hasBindWechat) View.VISIBLE else View.GONE
            if (entity.hasBindWechat) {
                // The label reads "Withdrawal WeChat account" followed by the bound nickname.
                tvWechatName.text = "提现微信号(${entity.wechatInfo?.nickName})"
            }
        }
    }

    fun setOnItemSelected(onItemSelected: (type: CashType) -> Unit) {
        this.onItemSelected = onItemSelected
    }
}
