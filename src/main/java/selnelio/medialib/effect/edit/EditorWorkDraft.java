/*
 * Serializable snapshot of EditorManager state used as an editing draft. The package-private
 * constructor copies the manager's config, scale, layer lists, watermark box, sticker states and
 * dubbing slices. saveFiles then copies the cover, video, dubbing audio, slices and image assets
 * into one directory and points the stored paths at the copies, and delete removes those files
 * again. EditorManager.restoreDraft reads the fields back.
 */
package selnelio.medialib.effect.edit;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.LocalMediaUtils;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.effect.edit.dubbing.DubbingSlice;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.watermark.WatermarkConfig;
import selnelio.medialib.media.meta.ThemeInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:  草稿信息
 */
public final class EditorWorkDraft implements Serializable {
    private static final String TAG = "EditorWorkDraft";
    private static final long serialVersionUID = -7436036196502389108L;
    public EditorConfig config;
    public long modifiedAt = System.currentTimeMillis();
    public String thumbUri;
    public String savePath;
    public ThemeInfo dubbingThemeInfo;

    /**
     * -1 remains only for drafts built with the no-arg constructor, which also leaves config,
     * lrcLayers, watermarkLayers and watermarkConfig null.
     */
    float scale = -1;
    ArrayList<DubbingSlice> dubbingSlices = new ArrayList<>();

    ArrayList<String> stickerLayers = new ArrayList<>();
    ArrayList<String> lrcLayers;
    ArrayList<String> watermarkLayers;

    ArrayList<String> waterMDLayers = new ArrayList<>();

    ArrayList<String> qrCodeLayers = new ArrayList<>();

    WatermarkConfig watermarkConfig;
    ArrayList<StickerState> stickers = new ArrayList<>();
    public boolean isThemeAddWm = true;
    public boolean isShowGif = true;

    public EditorWorkDraft() {
    }

    /**
     * Layer lists are shallow clones and slices are clones, but watermarkConfig is shared with the
     * manager, and scale is read from the singleton rather than from mgr. A failed config clone
     * leaves config null. posterLayers is not captured.
     */
    EditorWorkDraft(@NonNull EditorManager mgr, boolean isThemeAddWm, boolean isShowGif) {
        if (mgr.getConfig() != null) {
            try {
                this.config = mgr.getConfig().clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        this.isThemeAddWm = isThemeAddWm;
        this.isShowGif = isShowGif;
        this.scale = EditorManager.getInstance().getScale();
        this.stickerLayers = mgr.getLayers(1, true);
        this.lrcLayers = mgr.getLayers(2, true);
        this.watermarkLayers = mgr.getLayers(4, true);
        this.waterMDLayers = mgr.getLayers(32, true);
        this.qrCodeLayers = mgr.getLayers(64, true);
        this.watermarkConfig = mgr.getWatermarkConfig();
        List<StickerInfo> infos = mgr.getStickers();
        for (StickerInfo info : infos) {
            StickerState state = info.save();
            stickers.add(state);
        }

        dubbingSlices = mgr.copyDubbingSlices(true);
    }

    /**
     * 删除
     */
    public void delete(boolean delete) {
        // Touches no files unless delete is true and savePath is set, but always clears savePath
        // and thumbUri. The suffix tests run over the whole parent directory of savePath; "dubs"
        // needs its own test because a name like T_0dubs does not end with "dub".
        if (!FileUtils.isEmpty(savePath) && delete) {
            File[] files = new File(FileUtils.getParentDir(savePath)).listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".edr")
                        || file.getName().endsWith("et")
                        || file.getName().endsWith("ew")
                        || file.getName().endsWith("dub")
                        || file.getName().endsWith("dubs")
                        || file.getName().endsWith("wmd")
                        || file.getName().endsWith("qcd")
                        ) {
                    file.delete();
                }
            }
        }
        savePath = null;
        thumbUri = null;
    }

    public boolean isDubbing() {
        return null != dubbingThemeInfo && dubbingThemeInfo.isDubbing();
    }

    /**
     * 草稿保存主目录
     */
    public boolean saveFiles(@NonNull String srcDir) {
        //保存封面
        Bitmap cover = LocalMediaUtils.loadVideoThumb(config.getVideoSource(), 1000);
        // Names are the current millisecond time plus a suffix with no dot, for example srcDir/T
        // plus "et", and delete matches on these suffixes. config must be non-null here.
        thumbUri = srcDir + File.separator + System.currentTimeMillis() + "et";
        BitmapUtil.saveBitmap(thumbUri, cover, Bitmap.CompressFormat.JPEG);
        //保存视频
        if (!config.getVideoSource().contains(srcDir)) {
            String newUri = srcDir + File.separator + System.currentTimeMillis() + "ew";
            if (!FileUtils.isEmpty(srcDir)) {
                File[] files = new File(srcDir).listFiles();
                for (File file : files) {
                    if (file.getName().endsWith("ew")) {
                        file.delete();
                    }
                }
            }
            if (FileUtils.copyFile(config.getVideoSource(), newUri)) {
                config.setVideoSource(newUri);
            } else {
                return false;
            }
        }
        //保存配音
        if (FileUtils.isFileExists(config.getDubbingSource()) && !config.getDubbingSource().contains(srcDir)) {
            String newUri = srcDir + File.separator + System.currentTimeMillis() + "dub";
            if (!FileUtils.isEmpty(srcDir)) {
                File[] files = new File(srcDir).listFiles();
                for (File file : files) {
                    if (file.getName().endsWith("dub")) {
                        file.delete();
                    }
                }
            }
            if (FileUtils.copyFile(config.getDubbingSource(), newUri)) {
                config.setDubbingSource(newUri);
            } else {
                return false;
            }
        }

        //保存配音切片
        int sliceIndex = 0;
        for (DubbingSlice slice : dubbingSlices) {
            if (!slice.getUri().contains(srcDir)) {
                String newUri = srcDir + File.separator + System.currentTimeMillis() + "_" + (sliceIndex++) + "dubs";
                if (FileUtils.copyFile(slice.getUri(),
                        newUri)) {
                    slice.setUri(newUri);
                } else {
                    return false;
                }
            }
        }

        //同步图片水印
        for (File file : new File(srcDir).listFiles()) {
            if (file.getName().endsWith("wmd") && !isWaterBg(file)) {
                file.delete();
            }
        }
        // Only the first water sticker is handled: if its asset is already under srcDir the loop
        // stops, otherwise the asset is copied and mainBg repointed.
        for (StickerState state : stickers) {
            if (state.isWater) {
                if (state.mainBg != null && state.mainBg.contains(srcDir)) {
                    break;
                }
                //保存素材
                String newUri = srcDir + File.separator + System.currentTimeMillis() + "wmd";
                if (!FileUtils.copyFile(state.mainBg, newUri)) {
                    return false;
                }
                state.mainBg = newUri;
                break;
            }
        }

        //同步二维码贴纸
        for (StickerState state : stickers) {
            if (state.isQRCode) {
                //保存素材
                String newUri = srcDir + File.separator + System.currentTimeMillis() + "qcd";
                if (!FileUtils.copyFile(state.mainBg, newUri)) {
                    return false;
                }
                state.mainBg = newUri;
                break;
            }
        }

        return true;
    }

    /**
     * True when any water sticker's mainBg resolves to the same absolute path as file.
     */
    private boolean isWaterBg(File file) {
        for (StickerState state : stickers) {
            if (state.isWater && state.mainBg != null
                    && new File(state.mainBg).getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }
}
