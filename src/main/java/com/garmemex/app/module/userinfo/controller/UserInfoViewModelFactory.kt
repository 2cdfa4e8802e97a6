/*
 * Creates UserInfoViewModel instances for ViewModelProvider by passing its five stored
 * dependencies straight through to the constructor.
 */
package com.garmemex.app.module.userinfo.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.template.api.IOpenCloudTplMakeUseCase
import com.prilanor.android.module.template.data.ICloudRenderCheckDataRepo
import com.garmemex.app.core.http.CheckoutHttpClient
import com.garmemex.app.core.http.TplInfoHttpClient
import com.garmemex.app.module.detail.controller.MediaTplSourceController

class UserInfoViewModelFactory(
    private val checkoutClient: CheckoutHttpClient,
    private val topicClient: TplInfoHttpClient,
    private val mediaController: MediaTplSourceController,
    private val renderTaskRepo: ICloudRenderCheckDataRepo,
    private val makeUseCase: IOpenCloudTplMakeUseCase,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: create always builds a UserInfoViewModel and casts it to T unchecked,
     * so this factory may only be used when UserInfoViewModel is the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserInfoViewModel(
            checkoutClient,
            topicClient,
            mediaController,
            renderTaskRepo,
            makeUseCase
        ) as T
    }
}
