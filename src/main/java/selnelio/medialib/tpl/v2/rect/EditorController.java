/*
 * Keeps one Editor per media group in step with a ViewPager and a thumbnail RecyclerView, and
 * blinks the current group's layer rects. bindEditors must run first: it stores the pager, list
 * and adapter and creates the editors that getCurrentEditor and the page callbacks index into.
 * While the pager drags or settles, every editor stops playback. When it goes idle, selectPage
 * enables the new editor's panel, stops and hides the old one and may start the blink. The blink
 * is a ValueAnimator whose frames write isShowRect and rectAlpha into the shared TplLayerHolder
 * objects and invalidate the current panel so it redraws.
 */
package selnelio.medialib.tpl.v2.rect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.ThumbAdapter;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.view.core.container.SurfaceContainer;

import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One Editor per group from mediaManager.getGroups(), at the same index as its ViewPager page.
 * currentIndex picks the editor whose panel is active and whose group's rect blinks.
 */
public class EditorController implements ViewPager.OnPageChangeListener {
    /**
     * Index into both editors and mediaManager.getGroups(); releaseEditors sets it back to 0.
     */
    private int currentIndex;
    private ViewPager viewPager;
    /**
     * Set by clearRectState(true) so that animator frames still arriving wipe the rects instead of
     * drawing them; startRectAnimation clears it.
     */
    private boolean rectPaused;
    private RecyclerView recyclerView;
    /**
     * Once true, startRectAnimation skips a page whose index equals lastAnimatedIndex.
     */
    private boolean hasShownRect;
    private ThumbAdapter thumbAdapter;
    private ValueAnimator rectAnimator;
    /**
     * Group index the animator was last started for; -1 until the first blink.
     */
    private int lastAnimatedIndex = -1;
    private MediaManager mediaManager;
    private Context context;
    /**
     * Handed unchanged to every Editor created in bindEditors.
     */
    private boolean keepRectState;
    private final List<Editor> editors = new ArrayList<>();

    public EditorController(@NonNull MediaManager mediaManager, boolean hasShownRect, @NonNull Context context) {
        this(mediaManager, hasShownRect, context, false);
    }

    public void reset() {

    }

    public EditorController(@NonNull MediaManager mediaManager, boolean hasShownRect, @NonNull Context context, boolean keepRectState) {
        this.hasShownRect = hasShownRect;
        this.mediaManager = mediaManager;
        this.context = context;
        this.keepRectState = keepRectState;
    }

    /**
     * Runs on every animator frame. With no editors or while paused it only resets the layer data,
     * and does not redraw.
     */
    private void onRectAnimationUpdate(ValueAnimator animation) {
        if (editors.isEmpty() || rectPaused) {
            clearRectState(false);
            return;
        }

        // The animator comes from ofInt, so the value runs 0 to 255 and back. A frame at 0 hides
        // the rects but still stores alpha 0.
        int alpha = (int) animation.getAnimatedValue();
        applyRectState(alpha != 0, alpha);
    }

    private void applyRectState(boolean needShow, int rectAlpha) {
        View panel = getCurrentEditor().getContainer().getPanel();
        List<TplGroupHolder> groups = mediaManager.getGroups();
        // Every layer of every group is reset first, so at most the current group is highlighted
        // after this call.
        clearRectState(false);

        // If currentIndex is past the groups, the rects stay cleared and the panel is not redrawn.
        if (CheckNullHelper.isIndexOutOfBounds(currentIndex, groups)) {
            return;
        }

        TplGroupHolder groupHolder = groups.get(currentIndex);
        // startRectAnimation reads this group flag and will not blink the group again while it is
        // true.
        groupHolder.isShowRect = true;

        List<TplLayerHolder> layerHolders = groupHolder.getLayers();
        for (TplLayerHolder layerHolder : layerHolders) {
            layerHolder.isShowRect = needShow;
            layerHolder.rectAlpha = rectAlpha;
        }
        panel.invalidate();
    }


    /**
     * Indexes at or past editors.size() are ignored. The new editor is enabled before the old one
     * is disabled. For example, going from 0 to 2 calls updatePanelState(true, false) on editor 2,
     * then updatePanelState(false, false) and stopAndHidePanel on editor 0, then sets currentIndex
     * to 2.
     */
    public void selectPage(int index) {
        if (editors.isEmpty() || index >= editors.size()) return;

        Editor newEditor = editors.get(index);
        newEditor.updatePanelState(true, false);

        int oldIndex = currentIndex;
        // Reselecting the same page refreshes its panel state without stopping it.
        if (oldIndex != index) {
            Editor oldEditor = editors.get(oldIndex);
            oldEditor.updatePanelState(false, false);
            oldEditor.stopAndHidePanel();
        }

        currentIndex = index;
        startRectAnimation();
    }

    public void refreshEditors() {
        for (Editor editor : editors) {
            editor.clearTransforming();
            editor.refresh();
        }
    }

    /**
     * The list is emptied, so the next bindEditors builds new Editor instances. Until then
     * getCurrentEditor has nothing at index 0.
     */
    public void releaseEditors() {
        for (Editor editor : editors) {
            editor.destroy11();
        }
        editors.clear();
        currentIndex = 0;
    }

