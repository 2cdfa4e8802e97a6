/*
 * Editor screen for a GIF template that imports album items into MediaManager, previews, and saves
 * by asking MediaManager to render a GIF. pendingAction ties the steps together: preview sets 256
 * and starts a make, onStatusChanged opens a preview under request 51, and that result stores the
 * path and hands needPayAction to validateNeedPay, leading through the storage check to
 * generateGif, which opens the release module. Saving shows loading, stores a draft, sets 512 and,
 * after the storage check, starts a make whose output onStatusChanged copies under the media root
 * before opening the release module.
 */
package com.prilanor.android.media.ui.modul.tpl.gif;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.media.ui.modul.tpl.common.widget.MediaImportDialog;
import com.prilanor.android.media.ui.modul.tpl.v2.BaseTplV2Fragment;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.GroupAdapter;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.rect.EditorController;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class TplGifFragment extends BaseTplV2Fragment implements MediaImportDialog.ImportCallback {

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Set just before the save make starts, so onStatusChanged can log the elapsed seconds.
     */
    private long startTimeMillis;
    /**
     * 256 means preview, 512 means save after a draft, and 1024 means copy the existing output
     * file. This value selects the branch in generateGif and onStatusChanged.
     */
    private int pendingAction;

    /**
     * Opens the release module with type 3 added by MediaReleaseHelper; used by the preview branch
     * of generateGif.
     */
    private void openReleaseModule(WrapperArrayMap extra) {
        Log.e("TplGifFragment", ": make_type_pre_save----------->");
        openModule(MediaReleaseHelper.putTypeExtra(getMediaContract(), 3, extra), extra);
    }

    private void generateGif() {
        // The GIF file itself arrives later in onStatusChanged, which copies it and opens the
        // release module.
        if (512 == pendingAction) {
            // Watermarking is off when the theme has no watermark, a no-watermark option is
            // available, or the output needs payment; for example a paid output gives false even
            // when the other two are false. The preview click uses the same rule.
            boolean runWatermask = getMediaOutput().isThemeNoWM() || getMediaConfig().isNoWatermarkAvailable()|| getMediaOutput().needPay() ? false : true;
            final String sourcePath = MediaPrepare.getWorkFile(WorkSpace.WORK_DIR, System.currentTimeMillis() + ".gif");
            startTimeMillis = System.currentTimeMillis();
            mediaManager.startGifMake(sourcePath, getMediaConfig().getVideoExtra(), runWatermask);
        } else if (256 == pendingAction) {
            if (!TextUtils.isEmpty(getMediaOutput().filePath)) {
                final WrapperArrayMap extra = obtainExtra(true);
                extra.put("bundle_key_gif_path", getMediaOutput().filePath);
                viewPager.post(()->openReleaseModule(extra));
            }
        } else if (pendingAction == 1024) {
            FileUtils.copyFileAsync(getMediaOutput().filePath,
                    PathUtils.buildFilePath(PathUtils.mediaRootDir, ".gif"),
                    true,
                    new FileUtils.FileCallback() {
                        @Override
                        public void onResult(final String outputPath, boolean copySuccess) {
                            hideLoading();
                            SystemKits.scanMediaFile(getTheActivity(), outputPath, "");
                            WrapperArrayMap extra = obtainExtra(true);
                            extra.put("bundle_key_gif_path",
                                    getMediaOutput().filePath);
                            openModule(MediaReleaseHelper.putTypeExtra(getMediaContract(), 3, extra), extra);
                            postEvent(16, null,
                                    "save_GIF");
                        }
                    });
        }
    }

    /**
     * Step run once storage write is granted; kept as a field so the immediate path and the
     * permission callback run the same action.
     */
    Runnable saveAction = this::generateGif;
    private void runIfStorageGranted() {
        // A true return runs saveAction at once; otherwise the outcome comes later through
        // onStoragePermissionResult.
        if (PermissionKits.requestPermissions(this, this::onStoragePermissionResult,
                LocalPermissionManager.Permission.StorageWrite.name)) {
            saveAction.run();
        }
    }

    /**
     * Denial hides the loading, since generateGif will not run.
     */
    private void onStoragePermissionResult(Boolean isAllGranted) {
        if (isAllGranted) {
            saveAction.run();
        } else {
            hideLoading();
        }
    }

    /**
     * List elements are cast to MediaFile, so callers must pass MediaFile items. A single item
     * replaces the focused media layer's source when that layer can import an image; otherwise
     * items are imported as new groups.
     */
    private void importAlbumItems(final List albumList) {
        if (albumList.size() == 1) {
            TplLayerHolder layerInfo = mediaManager.getFocusedLayer();
            if (layerInfo != null && layerInfo.getLayer().isMedia() &&
                    layerInfo.getSourceHolder().canImportImage()) {
                //若素材已可编辑，则直接换素材
                layerInfo.getSourceHolder()
                        .importSource((
                                        (MediaFile) albumList.get(0))
                                        .getUri(),
                                (
                                        (MediaFile) albumList.get(0))
                                        .getType());
            } else {
                mediaManager.importMediaFiles(albumList);
            }
        } else {
            // Each group created by a multi-item import gets its thumbnail generated.
            Collection<TplGroupHolder> groupInfoList = mediaManager.importMediaFiles(albumList);
            for (TplGroupHolder groupInfo : groupInfoList) {
                groupInfo.generateThumb(obtainContext());
            }
        }
        // Runs after every branch: resumes playback and hides the loading shown in
        // onFragmentResult.
        editorController.playCurrentEditor();
        hideLoading();
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(64, "tpl-gif");
    }

    @Override
    protected int bindLayout() {
        // super.bindLayout's result is discarded; this fragment's layout is returned instead.
        super.bindLayout();
        return R.layout.media_frag_tpl_gif;
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        return new int[] {R.id.media_tv_import_multi_image, R.id.media_tv_frag_tpl_preview};
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);
        if (R.id.media_tv_import_multi_image == viewId) {
            postEvent(16, null,
                    "bulk_import");
            openAlbum(null, true);
        } else if (R.id.media_tv_frag_tpl_preview == viewId) {
            // pendingAction is set before startGifMake so that onStatusChanged takes the preview
            // branch when the make finishes.
            pendingAction = 256;
            final String gifPath = MediaPrepare.getWorkFile(WorkSpace.WORK_DIR, System.currentTimeMillis() + ".gif");
            boolean runWatermask = getMediaOutput().isThemeNoWM() || getMediaConfig().isNoWatermarkAvailable() || getMediaOutput().needPay() ? false : true;
            mediaManager.startGifMake(gifPath, getMediaConfig().getVideoExtra(), runWatermask);
        }
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> from, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(from, result);
        // Without the album_result key nothing happens; a list CheckNullHelper reports as empty
        // returns before loading is shown.
        if (result != null && result.containsKey("album_result")) {
            final List albumResult = (List) result.getValue("album_result");
            if (CheckNullHelper.isCollectionEmpty(albumResult)) {
                return;
            }
            showLoading("");
            // The import runs after a 1000 ms delay, and importAlbumItems hides the loading when
            // done.
            postThreadDelay(()-> importAlbumItems(albumResult), 1000);
        }
    }

    @Override
    public boolean onNextPressed() {
        // This loading is hidden by onStatusChanged, by the copy callback, or by a storage denial.
        showLoading("");
        // A paid output asks for confirmation first; the draft is saved from the alert's onCancel
        // handler.
        if (getMediaOutput().needPay()) {
            final String message = "此海报使用付费模板制作，保存后将不能再进行修改，请确定是否保存？";
            CommonAlertDialog.create(getTheActivity(), message, "",
                    getString(R.string.media_ok),
                    getString(R.string.media_cancel)
            ).setActionListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dialog) {
                    super.onCancel(dialog);
                    mediaDraft.saveTpl(mediaManager.buildDraft(), this::proceedAfterSave);
                }

                // Sets 512 so the later make takes the save branch, then hands needPayAction to
                // validateNeedPay instead of running it directly as onDraftSaved does.
                private void proceedAfterSave(boolean success) {
                    editorController.resumeEditors();
                    pendingAction = 512;
                    validateNeedPay(needPayAction);
                }
            }).performShow();
        } else {
            // Free output: the draft is saved and onDraftSaved continues the save.
            mediaDraft.saveTpl(mediaManager.buildDraft(), this::onDraftSaved);
        }
        // The press is reported as handled on both paths.
        return true;
    }

    /**
     * Runs the storage check; given to validateNeedPay or run directly after a draft save.
     */
    private Runnable needPayAction = () -> runIfStorageGranted();
    private void onDraftSaved(boolean success) {
        editorController.resumeEditors();
        // 512 must be set before needPayAction runs, because generateGif reads it to pick the save
        // make.
        pendingAction = 512;
        needPayAction.run();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        // The null check covers a resume before editorController has been assigned.
        if (editorController != null) {
            editorController.stopEditors();
        }
    }

    @Override
    protected WrapperArrayMap onRestoreState(Bundle savedInstanceState) {
        // Reads back the keys written by onSaveState; with a ThemeInfo present, MediaManager,
        // GroupAdapter and EditorController are rebuilt from it and the focus index is restored.
        // Without one, nothing is rebuilt and only super's restore runs.
        ThemeInfo themeInfo = (ThemeInfo) savedInstanceState.getSerializable("tpl");
        int position = savedInstanceState.getInt("position");
        if (themeInfo != null) {
            mediaManager = MediaManager.create(requireActivity(), themeInfo, getMediaConfig().getVideoExtra());
            groupAdapter = new GroupAdapter(requireActivity(), mediaManager);

            mediaManager.attachCallback(this);
            editorController = new EditorController(mediaManager, editorReady, obtainContext());
            mediaManager.setFocusIndex(position);
        }
        return super.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Nothing is saved before mediaManager exists, so onRestoreState then finds no ThemeInfo.
        if (mediaManager != null) {
            outState.putSerializable("tpl", mediaManager.getThemeInfo());
            outState.putInt("position", mediaManager.getFocusIndex());
        }
    }

    @Override
    protected void onSetupView(@NonNull View procedure, Bundle restoreData) {
        super.onSetupView(procedure, restoreData);
        btnActionBarNext.setText(R.string.media_btn_save);
        btnActionBarNext.setTextSize(15.0f);
        btnActionBarNext.setTextColor(getComponent().getAppColor(R.color.text_black_color));

        showView(R.id.media_tv_frag_tpl_preview);
        viewPager = findView(procedure, R.id.media_vp_rect_tpl);
        recyclerView = findView(procedure, R.id.media_rv_thumb);
        groupAdapter.bindViewPager(viewPager);
        viewPager.addOnPageChangeListener(editorController);
        OpenHelper.openHorizontalListWithDivider(recyclerView, thumbAdapter, R.dimen.baron_list_div_size);

        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // 51 matches the preview request in onStatusChanged, and it is acted on only while
                // pendingAction is still 256.
                if (51 == requestCode && pendingAction == 256) {
                    if (data != null) {
                        final String key = data.getStringExtra("intent_key_path");
                        logcat.debug("TplGifFragment", "make type pre: " + System.currentTimeMillis());
                        if (!TextUtils.isEmpty(key)) {
                            // The returned path becomes the output file path that generateGif's
                            // preview branch reads.
                            getMediaOutput().filePath = key;
                            validateNeedPay(needPayAction);
                        }
                    }
                }
            }
        });
        // Fits the action bar to the status bar inset, tied to this fragment's lifecycle.
        WindowInsetsViewFitConfig config = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(procedure, R.id.media_action_bar, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), procedure, config);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, boolean isFirstCreate) {
        super.onViewCreated(rootView, isFirstCreate);
        if (isFirstCreate) {
            // The manager callback is attached only on first creation; onRestoreState attaches it
            // for a rebuilt manager.
            mediaManager.attachCallback(this);
        }
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean isFirstVisible) {
        super.onViewInited(rootView, isFirstVisible);
    }

    @Override
    public void onStatusChanged(@NonNull String outputPath, boolean success, boolean isWorkDir) {
        final long now = System.currentTimeMillis();
        // Integer division gives whole seconds, so 4500 ms logs as 4.
        logcat.debug("TplGifFragment", "onMakeComplete: make gif time cost="
                + (now - startTimeMillis) / 1000 + "seconds");
        logcat.debug("TplGifFragment", "onMakeComplete: make gif time cost=" + now);

        // On failure this returns, so the branches below do not run with outputPath.
        if (!success || isWorkDir) {
            hideLoading();
            showToast("GIF模板制作失败!");
            return;
        }

        // Preview branch: the rendered file is started for result under request code 51, whose
        // answer the callback added in onSetupView handles.
        if (pendingAction == 256) {
            ArrayMap<String, Serializable> result = new ArrayMap<>();
            result.put("intent_key_preview_type", 768);
            result.put("intent_key_preview_path", outputPath);
            mediaCallback.startForResult(51, TplGifFragment.this, result);
            hideLoading();
        } else if (pendingAction == 512) {
            // Save branch: the rendered work file is copied under the media root; the copy
            // callback hides the loading and stops with a toast if the copy failed.
            FileUtils.copyFileAsync(outputPath,
                    PathUtils.buildFilePath(PathUtils.mediaRootDir, ".gif"),
                    true, new FileUtils.FileCallback() {
                        @Override
                        public void onResult(final String savedPath, boolean copySuccess) {
                            hideLoading();
                            if (!copySuccess) {
                                showToast("GIF模板制作失败!");
                                return;
                            }
                            // scanMediaFile gets the copy's path, while the release module is
                            // given the work-file outputPath.
                            SystemKits.scanMediaFile(getTheActivity(), savedPath, "");
                            WrapperArrayMap extra = obtainExtra(true);
                            extra.put("bundle_key_gif_path", outputPath);
                            openModule(MediaReleaseHelper.putTypeExtra(getMediaContract(), 3, extra), extra);
                            postEvent(16, null,
                                    "save_GIF");
                        }
                    });
        }
    }

    @Override
    public void setTextEditing(@NonNull TplGroupHolder groupInfo, boolean editing) {
        if (!editing) {
            // When editing ends and no selected item is mid-transform, the checked thumbnail is
            // redrawn before super handles the change.
            if (groupInfo.getSelected() == null || !groupInfo.getSelected().isTransforming()) {
                thumbAdapter.notifyItemChanged(thumbAdapter.getSingleCheckedIndex());
            }
        }
        super.setTextEditing(groupInfo, editing);
    }

    @Override
    public boolean allowImport() {
        // Returning false keeps MediaImportDialog open after an import tap.
        return false;
    }

    @Override
    public boolean onImageSelected(@Nullable String source) {
        // Returning false leaves the dialog's pendingPath set and skips marking the camera file
        // for deletion.
        return false;
    }
}
