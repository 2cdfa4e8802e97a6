/*
 * Builds a photo and video collage from a JSON mask template and renders it through a JigsawPuzzle
 * drawer on its own handler thread. Public setters check input on the caller's thread, then pass
 * mask redraws and drawing to that thread through invoke, or through refreshGrid's token-tagged
 * posts so that a newer padding or radius change can drop stale ones. A MaskModel must be loaded
 * first with loadJson or changeStyle. prepare then builds one PhotoGrid per mask layer, redrawing
 * the single MaskMaker bitmap for each layer just before that grid receives it. Video grids
 * register with a lazily created VideoGridController. save either points the drawer at an
 * ImageReader for a still image or hands off to a JigsawServer for video.
 */
package selnelio.venus.vision.jigsaw;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.JigsawPuzzle;
import selnelio.venus.vision.PhotoGrid;
import selnelio.venus.vision.Vision;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼图制作器
 */
public class JigsawPuzzleMaker {
    private static final String TAG = "JigsawPuzzleMaker";

    /*** 当前状态 ***/
    private JigsawConfig config = new JigsawConfig();
    /**
     * Window colour that resume applies again when it creates a fresh context. Only
     * setWinBackgroundColor changes it, and it does so on the render thread.
     */
    private int backgroundColor = Color.BLACK; // 背景颜色
    /**
     * Stored already rounded to two decimals by setRatio and passed to createContext in resume.
     * getRatio does not read it; it returns the template's ratio.
     */
    private float ratio = 1f;  // 宽 / 高
    /**
     * Stays false until prepare's render task has attached every grid. Until then refreshGrid does
     * nothing and clearMessage removes nothing.
     */
    private boolean isPrepareFinish = false;

    /**
     * A padding percentage of 0 to 100 maps linearly onto 0 to this many pixels for the masks. For
     * example, padding 50 gives 30 px for the masks and 22.5 px for the drawer.
     */
    private int MAX_PADDING = 60; // 图片间距最大高
    private JigsawPuzzle drawer = new JigsawPuzzle(); // 中心渲染
    private MaskModel maskModel; // 蒙版Json信息
    /**
     * May be null at any time, so every call site checks it first.
     */
    JigsawCallbackListener listener; // 绘制回调
    private VideoGridController videoGridController; // 视频控制器

    /*** 渲染线程 ***/
    private Handler handler = Hand.newHandler(TAG);
    /**
     * Token attached to refreshGrid posts, so that clearMessage can remove only those posts and
     * leave work posted by invoke in the queue.
     */
    private final Object refreshToken = new Object(); // refreshGrid任务标记
    /**
     * Grid i is built from, and reset with, mask layer i, so changeStyle and prepare depend on
     * list order matching layer order.
     */
    private List<PhotoGrid> photoGridList = new ArrayList<>(); // 图片列表
    private MaskMaker maskMaker = new MaskMaker(); // 蒙版生成器

    private void clearMessage() {
        // Queued render work is dropped only once prepare has finished, so the prepare task and
        // anything queued behind it survive when it calls setPadding or setRadius itself. The
        // refresh token clears only earlier refreshGrid tasks that a newer setting replaces.
        if (isPrepareFinish) handler.removeCallbacksAndMessages(refreshToken);
    }

    /**
     * 坐标转换
     */
    private Vec2f convertCoordinate(float x, float y) {
        // The middle rect is centred in the surface, so half the spare width and height are the
        // offsets. For example, a 1080x1920 surface with a 1080x1080 rect gives a top offset of
        // 420: y 500 maps to 80 and y 300 returns null. Both edges count as inside.
        Size2i surfaceSize = drawer.getSurfaceSize();
        Size2i rectSize = drawer.getRectSize();
        // 左右间距
        int leftOffset = (surfaceSize.width - rectSize.width) / 2;
        // 上下间距
        int topOffset = (surfaceSize.height - rectSize.height) / 2;

        int leftOff = leftOffset;
        int topOff = topOffset;
        int rightOff = surfaceSize.width - leftOffset;
        int bottomOff = surfaceSize.height - topOffset;

        if (x < leftOff || x > rightOff || y < topOff || y > bottomOff) return null;

        // 转换坐标
        float relativeX = x - leftOff;
        float relativeY = y - topOff;
        return new Vec2f(relativeX, relativeY);
    }