    public Editor getCurrentEditor() {
        // No bounds check: an empty list throws IndexOutOfBoundsException here.
        return editors.get(currentIndex);
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    public void playCurrentEditor() {
        editors.get(getCurrentIndex()).invalidatePanel();
    }

    public void stopEditors() {
        for (Editor editor : editors) {
            editor.scheduleVideoReset();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Panels switch only once the scroll has ended and the pager's current item is final.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                pauseEditors();
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                selectPage(viewPager.getCurrentItem());
                break;
        }
    }

    /**
     * The views are stored even when containers is empty, and the method then returns with no
     * editors. Editors that already exist at an index are reused and only missing ones are
     * created, so containers must hold at least as many entries as there are groups.
     */
    public void bindEditors(@NonNull List<SurfaceContainer> containers,
                            @NonNull Editor.EditorCallback callback, @NonNull MediaTypePanel typePanel,
                            @NonNull ViewPager viewPager, @NonNull RecyclerView recyclerView,
                            @NonNull ThumbAdapter thumbAdapter) {
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
        this.thumbAdapter = thumbAdapter;
        if (containers.isEmpty()) return;
        for (int index = 0; index < mediaManager.getGroups().size(); index++) {
            Editor editor = editors.size() <= index ? null : editors.get(index);
            if (editor == null) {
                editors.add(editor = new Editor(context, mediaManager, mediaManager.getGroups().get(index), containers.get(index), callback, keepRectState));
            }
            editor.bindTypePanel(typePanel);
        }

        // Only here is the second flag passed as true, for the current editor at bind time.
        editors.get(currentIndex).updatePanelState(true, true);
    }

    /**
     * With apply true this also pauses and stops the blink and redraws the current panel. With
     * false it only resets the layer data and leaves any redraw to the caller.
     */
    public void clearRectState(boolean apply) {
        if (apply) {
            rectPaused = true;
            if (rectAnimator != null) {
                rectAnimator.cancel();
                // The listener is removed, so a stopped animator cannot restart the blink.
                // startRectAnimation always builds a new animator and adds the listener again.
                rectAnimator.removeAllUpdateListeners();
            }
        }

        List<TplGroupHolder> groups = mediaManager.getGroups();
        for (int index = 0; index < mediaManager.getGroups().size(); index++) {
            for (TplGroupHolder groupHolder : groups) {
                for (TplLayerHolder layerHolder : groupHolder.getLayers()) {
                    layerHolder.isShowRect = false;
                    layerHolder.rectAlpha = 0;
                }
            }
        }

        if (apply) {
            getCurrentEditor().getContainer().getPanel().invalidate();
        }
    }

    /**
     * 修改为可编辑
     *
     * @param hasEditText 是否为可编辑
     */
    public void setTextEditable(boolean hasEditText) {
        // The editable flag is set on every text source in the config, not only those in the
        // current group, and null entries are skipped. Only the current panel is redrawn.
        View playerView = getCurrentEditor().getContainer().getPanel();
        for (TplSourceHolder sourceHolder : mediaManager.getConfig().getSourceManager().getSources()) {
            if (sourceHolder == null || !sourceHolder.isText()) {
                continue;
            }
            sourceHolder.getTextEditHolder().editable = hasEditText;
        }

        playerView.invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while the pager scrolls. currentIndex still names the page from before
        // the scroll, because selectPage runs only at idle.
        if (!editors.isEmpty()) {
            getCurrentEditor().notifyTextSelected();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Thumbnail selection and focus index follow the page as soon as it is selected, before
        // the scroll settles.
        this.recyclerView.smoothScrollToPosition(position);
        this.thumbAdapter.setChecked(position, true);
        this.mediaManager.setFocusIndex(position);
    }

    public void startRectAnimation() {
        if (CheckNullHelper.isIndexOutOfBounds(currentIndex, mediaManager.getGroups())) {
            return;
        }

        rectPaused = false;
        TplGroupHolder groupHolder = mediaManager.getGroups().get(currentIndex);
        boolean isShowRect = groupHolder.isShowRect;
        // animate only a group not yet showing its rect, once at first or when the page changed
        if (isShowRect || hasShownRect && lastAnimatedIndex == currentIndex) {
            return;
        }

        lastAnimatedIndex = currentIndex;
        groupHolder.isShowRect = true;
        if (rectAnimator != null) {
            rectAnimator.cancel();
            rectAnimator.removeAllUpdateListeners();
        }
        // Alpha rises 0 to 255 and falls back within each 750 ms run. A repeat count of 2 gives
        // three runs, about 2250 ms after the 500 ms delay.
        rectAnimator = ValueAnimator.ofInt(0, 255, 0);
        rectAnimator.setDuration(750);
        rectAnimator.setRepeatCount(2);
        rectAnimator.setStartDelay(500);
        rectAnimator.setRepeatMode(ValueAnimator.RESTART);
        rectAnimator.addUpdateListener(this::onRectAnimationUpdate);
        rectAnimator.start();

        if (!hasShownRect) hasShownRect = true;
    }

    public void pauseEditors() {
        for (Editor editor : editors) {
            editor.stopPlayback();
        }
    }

    public void resumeEditors() {
        for (Editor editor : editors) {
            editor.stopAndHidePanel();
        }
    }
}
