package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Path;

import selnelio.venus.helper.Pointf;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.NativeObject;
import selnelio.venus.vision.jigsaw.MaskModel;
import selnelio.venus.vision.jigsaw.VideoGrid;

/**
 * Java side of one native grid. The type is 0 until an attach or set call makes it GRID_IMAGE or
 * GRID_VIDEO. Most video calls check both the type and videoGrid.
 */
public class PhotoGrid extends NativeObject {
    public static final int GRID_IMAGE = 1;
    public static final int GRID_VIDEO = 2;

    public final String id;
    private String path;
    private int type;
    // 当前网格序列
    public int index;

    private MaskModel.MaskLayer maskLayer;
    private VideoGrid videoGrid;

    public PhotoGrid(MaskModel.MaskLayer maskLayer, int index) {
        // The native object is created before any field is set, so it exists even if a later line
        // throws.
        nativeCreate();
        this.maskLayer = maskLayer;
        // The id is the creation time in milliseconds, so two grids created in the same
        // millisecond get the same id.
        this.id = String.valueOf(System.currentTimeMillis());
        this.index = index;
    }

    /**
     * On each axis, moves the layer origin by half the padding toward the anchor's side and adds
     * the translate. If the anchor equals the origin on that axis, neither padding nor translate
     * is applied. Example: origin.x 100, padding 10, translate.x 5 gives 110 with the anchor at
     * 200, 100 with it at 50, and 100 with it at 100.
     */
    private Vec2f getOrigin() {
        Pointf anchor = maskLayer.getAnchor();
        Vec2f origin = new Vec2f(0);

        if (anchor.x > maskLayer.origin.x) {
            origin.x = (maskLayer.origin.x + (maskLayer.padding / 2.0F) + maskLayer.translate.x);
        } else if (anchor.x < maskLayer.origin.x) {
            origin.x = (maskLayer.origin.x - (maskLayer.padding / 2.0F) + maskLayer.translate.x);
        } else {
            origin.x = maskLayer.origin.x;
        }

        if (anchor.y > maskLayer.origin.y) {
            origin.y = (maskLayer.origin.y + (maskLayer.padding / 2.0F) + maskLayer.translate.y);
        } else if (anchor.y < maskLayer.origin.y) {
            origin.y = (maskLayer.origin.y - (maskLayer.padding / 2.0F) + maskLayer.translate.y);
        } else {
            origin.y = maskLayer.origin.y;
        }

        return origin;
    }

    /**
     * 附着一张图片
     *
     * @param mask         遮罩位图, jni层会自适应网格大小并使用该图片作为遮罩.
     * @param path         图片路径
     */
    public void attachImage(Bitmap mask, String path) {
        type = GRID_IMAGE;
        this.path = path;
        // Attaching uses maskLayer.origin as it is, without the padding and translate that
        // getOrigin adds.
        Vec2f origin = maskLayer.origin;
        float x = origin.x;
        float y = origin.y;
        // Size is layer size times scale, floored to whole pixels; 101 × 1.5 = 151.5 gives 151.
        // The same formula appears in attachVideo and replaceMeta.
        int w = (int) Math.floor(maskLayer.size.width * maskLayer.scale.x);
        int h = (int) Math.floor(maskLayer.size.height * maskLayer.scale.y);
        attachPath(mask, this.path, x, y, w, h, type);
    }

    /**
     * 附着视频
     *
     * @param path      视频地址
     * @param mask      遮罩位图, jni层会自适应网格大小并使用该图片作为遮罩.
     */
    public void attachVideo(Bitmap mask, String path) {
        type = GRID_VIDEO;
        this.path = path;
        // 音量默认1.0
        videoGrid = new VideoGrid(this, 1.0f);
        // The data source must be set before the size and rotation are read below.
        videoGrid.setDataSource(path);
        Size2i videoSize = getVideoSize();
        int videoW;
        int videoH;

        int rotation = videoGrid.getRotation();
        // Without a known size the method returns before attachSize, even though type and
        // videoGrid are already set to video.
        if (videoSize == null) return;
        videoW = videoSize.width;
        videoH = videoSize.height;

        Vec2f origin = maskLayer.origin;
        float x = origin.x;
        float y = origin.y;
        int w = (int) Math.floor(maskLayer.size.width * maskLayer.scale.x);
        int h = (int) Math.floor(maskLayer.size.height * maskLayer.scale.y);
        attachSize(mask, videoW, videoH, x, y, w, h, rotation, type);
    }

    /**
     * 得到视频网格的绘制路径
     *
     * @param normWidth  标准宽度
     * @param normHeight 标准高度
     * @return 路径
     */
    public Path getDrawPath(float normWidth, float normHeight) {
        Path newPath = new Path();
        Path oldPath = maskLayer.path;
        // The offset is written into a new Path, so maskLayer.path keeps its original position.
        // The two arguments act as x and y offsets.
        oldPath.offset(normWidth, normHeight, newPath);
        return newPath;
    }

