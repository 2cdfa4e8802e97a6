/*
 * Reads editable.json and source.json from the template directory through TplLoader with the given
 * key, in either callback or suspend form. Both forms pass the two paths in the same order, so the
 * delivered array holds editable JSON first and source JSON second.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.parser

import selnelio.medialib.tpl.v2.protocol.TplLoader
import java.io.File
import java.io.Serializable
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 模板json文件的解密操作
 */
class LocalTplJsonFileDecryptDelegate(
        private val tplUri: String
) : Serializable {

    /**
     * 解密模板的JSON文件
     *
     * @param encryptKey 解密的key
     * @param result    回调参数
     * result的格式，result[0]固定是editable json，result[1]固定是source json
     */
    fun decrypt(encryptKey: String, result: (Array<out String>) -> Unit) {
        // Each path is the template directory plus the platform separator plus the file name.
        TplLoader.load(encryptKey, object : TplLoader.LoaderCallback {
            override fun onLoaded(vararg jsons: String) {
                result.invoke(jsons)
            }
        }, "$tplUri${File.separator}editable.json", "$tplUri${File.separator}source.json")
    }

    suspend fun decrypt(encryptKey: String): Array<out String> {
        // The coroutine stays suspended until onLoaded fires, or until it is cancelled if the
        // loader never calls back.
        return suspendCancellableCoroutine {
            TplLoader.load(encryptKey, object : TplLoader.LoaderCallback {
                override fun onLoaded(vararg jsons: String) {
                    it.resume(jsons)
                }
            }, "$tplUri${File.separator}editable.json", "$tplUri${File.separator}source.json")
        }
    }
}
