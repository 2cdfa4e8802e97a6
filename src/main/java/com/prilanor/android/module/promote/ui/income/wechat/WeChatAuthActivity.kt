/*
 * Collects a name and an 18-character code, lets the user submit them only when both pass a local
 * check, and sends them through IncomeHttpClient. performSetupView runs initView, which wires the
 * back button, two text watchers and the confirm button. Both watchers feed refreshConfirmButton,
 * so the button state follows every edit. The confirm click reads both fields and hands them to
 * submitAuth, which runs the request as a Job in the component's coroutine scope.
 */
package com.prilanor.android.module.promote.ui.income.wechat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.promote.data.datasource.IncomeHttpClient
import com.prilanor.android.module.promote.databinding.ActivityWechatAuthBinding

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

/**
 * 微信授权页（收益中心）
 * 按钮仅在代码满 18 位且姓名不为空时可点击
 */
class WeChatAuthActivity : LocalActivityBase() {

    /**
     * The same ViewBindingProvider instance that backs this property is passed to setViewProvider
     * when the delegate is created.
     */
    private val binding: ActivityWechatAuthBinding by ViewBindingProvider(ActivityWechatAuthBinding::class.java).also {
        setViewProvider(it)
    }
    /**
     * Built on first access, which is the first submit, and bound to this screen's component.
     */
    private val incomeHttpClient by lazy { IncomeHttpClient(component) }

    /**
     * 初始化页面交互事件
     */
    private fun WeChatAuthActivity.initView() = binding.run {
        ivBack.throttleClick { // 返回
            finish()
        }
        inputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each field's watcher calls the same check, so a change in either field
                // re-evaluates both conditions.
                refreshConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        inputName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        btnConfirm.throttleClick {
            // Both values are read at click time and sent exactly as typed, without trimming.
            val name = inputName.text.toString()
            val code = inputCode.text.toString()
            submitAuth(name, code)
        }
    }

    /**
     * 更新确认按钮可点状态
     */
    private fun refreshConfirmButton() = binding.run {
        // A 17- or 19-character code disables the button; a name of only spaces still counts as
        // non-empty.
        btnConfirm.isEnabled = inputCode.length() == 18 && !inputName.text.isNullOrEmpty()
    }

    /**
     * 提交微信授权信息，成功后关闭页面
     * @param name 输入的姓名
     * @param code 输入的 18 位代码
     * @return 提交任务
     */
    private fun WeChatAuthActivity.submitAuth(name: String, code: String): Job {
        // The page finishes only when wechatAuth reports success (true); on a refusal or a failure
        // it stays open with the inputs kept.
        val job = launchInComponent {
            if (incomeHttpClient.wechatAuth(name, code)) finish()
        }
        // 非取消导致的异常仅打印
        job.invokeOnCompletion { e ->
            if (e != null && e !is CancellationException) {
                e.printStackTrace()
            }
        }
        return job
    }

    override fun performSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.performSetupView(contentView, savedInstanceState)
        // The listeners are attached only after the base class has finished its own setup.
        initView()
    }

}
