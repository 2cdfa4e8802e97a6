/*
 * Holds one layer's engine handle and kind with its source file and effect selection; VideoFusion
 * creates it and rewrites the effect fields when a new effect is applied.
 */
package selnelio.venus.vision;

public final class VideoFusionLayer {
    /** 图层引擎句柄;*/
    long handle;

    /** 是否是视频对象;*/
    boolean isVideo;

    /** 图层地址(图片|视频);*/
    public String filepath;

    /** 图层特效编号;*/
    public String effectId;

    /** 图层特效所在路径;*/
    public String effectDir;

    /** 图层特效类目;*/
    public String categoryId;

    VideoFusionLayer(long handle, String filepath, String effectDir, String categoryId, String effectId, boolean isVideo) {
        this.handle = handle;
        this.isVideo = isVideo;
        this.filepath = filepath;
        this.effectId = effectId;
        this.effectDir = effectDir;
        this.categoryId = categoryId;
    }
}
