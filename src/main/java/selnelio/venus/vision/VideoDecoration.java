/*
 * Java face over a native sticker-layer renderer; every method declared here is native. Layers are
 * created from an image or video file and then addressed by the long id that creation returns.
 * Touch gestures follow a down, move, up sequence, in which the id returned by doActionDown is
 * passed to the move and up calls. Icon setters take paired Bitmaps for two-state controls such as
 * lock and unlock or silent and sound, and setStrokeColor takes an idle and an active colour. The
 * EGL group binds, suspends and resumes the render surface, and destroy overrides the NativeObject
 * release.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

/**
 * The render port given to the constructor goes straight to native createInstance, and no other
 * Java state is kept.
 */
public final class VideoDecoration extends NativeObject {
    /**
     * Package-private, so instances can be created only within selnelio.venus.vision.
     */
    VideoDecoration(int renderPort) {
        // createInstance runs inside the constructor, so the native side exists before any other
        // method can be called.
        createInstance(renderPort);
    }

    /**
     * 获得贴纸层内容尺寸
     */
    public native Size2i getLayerSize(long layerId);

    /**
     * 创建图片贴纸层
     */
    public native long createImageLayer(String filepath);

    /**
     * 创建视频贴纸层
     */
    public native long createVideoLayer(String filepath, int audioMute);

    /**
     * 删除贴纸层
     */
    public native void deleteLayer(long layerId);

    /**
     * 是否是存在的贴纸层
     */
    public native boolean isLayerExists(long layerId);


    /**
     * 是否处于可编辑状态
     */
    public native boolean isModifiable(long layerId);

    /**
     * 获得当前贴纸层状态
     */
    public native int getLayerState(long layerId);

    /**
     * 设置贴纸特效
     */
    public native void applyEffect(long layerId, String configFile);

    /**
     * 是否会提示抠像
     */
    public native boolean isAdviseMatte(long layerId);

    /**
     * 设置抠像路径
     */
    public native void setImageMatte(long layerId, String maskPath);

    /**
     * 是否视频贴纸静音
     */
    public native boolean isVideoMute(long layerId);

    /**
     * 设置视频贴纸和主视频纹理
     */
    public native void setVideoTexture(long layerId, int textureId);

    /**
     * 是否有视频花屏特效
     */
    public native boolean hasVideoFoil(long layerId);

    /**
     * 获得视频花屏特效
     */
    public native VideoFoil getVideoFoil(long layerId);

    /**
     * 是否自适应背景
     */
    public native boolean isAdaptive(long layerId);

    /**
     * 键落
     */
    public native long doActionDown(float x, float y);

    /**
     * 两指
     */
    public native void doMovePointer2(long id, float x1, float y1, float x2, float y2);

    /**
     * 单指
     */
    public native void doMovePointer1(long id, float x, float y);

    /**
     * 键起
     */
    public native void doActionUp(long id);

    /**
     * 刷新帧
     */
    public native void refresh();

    /**
     * 设置播放状态
     */
    public native void setPlayState(boolean play);

    /**
     * 设置删除图标
     */
    public native void setDeleteIcon(Bitmap deleteIcon);

    /**
     * 设置锁定图标
     */
    public native void setLockIcon(Bitmap lockIcon, Bitmap unlockIcon);

    /**
     * 设置静音图标
     */
    public native void setMuteIcon(Bitmap silent, Bitmap sound);

    /**
     * 设置线框颜色
     */
    public native void setStrokeColor(int idleColor, int activeColor);

    //=============================================== EGL ===============================================//

    /**
     * 生命周期绑定
     */
    public native void setSurface(Surface surface, boolean returnTarget);

    /**
     * EGL 环境异常中断
     */
    public native void suspend();

    /**
     * EGL 环境恢复
     */
    public native void resume(Surface surface, boolean returnTarget);

    /**
     * 设置背景色
     */
    public native void setBackground(int bgColor, int adviseMatte);

    /**
     * 设置主背景纹理
     */
    public native void setBackgroundTexture(int bgTexture);

    /**
     * 绘制帧
     */
    public native void drawFrame(long timestampUs);

    /**
     * 是否配置了渲染目标
     */
    public native boolean hasRenderSurface();

    /**
     * 渲染环境是否存在
     */
    public native boolean hasRenderContext();

    /**
     * 释放
     */
    @Override
    public native void destroy();

    //=============================================== private ===============================================//

    private native void createInstance(int renderPort);
}
