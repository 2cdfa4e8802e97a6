/*
 * Coordinates template editing on a SurfaceContainer. It draws the template through TplV2Render,
 * plays the group's video layer with a MediaPlayer on the container's surface, and routes touches
 * and type-panel events to the selected layer. Callbacks from the container, panel, player,
 * renderer and MediaTypePanel all land here and report back through EditorCallback. panelShown
 * gates drawing, touch dispatch and surface binding, while needsSetup lets prepareSurface run once
 * until stopPlayback, togglePlayback, onLoadingChanged or destroy11 sets it again. Text editing
 * can only fill a type panel after bindTypePanel has supplied one.
 */
package selnelio.medialib.tpl.v2.rect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.core.player.MediaPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.view.core.PanelView;
import com.prilanor.android.view.core.container.SurfaceContainer;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.tools.motion.Size2F;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplContext;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.draw.TplV2LayerHolerBase;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.medialib.tpl.v2.protocol.source.TplSource;
import selnelio.medialib.tpl.v2.protocol.text.TplTextAttr;
import selnelio.medialib.tpl.v2.source.TextEditHolder;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

public class Editor extends SurfaceContainer.SurfaceCallback implements
        PlayerListener, PanelView.PanelCallback,
        TplV2Render.RenderCallback, MediaTypePanel.TypeCallback {
    
    private final static Logcat logger = Logcat.forClass(Editor.class);
    private Context context;
    
    private final EditorCallback callback;
    private final MediaPlayer player;
    private final TplV2Render render;
    private MediaTypePanel typePanel;
    
    private final TplGroupHolder groupHolder;
    private final MediaManager mediaManager;
    private final SurfaceContainer container;
    
    /**
     * Changed only by updatePanelState. While it is false, draw skips rendering, touches are not
     * consumed, and a newly available surface is not given to the player.
     */
    private boolean panelShown;
    /**
     * Starts true so the first prepareSurface sets up the player and surface; prepareSurface
     * clears it, and it is set again whenever playback must be rebuilt.
     */
    private boolean needsSetup = true;
    
    /**
     * Holds the last result of callback.handleLayerTouch and is reported through isBusy.
     */
    private boolean mediaHandled;
    
    public interface EditorCallback {
        /**
         * 图层选择事件
         *
         * @param holder      图层句柄
         * @param toggle      是否执行播放控制
         * @param transformed 是否执行变换动作
         */
        boolean handleLayerTouch(@NonNull TplLayerHolder holder, boolean toggle, boolean transformed);
    
        /**
         * 动态文字层编辑状态改变
         *
         * @param editing 切换状态
         */
        void setTextEditing(@NonNull TplGroupHolder holder, boolean editing);
    }
    
    public Editor(@NonNull Context context, @NonNull MediaManager manager, @NonNull TplGroupHolder holder,
                  @NonNull SurfaceContainer container, @NonNull EditorCallback callback) {
        this(context, manager, holder, container, callback, false);
    }
    
    public Editor(@NonNull Context context, @NonNull MediaManager manager, @NonNull TplGroupHolder holder,
                  @NonNull SurfaceContainer container, @NonNull EditorCallback callback,
                  boolean fullscreen) {
        // Stores the application context, which outlives any activity, for the renderer; the
        // MediaPlayer below receives the context as passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.groupHolder = holder;
        this.mediaManager = manager;
        
        container.getPanel().removeCallback(null);
        this.container = container;
        this.container.setBackground(R.color.black);
        this.container.setListener(this);
        this.container.getPanel().addCallback(this);
        // The surface starts dismissed and is recreated only by prepareSurface when playback is
        // set up.
        this.container.dismissSurface();
        
        render = new TplV2Render(this.context, this);
        player = new MediaPlayer(context, this);
        player.setLoopMode(-1);
        render.setGroupHolder(holder);
    
        // 可导入视频层之下存在媒体或纯色层时，调整图层顺序
        TplLayerHolder importable = holder.getImportableVideoLayer();
        if (null != importable) {
            // Walks the layers in list order up to the importable video layer. If any media or
            // solid layer comes before it, the container's layer order is set to {1, 0}. Example:
            // layers [solid, video] set the order, while [video, solid] leave it unchanged.
            boolean flag = false;
            for (int i = 0; i < holder.getLayers().size(); ++i) {
                TplLayerHolder layer = holder.getLayers().get(i);
                if (layer == importable) {
                    if (flag) {
                        this.container.setLayerIndex(new int[]{1, 0});
                    }
                    break;
                }
    
                if (layer.getLayer().isMedia() || layer.getLayer().isSolid()) {
                    flag = true;
                }
            }
        }
    }
    
    @Override
    public int getContentColor() {
        return 0xFFFFFF;
    }
    
    @Override
    public int getStrokeColor() {
        // Follows the selected layer down to its text edit holder; any exception along the way,
        // such as having no selection, makes the method return 0.
        try {
            return groupHolder.getSelected().getSourceHolder().getTextEditHolder().getStrokeColor();
        } catch (Exception ignore) {
        }
        return 0;
    }
    
    void updatePanelState(boolean show, boolean force) {
        // The XOR makes this run only when the requested state differs from the current one,
        // unless force is set; for example, panelShown true and show true does nothing without
        // force.
        if (panelShown ^ show || force) {
            panelShown = show;
            if (null != typePanel)
                typePanel.hide();
            
            // Hiding pauses and resets the player and hides the type panel; showing prepares the
            // panel with the theme info.
            if (!show) {
                stopAndHidePanel();
            } else {
                if (null != typePanel)
                    typePanel.prepare(this, true, mediaManager.getThemeInfo());
            }
            invalidatePanel();
        }
    }
    
    public boolean togglePlayback() {
        // A ready player just starts. Otherwise setup is marked as needed and prepareSurface
        // rebuilds the source and surface, and false tells the caller that playback has not begun
        // yet.
        if (player.isReady()) {
            player.start();
            return true;
        }
        
        needsSetup = true;
        prepareSurface();
        return false;
    }
    
    public void stopPlayback() {
        if (null != player && player.isReady()) {
            player.stop();
            player.reset();
        }
        // The container dismisses the surface through a post 150 ms after the stop and reset
        // above.
        container.postDelayed(container::dismissSurface, 150L);
        needsSetup = true;
        
        if (null != typePanel)
            typePanel.hide();
    }
    
    public void stopAndHidePanel() {
        // Unlike stopPlayback, this pauses before the reset, keeps the surface and leaves
        // needsSetup unchanged.
        if (player.isReady()) {
            player.pause();
            player.reset();
        }
        
        if (null != typePanel)
            typePanel.hide();
    }
    
    @Override
    public void onError(int code, String cause) {
    }
    
    @Override
    public void onLoadingChanged(boolean loading) {
        // While the panel is shown, a loading change forces a fresh setup and then tries to start
        // playback.
        if (panelShown) {
            needsSetup = true;
            togglePlayback();
        }
    }
    
    @Override
    public void onVideoSizeChanged(int width, int height, int rotate) {
    }
    
    @Override
    public void onTextAlignChanged(int alignment) {
        if (groupHolder.getSelected() != null) {
            TplSourceHolder sourceHolder = groupHolder.getSelected().getSourceHolder();
            TextEditHolder textEditHolder = sourceHolder.getTextEditHolder();
            sourceHolder.getRefTextHolder();
            
            // Without a text edit holder the method returns before invalidating the panel.
            if (textEditHolder == null) return;
            // The alignment code is stored, remapped, in the holder's shadowColor field: 1 stays
            // 1, 2 becomes 0, and anything else becomes 2. onLayerSelected passes shadowColor back
            // to typePanel.setTextAlign.
            if (1 == alignment) {
                textEditHolder.shadowColor = 1;
            } else if (2 == alignment) {
                textEditHolder.shadowColor = 0;
            } else {
                textEditHolder.shadowColor = 2;
            }
        }
        invalidatePanel();
    }
    
    @Override
    public void refresh() {
        invalidatePanel();
    }
    
    /**
     * 视频或封面被触发
     */
    @Override
    public boolean isBusy() {
        return mediaHandled;
    }
    
    @Override
    public boolean onLayerSelected(@NonNull TplLayerHolder layer) {
        // For replaceable media there are three cases. If the player is playing, it pauses and
        // reports the focused layer with toggle set. If the play area was hit, it starts or sets
        // up playback. Otherwise it hides the panel and reports a transform. Locked media always
        // report a transform.
        if (layer.getLayer().isMedia()) {
            // 可以替换媒体
            if (!layer.getSourceHolder().getRefMediaHolder().isLocked()) {
                // 播放状态
                if (player.isPlaying()) {
                    pauseIfPlaying();
                    // The focused layer from the media manager is reported here, not the touched
                    // layer.
                    mediaHandled = callback.handleLayerTouch(mediaManager.getFocusedLayer(), true, false);
                }
                
                // 点击播放区域 - 播放视频
                else if (layer.isPlayAreaClicked()) {
                    togglePlayback();
                    mediaHandled = callback.handleLayerTouch(layer, false, false);
                }
                
                // 整图 - 变换视频
                else {
                    if (null != typePanel)
                        typePanel.hide();
                    mediaHandled = callback.handleLayerTouch(layer, false, true);
                }
            }
            
            // 不可以替换媒体
            else {
                if (null != typePanel)
                    typePanel.hide();
                mediaHandled = callback.handleLayerTouch(layer, false, true);
            }
        } else {
            // Non-media layers switch text editing on and fill the type panel from the layer's
            // text holders; with no bound panel, only the editing state changes.
            callback.setTextEditing(groupHolder, true);
            if (null != typePanel) {
                typePanel.setContentColor(layer.getSourceHolder().getRefTextHolder().getColor());
                // The cast to int drops any fraction of scale.
                typePanel.setTextSize((int) layer.getSourceHolder().getTextEditHolder().scale);
                typePanel.setTextAlign(layer.getSourceHolder().getTextEditHolder().shadowColor);
                typePanel.show(layer.getSourceHolder().getRefTextHolder().getText());
                boolean templateMarket = mediaManager.getThemeInfo().isTemplateMarket;
                typePanel.setStrokeEnable(templateMarket);
                if (templateMarket) {
                    typePanel.setStrokeWidth(layer.getSourceHolder().getRefTextHolder().getStrokeWidth());
                    typePanel.setStrokeColor(layer.getSourceHolder().getRefTextHolder().getStrokeColor());
                }
                TplTextAttr textAttr = layer.getSourceHolder().getTextEditHolder().attr;
                typePanel.setMaxLength(false, textAttr.maxChars);
                // The second argument is true only when isFontColorMutable and hasGradient are
                // both false and the layer is not a track matte. The sixth argument is the inverse
                // of isSingleLine.
                typePanel.setFeatures(false,
                        !textAttr.isFontColorMutable() && !textAttr.hasGradient() && !layer.getLayer().isTrackMatte(), //不允许修改字体全局颜色和渐变
                        textAttr.isFontMutable(),
                        true,
                        true,
                        !textAttr.isSingleLine(),
                        !mediaManager.sourceLoaded);
            }
        }
        // Returns false for every layer type.
        return false;
    }
    
    @Override
    public void onSelectionChanged(boolean transforming, boolean needsEdit) {
        if (null != groupHolder.getSelected()) {
            // Every layer's transforming flag is cleared first, so at most the selected layer is
            // left transforming.
            clearTransforming();
            groupHolder.getSelected().setTransforming(transforming);
        }
        
        // setTextEditing receives the inverse of needsEdit.
        callback.setTextEditing(groupHolder, !needsEdit);
        // While transforming, the parent is told not to intercept touches, so drag gestures stay
        // with this container.
        container.getParent().requestDisallowInterceptTouchEvent(transforming);
    }
    
    @Override
    public void onEditState(boolean transforming) {
        if (null != groupHolder.getSelected()) {
            clearTransforming();
            groupHolder.getSelected().setTransforming(transforming);
        }
        
        // Only entering the transforming state switches text editing on; leaving it does not
        // switch editing off here.
        if (transforming) {
            callback.setTextEditing(groupHolder, true);
        }
    }
    
    @Override
    public void onSizeChanged(int width, int height) {
        // width and height are treated as measure specs; getSize removes the mode bits so the
        // display config and the renderer get plain pixel sizes.
        final int mw = View.MeasureSpec.getSize(width);
        final int mh = View.MeasureSpec.getSize(height);
        
        mediaManager.getConfig().getDisplay().setSize(mw, mh);
        render.onSizeChanged(mw, mh);
    }
    
    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int aWidth, int aHeight) {
        // The surface is given to the player only while the panel is shown and a video layer
        // exists; otherwise it is ignored.
        if (panelShown) {
            if (null != groupHolder.getVideoLayer()) {
                player.setSurface(surface);
            }
        }
    }
    
    @Override
    public synchronized void onEvent(int event, boolean isEnter, String text, int color, String path, String labelType, int fontSize, int xish, int yish) {
        if (groupHolder.getSelected() != null) {
            TplLayerHolder currentLayer = groupHolder.getSelected();
            TplSourceHolder sourceHolder = currentLayer.getSourceHolder();
            TextEditHolder textEditHolder = sourceHolder.getTextEditHolder();
            TextEditHolder refTextHolder = sourceHolder.getRefTextHolder();
            // Both holders are required; if either is null, the method returns without
            // invalidating the panel.
            if (textEditHolder == null || refTextHolder == null) return;
            // Event codes: 0x01 puts text into the ref holder, and only when isEnter is false;
            // 0x02 sets the color; 0x20 sets the font size; 0x04 sets the font path; 0x100 sets
            // the stroke color from xish; 0x80 sets the stroke width from yish; 0x10 hides the
            // panel. Any other code changes nothing but still invalidates.
            switch (event) {
                case 0x01:
                    if (!isEnter) {
                        refTextHolder.setText(text);
                    }
                    break;
                case 0x02:
                    // Poster layers store the color on the layer itself unless isImgConerPin is
                    // true; all other layers store it on the text edit holder.
                    if (currentLayer.isPoster() && !currentLayer.getLayer().isImgConerPin()) {
                        groupHolder.getSelected().getLayer().setTxtColor(color);
                    } else {
                        textEditHolder.setColor(color);
                    }
                    break;
                case 0x20:
                    textEditHolder.scale = fontSize;
                    break;
                case 0x04:
                    textEditHolder.setFontName(path);
                    break;
                case 0x100:
                    textEditHolder.setStrokeColor(xish);
                    break;
                case 0x80:
                    textEditHolder.setStrokeWidth(yish);
                    break;
                case 0x10:
                    if (null != typePanel) {
                        typePanel.hide();
                    }
                    break;
            }
        } else {
            if (null != typePanel)
                typePanel.hide();
        }
        invalidatePanel();
    }
    
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (panelShown) {
            render.draw(canvas);
        }
    
        // After each draw, text editing is switched off unless the selected layer is transforming,
        // so editing lasts across frames only while that flag stays set.
        if (groupHolder.getSelected() == null ||
            !groupHolder.getSelected().isTransforming()) {
            callback.setTextEditing(groupHolder, false);
        }
    }
    
    @Override
    public void onPlayStateChanged(int state) {
        TplV2LayerHolerBase videoLayer = groupHolder.getVideoLayer();
        if (null != videoLayer) {
            // The video layer's playability follows player readiness, and the renderer's
            // transforming state follows whether the player is playing.
            videoLayer.setVideoPlayable(player.isReady());
            render.setTransforming(player.isPlaying());
        }
    }
    
    @Override
    public void onProgress(int progress, int max) {
        // Fires when fewer than 100 units remain, for example progress 9950 of max 10000; each
        // progress call within that final stretch reports again.
        if (max - progress < 100) {
            mediaHandled = callback.handleLayerTouch(mediaManager.getFocusedLayer(), true, false);
        }
    }
    
    void notifyTextSelected() {
        callback.setTextEditing(groupHolder, true);
    }
    
    public void bindTypePanel(@NonNull MediaTypePanel typePanel) {
        if (null != typePanel) {
            this.typePanel = typePanel;
            // Sets the initial features before any layer is selected; onLayerSelected replaces
            // them for each text layer.
            this.typePanel.setFeatures(false, true, true, false, true, true, !mediaManager.sourceLoaded);
            this.typePanel.setSelectAllOnFocus(true);
            this.typePanel.hide();
        }
    }
    
    void invalidatePanel() {
        if (null != container)
            container.getPanel().postInvalidate();
    }
    
    void clearTransforming() {
        for (TplLayerHolder layer : groupHolder.getLayers()) {
            layer.setTransforming(false);
        }
    }
    
    /**
     * Releases the player and detaches this editor from the container's listener and panel
     * callbacks; needsSetup is set so a later prepareSurface would run its setup again.
     */
    public void destroy11() {
        logger.error("destroy()....");
        
        player.release();
        if (null != container) {
            container.setListener(null);
            container.getPanel().removeCallback(this);
        }
        needsSetup = true;
    }
    
    private void resetVideoLayer(TplLayerHolder videoLayer) {
        // The reset happens only when the container has no source view and a video layer was
        // captured.
        if (null == container.getSourceView() && null != videoLayer) {
            videoLayer.setVideoPlayable(false);
            render.setTransforming(false);
            invalidatePanel();
        }
    }
    
    /**
     * 自定义事件拦截
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (panelShown) {
            return render.dispatchTouchEvent(event);
        }
        return false;
    }
    
    /* #############################################
     *  Getter Methods
     * #############################################*/
    
    public TplGroupHolder getGroupHolder() {
        return groupHolder;
    }
    
    public SurfaceContainer getContainer() {
        return container;
    }
    
    /**
     * Expects the group to have a video layer.
     */
    public TplTransform getTransform() {
        return groupHolder.getVideoLayer().getLayer().transform;
    }
    
    /* #############################################*/
    
    public void scheduleVideoReset() {
        // The video layer is captured now, and the reset runs later on the container's message
        // queue.
        TplLayerHolder videoLayer = groupHolder.getVideoLayer();
        container.post(() -> resetVideoLayer(videoLayer));
    }
    
    public boolean pauseIfPlaying() {
        if (player.isReady()) {
            player.pause();
            return true;
        }
        logger.error("Player engine has not prepared yet!!!");
        return false;
    }
    
    public void prepareSurface() {
        // Runs once per setup cycle. needsSetup is cleared before anything else, so repeated calls
        // do nothing until it is set again.
        if (!needsSetup) return;
        needsSetup = false;
        
        player.reset();
        TplLayerHolder videoLayer = groupHolder.getVideoLayer();
        if (null != videoLayer) {
            TplContext tplContext = videoLayer.config.getContext();
            TplSource tplSource = videoLayer.getSourceHolder().getSource();
            
            container.resetSurfaceRatio(tplSource.getRatio());
            
            RectF rect = videoLayer.getDisplayRect();
            RectF spot = videoLayer.getSpotRect(null);
            
            Size2D display = videoLayer.config.getDisplay();
            // Offsets run from the template center to the display rect center in template units,
            // then r scales them to view pixels. Example: template width 1080 and display width
            // 540 give r 0.5, so a 200-unit x offset becomes 100.
            RectF edge = new RectF(0, 0, tplContext.getWidth(), tplContext.getHeight());
            float dx = rect.centerX() - edge.centerX();
            float dy = rect.centerY() - edge.centerY();
            // sa is the scale ratio that PointUtils computes between the spot rect's size and the
            // template's size, and it is applied as the surface scale.
            float sa = PointUtils.getScaleRatioF(new Size2F(spot.width(), spot.height()),
                    new Size2F(tplContext.getWidth(), tplContext.getHeight()));
            
            float r = display.getWidth() * 1.0f / tplContext.getWidth();
            container.setSurfaceTranslate(dx * r, dy * r);
            container.resetSurfaceScale(sa);
            
            // The video layer's import becomes the data source, and the container surface is then
            // recreated; onSurfaceAvailable binds it while the panel is shown.
            player.setDataSource(videoLayer.getSourceHolder().getImport());
            container.recreateSurface();
        }
    }
    
}