    /**
     * 当前视频持续时间
     *
     * @return 毫秒
     */
    public int getDuration() {
        // Returns 0 for image grids and before any video is attached.
        if (type == GRID_VIDEO && videoGrid != null) return videoGrid.getDuration();
        return 0;
    }

    /**
     * 图片或视频的路径
     *
     * @return 路径
     */
    public String getFilePath() {
        return path;
    }

    /**
     * 视频的帧率
     *
     * @return 帧率 fps
     */
    public int getFrameRate() {
        if (type == GRID_VIDEO && videoGrid != null) return videoGrid.getFrameRate();
        return 0;
    }

    /**
     * 数据模型, 可以用来获取UI信息
     *
     * @return 数据模型
     */
    public MaskModel.MaskLayer getLayer() {
        return maskLayer;
    }

    /**
     * 网格的类型
     *
     * @return {@link #GRID_IMAGE}, {@link #GRID_VIDEO}
     */
    public int getType() {
        return type;
    }

    /**
     * 得到视频的尺寸
     *
     * @return 尺寸
     */
    public Size2i getVideoSize() {
        if (videoGrid != null) return videoGrid.getVideoSize();
        return null;
    }

    /**
     * 网格当前的音量
     *
     * @return 音量 [0, 1]之间
     */
    public float getVolume() {
        if (videoGrid != null) return videoGrid.getVolume();
        return 0;
    }

    /**
     * 当前网格的视频是否有音频
     *
     * @return true表示有音频
     */
    public boolean hasAudio() {
        if (type == GRID_VIDEO && videoGrid != null) return videoGrid.hasAudio();
        return false;
    }

    /**
     * 当前网格是否在当前的遮罩区域内
     *
     * @param x 手指x
     * @param y 手指y
     * @return true表示在当前网格的区域内
     */
    public boolean isInMyArea(float x, float y) {
        return maskLayer.isInMyArea(x, y);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (videoGrid != null) videoGrid.pause();
    }

    /**
     * 释放内存
     */
    public void release() {
        // Clearing videoGrid makes a second release a no-op and turns the null-guarded video calls
        // into no-ops. The native grid is not destroyed here.
        if (videoGrid != null) {
            videoGrid.release();
            videoGrid = null;
        }
    }

    /**
     * 当手指抬起时更新相关信息
     *
     * @param srcSize 原始文件的像素尺寸大小
     */
    public void replaceMeta(Size2i srcSize) {
        // Unlike the attach methods, this uses getOrigin, so padding and translate are included.
        // srcSize must not be null.
        Vec2f origin = getOrigin();
        float x = origin.x;
        float y = origin.y;
        int w = (int) Math.floor(maskLayer.size.width * maskLayer.scale.x);
        int h = (int) Math.floor(maskLayer.size.height * maskLayer.scale.y);
        replaceMeta(x, y, w, h, srcSize.width, srcSize.height);
    }

    /**
     * 重新开始播放
     */
    public void restart() {
        if (type == GRID_VIDEO && videoGrid != null) videoGrid.restart();
    }

    /**
     * 设置图片地址
     *
     * @param path       路径
     * @param replaceUrl 是否替换内部的路径
     */
    public void setImagePath(String path, boolean replaceUrl) {
        type = GRID_IMAGE;
        this.path = path;
        if (videoGrid != null) {
            videoGrid.stop();
            videoGrid.release();
            videoGrid = null;
        }
        // With replaceUrl false, only the Java path changes and the native grid keeps its current
        // image.
        if (replaceUrl) replaceBitmap(path);
    }

    /**
     * 设置数据模型
     *
     * @param layer 数据模型,，请勿再去操作这个模型数据
     */
    public void setMaskLayer(MaskModel.MaskLayer layer) {
        this.maskLayer = layer;
    }

    /**
     * 设置视频的地址
     *
     * @param path       路径
     * @param syncResize 是否同步更新网格的位置信息，也就是调整大小
     */
    public void setVideoPath(String path, boolean syncResize) {
        type = GRID_VIDEO;
        this.path = path;

        // The previous video's volume carries over to the new one; the first video starts at 1.0.
        float volume = 1.0f;
        if (videoGrid != null) {
            volume = videoGrid.getVolume();
            videoGrid.stop();
            videoGrid.release();
        }
        videoGrid = new VideoGrid(this, volume);
        videoGrid.changeDataSource(path);
        if (syncResize) {
            Size2i videoSize = getVideoSize();
            // If no size is available, the native grid keeps its previous video size.
            if (videoSize == null) return;

            int videoW;
            int videoH;
            int rotation = videoGrid.getRotation();
            videoW = videoSize.width;
            videoH = videoSize.height;
            replaceVideoSize(videoW, videoH, rotation);
        }
    }

