/*
 * Fetches the AppAPI service from ServiceRegistry, throwing if the lookup yields null.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.componentization.ServiceRegistry
import com.prilanor.android.module.api.AppAPI

private val appRouterServiceProvider = ServiceRegistry.get(AppAPI::class.java)!!
