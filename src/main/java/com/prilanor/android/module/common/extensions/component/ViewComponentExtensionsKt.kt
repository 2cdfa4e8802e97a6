package com.prilanor.android.module.common.extensions.component

import com.garmemex.app.provider.AppRouterServiceProvider

/**
 * Created once when this file's facade class is first loaded, and shared by every extension in the
 * file.
 */
private val appRouterServiceProvider = AppRouterServiceProvider()
