package com.garmemex.app.common.helper;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;

public final class TplDownloadFileManager {

    /**
     * 删除模板文件
     */
    public static void deleteTplFiles(MTopicEntity topicEntity) {
        // A null entity is ignored.
        if (topicEntity == null) {
            return;
        }
        String lastPath = getDownloadPath(topicEntity);
        // Deletes the template folder and its .dat file. The download path is the folder path plus
        // ".dat", so removing ".dat" gives the folder path, which is also deleted as a file.
        FileUtils.deleteDir(false, getTplFilePath(topicEntity));
        FileUtils.delete(lastPath);
        if (lastPath.endsWith(".dat")) {
            FileUtils.delete(lastPath.replace(".dat", ""));
        }
    }

    public static synchronized String getTplFilePath(@NonNull MTopicEntity entity) {
        // Folder name is EncryptKits.encrypt(id, true) under the resources work dir; the .dat and
        // download paths add ".dat" to this.
        return MediaPrepare.getWorkDir(WorkSpace.RESOURCES) + File.separator + EncryptKits.encrypt(entity.id, true);
    }

    public static synchronized String getTplDatPath(@NonNull MTopicEntity entity) {
        return getTplFilePath(entity) + ".dat";
    }

    public synchronized static String getDownloadPath(@NonNull MTopicEntity entity) {
        return getTplDatPath(entity);
    }

    /**
     * 模板文件是否已下载
     */
    public static boolean isDownloaded(@NonNull MTopicEntity entity) {
        return new File(getDownloadPath(entity)).exists();
    }

}
