/*
 * Coordinates one template-editing session for a theme. It holds the parsed TplConfig, the focused
 * group and layer, and either a GIF maker or a V2 maker chosen from the theme. attachCallback
 * starts parsing or skips it, and onResult then marks the manager ready, sets up the cache
 * environment and posts progress updates to the main thread. Once ready, callers import media into
 * layers, build or restore drafts and start output, while onStatus maps maker progress onto
 * dialogs and the callback. As a TplCleaner it keeps the shared keep paths plus the image
 * references of the focused group.
 */
package selnelio.medialib.tpl.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.tpl.gif.TplGifMaker;
import com.prilanor.android.media.ui.modul.tpl.v2.maker.TplV2Maker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.HeadManager;
import selnelio.medialib.tpl.TplCacheManager;
import selnelio.medialib.tpl.TplCleaner;
import selnelio.medialib.tpl.TplEnvironment;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.TplLayerState;
import selnelio.medialib.tpl.TplState;
import selnelio.medialib.tpl.TplWorkDraft;
import selnelio.medialib.tpl.v2.source.MediaEditHolder;
import selnelio.medialib.tpl.v2.source.TextEditHolder;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description： 视频模版管理
 * 1.模版解析
 * 2.视频输出上图
 * 3.模版提交草稿
 * 4.原素材缓存
 */
