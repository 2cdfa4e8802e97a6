/*
 * Reads error code configuration text from two local sources: a cache file, and the bundled
 * networkErrorCode.json asset. The cache file sits in a "code" folder under the external files
 * directory, or under internal storage when that directory is missing or unavailable. This class
 * only reads that file; nothing here writes it. Both read paths log failures rather than throw:
 * the cache read returns null, and the default read returns an empty string so its non-null
 * contract holds.
 */
package com.prilanor.android.module.common.data.local

import android.content.Context
import com.prilanor.android.logcat.Logcat
import com.selnelio.tools.FileUtils
import com.selnelio.tools.security.MD5Utils
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class ErrorCodeLocalDataSourceImpl : ErrorCodeLocalDataSource {

    private val logger: Logcat = Logcat.obtain(ErrorCodeLocalDataSourceImpl::class.java)

    /**
     * 获得缓存文件
     */
    private fun getCacheFile(env: Context): File {
        val externalFilesDir = env.getExternalFilesDir(null)
        // The cache folder lives under the chosen directory
        val baseDir = if (externalFilesDir != null && FileUtils.isAvailable(externalFilesDir)) {
            externalFilesDir
        } else {
            env.filesDir
        }

        val path = File(baseDir, "code")
        if (!path.exists()) {
            path.mkdirs()
        }

        logger.debug("getSaveFilePath:" + path.absolutePath)
        // The file name is the MD5 of a fixed string, so every call resolves to the same path.
        return File(path.absolutePath + File.separator + MD5Utils.md5("errcode"))
    }


    /**
     * 读取缓存里的错误码配置文件
     */
    override fun loadCachedErrorCode(env: Context): String? {
        var result: String?
        try {
            val saveFile = getCacheFile(env)
            // Any exception, such as a missing cache file, is caught below and yields null.
            result = FileUtils.readString(FileInputStream(saveFile))
        } catch (ex: Exception) {
            logger.warn(ex)
            result = null
        }
        return result
    }

    /**
     * 读取默认的错误码配置文件
     */
    override fun loadDefaultErrorCode(env: Context): String {
        var result: String
        try {
            val inputStream = env.assets.open(RES_JSON_FILE_NAME)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            result = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            logger.warn(ex)
            result = ""
        }
        return result
    }

    companion object {
        private const val RES_JSON_FILE_NAME = "networkErrorCode.json"
    }

}