    /**
     * 拼图中是否存在视频
     */
    private boolean hasVideo() {
        // Type 2 marks a video grid and type 1 an image grid, matching the branch in prepare.
        for (int i = 0; i < photoGridList.size(); i++) {
            PhotoGrid photoGrid = photoGridList.get(i);
            if (photoGrid.getType() == 2) return true;
        }
        return false;
    }

    /**
     * 切换配置
     *
     * @param config 配置文件
     */
    public void changeStyle(String config) {
        //加载json
        maskModel = new MaskModel(config);

        //json加载失败
        if (!maskModel.isInit) {
            // maskModel has already been replaced by the failed model, so isLoad returns false and
            // the padding and radius setters log and return until a valid config is loaded.
            if (listener != null) listener.onLoadJsonFailed();
            return;
        }

        // 不可缩放时清除间距和圆角
        if (!maskModel.scaleable) {
            // this.config keeps its padding and radius, so a later scaleable template gets them
            // back through the else branch.
            drawer.setPadding(0);
            maskMaker.setPadding(0);
            maskMaker.setRadius(0);
        } else {
            // Passing false skips the separate refresh, because the reset task below redraws every
            // mask and position anyway.
            setPadding(this.config.padding, false);
            setRadius(this.config.radius, false);
        }

        // 重置蒙版尺寸
        maskModel.setNewSize(drawer.getRectSize());

        // 重置Grid
        invoke(() -> {
            // The new template must have at least one layer for each existing grid, since layer i
            // is fetched for grid i.
            for (int i = 0; i < photoGridList.size(); i++) {
                PhotoGrid photoGrid = photoGridList.get(i);
                photoGrid.reset(true);

                MaskModel.MaskLayer maskLayer = maskModel.layers.get(i);
                photoGrid.setMaskLayer(maskLayer);
                maskMaker.drawMaskPath(maskLayer);
                photoGrid.replaceMeta(drawer.getRectSize());
                photoGrid.replaceMask(maskMaker.getBitmap());
            }
            refresh();
            //有视频则重新播放
            if (hasVideo()) {
                // Videos are stopped and then played again, so they restart against the rebuilt
                // masks.
                stopAll();
                restartAll();
            }
            if (listener != null) listener.onChangeStyleFinish();
        });
    }

    /**
     * 查找拖动的图片
     */
    public PhotoGrid computeFingerGird(PhotoGrid activeImage, float x, float y) {
        // Returns null when nothing is being dragged or the finger is outside the middle rect.
        // Otherwise the dragged grid gets rect-relative coordinates, and findGrid converts the raw
        // point again to find the grid under the finger.
        if (activeImage == null) return null;
        Vec2f coordinate = convertCoordinate(x, y);
        if (coordinate == null) return null;
        activeImage.checkInGrid(coordinate.x, coordinate.y);
        return findGrid(x, y);
    }

    /**
     * 查找坐标所在的Grid
     */
    public PhotoGrid findGrid(float x, float y) {
        Vec2f coordinate = convertCoordinate(x, y);
        if (coordinate == null) return null;

        // The list is walked from the end, so when grid areas overlap the last-added grid
        // containing the point wins.
        for (int i = photoGridList.size() - 1; i >= 0; i--) {
            PhotoGrid grid = photoGridList.get(i);
            if (grid.isInMyArea(coordinate.x, coordinate.y)) return photoGridList.get(i);
        }
        return null;
    }

    protected JigsawPuzzle getDrawer() {
        return drawer;
    }

    /**
     * 获取蒙版模型
     */
    public MaskModel getMaskModel() {
        return maskModel;
    }

    /**
     * 获取中心容器尺寸
     */
    public Size2i getMiddleRectSize() {
        return drawer.getRectSize();
    }

    /**
     * 获取Grid列表
     */
    public List<PhotoGrid> getPhotoGridList() {
        return photoGridList;
    }

