/*
 * Captures the poster editor's state (aspect ratio, scale, layer lists, sticker states, background
 * path and picture size) as a serializable snapshot. saveFiles copies the files the snapshot
 * points at into a draft folder and rewrites the stored paths to those copies;
 * MediaWorkDraft.savePosterEditor does this before it serializes the object. delete later removes
 * copies by suffix. The no-argument constructor leaves lrcLayers and watermarkLayers null, while
 * the manager constructor fills every list.
 */
package selnelio.medialib.media.draft;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.edit.poster.config.PosterEditorManager;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.effect.edit.StickerState;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.media.meta.ThemeInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class PosterEditorWorkDraft implements Serializable {
    private static final long serialVersionUID = -733085432716369730L;

    public PosterEditorWorkDraft() {
    }

    /**
     * saveDir must be an existing directory, because File.listFiles returns null for anything else
     * and the length read would then throw. A failed copy of a watermark, QR code or other sticker
     * image returns false at once, and any copies and path rewrites already made stay in place.
     */
    public boolean saveFiles(@NonNull String saveDir) {
        File file;
        String target;
        File saveFile = new File(saveDir);
        File[] files;
        int l;

//  *****************************************处理bgm数据*****************************************

        target = saveDir + File.separator + System.currentTimeMillis() + "bgm";
        // If the copy fails, path keeps its old value and saving goes on.
        if (FileUtils.copyFile(path, target)) {
            this.path = target;
        }

//  *****************************************水印、二维码、贴纸等数据*****************************************
//        删除目录中已有的水印文件
        files = saveFile.listFiles();
        l = files.length;

        for (int i = 0; i < l; i++) {
            file = files[i];
            if(file.getName().endsWith("wmd")){
                file.delete();
            }
        }


//        保存水印相关资料
        for (int i = 0,L=stickers.size(); i < L; i++) {
            StickerState stickerState = stickers.get(i);
            if(!stickerState.isWater){
                continue;
            }
            target = saveDir + File.separator + System.currentTimeMillis() + "wmd";
            if (!FileUtils.copyFile(stickerState.mainBg, target)) {
                return false;
            }
            stickerState.mainBg = target;
            break;
        }

        //        保存二维码相关资料
        for (int i = 0,L=stickers.size(); i < L; i++) {
            StickerState stickerState = stickers.get(i);
            if(!stickerState.isQRCode){
                continue;
            }
            target = saveDir + File.separator + System.currentTimeMillis() + "qcd";
            if (!FileUtils.copyFile(stickerState.mainBg, target)) {
                return false;
            }
            stickerState.mainBg = target;
            break;
        }

//        保存普通贴纸相关资料
        for (int i = 0,L=stickers.size(); i<L;i++){
            StickerState stickerState = stickers.get(i);
            if(stickerState.isQRCode || stickerState.isWater){
                continue;
            }
            target = saveDir + File.separator + System.currentTimeMillis() + i + "sticker";
            if (!FileUtils.copyFile(stickerState.mainBg, target)) {
                return false;
            }
            stickerState.mainBg = target;
        }
        return true;
    }


    public PosterEditorWorkDraft(@NonNull PosterEditorManager manager) {
        // Aspect ratio and scale are read from PosterEditorManager.getInstance(), not from the
        // manager argument, even when a different manager is passed.
        this.ratio = PosterEditorManager.getInstance().getAspectRatio();
        this.scale = PosterEditorManager.getInstance().getScale();
        this.stickerLayers = manager.getLayers(1, true);
        this.lrcLayers = manager.getLayers(2, true);
        this.watermarkLayers = manager.getLayers(4, true);
        this.waterMDLayers = manager.getLayers(32, true);
        this.qrCodeLayers = manager.getLayers(64, true);

        StickerState temp = null;
        // Each sticker becomes a StickerState through its save method, kept in the manager's
        // order.
        for (StickerInfo info : manager.getStickers()) {
            temp = info.save();
            stickers.add(temp);
        }
        this.path = manager.path;
        this.picWidth = manager.picWidth;
        this.picHeight = manager.picHeight;
    }


    public ThemeInfo themeInfo;

    public String path;

    public int picWidth;

    public int picHeight;

    /**
     * Set when the object is created; saveFiles does not change it.
     */
    public long modifiedAt = System.currentTimeMillis();

    /**
     * Set by MediaWorkDraft.savePosterEditor to the .pst file and cleared by delete; because it is
     * a serialized field, the written file records its own path.
     */
    public String savePath;

    public float ratio;

    /**
     * Stays -1 until the manager constructor copies the editor's scale.
     */
    public float scale = -1;

    public ArrayList<String> stickerLayers = new ArrayList<>();

    public ArrayList<String> waterMDLayers = new ArrayList<>();

    public ArrayList<String> qrCodeLayers = new ArrayList<>();

    public ArrayList<StickerState> stickers = new ArrayList<>();

    public ArrayList<String> lrcLayers;

    public ArrayList<String> watermarkLayers;

    /**
     * When recycleFile is true and savePath is set, removes the file at savePath and files in the
     * save folder that end in et, ew, dub, dubs, sticker or qcd. Other files stay. savePath is
     * cleared in every case.
     */
    public void delete(boolean recycleFile) {
        if (!FileUtils.isEmpty(savePath) && recycleFile) {
            File editorPathDir = new File(FileUtils.getParentDir(savePath));
            for (File file : editorPathDir.listFiles()) {
                String name = file.getName();
                // File.equals compares path strings, so the saved file matches only when savePath
                // is spelled the same way as the listed path.
                if (file.equals(new File(savePath))
                        || name.endsWith("et")
                        || name.endsWith("ew")
                        || name.endsWith("dub")
                        || name.endsWith("dubs")
                        || name.endsWith("sticker")
                        || name.endsWith("qcd")
                        ) {
                    file.delete();
                }
            }
        }
        savePath = null;
    }
}
