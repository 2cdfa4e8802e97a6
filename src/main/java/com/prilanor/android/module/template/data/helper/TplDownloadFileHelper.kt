/*
 * Maps a template id to its local files under the template workspace and checks or removes them.
 * The folder path is the workspace directory plus the encrypted id, and the data file is that path
 * with ".dat" appended, so the download check and the cleanup both start from getTplFolderPath.
 */
package com.prilanor.android.module.template.data.helper

import com.prilanor.android.media.ui.common.file.MediaPrepare
import com.prilanor.android.media.ui.common.file.WorkSpace
import com.selnelio.tools.FileUtils
import com.selnelio.tools.security.EncryptKits
import java.io.File

object TplDownloadFileHelper {

    /**
     * 判断模版有没有下载
     */
    @Synchronized
    fun isTplDownloaded(tplId: String): Boolean {
        val path = getDataFilePath(tplId)
        // A template counts as downloaded only when the .dat file exists; the folder is not
        // checked.
        return path.isNotEmpty() && FileUtils.isFileExists(path)
    }

    @Synchronized
    fun getTplFolderPath(tplId: String): String {
        return MediaPrepare.getWorkDir(WorkSpace.TEMPLATE) + File.separator + EncryptKits.encrypt(tplId, true)
    }

    @Synchronized
    fun getDataFilePath(tplId: String): String {
        return getTplFolderPath(tplId) + ".dat"
    }

    /**
     * 清除本地文件
     */
    fun clearTplFiles(tplId: String) {
        val datFile = getDataFilePath(tplId)
        FileUtils.deleteDir(false, getTplFolderPath(tplId))
        FileUtils.delete(datFile)
        if (datFile.endsWith(".dat")) {
            FileUtils.delete(datFile.replace(".dat", ""))
        }
    }
}
