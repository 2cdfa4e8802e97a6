/*
 * A sealed set of detail-page events, so a when over them can be exhaustive.
 */
package com.prilanor.android.module.template.data.dto

import com.prilanor.android.module.template.data.entity.MTopicEntity

sealed class TplDetailOptEvent{
    /**
     * 更新选择的页面
     */
    data class UpdateSelectPage(val tplId:String,val position:Int):TplDetailOptEvent()
    /**
     * Carries another page of topics with its page index and sid.
     */
    data  class LoadMoreAppendList(val pageIndex: Int = 1,val sid:String? = null,val list:List<MTopicEntity>):TplDetailOptEvent()

}