public class MediaManager implements TplCleaner, TplConfig.ParseCallback,
        MediaMakerCallback {

    private static final Logcat logcat = Logcat.forClass(MediaManager.class);
    //模版配置
    private TplConfig config;
    //模版主题
    private ThemeInfo themeInfo;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by attachCallback, and every progress, status and error path dereferences it, so
     * attachCallback must come before any of them can fire.
     */
    private ManagerCallback callback;

    public interface ManagerCallback {

        @UiThread
        void setProgressState(boolean isShow, boolean isJumpAnimation);

        @UiThread
        void onStatusChanged(@NonNull String path, boolean isSuccess, boolean sourceIsMatte);

        void onError(@NonNull Throwable throwable);
    }

    private TplV2Maker v2Maker;
    //生成Gif的模式
    private TplGifMaker gifMaker;

    /**
     * Mode markers checked in onStatus: 8 << 5 is 256 and 8 << 6 below is 512. mode starts at 0,
     * which matches neither, so status events before a start call take the non-V2 branch.
     */
    private static int modeGif = 8 << 5;

    private static int modeV2 = 8 << 6;

    private int mode;

    /**
     * Set only by a successful onResult with a non-null config, and isReady reports it to the
     * draft and thumbnail paths.
     */
    private boolean initialized;

    //模版焦点组
    private int focusIndex;
    private TplLayerHolder focusedLayer;

    public boolean sourceLoaded = false;
    //解析草稿状态
    public boolean draftReady = false;

    private void dismissProgress() {
        callback.setProgressState(false, false);
    }

    private void showProgress() {
        callback.setProgressState(true, true);
    }

    public static MediaManager create(Context context, @NonNull ThemeInfo themeInfo,
                                      String path) {
        return new MediaManager(context, themeInfo, null, path);
    }

    public static MediaManager createWithConfig(@NonNull Context context, @NonNull ThemeInfo themeInfo,
                                                @NonNull TplConfig config, @Nullable String path) {
        return new MediaManager(context, themeInfo, config, path);
    }

    /**
     * A supplied config is kept as given. With none, a config is built from the theme only for
     * template-edit themes; otherwise config stays null and onResult will take its failure branch.
     */
    private MediaManager(@NonNull Context context, @NonNull ThemeInfo themeInfo,
                         @Nullable TplConfig config, @Nullable String path) {
        bindContextTheme(context, themeInfo);
        if (config != null || !themeInfo.isTplEditActionType()) {
            this.config = config;
        } else {
            this.config = new TplConfig(themeInfo);
        }
        createMaker(context, themeInfo, path);
    }

    /**
     * GIF themes get a GIF maker, and other themes get a V2 maker unless they are template-market
     * themes. startGifMake and startV2Make therefore only work for the matching kind of theme.
     */
    private void createMaker(Context context, ThemeInfo themeInfo, String path) {
        if (themeInfo.isGIF()) {
            this.gifMaker = new TplGifMaker(context, this, path);
        } else if (!themeInfo.isTemplateMarket) {
            this.v2Maker = new TplV2Maker(context, this, path);
        }
    }

    /**
     * Created in onResult with room for the source count plus 4, and then reused by getKeepSet; it
     * is null before a successful onResult.
     */
    private Set<String> mediaRefs;

    private Set<String> collectImageRefs() {
        final Set<String> s = new HashSet<>(10);
        List<TplGroupHolder> groups = getGroups();
        // The bounds collapse to the focused group alone: with focusIndex 2 and 5 groups, i runs
        // from 2 to 2. A negative focusIndex, or one past the last group, makes the start exceed
        // the end, so nothing is collected.
        for (int i = Math.max(0, focusIndex),
             l = Math.min(focusIndex, groups.size() - 1); i <= l; i++) {
            List<TplLayerHolder> layers = groups.get(i).getLayers();
            for (TplLayerHolder layer : layers) {
                if (layer.getSourceHolder() == null || !layer.getSourceHolder().isMedia()) {
                    continue;
                }

                s.addAll(layer.getSourceHolder().getImageRef());
            }
        }

        return s;
    }

    private void bindContextTheme(@NonNull Context context, @NonNull ThemeInfo themeInfo) {
        this.context = context;
        this.themeInfo = themeInfo;
    }

    private void updateProgressState() {
        callback.setProgressState(false, true);
    }

    public void startV2Make() {
        // mode is set before the maker starts so that onStatus routes this maker's events through
        // the progress-dialog branch.
        mode = modeV2;
        v2Maker.makeTpl(null, this);
    }

    @Override
    public void onStatus(int state, float progress, String outputFile) {

        // Without an action context there is no dialog to drive, so every status event is dropped,
        // completion included.
        if (MediaActionContext.getInstance() == null) return;
        // state: 1 开始, 2 处理中, 4 完成, 8 出错
        if (mode == modeV2) {
            final InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
            // V2 output drives the shared progress dialog: it reopens on start, updates on
            // progress and closes on finish or error. Only completion reaches the callback, with
            // sourceIsMatte set to true.
            switch (state) {
                case 1:
                    dialog.restore();
                    break;

                case 2:
                    dialog.setProgress(progress);
                    break;

                case 4:
                    dialog.dismissSafely();
                    callback.onStatusChanged(outputFile, true, true);
                    break;

                case 8:
                    dialog.dismissSafely();
                    break;
            }
        } else {
            // Other modes use the generic loading dialog and ignore progress events. Completion is
            // reported with sourceIsMatte set to false.
            switch (state) {
                case 1:
                    MediaActionContext.getInstance().showLoadingDialog();
                    break;

                case 4:
                    callback.onStatusChanged(outputFile, true, false);
                    break;

                case 8:
                    MediaActionContext.getInstance().hideLoading();
                    break;
            }
        }
    }

    public void startGifMake(String src, String out, boolean isGif) {
        mode = modeGif;
        gifMaker.makeGif(src, this, isGif);
    }

    /**
     * Returns false before the manager is ready or for a null draft. Otherwise it applies each
     * saved source state by id and returns true, even if some ids no longer match a source.
     */
    public boolean restoreDraft(TplWorkDraft draft) {
        if (!isReady() || draft == null) {
            return false;
        }

        Map<String, TplSourceHolder> map = getConfig().getSourceManager().getSourcesById();

        for (String key : draft.sourceState.keySet()) {
            TplState state = draft.sourceState.get(key);
            TplSourceHolder sourceHolder = map.get(key);
            if (sourceHolder == null) {
                continue;
            }

            // Media state is restored only when the imported file still exists and a positive type
            // was saved; otherwise the source keeps its template default.
            if (sourceHolder.isMedia() && FileUtils.exists(state.importUri) && state.type > 0) {
                MediaEditHolder mediaEditHolder = sourceHolder.getMediaEditHolder();
                mediaEditHolder.setSource(state.importUri, state.type);
                mediaEditHolder.getTransformMatrix().setValues(state.matrix);
                mediaEditHolder.setApplied(state.beauty);
            } else if (sourceHolder.isText()) {
                TextEditHolder textEditHolder = sourceHolder.getTextEditHolder();
                textEditHolder.setText(state.text);
                textEditHolder.setFontName(state.font);
                textEditHolder.setColor(state.color);
                textEditHolder.shadowColor = state.hAlign;
            }
        }

        // Poster templates also restore per-layer text colours by layer uid. Corner-pin text
        // layers are left as they are.
        if (getConfig().getGroups().get(0).isPosterType()) {
            for (TplLayerHolder layer : getConfig().getGroups().get(0).getLayers()) {
                if (layer.getLayer().isImgConerPin() && layer.getLayer().isText()) {
                    continue;
                }
                if (draft.layState != null && draft.layState.containsKey(layer.getLayer().uid)) {
                    layer.getLayer().setTxtColor(draft.layState.get(layer.getLayer().uid).color);
                }
            }
        }

        return true;
    }

    /**
     * Captures focus, imported music, cover and theme, then one TplState per source keyed by
     * source id. Layer colours are saved only for poster groups and only when the colour is not
     * -1. Requires a parsed config with at least one group.
     */
    public TplWorkDraft buildDraft() {
        TplWorkDraft draft = new TplWorkDraft();
        draft.focus = focusIndex;
        draft.importMusic = config.getImportMusic();
        draft.thumbUri = themeInfo.cover;
        draft.themeInfo = themeInfo;

        if (getConfig().getGroups().get(0).isPosterType()) {
            for (TplLayerHolder layer : getConfig().getGroups().get(0).getLayers()) {
                if (draft.layState != null && layer != null && layer.getLayer().getTxtColor() != -1) {
                    draft.layState.put(layer.getLayer().uid, new TplLayerState(layer.getLayer()));
                }
            }
        }

        for (TplSourceHolder sourceHolder : getConfig().getSourceManager().getSources()) {
            if (sourceHolder != null && sourceHolder.getSource() != null) {
                draft.sourceState.put(sourceHolder.getSource().srcId, new TplState(sourceHolder));
            }
        }

        return draft;
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public void setFocusedLayer(TplLayerHolder focusedLayer) {
        this.focusedLayer = focusedLayer;
    }

    /**
     * The callback is stored first because both paths end in onResult, which posts to it. Non-edit
     * themes go straight to onResult(true); edit themes parse the template JSON and reach onResult
     * through ParseCallback.
     */
    public void attachCallback(@NonNull ManagerCallback callback) {
        this.callback = callback;
        if (!themeInfo.isTplEditActionType()) {
            onResult(true);
        } else {
            config.parseTplJson(this);
        }
    }

    public void generateThumbs() {
        if (isReady()) {
            for (TplGroupHolder group : getGroups()) {
                group.generateThumb(context);
            }
        }
    }

    @Override
    public void onResult(boolean isSuccess) {
        // On success, two calls are posted and run in order on the main thread:
        // setProgressState(false, true), then setProgressState(true, true). On failure, or with a
        // null config, only setProgressState(false, false) is posted.
        if (isSuccess && config != null) {
            initialized = true;
            TplCacheManager.init(context, new TplEnvironment(context, this));
            mediaRefs = new HashSet<>(config.getSourceManager().getSources().size() + 4);
            handler.post(this::updateProgressState);
            HeadManager.prepare();
            handler.post(this::showProgress);
        } else {
            handler.post(this::dismissProgress);
        }
    }

    @Override
    public boolean isKept(@NonNull String path) {
        if (TplHelper.keepPaths.contains(path)) {
            return true;
        }

        return collectImageRefs().contains(path);
    }

    @Override
    public Set<String> getKeepSet() {
        // Returns the same reused set, rebuilt on every call, so a caller still holding an earlier
        // result sees it change.
        mediaRefs.clear();
        mediaRefs.addAll(TplHelper.keepPaths);
        mediaRefs.addAll(collectImageRefs());
        return mediaRefs;
    }

    @Override
    public void onClean() {

    }

    public void clearCache() {
        TplCacheManager.clear();
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    public TplConfig getConfig() {
        return config;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public TplGroupHolder getFocusGroup() {
        return config.getGroups().get(getFocusIndex());
    }

    public TplLayerHolder getFocusedLayer() {
        return focusedLayer;
    }

    public List<TplGroupHolder> getGroups() {
        return config.getGroups();
    }

    public List<TplSourceHolder> getSourceHolders() {
        return config.getSourceManager().getImportableSources();
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public Set<TplGroupHolder> importMediaFiles(@NonNull List<MediaFile> mediaFiles) {
        return importMediaFilesAuto(mediaFiles, null);
    }

    /**
     * Hands the files out in list order to importable image sources, walking the groups and their
     * layers in order. A source shared by several layers gets only one file. Layers with no
     * source, off screen, unable to take images or referring to another source are passed over.
     * For example, 2 files and 3 eligible sources fill the first two; after that, each group's
     * layer loop breaks at its first eligible layer. Returns the groups that received at least one
     * file.
     */
    public Set<TplGroupHolder> importMediaFilesAuto(@NonNull List<MediaFile> mediaFiles,
                                                    Runnable callback) {
        int sourceIndex = 0;

        Set<TplSourceHolder> importedSourceHolders = new HashSet<>();
        Set<TplGroupHolder> resultGroups = new HashSet<>();

        List<TplGroupHolder> groups = getGroups();

        for (TplGroupHolder group : groups) {
            for (TplLayerHolder layer : group.getLayers()) {
                if (importedSourceHolders.contains(layer.getSourceHolder())) {
                    continue;
                }

                TplSourceHolder sourceHolder = layer.getSourceHolder();
                if (sourceHolder == null || layer.isOutOfScreen() || !sourceHolder.canImportImage()
                        || sourceHolder.getRefSource() != null) {
                    continue;
                }

                if (mediaFiles.size() > sourceIndex) {
                    importedSourceHolders.add(sourceHolder);
                    // Every import uses type 1 and forwards the callback, which may be null.
                    sourceHolder.importSource(mediaFiles.get(sourceIndex++).getUri(),
                            1, callback);
                    resultGroups.add(group);
                } else {
                    break;
                }
            }
        }

        importedSourceHolders.clear();

        return resultGroups;
    }

    public Set<TplGroupHolder> importMediaFileTo(@NonNull List<MediaFile> mediaFiles, Set<TplSourceHolder<?>> focusSet) {
        return config.importMediaFile(mediaFiles, focusSet);
    }

    public boolean isReady() {
        return initialized;
    }
}
