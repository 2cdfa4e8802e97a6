/*
 * Edits a template made of groups: a MediaManager built from a ThemeInfo holds the groups, config,
 * focus index and draft, and each group appears as a ViewPager page through GroupAdapter and as a
 * thumbnail through ThumbAdapter, while EditorController runs one editor per page. Page swipes,
 * thumbnail taps and the manager's focus index are kept in step. Media arrives from the album
 * module, either for one layer or as a bulk fill, or from the import dialog, and is loaded on the
 * task pool after a short delay. The manager must exist, from initArgs or onRestoreState, before
 * onViewCreated uses it. Next saves a draft and calls manager.make, and onResult then opens module
 * 8 with the effect URI, the music and the manager.
 */
package com.prilanor.android.media.ui.modul.tpl.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.album.MediaAlbumFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumMediaFileSelectFilter;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.tpl.common.widget.MediaImportDialog;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;

import selnelio.medialib.R;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.TplHead;
import selnelio.medialib.tpl.v1.MediaManager;
import selnelio.medialib.tpl.v1.TplGroupHolder;
import selnelio.medialib.tpl.v1.TplLayerHolder;
import selnelio.medialib.tpl.v1.rect.Editor;
import selnelio.medialib.tpl.v1.rect.EditorController;
import selnelio.medialib.tpl.v1.rect.GroupAdapter;
import selnelio.medialib.tpl.v1.rect.ThumbAdapter;

import java.util.List;

/**
 * Receives page changes from the pager and editor, manager and import-dialog callbacks; several of
 * those methods dereference manager and editorController without checks, so they rely on the setup
 * order above.
 */
