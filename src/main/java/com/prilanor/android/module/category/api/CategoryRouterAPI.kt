/*
 * Routed API that supplies the category page as a Fragment.
 */
package com.prilanor.android.module.category.api

import androidx.fragment.app.Fragment
import com.prilanor.android.componentization.Api

@Api(dynamic = true)
interface CategoryRouterAPI {

    fun getCategoryPage() : Fragment
}
