/*
 * Persists two values through SharedPreferencesUtils under fixed keys in the application context:
 * an Int view state, which reads as 0 when nothing is saved, and a topic image URL string. Each
 * getter reads the store again on every call.
 */
package com.garmemex.app.module.specialeffect.data.datasource.cache

import com.selnelio.tools.SharedPreferencesUtils
import com.garmemex.app.basic.application.CoreApplication

class CloudRenderLocalCache {

    fun getViewState(): Int =
            SharedPreferencesUtils.get(CoreApplication.getInstance(), "renderTaskViewState", 0) as Int


    fun saveViewState(viewState: Int) {
        SharedPreferencesUtils.put(CoreApplication.getInstance(), "renderTaskViewState", viewState)
    }

    fun getTopicImgUrl() =
            (SharedPreferencesUtils
                    .get(CoreApplication.getInstance(), "renderTaskTopicImgUrl", "") as String?)

    fun saveTopicImgUrl(imgUrl: String) =
            SharedPreferencesUtils.put(CoreApplication.getInstance(), "renderTaskTopicImgUrl", imgUrl)

}
