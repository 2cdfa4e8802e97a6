/*
 * Sends a GET request to the goods-groups endpoint through the inherited engine, so the parsed
 * GoodsGroupInfoEntity goes to the caller's callback.
 */
package com.prilanor.android.module.pay.http

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity

class PayHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {
    /**
     * 获取商品选项
     */
    fun fetchGoodsGroups(callback: HttpClientBase.PojoCallback<GoodsGroupInfoEntity>) {
        val url = generateAPIUrl("goods/groups")
        // Results and errors reach the caller only through callback, because this method returns
        // nothing.
        engine.get(url, null, callback)
    }
}