    /**
     * 设置视频更新的监听.
     * <p>
     * 适用于实时抽帧.
     *
     * @param listener 监听对象
     */
    public void setVideoUpdateListener(VideoGrid.OnUpdateTextureListener listener) {
        if (videoGrid != null)
            videoGrid.setOnUpdateTextureListener(listener);
    }

    /**
     * 设置视频的音量
     *
     * @param volume 音量 [0, 1]的范围
     */
    public void setVolume(float volume) {
        if (videoGrid != null) videoGrid.setVolume(volume);
    }

    /**
     * 开始播放视频
     */
    public void start() {
        if (type == GRID_VIDEO && videoGrid != null) videoGrid.start();
    }

    /**
     * 停止视频播放
     */
    public void stop() {
        if (type == GRID_VIDEO && videoGrid != null) videoGrid.stop();
    }

    /**
     * @return 0 表示视频未初始化, 否则为视频网格的状态
     */
    public int getStatus() {
        // Returns 0 when no video grid exists, either before a video is attached or after release.
        if (videoGrid == null) return 0;
        return videoGrid.getStatus();
    }

    private native void nativeCreate();

    /**
     * 附着视频
     *
     * @param mask        遮罩位图
     * @param videoWidth  视频的原始宽度,用于校验网格区域是否在视频画面内.
     * @param videoHeight 视频的原始高度,用于校验网格区域是否在视频画面内.
     * @param x           图片的定位点x.
     * @param y           图片的定位点y.
     * @param w           图片的宽度.
     * @param h           图片的高度.
     * @param rotation    视频原始角度  0   90   180    270
     * @param type        类型 {@link #GRID_IMAGE} {@link #GRID_VIDEO}
     */
    private native void attachSize(Bitmap mask, int videoWidth, int videoHeight,
                                   float x, float y, int w, int h, int rotation, int type);

    /**
     * 附着图片
     *
     * @param mask 遮罩位图
     * @param path 路径地址
     * @param x    图片的定位点x.
     * @param y    图片的定位点y.
     * @param w    图片的宽度.
     * @param h    图片的高度.
     * @param type 类型{@link #GRID_IMAGE} {@link #GRID_VIDEO}
     */
    private native void attachPath(Bitmap mask, String path,
                                   float x, float y, int w, int h, int type);

    /**
     * 当前移除的手指，鉴定是否在网格的范围内
     *
     * @param x 手指x
     * @param y 手指y
     */
    public native void checkInGrid(float x, float y);

    /**
     * 一个网格元素使用完成后需要释放资源.
     */
    @Override
    public native void destroy();

    /**
     * 当前网格是否是进入网格的状态
     *
     * @return true 表示是进入网格的.
     */
    public native boolean isInGrid();

    /**
     * 调整网格的中心点坐标
     *
     * @param deltaX x坐标修正值, 原先的元素坐标+偏移数值.
     * @param deltaY y坐标修正值, 原先的元素坐标+偏移数值.
     */
    public native void translate(float deltaX, float deltaY);

    /**
     * 调整网格的大小
     *
     * @param deltaX 宽度修正值, 原先的元素宽度+偏移数值.
     * @param deltaY 高度修正值, 原先的元素高度+偏移数值.
     */
    public native void scale(float deltaX, float deltaY);

    /**
     * * 设置图片替换路径
     *
     * @param bitmap 新的图片
     */
    private native void replaceBitmap(String bitmap);

    /**
     * 修正网格的信息
     *
     * @param x      x坐标偏移值.
     * @param y      y坐标偏移值.
     * @param width  宽度偏移值.
     * @param height 高度偏移值.
     * @param srcW   原始文件宽度.
     * @param srcH   原始文件高度.
     */
    private native void replaceMeta(float x, float y, int width, int height, int srcW, int srcH);

    /**
     * 替换新的遮罩图片
     *
     * @param newMask 新的遮罩图片
     */
    public native void replaceMask(Bitmap newMask);

    /**
     * 只释放一个网格内的要素
     *
     * @param isMarked 是否标记为要删除状态
     */
    public native void reset(boolean isMarked);

    /**
     * 旋转当前的网格
     *
     * @param degrees 角度数值.
     */
    public native void rotate(float degrees);

    /**
     * 设置透明度
     *
     * @param alpha 透明度[0, 1]范围
     */
    public native void setOpacity(float alpha);

    /**
     * 当前网格的缓存宽度
     *
     * @param videoWidth  视频网格的原始宽度
     * @param videoHeight 视频网格的原始高度
     * @param rotation    视频原始角度  0   90   180    270
     */
    private native void replaceVideoSize(int videoWidth, int videoHeight, int rotation);
}