public final class FragmentRectTpl extends MediaFragment
        implements ViewPager.OnPageChangeListener, Editor.RectCallback, MediaManager.ManagerCallback, MediaImportDialog.ImportCallback {

    /**
     * Null until initArgs, with an injected extra, or onRestoreState builds it; later replaced
     * only by onRestoreState.
     */
    private MediaManager manager;
    private EditorController editorController;
    private MediaTypePanel typePanel;

    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private GroupAdapter groupAdapter;
    private ThumbAdapter thumbAdapter;
    private MediaImportDialog importDialog;
    /**
     * A single instance is passed to every album open as the select filter, so its duration limit
     * carries over between opens.
     */
    private final TplAlbumSelector albumSelector = new TplAlbumSelector();

    @Override
    protected int bindLayout() {
        // The superclass result is discarded; this fragment's own layout id is returned.
        super.bindLayout();
        return R.layout.media_frag_rect_tpl;
    }

    @Override
    public void onResult(@NonNull String effectUrn, boolean remote) {
        // Loading is hidden in both the fragment and the shared action context before branching,
        // so neither the success path nor the failure path leaves a spinner.
        hideLoading();
        MediaActionContext.getInstance().hideLoading();
        // Only a remote result on a fragment that is still available goes on to preview; anything
        // else shows the toast.
        if (remote && isAvailable()) {
            lock();
            WrapperArrayMap extra = obtainExtra(true);
            extra.put("effect_uri", effectUrn);
            String musicFile = manager.getConfig().getMusicPath(false);
            MusicInfo musicInfo = manager.getConfig().getAlternativeMusic();
            // Music choice: an imported alternative that passes verify wins; otherwise the theme's
            // own music file, wrapped with the theme id, desc and cover, if it exists on disk;
            // otherwise null.
            if (musicInfo == null || !musicInfo.verify()) {
                if (FileUtils.fileExists(musicFile)) {
                    ThemeInfo themeInfo = manager.getThemeInfo();
                    musicInfo = new MusicInfo("native", themeInfo.id, themeInfo.desc, musicFile, themeInfo.cover);
                } else {
                    musicInfo = null;
                }
            }

            // With TTS enabled the "effect_music" key is left out entirely, not set to null.
            if (!manager.isTtsEnabled()) {
                extra.put("effect_music", musicInfo);
            }
            extra.put("preview_maker_input", manager);
            openModule(8, extra);
        } else {
            showToast("failed to make");
        }
    }

    @NonNull @Override
    protected KeyName generateKeyName() {
        return new KeyName(36, "rect_tpl");
    }

    @Override
    public boolean onImageSelected(@Nullable String imagePath) {
        // The layer comes from whichever editor is current, not from a group chosen by the caller;
        // it is null when that group has no active layer.
        TplLayerHolder layerHolder = editorController.getCurrentEditor().getGroupHolder().getActiveLayer();
        // Returning false on a missing layer or file tells the caller the image was not taken.
        if (layerHolder != null && FileUtils.fileExists(imagePath)) {
            showLoading("");
            Runnable setLayerTask = () -> setLayerMedia(layerHolder, imagePath);
            // After 400 ms the load runs on the task pool, and setLayerMedia hides the loading
            // shown just above.
            internalPostDelay(() -> runOnTaskPool(setLayerTask), 400);
            return true;
        }
        return false;
    }

    @Override
    public void initArgs(Bundle extras) {
        super.initArgs(extras);
        // The thumbnail adapter is rebuilt on every initArgs, whether or not a manager already
        // exists.
        thumbAdapter = new ThumbAdapter(getTheActivity(), new ItemSelector());

        SimpleArrayMap injectExtra = getInjectExtra();
        // An existing manager is kept; the loading shown here is hidden in onLoadStateChanged on
        // success.
        if (manager == null && injectExtra != null) {
            showLoading("");
            // The "tpl_input" value must be a ThemeInfo or the cast throws.
            ThemeInfo themeInfo = (ThemeInfo) injectExtra.get("tpl_input");
            manager = new MediaManager(getTheActivity(), themeInfo);
            groupAdapter = new GroupAdapter(getTheActivity(), manager);
            editorController = new EditorController(manager, getTheActivity());
        }
    }

    private void setLayerMedia(@NonNull TplLayerHolder layerHolder, @NonNull String imagePath) {
        layerHolder.loadFile(imagePath, 1);
        // The chosen image is also recorded on the manager as a head entry.
        manager.addHead(new TplHead(imagePath));
        hideLoading();
        // Redraws the current editor so the newly loaded media shows.
        editorController.getCurrentEditor().invalidateView();
    }

    private static void runOnTaskPool(Runnable runnable) {
        TaskPoolFactory.submit(runnable);
    }

    private void updateCurrentThumb() {
        if (thumbAdapter != null) {
            // Only the single checked thumbnail is repainted, so the checked index has to match
            // the group being previewed.
            thumbAdapter.notifyItemChanged(thumbAdapter.getSingleCheckedIndex());
        }
    }

    @Override
    public void onGroupPreview(@NonNull TplGroupHolder group) {
        // The thumbnail refresh is handed to the UI thread through postUI.
        postUI(this::updateCurrentThumb);
    }

    @Override
    public boolean onBackPressed(boolean userPressed, boolean systemKey) {
        // Only user presses open the stop dialog; false is returned either way.
        if (userPressed) {
            showStopMakeTplDialog();
        }
        return false;
    }

    @NonNull @Override
    protected int[] onBindClickListener(@NonNull View root) {
        // Only these two ids get click listeners; onClick handles the import id itself and leaves
        // the draft id to super.
        return new int[] {
                selnelio.medialib.R.id.media_tv_import_multi_image,
                selnelio.medialib.R.id.media_tv_tpl_poster_edit_draft,
        };
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        if (selnelio.medialib.R.id.media_tv_import_multi_image == id) {
            postEvent(16, null, "bulk_import");
            // Bulk import opens the album in multi-select mode with no target layer.
            openAlbum(null, true);
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (editorController != null) {
            editorController.destroyAll();
        }
        // Unlike editorController, manager is not null-checked here.
        manager.releaseGroups();
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> resultCls, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(resultCls, result);
        // Results from any module other than the album are ignored.
        if (resultCls != MediaAlbumFragment.class) {
            return;
        }

        if (result != null && result.containsKey("album_result")) {
            List<MediaFile> mediaFiles = (List<MediaFile>) result.getValue("album_result");

            // openAlbum puts this key only for single-layer picks, so its presence means one layer
            // is being replaced; without it the result is a bulk import.
            if (result.containsKey("tpl_import_position")) {
                int position = result.getInt("tpl_import_position");
                // List.get throws on an out-of-range position rather than returning null.
                TplGroupHolder groupHolder = manager.getGroups().get(position);
                if (groupHolder == null || mediaFiles == null || mediaFiles.isEmpty()) {
                    return;
                }

                TplLayerHolder layerHolder = groupHolder.getActiveLayer();
                if (layerHolder == null) {
                    return;
                }

                // Only the first picked file is used; a head-template layer goes through
                // onImageSelected, which looks up the active layer of the current editor again.
                if (layerHolder.isHeadTemplate()) {
                    onImageSelected(mediaFiles.get(0).getUri());
                } else {
                    layerHolder.loadFile(mediaFiles.get(0).getUri(), mediaFiles.get(0).getType());
                }
            } else if (mediaFiles != null && !mediaFiles.isEmpty()) {
                importMediaFiles(mediaFiles);
            }
        }
    }

    @Override
    public boolean onNextPressed() {
        postEvent(16, null, "edit_video");
        showLoading("");
        // The manager's draft is saved first, and exportTpl runs once the save reports back.
        mediaDraft.saveTpl(manager.saveDraft(), this::exportTpl);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        if (editorController != null) {
            // Editors stop while the pager is dragging or settling, and only the settled page's
            // editor is selected once it goes idle.
            switch (scrollState) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                    editorController.stopAll();
                    break;

                case ViewPager.SCROLL_STATE_IDLE:
                    editorController.selectEditor(viewPager.getCurrentItem());
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the thumbnail strip and the manager focus in line with the shown page;
        // ItemSelector does the reverse for thumbnail taps.
        recyclerView.smoothScrollToPosition(position);
        thumbAdapter.setChecked(position, true);
        manager.setFocus(position);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        editorController.stopAll();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        // The draft is reapplied on every resume, and then all layers are refreshed.
        applyWorkDraft();

        if (editorController != null) {
            editorController.refreshAllLayers();
        }
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        if (isAvailable()) {
            editorController.checkAllActive();
        }
    }

    @Override
    protected WrapperArrayMap onRestoreState(Bundle savedInstanceState) {
        // Rebuilds the manager, adapter and controller from the saved theme and focus, and
        // registers the callback; if "tpl" is missing, the fields stay as they were.
        ThemeInfo themeInfo = (ThemeInfo) savedInstanceState.getSerializable("tpl");
        int position = savedInstanceState.getInt("position");
        if (themeInfo != null) {
            manager = new MediaManager(obtainContext(), themeInfo);
            groupAdapter = new GroupAdapter(obtainContext(), manager);
            manager.setCallback(this);
            editorController = new EditorController(manager, obtainContext());
            manager.setFocus(position);
        }
        return super.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Only the theme and focus index go into the bundle; layer contents come back through the
        // work-draft restore in applyWorkDraft.
        if (manager != null) {
            outState.putSerializable("tpl", manager.getThemeInfo());
            outState.putInt("position", manager.getFocus());
        }
    }

    @Override
    protected void onSetupView(@NonNull View root, Bundle savedInstance) {
        super.onSetupView(root, savedInstance);
        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // A music pick comes back as request 41 with a MediaMusicInfo under "music" and
                // becomes the alternative music that onResult prefers when it verifies.
                if (41 == requestCode && null != data) {
                    Parcelable parcelable = data.getParcelableExtra("music");
                    if (parcelable instanceof MediaMusicInfo) {
                        MusicData musicData = new MusicData((MediaMusicInfo) parcelable);
                        MusicInfo musicInfo = new MusicInfo("import", musicData);
                        manager.getConfig().setAlternativeMusic(musicInfo);
                    }
                }
            }
        });
    }

    private void exportTpl(boolean success) {
        if (!isAvailable()) {
            return;
        }
        editorController.stopAll();
        hideLoading();
        // The watermark flag is true only when all three checks are false: no-watermark theme,
        // no-watermark available and needs pay. If all three are false it passes true; if any one
        // is true it passes false. The result arrives in onResult.
        manager.make(mediaConfig.getVideoExtra(),
                !(mediaOutput.isThemeNoWM() || mediaConfig.isNoWatermarkAvailable() || mediaOutput.needPay()), FragmentRectTpl.this);
    }

    private void onTplParseFailed() {
        if (!isAvailable()) {
            return;
        }
        int message = selnelio.medialib.R.string.media_error_template_parse_failed;
        // The same string is used for both arguments.
        errorExit(getAppString(message), getAppString(message));
    }

    /**
     * Assigns files in order to the media-sourced layers, group by group. Example: group A has two
     * media layers and group B has one media layer and one text layer; with two files both go into
     * A, the outer loop then stops, and B is untouched. Only groups that received at least one
     * file re-render their bitmap.
     */
    private void fillLayers(List<MediaFile> mediaFiles) {
        int index = 0;
        List<TplGroupHolder> groups = manager.getGroups();
        for (TplGroupHolder groupHolder : groups) {
            if (index >= mediaFiles.size()) {
                break;
            }

            boolean applied = false;
            List<TplLayerHolder> layers = groupHolder.getLayers();
            for (TplLayerHolder layerHolder : layers) {
                if (!layerHolder.getSource().isMedia()) {
                    continue;
                }

                applied = true;
                MediaFile mediaFile = mediaFiles.get(index);
                layerHolder.loadFile(mediaFile.getUri(), mediaFile.getType());

                index += 1;
                // Stopping here keeps mediaFiles.get from running past the last file.
                if (index >= mediaFiles.size()) {
                    break;
                }
            }

            if (applied) {
                groupHolder.renderBitmap(obtainContext(), true);
            }
        }

        editorController.refreshAllLayers();
        hideLoading();
    }

    private static void runFillTask(Runnable task) {
        TaskPoolFactory.submit(task);
    }

    private void importMediaFiles(List<MediaFile> mediaFiles) {
        Runnable fillTask = () -> fillLayers(mediaFiles);
        showLoading("");
        // After a 1000 ms delay the fill runs on the task pool, and fillLayers hides the loading
        // when it ends.
        internalPostDelay(() -> runFillTask(fillTask), 1000);
    }

    private boolean openAlbum(@Nullable TplLayerHolder holder, boolean multi) {
        WrapperArrayMap extra = obtainExtra(true);

        AlbumUIStyleConfig.SelectModel mode;
        mode = multi ? AlbumUIStyleConfig.SelectModel.MULTIPLE : AlbumUIStyleConfig.SelectModel.SINGLE;

        // Multi mode keeps scan type 1. In single mode a head template gets 17, and other layers
        // get 1 if their source can import video, else 17.
        int type = 1;
        if (!multi) {
            // In single mode holder must not be null, or this dereference throws.
            type = holder.isHeadTemplate() ? 17 : (holder.getSource().canImportVideo() ? 1 : 17);
            extra.put("tpl_import_source", holder);
            // The current page index is what onFragmentResult later reads back to find the group.
            extra.put("tpl_import_position", viewPager.getCurrentItem());
            int duration = holder.getSource().getDuration();
            extra.put("duration_used", 0);
            extra.put("duration_limit", duration);
        }

        // The image limit and the selection limit both equal the template's media-source count,
        // even in single mode.
        AlbumOpenParams params = new AlbumOpenParams()
                .setSelectMode(mode)
                .setScanType(type)
                .setMaxImageCount(manager.getConfig().countMediaSources())
                .setMaxSelectCount(manager.getConfig().countMediaSources())
                .unsetMaxVideoDuration()
                .setAlbumSelectFilter(albumSelector)
                .setActionTokenKeyCompat(3);

        if (multi) {
            // Only multi-select asks the album to call back into the fragment.
            params.setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT);
        }
        extra.put("PARAMS_OPTION", params);
        openModule(82, extra);
        return true;
    }

    @Override
    public boolean onLayerEdit(@NonNull TplLayerHolder layerHolder) {
        // Head-template layers use the import dialog, created once and then reused; other layers
        // open the album for a single pick.
        if (layerHolder.isHeadTemplate()) {
            if (importDialog == null) {
                importDialog = MediaImportDialog.newInstance(getComponent(), false, this);
            }
            importDialog.performShow();
            return true;
        } else {
            return openAlbum(layerHolder, false);
        }
    }

    @Override
    public boolean allowImport() {
        TplLayerHolder holder = editorController.getCurrentEditor().getGroupHolder().getActiveLayer();
        // Returns false when the current group has no active layer, and otherwise the result of
        // openAlbum.
        return holder != null && openAlbum(holder, false);
    }

    private void applyWorkDraft() {
        // This runs both on resume and when loading finishes, and it acts only once the manager is
        // prepared and the pager containers exist, so whichever of the two comes later does the
        // binding.
        if (manager.isPrepared() && !groupAdapter.getContainers().isEmpty()) {
            manager.restoreDraft(mediaDraft.getWorkDraft().getTplWorkDraft());
            editorController.bindAll(groupAdapter.getContainers(), this, typePanel);
            editorController.selectEditor(manager.getFocus());
            // Bulk import is hidden for templates with no media layers.
            if (manager.getMediaLayers().isEmpty()) {
                hideView(R.id.media_tv_import_multi_image);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View root, boolean recreate) {
        super.onViewCreated(root, recreate);
        viewPager = findView(root, selnelio.medialib.R.id.media_vp_rect_tpl, ViewPager.class);
        recyclerView = (RecyclerView) findView(root, selnelio.medialib.R.id.media_rv_thumb);
        btnActionBar3.setVisibility(View.GONE);
        typePanel = findViewById(R.id.media_type_panel, MediaTypePanel.class);

        // The action bar is fitted to the status bar and the thumbnail container to the navigation
        // bar, with the fit tied to the lifecycle.
        WindowInsetsViewFitConfig fitConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(root, R.id.media_action_bar, View.class), true)
                .addNavigationBarFit(findView(root, R.id.media_fl_thumb_container, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), root, fitConfig);

        // groupAdapter must already exist from initArgs or onRestoreState, or this throws.
        groupAdapter.attachTo(viewPager);
        viewPager.setPageMargin(25);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(groupAdapter);
        viewPager.addOnPageChangeListener(this);
        if (manager.isTtsEnabled()) {
            hideView(R.id.media_tv_import_multi_image);
        }

        OpenHelper.openHorizontalListWithDivider(recyclerView, thumbAdapter, selnelio.medialib.R.dimen.baron_list_div_size);
        // On recreate the fragment registers itself with the manager again.
        if (recreate) {
            manager.setCallback(this);
        }
    }

    @Override
    public void onLoadStateChanged(boolean isCanceled, boolean success) {
        // Canceled loads do nothing.
        if (!isCanceled) {
            if (success) {
                thumbAdapter.setItemAspect(manager.getConfig().getAspectRatio());
                // Thumbnails are given the template aspect, then the groups, and then the focused
                // index is checked.
                thumbAdapter.addItems(manager.getGroups(), true);
                thumbAdapter.setChecked(manager.getFocus(), true);
                groupAdapter.reload();
                // If the view is not yet created, onPerformResume applies the draft later.
                if (getView() != null) {
                    applyWorkDraft();
                }
                hideLoading();
            } else {
                // On failure, handling waits 1000 ms when there is no context yet and otherwise
                // runs at once; onTplParseFailed itself returns early if the fragment is
                // unavailable.
                internalPostDelay(this::onTplParseFailed, getContext() == null ? 1000 : 0);
            }
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Refuses videos (type 2) shorter than durationLimit and shows a dialog that blocks selection
     * while shown and allows it again on cancel. Example: with the default 1000 a clip of 800 is
     * refused and one of 1500 is accepted.
     */
    private final class TplAlbumSelector extends AlbumMediaFileSelectFilter {
        /* Videos shorter than this are rejected on select. */
        private int durationLimit = 1000;

        @Override
        public boolean onSelect(MediaFile mediaFile) {
            if (2 == mediaFile.getType() && durationLimit > mediaFile.getDuration()) {
                CommonAlertDialog.create(getTheActivity(),
                        getString(R.string.media_import_video_title_prefix)
                                + TimeKits.millisToSeconds(durationLimit, 1, false)
                                + getString(R.string.media_import_video_title_suffix),
                        getString(R.string.media_import_video_msg_prefix)
                                + TimeKits.millisToSeconds(durationLimit, 1, false)
                                + getString(R.string.media_import_video_msg_suffix),
                        getString(R.string.media_import_video_forward),
                        getString(R.string.media_import_video_reselect))
                        .configureDialog(true, false, false, true)
                        .setActionListener(new AlertActionListener() {
                            @Override
                            public void onShow(@NonNull DialogBase dialog) {
                                super.onShow(dialog);
                                doOnDisAllowSelect();
                            }

                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                super.onCancel(dialog);
                                doOnAllowSelect();
                            }
                        }).performShow();
                // Returning false rejects this pick while the dialog explains why.
                return false;
            }
            return true;
        }

        public void setDurationLimit(int durationLimit) {
            this.durationLimit = durationLimit;
        }
    }

    /**
     * Passes only type 1 files with a supported mime type whose shorter side is over 50; a 40x300
     * file fails.
     */
    private final class ImageAlbumFilter implements MediaScanner.MediaFilter {

        @Override
        public boolean onFilter(@NonNull MediaFile mediaFile) {
            return mediaFile.defaultFilter(mediaConfig.getSupportMediaMimeType()) && 1 == mediaFile.getType() && Math.min(mediaFile.getWidth(), mediaFile.getHeight()) > 50;
        }
    }

    /**
     * Passes type 1 files under the same size rule as well as any type 2 file with a supported
     * mime type.
     */
    private final class MixingAlbumFilter implements MediaScanner.MediaFilter {

        @Override
        public boolean onFilter(@NonNull MediaFile mediaFile) {
            return mediaFile.defaultFilter(mediaConfig.getSupportMediaMimeType())
                    && ((1 == mediaFile.getType() && Math.min(mediaFile.getWidth(), mediaFile.getHeight()) > 50) || 2 == mediaFile.getType());
        }
    }

    private final class ItemSelector implements OnItemSelectCallback<TplGroupHolder> {

        @Override
        public boolean onItemSelect(int position, TplGroupHolder item) {
            editorController.selectEditor(position);
            viewPager.setCurrentItem(position, false);
            manager.setFocus(position);
            return true;
        }
    }
}
