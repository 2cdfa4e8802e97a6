/*
 * Coordinates one template group's drawing, touch editing, text entry and video playback for the
 * selected layer. Render draws the group and turns gestures into taps and layer edits, reporting
 * through RenderCallback. Taps on text layers open the type panel, taps on video layers drive the
 * MediaPlayer, and other taps go to TemplateCallback. Player state changes are copied into the
 * selected layer's play state, followed by a panel redraw. bindSurfaceContainer and bindTypePanel
 * must run before setTemplate, taps or activate, since those paths use the container and panel
 * directly.
 */
package selnelio.medialib.tpl.v1.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

/**
 * Description：模板总编辑器
 * <p>
 */
public class Editor extends SurfaceContainer.SurfaceCallback
        implements PlayerListener,
        PanelView.PanelCallback,
        Render.RenderCallback,
        MediaTypePanel.TypeCallback {

    private Logcat logcat = Logcat.obtain(this);
    private Context appContext;
    private TemplateCallback templateCallback;
    private Render render;
    private MediaPlayer player;
    private MediaManager mediaManager;
    private MediaTypePanel typePanel;
    private SurfaceContainer surfaceContainer;

    private TplGroupHolder groupHolder;
    /**
     * Gate for activate(): while true, one reset and data-source load may run; activate clears it
     * and onLoadingChanged(false) sets it again.
     */
    private boolean active;

    /**
     * Render and player are created here with this editor as their callback; the surface container
     * and type panel arrive later through the bind methods.
     */
    public Editor(@NonNull Context context,
                  @NonNull MediaManager mediaManager,
                  TemplateCallback templateCallback) {
        new Handler(Looper.getMainLooper());
        active = true;
        appContext = context.getApplicationContext();
        this.templateCallback = templateCallback;
        this.mediaManager = mediaManager;
        render = new Render(appContext, this);
        player = new MediaPlayer(context, this);
        render.setDrawOverlay(true);
        player.setLoopMode(-1);
    }

    /**
     * Clears the layer's play state only when the container has no render view, then redraws the
     * panel.
     */
    private void refreshLayer(TplLayerHolder layer) {
        if (surfaceContainer.getRenderView() == null && layer != null) {
            layer.setPlayState(false, false);
            invalidatePanel();
        }
    }

    private void releaseSurface() {
        if (null != surfaceContainer) {
            surfaceContainer.dismissSurface();
        }
    }

    /**
     * With a focused layer, the callback runs after that layer's preview step and a panel redraw,
     * and the result is true; otherwise the callback (if any) runs at once and the result is
     * false.
     */
    public synchronized boolean hideCurrentLayer(boolean anim, final Runnable callback) {
        if (groupHolder != null) {
            TplLayerHolder holder = groupHolder.findFocusedLayer();
            if (holder != null) {
                holder.preparePreview(anim, new Runnable() {
                    @Override
                    public void run() {
                        invalidatePanel();
                        if (null != callback)
                            callback.run();
                    }
                });

                return true;
            }
        }
        if (callback != null)
            callback.run();

        return false;
    }

    public boolean setTemplate(TplGroupHolder groupHolder) {
        // Playback stops even for null input, so a null group stops playback, returns false and
        // keeps the previous groupHolder.
        stopPlayback();
        if (groupHolder == null) {
            return false;
        }
        boolean setResult = render.bindGroup(groupHolder);
        this.groupHolder = groupHolder;
        typePanel.hide();
        return setResult;
    }

    public void bindSurfaceContainer(@NonNull SurfaceContainer container) {
        this.surfaceContainer = container;
        // The 1.0f makes this a float division, e.g. a 720x1280 config gives 0.5625; a zero height
        // gives Infinity rather than an exception.
        container.resetSurfaceRatio(1.0f * mediaManager.getConfig().getWidth() / mediaManager.getConfig().getHeight());
        this.surfaceContainer.setListener(this);
        this.surfaceContainer.getViewPanel().addCallback(this);
    }

    public void bindTypePanel(@NonNull MediaTypePanel panel, boolean voiceEnable) {
        this.typePanel = panel;
        panel.prepare(this, true);
        this.typePanel.setFeatures(false, true, voiceEnable, true, true, true);
        this.typePanel.setSelectAllOnFocus(true);
        // Stays hidden until a text layer is tapped.
        this.typePanel.hide();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Only the end of loading matters: it re-arms activate() and starts playback.
        if (loading) return;
        active = true;
        player.start();
    }

    public synchronized void destroy() {
        logcat.i("destroy()....");
        stopPlayback();
    }

    public TplGroupHolder getGroupHolder() {
        return groupHolder;
    }

    public synchronized void invalidatePanel() {
        if (null != surfaceContainer) {
            surfaceContainer.getViewPanel().postInvalidate();
        }
    }

    public void refreshLayerDelayed() {
        if (groupHolder != null) {
            // The selected layer is captured now, but the refresh runs later from the container's
            // message queue.
            final TplLayerHolder holder = groupHolder.findSelectedLayer();
            surfaceContainer.post(() -> refreshLayer(holder));
        }
    }

    /**
     * Returns true only when the player reports ready; otherwise logs and leaves the player
     * untouched.
     */
    public synchronized boolean startPlayback() {
        if (player.isReady()) {
            player.pause();
            return true;
        }

        logcat.i("Player engine has not prepared yet!!!");
        return false;
    }

    public synchronized void activate() {
        // runs only once until loading reports back
        if (!active) {
            return;
        }
        // Cleared before loading so repeated calls do nothing until onLoadingChanged(false)
        // re-arms it.
        active = false;
        player.reset();
        if (null != groupHolder && groupHolder.hasSelectedLayer()) {
            TplLayerHolder holder = groupHolder.findSelectedLayer();
            if (null != holder) {
                player.setDataSource(holder.getFilePath());
                // With no surface yet, recreating it leads to onSurfaceAvailable, which attaches
                // it now that a data source is set.
                if (surfaceContainer.isAvailable()) {
                    player.setSurface(surfaceContainer.getSurface());
                } else {
                    surfaceContainer.recreateSurface();
                }
            }
            surfaceContainer.setListener(this);
            surfaceContainer.getViewPanel().addCallback(this);
        }
    }

    /**
     * When not ready, activate() loads the selected layer and playback begins later from
     * onLoadingChanged(false), so this returns false.
     */
    public synchronized boolean resumePlayback() {
        if (player.isReady()) {
            player.start();
            return true;
        }
        activate();
        return false;
    }

    public synchronized void stopPlayback() {
        {
            // Stop and reset only a ready player.
            if (null != player && player.isReady()) {
                player.stop();
                player.reset();
            }
            if (null != surfaceContainer) {
                // The surface is released 150 ms later through the container's queue.
                surfaceContainer.postDelayed(this::releaseSurface, 150L);
            }
        }

        if (null != groupHolder) {
            TplLayerHolder holder = groupHolder.findSelectedLayer();
            // The selected layer's play state is cleared whether or not the player was ready.
            if (null != holder) holder.setPlayState(false, false);
        }
    }

    @Override
    public void invalidate() {
        invalidatePanel();
    }

    /**
     * Returns false when the tap is handled here, otherwise whatever
     * TemplateCallback.onLayerSelected returns.
     */
    @Override
    public boolean onLayerTapped(@NonNull TplLayerHolder holder) {
        if (holder.isText()) {
            if (holder.getSource().isVoiceEnable()) {
                typePanel.setFeatures(false, false, false, true, true, true);
            } else {
                typePanel.setFeatures(false, true, true, true, true, true);
            }
            // The panel's length limit comes from the layer source's present settings.
            typePanel.setMaxLength(false, holder.getSource().getPresent().getMaxLength());
            typePanel.show(holder.getText());
        } else if (holder.isVideo()) {
            // A playing video is handed to startPlayback, a stopped one resumes only when the
            // touch hit its mask, and any other tap counts as a plain selection.
            if (player.isPlaying()) {
                startPlayback();
            } else if (holder.isMaskHit()) {
                resumePlayback();
            } else {
                if (null != typePanel) {
                    typePanel.hide();
                }
                return templateCallback.onLayerSelected(holder);
            }
        } else {
            if (null != typePanel) {
                typePanel.hide();
            }
            return templateCallback.onLayerSelected(holder);
        }

        return false;
    }

    @Override
    public void onEvent(int type, boolean anim, String text, int color, String font, String alignX, int alignY, int width, int height) {
        // Edits go to the active layer, falling back to the first loaded layer; with neither, the
        // panel is hidden. Requires a group to be set.
        TplLayerHolder holder = groupHolder.getActiveLayer();
        if (holder == null)
            holder = groupHolder.findFirstLoadedLayer();
        if (holder != null) {
            // Types other than the four listed change nothing but still trigger the redraw below.
            switch (type) {
                case 1:
                    holder.setText(text);
                    break;
                case 4:
                    holder.setFont(font);
                    break;
                case 2:
                    holder.setColor(color);
                    break;
                case 16:
                    typePanel.hide();
                    break;
            }
        } else {
            typePanel.hide();
        }
        invalidatePanel();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        render.draw(canvas);
        if (null != groupHolder) {
            // TemplateCallback hears about every completed draw of a bound group.
            templateCallback.onGroupDrawn(groupHolder);
        }
    }

    @Override
    public int getContentColor() {
        // Falls back to 0xffffff when no layer is loaded or none is active.
        return groupHolder != null && groupHolder.hasLoadedLayer() && groupHolder.getActiveLayer() != null ?
                groupHolder.getActiveLayer().getColor() : 0xffffff;
    }

    @Override
    public void onPlayStateChanged(int state) {
        // Assumes setTemplate has already set a group before the player reports.
        TplLayerHolder holder = groupHolder.findSelectedLayer();
        if (null != holder) {
            holder.setPlayState(player.isPlaying(), player.isReady());
            invalidatePanel();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return render.onTouch(event);
    }

    @Override
    public void onMeasured(int widthSpec, int heightSpec) {
        // Only the size part of each measure spec reaches Render; the mode is dropped.
        final int vW = View.MeasureSpec.getSize(widthSpec);
        final int vH = View.MeasureSpec.getSize(heightSpec);
        render.setViewSize(vW, vH);
    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        // Attaches only after activate() has set a data source, which completes the
        // recreateSurface path.
        if (groupHolder != null && groupHolder.hasSelectedLayer()
                && !TextUtils.isEmpty(player.getDataSource())) {
            player.setSurface(surface);
        }
    }

    @Override
    public int getStrokeColor() {
        return TypeCallbackHelper.defaultType(this);
    }

    @Override
    public void onError(int what, String msg) {

    }

    @Override
    public void onProgress(int progress, int maxProgress) {

    }

    @Override
    public void onTextAlignChanged(int align) {

    }

    @Override
    public void onVideoSizeChanged(int vW, int vH, int sarNum) {

    }

    public interface TemplateCallback {
        /**
         * The returned value becomes the result of onLayerTapped.
         */
        boolean onLayerSelected(@NonNull TplLayerHolder holder);

        void onGroupDrawn(@NonNull TplGroupHolder group);
    }
}
