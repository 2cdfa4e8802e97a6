/*
 * Serializable draft record holding a modification time, a thumbnail path, a save path and the
 * path of its video. saveFiles writes a JPEG thumbnail into the draft directory. Unless the video
 * already lies under that directory, it deletes earlier files ending in trp there, copies the
 * video in and points videoPath at the copy. delete, when asked, removes files ending in .rect, et
 * or trp from the save path's directory, and in every case clears savePath and thumbUri.
 */
package selnelio.medialib.tpl.v1.rect;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.LocalMediaUtils;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.BitmapUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 保存的项目草稿
 */
public final class TplRectPreviewDraft implements Serializable {

    /**
     * Fixed so that serialized drafts stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = -8122309336573701555L;

    public long modifiedAt = System.currentTimeMillis();//项目修改时间

    public String thumbUri;        //项目缩略图地址

    public String savePath;     //草稿文件信息

    private String videoPath;

    public TplRectPreviewDraft() {
    }

    public TplRectPreviewDraft(String pathMeta) {
        this.videoPath = pathMeta;
    }

    public void delete(boolean deleteProject) {
        if (!FileUtils.isEmpty(savePath) && deleteProject) {
            File projectDir = new File(FileUtils.getParentPath(savePath));
            for (File subDirs : projectDir.listFiles()) {
                if (subDirs.getName().endsWith(".rect")
                        || subDirs.getName().endsWith("et")
                        || subDirs.getName().endsWith("trp")) {
                    subDirs.delete();
                }
            }
        }
        savePath = null;
        thumbUri = null;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 封装草稿文件
     */
    public boolean saveFiles(@NonNull String draftDirectory) {
        //生成并保存缩略图
        Bitmap patternBitmap = LocalMediaUtils.loadVideoThumb(videoPath, 1000);
        // The thumbnail name is the current time in milliseconds followed by et, with no dot.
        // thumbUri is assigned before the save result is known.
        BitmapUtil.saveBitmap(thumbUri = draftDirectory + File.separator + System.currentTimeMillis() + "et", patternBitmap, Bitmap.CompressFormat.JPEG);
        // contains is a plain substring test, so any video path that includes the directory string
        // counts as already inside it.
        if (videoPath.contains(draftDirectory)) {
            //视频已在草稿目录中
            return true;
        } else {
            //将视频复制到草稿目录
            String tplPath = draftDirectory + File.separator + System.currentTimeMillis() + "trp";
            // Earlier trp files are removed before copying, so after a successful copy the
            // directory holds only the new one.
            if (!FileUtils.isEmpty(draftDirectory)) {
                for (File file : new File(draftDirectory).listFiles()) {
                    if (file.getName().endsWith("trp")) {
                        file.delete();
                    }
                }
            }
            // videoPath changes only when the copy succeeds. On failure the method returns false,
            // and the thumbnail has already been written.
            if (FileUtils.copyFile(videoPath, tplPath)) {
                videoPath = tplPath;
                return true;
            }
        }
        return false;
    }
}
