/*
 * Drives a template project from parsing to export. setCallback starts TplConfig parsing. Its
 * onParsed callback turns the sources into group and layer holders, sets up the resource cache,
 * renders each group once and posts load-state events to the main thread. The same holder list
 * serves draft save and restore and the cleaner's keep checks through media layers' cache keys. It
 * also serves make, which exports a video and receives progress through onStatus and onError. All
 * events go through the single callback field, which make replaces.
 */
package selnelio.medialib.tpl.v1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.HeadManager;
import selnelio.medialib.tpl.TplCacheManager;
import selnelio.medialib.tpl.TplCleaner;
import selnelio.medialib.tpl.TplEnvironment;
import selnelio.medialib.tpl.TplHead;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.TplState;
import selnelio.medialib.tpl.TplWorkDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final public class MediaManager implements TplCleaner, TplConfig.ParseCallback, MediaMakerCallback {
    private Logcat logger = Logcat.forObject(this);
    private Context context;
    private ManagerCallback callback;
    private TplConfig config;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<TplGroupHolder> groups = new ArrayList<>();
    private int focus;
    private boolean prepared;
    private final ThemeInfo themeInfo;
    private boolean exported;

    private Set<String> keepFiles = new HashSet<>(5);

    public MediaManager(@NonNull Context context, @NonNull ThemeInfo themeInfo) {
        this.context = context;
        this.themeInfo = themeInfo;
        config = new TplConfig(themeInfo);
    }

    private void notifyLoadFinished() {
        callback.onLoadStateChanged(false, true);
    }

    private void notifyLoadFailed() {
        callback.onLoadStateChanged(false, false);
    }

    private void notifyReady() {
        callback.onLoadStateChanged(true, true);
    }

    private void prepareGroups() {
        for (TplGroupHolder holder : groups) {
            holder.renderBitmap(context, true);
        }
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    /**
     * The callback must be stored before load starts, because the notifications posted from
     * onParsed call it without a null check.
     */
    public void setCallback(@NonNull ManagerCallback callback) {
        this.callback = callback;
        config.load(this);
    }

    @Override
    public void onStatus(int status, float progress, String dest) {
        MediaActionContext mediaActionContext = MediaActionContext.getInstance();
        if (mediaActionContext == null) {
            return;
        }
        InternalProgressDialog dialog = mediaActionContext.getProgressDialog();
        switch (status) {
            case 4:
                dialog.dismissSafely();
                callback.onResult(dest, true);
                break;

            case 2:
                dialog.setProgress(progress);
                break;

            case 1:
                dialog.restore();
                break;
        }
    }

    @Override
    public void onParsed(boolean parsed) {
        if (parsed) {
            // Each group id becomes one holder built only from sources that are not internal and
            // have a present value; a group left with no layers is dropped.
            for (Integer groupId : config.getGroups(true)) {
                List<TplLayerHolder> layers = new ArrayList<>();
                List<TplSource> layerGroup = config.getSourcesByGroup(groupId);
                if (layerGroup != null) {
                    // 排序 text在上
                    Collections.sort(layerGroup, new InterGroupComparator());
                    // The first non-empty decoration in the sorted group goes only to the source
                    // at index 0, so it is lost if that source is skipped. Indices also count
                    // skipped sources.
                    String group_decoration = null;
                    for (TplSource tplSource : layerGroup) {
                        if (!TextUtils.isEmpty(tplSource.getDecoration())) {
                            group_decoration = tplSource.getDecoration();
                            break;
                        }
                    }

                    for (int j = 0, len = layerGroup.size(); j < len; j++) {
                        TplSource layer = layerGroup.get(j);
                        if (!layer.isInternal() && layer.getPresent() != null) {
                            layers.add(new TplLayerHolder(layer, groupId, j, config, j == 0 ? group_decoration : null));
                        }
                    }
                }
                if (!layers.isEmpty()) {
                    TplGroupHolder group = new TplGroupHolder(groupId, layers, config);
                    groups.add(group);
                }
            }

            // 资源缓存
            TplCacheManager.init(context, new TplEnvironment(context, this));

            // 将各组资源装载进渲染器一次
            for (TplGroupHolder group : groups) {
                group.renderBitmap(context, true);
            }

            // Both events go to the main looper in this order, so the callback sees (false, true)
            // and then (true, true) after HeadManager.prepare has returned. prepared is already
            // true when either runs.
            prepared = true;
            handler.post(this::notifyLoadFinished);
            HeadManager.prepare();
            handler.post(this::notifyReady);
        } else {
            handler.post(this::notifyLoadFailed);
        }
    }

    @Override
    public boolean isKept(@NonNull String file) {
        // A file is kept if it is a shared keep path or a cache key of any media layer; non-media
        // layers are not checked.
        if (TplHelper.keepPaths.contains(file)) {
            return true;
        } else {
            for (TplLayerHolder holder : getMediaLayers()) {
                if (holder.getCacheKeys().contains(file)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onClean() {
    }

    @Override
    public Set<String> getKeepSet() {
        logger.error("cleanGarbage()......");
        // Each call clears and refills this same set instance, so a set returned earlier changes
        // under its holder.
        keepFiles.clear();
        keepFiles.addAll(TplHelper.keepPaths);
        for (TplLayerHolder holder : getMediaLayers()) {
            keepFiles.addAll(holder.getCacheKeys());
        }
        return keepFiles;
    }

    public void addHead(@NonNull TplHead head) {
        HeadManager.addHead(head);
    }

    @Override
    public void onError(Throwable t) {
        MediaActionContext mediaActionContext = MediaActionContext.getInstance();
        if (mediaActionContext != null) {
            mediaActionContext.getProgressDialog().dismissSafely();
            callback.onResult("", false);
        }
    }

    public void releaseGroups() {
        for (TplGroupHolder group : groups) {
            group.recycle();
        }
        TplCacheManager.release();
    }

    public boolean isTtsEnabled() {
        return themeInfo.isTTSEnable();
    }

    @SuppressWarnings("unused")
    public TplConfig getConfig() {
        return config;
    }

    @SuppressWarnings("unused")
    public int getFocus() {
        return focus;
    }

    @SuppressWarnings("unused")
    public List<TplGroupHolder> getGroups() {
        return groups;
    }

    @SuppressWarnings("unused")
    public List<TplHead> getHeads() {
        return HeadManager.getHeads();
    }

    /**
     * Builds a new list on each call, in group order and then layer order, keeping only layers
     * whose source is media.
     */
    public List<TplLayerHolder> getMediaLayers() {
        List<TplLayerHolder> result = new ArrayList<>();
        for (TplGroupHolder groupHolder : groups) {
            for (TplLayerHolder layerHolder : groupHolder.getLayers()) {
                if (layerHolder.getSource().isMedia()) {
                    result.add(layerHolder);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public interface ManagerCallback {
        @UiThread
        void onResult(@NonNull String dest, boolean success);

        @UiThread
        void onLoadStateChanged(boolean load, boolean success);
    }

    /**
     * Replaces the stored callback, so later load-state events also reach the new one. Returns
     * false without exporting when there is no MediaActionContext. Otherwise it restores the
     * progress dialog, hides loading and starts the export, with this object receiving status and
     * errors.
     */
    public synchronized boolean make(String dest, boolean withTts, ManagerCallback callback) {
        this.callback = callback;
        TplV1Maker maker = new TplV1Maker(context, this, dest);
        maker.setWithTts(withTts);
        if (MediaActionContext.getInstance() == null) {
            return false;
        } else {
            MediaActionContext.getInstance().getProgressDialog().restore();
            MediaActionContext.getInstance().hideLoading();
            if (themeInfo != null) {
                maker.exportVideo(dest, themeInfo.path, this);
            }
        }
        return true;
    }

    public void restoreDraft(TplWorkDraft draft) {
        // Runs at most once: the flag is set at the end, so any later call returns here.
        if (exported) {
            return;
        }
        Map<String, TplState> map = null;
        // A null draft still leads to re-rendering below, just without restoring music or layer
        // states.
        if (draft != null) {
            config.setAlternativeMusic(draft.importMusic);
            map = draft.sourceState;
        }

        for (TplGroupHolder group : groups) {
            if (null != map) {
                for (TplLayerHolder layer : group.getLayers()) {
                    // States are matched by each layer's sizeKey; layers with no entry keep their
                    // current state.
                    TplState state = map.get(layer.sizeKey);
                    if (null != state) {
                        layer.restoreState(map.get(layer.sizeKey));
                    }
                }
            }
        }

        // Re-rendering is submitted through TaskPoolFactory.submit2 rather than called directly.
        TaskPoolFactory.submit2(this::prepareGroups);
        exported = true;
    }

    public TplWorkDraft saveDraft() {
        TplWorkDraft workDraft = new TplWorkDraft();
        workDraft.focus = focus;
        workDraft.importMusic = config.getAlternativeMusic();
        workDraft.thumbUri = themeInfo.cover;

        workDraft.themeInfo = themeInfo;
        for (TplGroupHolder group : groups) {
            // States from all groups merge into one map, so a key repeated in a later group
            // overwrites the earlier value.
            workDraft.sourceState.putAll(group.getLayerStates());
        }
        return workDraft;
    }

    /**
     * Orders layer holders by ascending source layer value, with equal values comparing as 0.
     */
    private final class MakeSourceComparator implements Comparator<TplLayerHolder> {
        @Override
        public int compare(TplLayerHolder lhs, TplLayerHolder rhs) {
            int flhs = lhs.getSource().getLayer();
            int frhs = rhs.getSource().getLayer();
            return flhs > frhs ? 1 : flhs < frhs ? -1 : 0;
        }
    }

    /**
     * false sorts before true, so text sources go last. Collections.sort is stable, so the order
     * within each kind is kept.
     */
    private final class InterGroupComparator implements Comparator<TplSource> {
        @Override
        public int compare(TplSource lhs, TplSource rhs) {
            return Boolean.compare(lhs.isText(), rhs.isText());
        }
    }
}
