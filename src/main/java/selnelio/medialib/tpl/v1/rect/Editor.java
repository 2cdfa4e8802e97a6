/*
 * Binds one template group to a surface container, a Render that draws it and handles touch, a
 * MediaPlayer for the selected video layer, and a text panel. Container callbacks for measuring,
 * drawing, touch and surface creation go to Render or the player. Render reports clicks and
 * content changes back here, and they lead to text editing in the panel, play or pause of the
 * video, or the upper RectCallback. Player state changes are copied into the selected layer's play
 * state and cause a redraw. pendingPrepare makes preparePlayer do its work once per stop, destroy
 * or reload cycle. bindPanel must be called before setActive, stop or onEvent, because they use
 * the panel without a null check.
 */
package selnelio.medialib.tpl.v1.rect;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.core.player.MediaPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;

import selnelio.medialib.tpl.v1.MediaManager;
import selnelio.medialib.tpl.v1.TplGroupHolder;
import selnelio.medialib.tpl.v1.TplLayerHolder;

public class Editor extends SurfaceContainer.SurfaceCallback implements PlayerListener,
        PanelView.PanelCallback, Render.RenderCallback, MediaTypePanel.TypeCallback {

    /**
     * Hooks for the upper layer. onGroupPreview runs after every draw of the group. The result of
     * onLayerEdit is returned from onLayerClicked for layers this editor does not handle itself.
     */
    public static interface RectCallback {
        void onGroupPreview(@NonNull TplGroupHolder group);

        boolean onLayerEdit(@NonNull TplLayerHolder layer);
    }

    private Context context;                                //应用上下文

    private final RectCallback callback;                    //上层回调

    private final SurfaceContainer container;               //view容器

    private Logcat logger = Logcat.forObject(this);         //LOG对象

    /**
     * Starts true so the first preparePlayer call does its work. preparePlayer clears it. stop,
     * destroy, dismissSurfaceLater and a finished load set it again.
     */
    private boolean pendingPrepare = true;   //是否需要准备播放器资源

    /**
     * Changed only through setActive. It decides whether touches are consumed, whether a new
     * surface is given to the player and whether a finished load starts playback.
     */
    private boolean active;                                 //是否处于激活状态

    private final TplGroupHolder groupHolder;               //当前模板分组

    private final Render render;                            //渲染器

    private final MediaPlayer player;                       //播放器引擎

    private MediaTypePanel typePanel;

    /**
     * Registers this object as the container's listener and as a callback on its view panel, and
     * keeps both registrations until destroy removes them.
     */
    public Editor(@NonNull Context context,
                  @NonNull MediaManager mediaManager,
                  @NonNull TplGroupHolder group,
                  @NonNull SurfaceContainer container,
                  RectCallback callback) {
        super();
        new Handler(Looper.getMainLooper());
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.groupHolder = group;
        container.getViewPanel().removeCallback(null);
        this.container = container;
        container.setListener(this);
        container.getViewPanel().addCallback(this);
        this.render = new Render(this.context, this);
        this.player = new MediaPlayer(context, this);
        player.setLoopMode(-1);
        // Must come after container is assigned, because setGroupHolder calls back
        // onContentChanged, which redraws through the container.
        this.render.setGroupHolder(group);
    }

    /**
     * Acts only when the container has no render view and a selected layer was found. It then
     * marks the layer as neither playing nor ready and redraws.
     */
    private void applyLayer(TplLayerHolder layer) {
        if (null == container.getRenderView() && null != layer) {
            layer.setPlayState(false, false);
            invalidateView();
        }
    }

    /**
     * Drops the surface and forces a fresh prepare. Setting pendingPrepare first is what lets
     * preparePlayer reset the player and then either attach the current surface or ask the
     * container to recreate one.
     */
    private void dismissSurfaceLater() {
        container.dismissSurface();
        pendingPrepare = true;
        preparePlayer();
    }

    private void dismissSurfaceIfPresent() {
        if (null != container) {
            container.dismissSurface();
        }
    }

    /**
     * 绑定文本面板
     */
    public void bindPanel(@NonNull MediaTypePanel typePanel) {
        // The same panel can be bound to several editors. Each call reapplies the default features
        // and hides it.
        this.typePanel = typePanel;
        this.typePanel.setFeatures(false, true, true, false, true, true);
        this.typePanel.setSelectAllOnFocus(true); //配置文本框默认全选
        this.typePanel.hide(); //文本框先默认隐藏
    }

    /**
     * 销毁对象
     */
    public synchronized void destroy() {
        // Stops playback and removes this object from the container and its panel. pendingPrepare
        // is set, so a later preparePlayer would rebuild the player state.
        logger.i("destroy()...");
        player.stop();
        pendingPrepare = true;
        if (null != container) {
            container.setListener(null);
            container.getViewPanel().removeCallback(this);
        }
    }

    /**
     * 获取分组持有器引用
     */
    public TplGroupHolder getGroupHolder() {
        return groupHolder;
    }


    ///< PlayerListener回调对象 >///

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Inactive editors ignore loading changes. Active ones, once loading ends, mark a prepare
        // as pending and start playback.
        if (active && !isLoading) {
            this.pendingPrepare = true;
            player.start();
        }
    }

    /**
     * 执行UI绘制行为
     */
    public synchronized void invalidateView() {
        // postInvalidate can be called from any thread. The redraw reaches draw(), which renders
        // the group and reports it through onGroupPreview.
        if (null != container) {
            container.getViewPanel().postInvalidate();
        }
    }

    /**
     * 判断当前编辑对象是否处于激活状态
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 播放器定位更新时触发
     */
    public void refreshLayerLater() {
        //播放器定位更新时,需要通知图层更新进度
        final TplLayerHolder layerHolder = groupHolder.findSelectedLayer();
        // The layer is looked up now, on the caller's thread, but applied later on the container's
        // thread through post. A null result is ignored by applyLayer.
        container.post(() -> applyLayer(layerHolder));
    }

    /**
     * 播放器就绪时暂停播放
     */
    public synchronized boolean play() {
        // Pauses a ready player and returns true. When the player is not ready it only logs and
        // returns false.
        if (player.isReady()) {
            player.pause();
            return true;
        } else {
            logger.i("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * 准备播放器资源
     */
    public synchronized void preparePlayer() {
        //如果不需要初始化,则直接返回
        if (!pendingPrepare) {
            return;
        }
        // Cleared before any work, so a second call does nothing until the flag is set again, even
        // when no layer was selected.
        pendingPrepare = false;
        player.reset();
        if (null != groupHolder
                && groupHolder.hasSelectedLayer()) {
            TplLayerHolder layerHolder = groupHolder.findSelectedLayer();
            if (null != layerHolder) {
                player.setDataSource(layerHolder.getFilePath());
                // With a live surface the player gets it now. Otherwise the container recreates
                // one, and onSurfaceAvailable hands it over later if the editor is active by then.
                if (container.isAvailable()) {
                    player.setSurface(container.getSurface());
                } else {
                    container.recreateSurface();
                }
            }
        }
    }

    /**
     * The XOR is true only when the state changes, and auto forces the body to run anyway. For
     * example, with active false, (true,false) runs, a second (true,false) is skipped, and
     * (true,true) runs again. Every path hides the panel first and redraws last. Activating
     * prepares the panel with this editor as its TypeCallback.
     */
    void setActive(boolean active, boolean auto) {
        if (this.active ^ active || auto) {
            this.active = active;
            typePanel.hide(); //先隐藏文本框
            if (!active) {
                pause();
            } else {
                typePanel.prepare(this, true);
            }
            invalidateView();
        }
    }

    /**
     * 播放器就绪时开始播放,否则剥离surface并重新准备
     */
    public synchronized boolean pausePlayer() {
        // Starts a ready player and returns true. Otherwise it posts dismissSurfaceLater to drop
        // the surface and prepare again, and returns false before that has run.
        if (player.isReady()) {
            player.start();
            return true;
        } else {
            container.post(this::dismissSurfaceLater);
            return false;
        }
    }

    /**
     * 停止播放器引擎,并销毁surface
     */
    public synchronized void stop() {
        // The player is stopped and reset first. The surface is dismissed 150 ms later on the
        // container's thread.
        if (null != player && player.isReady()) {
            player.stop();
            player.reset();
        }
        if (null != this.container) {
            container.postDelayed(this::dismissSurfaceIfPresent, 150);
        }
        //重新置为true,让系统强制触发初始化
        this.pendingPrepare = true;
        typePanel.hide();
    }

    /**
     * Keeps the surface and leaves pendingPrepare as it is. After this reset, preparePlayer does
     * nothing until stop, destroy, dismissSurfaceLater or a finished load sets the flag.
     */
    public void pause() {
        if (player.isReady()) {
            player.pause();
            player.reset();
        }
        if (null != typePanel) {
            typePanel.hide();
        }
    }

    @Override
    public void onContentChanged() {
        invalidateView();
    }

    ///< RenderCallback回调对象 >///

    @Override
    public void requestDisallowIntercept(boolean disallow) {
        // The parent is the page host that GroupAdapter adds the container to. Blocking
        // interception keeps it from taking over a drag while a layer is being transformed.
        container.getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Text layers open the panel with the source's max length and the layer's text, and
     * voice-enabled sources get a different feature set. For video layers, a playing player is
     * paused through play(). If it is not playing, a tap outside the mask hides the panel and goes
     * to onLayerEdit, and a tap on the mask starts playback through pausePlayer. Any other layer
     * goes straight to onLayerEdit. Only the onLayerEdit paths can return true.
     */
    @Override
    public boolean onLayerClicked(@NonNull TplLayerHolder layer) {
        //如果是文本则进行文字编辑操作
        if (layer.isText()) {
            typePanel.setMaxLength(false, layer.getSource().getPresent().getMaxLength());
            if (layer.getSource().isVoiceEnable()) {
                typePanel.setFeatures(false, false, false, true, true, true);
            } else {
                typePanel.setFeatures(false, true, true, true, true, true);
            }
            typePanel.show(layer.getText());
        } else if (layer.isVideo()) {
            if (player.isPlaying()) {
                play();
            } else {
                //当点击的区域不在mask之上时进行编辑操作
                if (!layer.isMaskHit()) {
                    if (null != this.typePanel) {
                        this.typePanel.hide();
                    }
                    return callback.onLayerEdit(layer);
                }
                pausePlayer();
            }
        } else {
            if (null != this.typePanel) {
                this.typePanel.hide();
            }
            return callback.onLayerEdit(layer);
        }
        return false;
    }

    ///< TypeCallback回调对象 >///

    @Override
    public void onEvent(int evt, boolean isAnim, String alignDesc,
                        int color, String fileLocal, String ext,
                        int start, int duration, int maxlength) {
        // Acts only when the group has a loaded layer. Events are matched by value: 2 sets the
        // colour, 1 sets the text from alignDesc unless isAnim is true, 4 sets the font file, 16
        // hides the panel, and any other value is ignored. If there is no active layer, the panel
        // is hidden. The view is redrawn in every case.
        if (null != groupHolder
                && groupHolder.hasLoadedLayer()) {
            //进行字体编辑操作
            TplLayerHolder layerHolder = groupHolder.getActiveLayer();
            if (null != layerHolder) {
                switch (evt) {
                    case 2:
                        //文本层可以设置文本颜色
                        layerHolder.setColor(color);
                        break;

                    case 1:
                        if (!isAnim) {
                            layerHolder.setText(alignDesc);
                        }
                        break;

                    case 4:
                        //文本层可以设置字体文件
                        layerHolder.setFont(fileLocal);
                        break;

                    case 16:
                        typePanel.hide();
                        break;

                    default:
                        break;
                }
            } else {
                typePanel.hide();
            }
        }
        invalidateView(); //刷新一次界面
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        render.draw(canvas);
        if (null != groupHolder) {
            // Runs on every redraw, so the upper layer is notified after each frame of the group.
            callback.onGroupPreview(groupHolder);
        }
    }

    @Override
    public int getContentColor() {
        // Falls back to 0x00FFFFFF, white with zero alpha, when there is no loaded active layer.
        return null != groupHolder
                && groupHolder.hasLoadedLayer()
                && null != groupHolder.getActiveLayer()
                ? groupHolder.getActiveLayer().getColor()
                : 0x00FFFFFF;
    }

    @Override
    public int getStrokeColor() {
        return TypeCallbackHelper.defaultType(this);
    }

    @Override
    public void onTextAlignChanged(int align) {

    }

    @Override
    public void onPlayStateChanged(int state) {
        // The state argument is not read. The layer takes isPlaying and isReady straight from the
        // player.
        TplLayerHolder layerHolder = groupHolder.findSelectedLayer();
        if (null != layerHolder) {
            //根据播放状态切换图层的状态
            layerHolder.setPlayState(player.isPlaying(), player.isReady());
            invalidateView();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent evt) {
        // An inactive editor returns false and does not consume the event. An active one always
        // consumes it, because Render.onTouch returns true.
        return active ? render.onTouch(evt) : false;
    }

    @Override
    public void onError(int code, String hint) {

    }

    @Override
    public void onMeasured(int width, int height) {
        // Width and height arrive as MeasureSpecs. Only their size part reaches Render, which uses
        // it to scale drawing, size the voice icon and map touch distances.
        int measuredWidth = View.MeasureSpec.getSize(width);
        int measuredHeight = View.MeasureSpec.getSize(height);
        render.setCanvasSize(measuredWidth, measuredHeight);
    }

    @Override
    public void onProgress(int position, int duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {

    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        //当surface可用且处于激活状态时,将其交给播放器
        if (null != groupHolder && groupHolder.hasSelectedLayer() && active) {
            player.setSurface(surface);
        }
    }
}
