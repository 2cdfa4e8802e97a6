package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;

import java.util.List;

/**
 * Public editing API. VideoFusion routes engine work to its own handler thread.
 */
public interface VideoFusionAPI {
    /**
     * The video type is given to VideoFusion and its engine.
     */
    int kVideo_Type_Normal = 0;
    int kVideo_Type_Particle = 1;
    /**
     * Types above kVideo_Type_Particle (2 and 3) halve the width of the exported video.
     */
    int kVideo_Type_With_Mask = 2;
    int kVideo_Type_With_Particle = 3;

    /**
     * 创建新图像元素层;
     *
     * @param srcImage    背景素材;
     * @param effectPath  特效素材所在路径;
     * @param categoryKey 特效素材所在类目;
     * @param effectId    特效素材ID;
     */
    void addImageLayer(@NonNull String srcImage, @Nullable String effectPath, @Nullable String categoryKey, @Nullable String effectId);

    /**
     * 创建新视频元素层;
     *
     * @param srcVideo    背景视频;
     * @param effectPath  特效素材所在路径;
     * @param categoryKey 特效素材所在类目;
     * @param effectId    特效素材ID;
     */
    void addVideoLayer(@NonNull String srcVideo, @Nullable String effectPath, @Nullable String categoryKey, @Nullable String effectId);

    /**
     * 取消图像融合渲染
     */
    void cancel();

    /**
     * 销毁当前渲染器;
     */
    void destroy();

    /**
     * 将处理用户的操作事件;
     *
     * @param ev 屏幕操作事件;
     */
    void doTouchEvent(@NonNull MotionEvent ev);

    /**
     * 导出当前视频片段;
     *
     * @param client    导出接口回调;
     * @param outputMp4 对象视频地址;
     */
    void export(@NonNull IMakerClient client, @NonNull String outputMp4);

    /**
     * 获取已经选中的对象图层;
     *
     * @return 图像融合图层;
     */
    @Nullable
    VideoFusionLayer getActivatedLayer();

    /**
     * 获取所有图层数目;
     */
    int getLayerCount();

    /**
     * 获取当前渲染对象图层集合;
     *
     * @return 图像融合图层集合;
     */
    @NonNull
    List<VideoFusionLayer> getLayerList();

    /**
     * 渲染源视频媒体文件信息;
     *
     * @return 视频媒体文件信息;
     */
    @NonNull
    MediaInfo getMediaInfo();

    /**
     * 获取渲染器当前播放位置;
     *
     * @return 当前播放位置;
     */
    long getPositionMills();

    /**
     * 获取当前实际渲染视频数目;
     *
     * @return 视频数目;
     */
    int getVideoCount();

    /**
     * 当前渲染器是否存在渲染上下文环境;
     *
     * @return true - 存在, false - 不存在;
     */
    boolean hasRenderContext();

    /**
     * 当前渲染器是否有绑定播放界面;
     *
     * @return true - 已存在, false - 不存在;
     */
    boolean hasRenderSurface();

    /**
     * 当前渲染器是否存在同名视频图层;
     *
     * @param srcVideo 视频文件;
     * @return true - 存在, false - 不存在;
     */
    boolean hasVideoLayer(String srcVideo);

    /**
     * 当前渲染器是否处于播放状态;
     *
     * @return true - 正在播放, false - 没有开始|已经暂停;
     */
    boolean isPlaying();

    /**
     * 暂停当前视频播放;
     */
    void pause();

    /**
     * 播放当前已经打开的视频;
     */
    void play();

    /**
     * 将播放指针索引到指定位置;
     *
     * @param position 播放位置;
     */
    void seekTo(long position);

    /**
     * 设置操作状态图标;
     *
     * @param delete        删除图标;
     * @param unmute        静音按钮-无声;
     * @param mute          静音按钮-有声;
     * @param unlockFrame   锁定画面-未锁定;
     * @param lockFrame     锁定画面-已锁定;
     */
    void setActionIcon(@NonNull Bitmap delete,
                       @NonNull Bitmap unmute, @NonNull Bitmap mute,
                       @NonNull Bitmap unlockFrame, @NonNull Bitmap lockFrame);

    /**
     * 为当前处于编辑状态的图层设置状态;
     *
     * @param effectPath    遮罩特效路径;
     * @param order         特效类型;
     * @param label         特效标签;
     * @param matteCallback 遮罩识别控制接口;
     */
    void setFusionEffect(@NonNull String effectPath, @NonNull String order, @NonNull String label, @NonNull MatteCallback matteCallback);

    /**
     * 为当前处于编辑状态的图层刷新遮罩图像数据;
     *
     * @param matteMask 遮罩图像本地地址;
     */
    void setImageMatte(@NonNull String matteMask);

    /**
     * 设置视频渲染界面层;
     *
     * @param viewer 用来渲染视频图像的界面层;
     */
    void setPreviewSurface(@NonNull Surface viewer);

    /**
     * 设置视频预览过程中所有矩形框线条颜色值
     *
     * @param ratioType  线条类型;
     * @param lineColor  线条颜色值;
     */
    void setStrokeColor(int ratioType, int lineColor);

    /**
     * 暂停视频播放并释放当前渲染界面层;
     */
    void suspend();
}
