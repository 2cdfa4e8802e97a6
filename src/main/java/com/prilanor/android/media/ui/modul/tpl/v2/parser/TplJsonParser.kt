/*
 * Defines the serializable contract for template parsers: it exposes the parsed template state
 * (version, context, group list and optional imported music) and two parse entry points, one
 * taking a callback and one suspending, each reporting success as a Boolean.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.parser

import selnelio.medialib.effect.music.MusicInfo
import selnelio.medialib.tpl.v2.TplContext
import selnelio.medialib.tpl.v2.TplGroupHolder
import selnelio.medialib.tpl.v2.protocol.TplVersion
import selnelio.medialib.tpl.v2.source.TplSourceManager
import java.io.Serializable

interface TplJsonParser : Serializable {
    /**
     * 当前模板使用的导入音乐信息
     */
    var importMusic: MusicInfo?

    /**
     * 模板版本信息
     */
    val version: TplVersion

    /**
     * 当前模板包含的所有分组
     */
    val groups: MutableList<TplGroupHolder>

    /**
     * 获取当前模板的上下文信息
     */
    val context: TplContext

    /**
     * 是否开启云端预处理
     */
    fun isOpenCloudPreEffect(): Boolean

    /**
     * 解析本地模板数据包 [sourceManager] 数据源
     *
     * [callBack] 回调函数
     */
    fun parse(sourceManager: TplSourceManager, callBack: (success: Boolean) -> Unit)

    /**
     * 解析本地模板数据包
     * [sourceManager] 数据源
     */
    suspend fun parse(sourceManager: TplSourceManager): Boolean

    /**
     * Shared JSON key names; LocalTplJsonParser requires GROUPS_JSON_KEY at the top level of the
     * editable JSON.
     */
    companion object {

        /** json 分组、图层键名 */
        const val GROUPS_JSON_KEY = "groups"
        const val LAYERS_JSON_KEY = "layers"
    }
}