    public int getPlayMode() {
        // Returns 0 while no video has ever been added, because the controller is created only for
        // the first video.
        return videoGridController != null ? videoGridController.getMode() : 0;
    }

    /**
     * 获取比例
     */
    public float getRatio() {
        return maskModel.getRatio();
    }

    /**
     * 获取最终图片尺寸
     */
    public Size2i getSize() {
        // The longer side is scaled up from a 720 base. Ratio 1.5 gives 1080x720, ratio 0.75 gives
        // 720x960, and ratio 1 returns 720x720.
        float ratio = maskModel.getRatio();
        Size2i root = new Size2i(720, 720);
        int rootSize = Math.max(root.width, root.height);
        if (ratio > 1) {
            return new Size2i(rootSize * ratio, (float) rootSize);
        } else if (ratio < 1) {
            return new Size2i((float) rootSize, rootSize / ratio);
        } else {
            return root;
        }
    }

    //#################Thread Operation################//

    /**
     * 在渲染线程运行runnable
     *
     * @param runnable 任务
     */
    public void invoke(final Runnable runnable) {
        // Running inline on the render thread lets nested calls, such as setRatio inside prepare's
        // task, take effect at once and in order. Posts from here carry no token, so clearMessage
        // never removes them.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 是否加载json成功
     */
    public boolean isLoad() {
        return maskModel != null && maskModel.isInit;
    }

    /**
     * 拼图是否准备完成
     */
    public boolean isPrepareFinish() {
        return isPrepareFinish;
    }

    /**
     * 加载json
     *
     * @param config json配置
     */
    public void loadJson(String config) {
        // Unlike changeStyle, this leaves padding, radius and grids alone, so it is the step to
        // take before prepare.
        maskModel = new MaskModel(config);
        if (!maskModel.isInit && listener != null) listener.onLoadJsonFailed();
    }

    /**
     * 暂停所有
     */
    public void pauseAll() {
        if (videoGridController != null) videoGridController.pauseAll();
    }

    /**
     * 绘制拼图
     *
     * @param imagePaths 资源路径
     */
    public void prepare(List<GridModel> imagePaths, JigsawConfig config) {
        // The config is replaced even when the template check below fails. maskModel must already
        // be loaded or this line dereferences null.
        if (config != null) this.config = config; // 设置配置
        if (!maskModel.isInit) {
            Log.e(TAG, "load json failed");
            return;
        }
        invoke(() -> {
            if (listener != null) listener.onPrepareStart();
            // While this stays false, the setRatio, setPadding and setRadius calls below run
            // inline but skip refreshGrid, so no masks are redrawn for a list that is still empty.
            isPrepareFinish = false;
            setRatio(this.config.ratio);
            setPadding(this.config.padding);
            setRadius(this.config.radius);

            // imagePaths needs at least as many entries as the template has layers.
            for (int i = 0; i < maskModel.layers.size(); i++) {
                GridModel gridModel = imagePaths.get(i);
                MaskModel.MaskLayer maskLayer = maskModel.layers.get(i);
                PhotoGrid photoGrid = new PhotoGrid(maskLayer, i);

                maskMaker.drawMaskPath(maskLayer); // 创建当前模板Image
                // Any type other than 1 is treated as a video source.
                if (gridModel.type == 1) {
                    // 创建图片
                    photoGrid.attachImage(maskMaker.getBitmap(), gridModel.path);
                } else {
                    // 创建视频
                    obtainVideoGridController();
                    photoGrid.attachVideo(maskMaker.getBitmap(), gridModel.path);
                    photoGrid.setVideoUpdateListener(videoGridController);
                    videoGridController.addGrid(photoGrid);
                }
                photoGridList.add(photoGrid);
                drawer.addItem(photoGrid);
            }
            isPrepareFinish = true;
            // When any grid holds a video, neither callback is sent from here.
            if (!hasVideo() && listener != null) {
                listener.onPrepareFinish();
                listener.onDrawFirstFrame();
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {
        invoke(() -> drawer.refresh());
    }

    /**
     * 回收资源
     */
    public void release() {
        // Grids are released on the caller's thread. Destroying the drawer and quitting the looper
        // happen later as a posted task on the render thread.
        for (int i = 0; i < photoGridList.size(); i++) {
            PhotoGrid grid = photoGridList.get(i);
            grid.release();
        }

        handler.removeMessages(0);
        handler.post(() -> {
            drawer.destroy();
            handler.getLooper().quitSafely();
        });
    }

    /**
     * 恢复所有
     */
    public void restartAll() {
        if (videoGridController != null) videoGridController.playAll();
    }

    /**
     * 重新绑定Surface
     */
    public void resume(Surface outputSurface, boolean framebuffer) {
        invoke(() -> {
            // On the first binding a context is created with the stored ratio and the stored
            // window colour is applied again. Later calls only rebind the existing drawer to the
            // new surface.
            if (drawer.canCreateContext()) {
                drawer.createContext(outputSurface, Hand.isRecordable(), ratio);
                drawer.setWinBackgroundWithColor(backgroundColor);
            } else {
                drawer.resume(outputSurface, true, framebuffer);
            }
        });
    }

    /**
     * 保存图片和视频
     */
    public void save(String savePath, boolean fast, long duration, IMakerClient client) {
        // A single video grid is enough to switch the whole save to the video path.
        if (hasVideo()) {
            stopAll(); // 停止视频
            saveVideo(savePath, fast, duration, client);
        } else {
            saveImage(savePath, client);
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(String path, IMakerClient client) {
        //创建ImageReader
        final Size2i size = getSize();
        // The reader is sized by getSize and holds one image. With a null handler, the listener
        // runs on the looper of the thread that calls saveImage.
        final ImageReader imageReader = ImageReader.newInstance(size.width, size.height, PixelFormat.RGBA_8888, 1);
        imageReader.setOnImageAvailableListener((reader) -> {
            // 回调Vision
            Bitmap bitmap = Hand.createBitmap(size);
            Vision.image2bitmap(reader, bitmap);
            Vision.saveImage(bitmap, path);
            reader.close(); // 关闭reader
            client.makeCompleted(path); // 制作完成
        }, null);

        invoke(() -> {
            // The drawer is rebound to the reader's surface, and setRatio redraws so a frame
            // reaches the reader. It stays bound there until resume supplies another surface.
            drawer.suspend();
            drawer.resume(imageReader.getSurface(), true, false); // 重新绑定EGLSurface
            setRatio(maskModel.getRatio()); // 重新绘制拼图 -> imageReader
            client.makeStarted(); // 执行回调
        });
    }

    /**
     * 保存视频
     *
     * @param savePath 保存路径
     * @param client   回调
     */
    private void saveVideo(String savePath, boolean fast, long duration, IMakerClient client) {
        // The server shares this maker and the render handler, so its work is queued alongside the
        // other render tasks.
        JigsawServer server = new JigsawServer(this, handler);
        server.start(client, savePath, fast, duration);
    }

    /**
     * 设置背景颜色
     */
    public void setBackgroundColor(final int backgroundColor) {
        invoke(() -> {
            // This sets the drawer's background, which is not stored here. Only the window colour
            // is kept for resume.
            drawer.setBackgroundWithColor(backgroundColor);
            refresh();
        });
    }

    /**
     * 设置编码帧率
     *
     * @param encoderFrameRate 帧率
     */
    public void setEncoderFrameRate(int encoderFrameRate) {
        // Unlike most setters, this call reaches the drawer on the caller's thread, not through
        // invoke.
        this.drawer.setEncoderFrameRate(encoderFrameRate);
    }

    /**
     * 绘制回调
     */
    public void setJigsawCallbackListener(JigsawCallbackListener listener) {
        // VideoGridController receives the listener when it is created, so replacing the listener
        // afterwards does not reach an existing controller.
        this.listener = listener;
    }

    /**
     * 设置资源路径
     */
    public void setMediaPath(PhotoGrid photoGrid, String path, boolean video) {
        // All videos stop before the source changes. The grid is then reset after its new path is
        // set.
        invoke(() -> {
            stopAll(); // 停止视频
            if (video) {
                setVideoPath(photoGrid, path);
            } else {
                setImagePath(photoGrid, path);
            }
            photoGrid.reset(true);
        });
    }

    /**
     * 设置间距并刷新
     *
     * @param padding 图片间距 0 ~ 100
     */
    public void setPadding(int padding) {
        setPadding(padding, true);
    }

    /**
     * 设置播放Grid
     */
    public void setPlayGrid(PhotoGrid photoGrid) {
        // Runs on the caller's thread and does nothing until a video grid exists.
        if (videoGridController != null) videoGridController.setPlayingGrid(photoGrid);
    }

    /**
     * 设置播放模式
     */
    public void setPlayModel(int mode) {
        invoke(() -> {
            if (videoGridController != null) videoGridController.setMode(mode);
            if (listener != null) listener.onChangeModeFinish();
        });
    }

    /**
     * @param radius 蒙版裁剪圆角 0 ~ 100
     */
    public void setRadius(int radius) {
        setRadius(radius, true);
    }

    //##############Jigsaw Set Method###############//

    /**
     * 设置拼图比例 自动重新绘制
     *
     * @param ratio 宽 / 高
     */
    public void setRatio(float ratio) {
        BigDecimal bigDecimal = new BigDecimal(ratio);
        // Rounded half up to two decimals, so 1.3333 becomes 1.33 and 1.7777 becomes 1.78.
        this.ratio = (float) bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        final float newRatio = this.ratio;

        invoke(() -> {
            // The order matters: the drawer ratio fixes the rect size, the mask bitmap and model
            // are resized to that rect, and only then are masks and positions rebuilt.
            drawer.setRatio(newRatio);

            Size2i size2i = drawer.getRectSize();
            maskMaker.createBitmapBySize(size2i);
            maskModel.setNewSize(size2i);

            refreshGrid(true);
            if (listener != null) listener.onChangeRatioFinish();
        });
    }

    /**
     * 设置窗口背景 自动重新绘制
     */
    public void setWinBackgroundColor(int color) {
        invoke(() -> {
            backgroundColor = color;
            drawer.setWinBackgroundWithColor(color);
            refresh();
        });
    }

    /**
     * 开始所有视频播放
     */
    public void startAll() {
        if (videoGridController != null) videoGridController.startAll();
    }

    /**
     * 停止所有视频播放
     */
    public void stopAll() {
        if (videoGridController != null) videoGridController.stopAll();
    }

    /**
     * 暂停渲染层的执行
     */
    public void suspend() {
        invoke(() -> drawer.suspend());
    }

    /**
     * 交换Grid
     */
    public void swapGrid(PhotoGrid activeImage, PhotoGrid position) {
        invoke(() -> {
            // 交换资源
            swapResource(activeImage, position);
            // 交换位置
            drawer.swapGrid(activeImage, position);
        });
    }

    /**
     * 交换视频Grid的资源文件
     */
    private void swapResource(PhotoGrid activeImage, PhotoGrid position) {
        // Both paths and types are read before either grid changes, because each grid is
        // overwritten with the other's source.
        String activePath = activeImage.getFilePath();
        int activeType = activeImage.getType();

        String positionPath = position.getFilePath();
        int positionType = position.getType();

        if (hasVideo()) stopAll();

        // The controller exists whenever a type-2 grid exists, since video grids are only created
        // after obtainVideoGridController.
        if (activeType == 2) videoGridController.removeGrid(activeImage);
        if (positionType == 2) videoGridController.removeGrid(position);

        // Each side takes the other's source. A video source also registers that grid with the
        // controller and sets its update listener.
        if (positionType == 1) {
            activeImage.setImagePath(positionPath, false);
        } else {
            videoGridController.addGrid(activeImage);
            activeImage.setVideoPath(positionPath, false);
            activeImage.setVideoUpdateListener(videoGridController);
        }

        if (activeType == 1) {
            position.setImagePath(activePath, false);
        } else {
            videoGridController.addGrid(position);
            position.setVideoPath(activePath, false);
            position.setVideoUpdateListener(videoGridController);
        }
    }

    /**
     * 重新创建蒙版
     *
     * @param isRefreshPosition 是否需要改变位置
     */
    private void refreshGrid(boolean isRefreshPosition) {
        // Grids exist only after prepare finishes, so calls made earlier change only the mask
        // settings.
        if (!isPrepareFinish) return;
        Runnable task = () -> {
            for (int i = 0; i < photoGridList.size(); i++) {
                MaskModel.MaskLayer maskLayer = photoGridList.get(i).getLayer();
                maskMaker.drawMaskPath(maskLayer);
                if (isRefreshPosition) photoGridList.get(i).replaceMeta(drawer.getRectSize());
                photoGridList.get(i).replaceMask(maskMaker.getBitmap());
            }
            refresh();
        };
        // Off the render thread, the task is posted for immediate time under refreshToken so that
        // clearMessage can drop it. On the render thread it runs inline.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.postAtTime(task, refreshToken, SystemClock.uptimeMillis());
        } else {
            task.run();
        }
    }

    private void refreshGrid() {
        refreshGrid(false);
    }

    /**
     * 设置图片
     *
     * @param photoGrid 拖动的Grid
     * @param path      路径
     */
    private void setImagePath(PhotoGrid photoGrid, String path) {
        // Before an image is set, a video grid is unregistered from the controller, released and
        // detached from its listener.
        if (photoGrid.getType() == 2) {
            videoGridController.removeGrid(photoGrid);
            photoGrid.release();
            photoGrid.setVideoUpdateListener(null);
        }
        photoGrid.setImagePath(path, true);
        refresh();
    }

    /**
     * The controller is created on the first video only, in the configured play mode.
     */
    private void obtainVideoGridController() {
        if (videoGridController == null) {
            videoGridController = new VideoGridController(drawer, listener);
            videoGridController.setMode(this.config.mode); // 播放方式执行配置信息
        }
    }

    /**
     * 设置视频
     */
    private void setVideoPath(PhotoGrid photoGrid, String path) {
        obtainVideoGridController();
        // The grid is added only if it is not already a video, so the controller holds it once.
        if (photoGrid.getType() != 2) videoGridController.addGrid(photoGrid);
        photoGrid.setVideoPath(path, true);
        photoGrid.setVideoUpdateListener(videoGridController);
    }

    /**
     * 所有Grid重新计算坐标
     */
    private void replaceMetaData() {
        // Recomputes each grid's placement for the drawer's current rect size.
        for (int i = 0; i < photoGridList.size(); i++) {
            photoGridList.get(i).replaceMeta(drawer.getRectSize());
        }
    }

    /**
     * 设置间距
     *
     * @param padding 图片间距 0 ~ 100
     * @param refresh 是否刷新
     */
    public void setPadding(int padding, boolean refresh) {
        // The percentage is computed before the template check, but nothing is changed when the
        // check fails.
        float padding_percent = 1f * padding / 100;
        if (!maskModel.isInit) {
            Log.e(TAG, "load json failed");
            return;
        }
        float px = padding_percent * MAX_PADDING;
        clearMessage();
        maskMaker.setPadding(px);
        // The drawer receives three quarters of the mask padding.
        drawer.setPadding(px * 0.75f);
        if (refresh) refreshGrid(true);
    }

    /**
     * 设置圆角
     */
    public void setRadius(int radius, boolean refresh) {
        if (!maskModel.isInit) {
            Log.e(TAG, "load json failed");
            return;
        }
        clearMessage();
        // Radius 0 to 100 becomes a fraction from 0 to 1, so 25 gives 0.25. Only mask shapes
        // change, so the refresh keeps grid positions.
        float px = 1f * radius / 100;
        maskMaker.setRadius(px);
        if (refresh) refreshGrid();
    }

    /**
     * The prepare, ratio, mode and style callbacks are sent from tasks on the render thread.
     * onLoadJsonFailed is sent on whichever thread called loadJson or changeStyle.
     */
    public interface JigsawCallbackListener {
        void onPrepareFinish();

        void onPrepareStart();

        void onChangeRatioFinish();

        void onChangeModeFinish();

        void onChangeStyleFinish();

        void onPlayError();

        void onDrawFirstFrame();

        /**
         * json加载失败
         */
        void onLoadJsonFailed();
    }
}
