package selnelio.venus.vision;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callbacks run on the fusion handler thread, or on the caller's thread when the API is invoked
 * from that thread. onEffectCompleted fires exactly once per setFusionEffect call. onLayerInvalid
 * fires when a layer cannot be created.
 */
public interface VideoFusionClient {

    /**
     * 当前渲染器建立一个新图像图层;
     *
     * @param layer 新建图层对象;
     */
    void onLayerCreated(@NonNull VideoFusionLayer layer);

    /**
     * 当前选中一个图像图层对象;
     *
     * @param layer 选中的图层对象;
     */
    void onLayerActivated(@NonNull VideoFusionLayer layer);

    /**
     * 当前渲染器删除了一个图像图层;
     *
     * @param layer 删除的图层对象;
     */
    void onLayerDeleted(@NonNull VideoFusionLayer layer);

    /**
     * 图层图像无效;
     *
     * @param filepath 非法文件地址;
     */
    void onLayerInvalid(@NonNull String filepath);

    /**
     * 当前渲染器异常(GPU构建失败等);
     *
     * @param e 异常对象;
     */
    void onViewerInvalid(Exception e);

    /**
     * 当前渲染器渲染引擎创建完毕;
     *
     * @param fusion 渲染器本身;
     */
    void onViewerCreated(VideoFusion fusion);

    /**
     * 当前渲染器预览层支持播放;
     *
     * @param fusion 渲染器本身;
     */
    void onViewerResumed(VideoFusion fusion);

    /**
     * 当前渲染器视频播放位置实时回调
     *
     * @param tms 当前播放位置;
     */
    void onPlayPositionChanged(double tms);

    /**
     * 当前渲染器播放状态实时回调
     *
     * @param isPlaying 当前播放状态;
     */
    void onPlayStateChanged(boolean isPlaying);

    /**
     * 应用色彩遮罩图层完毕
     *
     * @param effectId 色彩遮罩编号;
     * @param isComplete 是否完成;
     */
    void onEffectCompleted(@Nullable String effectId, boolean isComplete);

}
