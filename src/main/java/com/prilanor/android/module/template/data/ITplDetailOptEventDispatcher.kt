/*
 * Contract for a template detail list source that is both Serializable and Parcelable.
 * Implementors supply list loading, selection reporting and view injection.
 */
package com.prilanor.android.module.template.data

import android.os.Parcel
import android.os.Parcelable
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import java.io.Serializable

interface ITplDetailOptEventDispatcher : Serializable, Parcelable {

    /**
     * 获取列表
     * @param pageSize 每次请求的数量
     * @return List<MTopicEntity>
     */
    suspend fun queryTemplateList(pageSize: Int): List<MTopicEntity>

    /**
     * 模板被选中事件
     */
    fun updateTplItemSelected(tplId: String, position: Int)

    fun inject(viewComponent: ViewComponent)

    /**
     * Writes nothing, so a parcelled instance carries no state; describeContents returns 0,
     * flagging no file descriptors.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }
}
