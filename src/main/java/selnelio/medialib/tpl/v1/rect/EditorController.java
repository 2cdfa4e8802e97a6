/*
 * Keeps one Editor per group of the MediaManager and tracks which one is current. bindAll creates
 * any missing editors in group order, pairing group i with container i, binds the shared text
 * panel to each and activates the current one. selectEditor then moves activation between editors,
 * and the other methods pass one call on to every editor. getCurrentEditor needs bindAll to have
 * created at least one editor.
 */
package selnelio.medialib.tpl.v1.rect;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.tpl.v1.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class EditorController {
    private final List<Editor> editors = new ArrayList<>();

    private int currentIndex;

    private MediaManager mediaManager;

    private Context context;

    public EditorController(@NonNull MediaManager mediaManager, @NonNull Context context) {
        this.mediaManager = mediaManager;
        this.context = context;
    }

    //进行Tab选中切换的操作
    public void selectEditor(int index) {
        if (null == editors || editors.isEmpty()) {
            return;
        }
        if (index < editors.size()) {
            editors.get(index).setActive(true, false);
            int cache = currentIndex;
            //对比前后activeIndex,如果不一致则进行重置
            if (currentIndex != index) {
                Editor boxHolder = editors.get(cache);
                boxHolder.setActive(false, false);
                boxHolder.pause();
            }
            this.currentIndex = index;
        }
    }

    ///< 管理执行的操作对象 >///

    public void destroyAll() {
        for (Editor editor : editors) {
            editor.destroy();
        }
        editors.clear();
        // Reset so that a later bindAll activates the first new editor.
        currentIndex = 0;
    }

    public Editor getCurrentEditor() {
        return editors.get(currentIndex);
    }

    public synchronized void invalidateAll() {
        for (Editor editor : editors) {
            editor.invalidateView();
        }
    }

    public void refreshAllLayers() {
        for (Editor editor : editors) {
            editor.refreshLayerLater();
        }
    }

    /**
     * Reads containerList by group position, so it needs at least as many containers as there are
     * groups; GroupAdapter.reload builds exactly one per group. Editors that already exist at a
     * position are reused, not rebuilt. setActive with auto true forces the current editor's
     * activation to run even if it is already active.
     */
    public synchronized void bindAll(@NonNull List<SurfaceContainer> containerList, @NonNull Editor.RectCallback callback, @NonNull MediaTypePanel typePanel) {
        if (containerList.isEmpty()) return;
        for (int i = 0; i < mediaManager.getGroups().size(); i++) {
            Editor editor = editors.size() <= i ? null: editors.get(i);
            if (null == editor) {
                editor = new Editor(context, mediaManager, mediaManager.getGroups().get(i),
                        containerList.get(i), callback);
                editors.add(editor);
            }
            editor.bindPanel(typePanel);
            editor.invalidateView();
        }
        if (!editors.isEmpty()) {
            editors.get(currentIndex).setActive(true, true);
        }
    }

    public synchronized void checkAllActive() {
        for (Editor editor : editors) {
            if (editor.isActive()) {

            }
        }
    }

    public synchronized void stopAll() {
        for (Editor editor : editors) {
            editor.stop();
        }
    }
}
