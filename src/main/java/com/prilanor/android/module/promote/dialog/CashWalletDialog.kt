/*
 * Dialog that lets the user pick where to withdraw to, showing the WeChat row only when the wallet
 * state from IncomeViewModel says WeChat is bound. A click on the WeChat row or the bind-new row
 * passes a CashType to the callback set through setOnItemSelected and then dismisses. The help
 * icon opens a web page whose URL comes from the app config. Wallet updates are collected in one
 * job, started when the dialog view attaches and cancelled when it detaches.
 */
package com.prilanor.android.module.promote.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.componentization.ServiceRegistry
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.promote.databinding.DialogCashWalletBinding
import com.prilanor.android.module.promote.data.entity.WalletEntity
import com.prilanor.android.module.promote.ui.income.IncomeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import web.WebNavigator
import kotlin.jvm.Transient

class CashWalletDialog(
    component: ViewComponent,
    private val viewModel: IncomeViewModel
) : LocalDialogBase(component) {

    @Transient
    @AutoWired
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * The same provider instance is handed to setViewProvider, so the dialog's view and the
     * binding come from one object.
     */
    private val binding by DialogViewBindingProvider(DialogCashWalletBinding::class.java).also {
        setViewProvider(it)
    }

    /**
     * Defaults to a no-op, so a click before setOnItemSelected only dismisses.
     */
    private var onItemSelected: (CashType) -> Unit = { _ -> }

    /**
     * Kept so that a later attach or a detach can cancel the running collection.
     */
    private var walletJob: Job? = null

    init {
        setDimAmount(0.6f)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Read on each access, so the help icon uses the config value current at click time.
     */
    private val withdrawalInstructionsUrl: String
        get() = appAPI.getConfigInfo().withdrawal_instructions_url

    private fun updateWalletInfo(entity: WalletEntity) {
        // When WeChat is unbound the row is hidden and the label is left as it was. A null
        // wechatInfo prints "null" inside the label.
        binding.checkWechat.isVisible = entity.hasBindWechat
        if (entity.hasBindWechat) {
            binding.tvWechatName.text = "提现微信号(${entity.wechatInfo?.nickName})"
        }
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        binding.ivClose.throttleClick {
            dismiss()
        }
        binding.ivHelp.throttleClick {
            WebNavigator.go(appAPI, component, withdrawalInstructionsUrl)
        }
        binding.checkWechat.throttleClick {
            binding.checkboxWechat.isChecked = true
            onItemSelected(CashType.WECHAT)
            dismiss()
        }
        binding.bindNewWallet.throttleClick {
            onItemSelected(CashType.BIND_NEW)
            dismiss()
        }
        // Collects only while the component is at least STARTED and the dialog's view is attached,
        // and skips wallet states equal to the previous one.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = collectWallet()
            override fun onViewDetachedFromWindow(v: View) {
                walletJob?.cancel()
                walletJob = null
            }
        })
        // Covers a view that is already attached when setup runs, since the listener only fires on
        // later attach events.
        if (view.isAttachedToWindow) collectWallet()
    }

    private fun collectWallet() {
        // Cancelling first keeps a repeated attach from leaving two collectors updating the same
        // views.
        walletJob?.cancel()
        walletJob = viewModel
            .wallet
            .flowWithLifecycle(component.lifecycle)
            .distinctUntilChanged()
            .onEach(::updateWalletInfo)
            .launchIn(component.lifecycleScope)
    }

    /**
     * Replaces any earlier callback, so only the latest one receives selections.
     */
    fun setOnItemSelected(onItemSelected: (CashType) -> Unit) {
        this.onItemSelected = onItemSelected
    }
}
