/*
 * Drives the poster form of the template editor, where album images fill template layers and the
 * result is previewed, saved for release, or passed on to a picture edit page. Each request is
 * stored as a code in actionType and enters setActionAndRun. That method either checks payment
 * first or posts straight to dispatchAction. dispatchAction then takes one of two paths. When the
 * source manager reports no edited media, it captures the editor panel as a bitmap and writes a
 * JPEG on a pool thread, ending in dispatchSavedPath. Otherwise it draws the layers off screen and
 * hands the bitmap to posterManager, and onStatusChanged routes a produced result by the same
 * code.
 */
package com.prilanor.android.media.ui.modul.tpl.poster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.DisTouchedViewPager;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.media.ui.modul.tpl.common.widget.MediaImportDialog;
import com.prilanor.android.media.ui.modul.tpl.v2.BaseTplV2Fragment;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.GroupAdapter;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.ThumbAdapter;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.share.Platform;

import selnelio.medialib.R;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplContext;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.protocol.source.TplSource;
import selnelio.medialib.tpl.v2.rect.Editor;
import selnelio.medialib.tpl.v2.rect.EditorController;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class TplPosterFragment extends BaseTplV2Fragment implements MediaImportDialog.ImportCallback {

    // 256: preview, 512: save and release, 768: edit poster, 1024: release after preview
    private int actionType;
    /**
     * Bitmap from the last panel capture. It is handed to the save task, which recycles it after
     * writing. renderPosterToFile also recycles whatever is still held here.
     */
    private Bitmap posterBitmap;
    /**
     * Static and shared by every instance, so JPEG writes from any poster fragment run one after
     * another.
     */
    public static Object saveLock = new Object();

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(50, "tpl-poster");
    }

    @Override
    protected int bindLayout() {
        // The parent's bindLayout is still called, but its returned layout is dropped in favour of
        // the poster layout.
        super.bindLayout();
        return R.layout.media_frag_tpl_poster;
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Taps on thumbnails go through ItemSelector, which keeps the pager, editor controller and
        // focus index on the same page.
        thumbAdapter = new ThumbAdapter(obtainContext(), new ItemSelector());

        // needPay is called here only when the theme is not watermark-free and the config offers
        // no watermark-free option.
        if (!getMediaOutput().isThemeNoWM()) {
            if (!mediaConfig.isNoWatermarkAvailable()) {
                getMediaOutput().needPay();
            }
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View root) {
        return new int[]{R.id.media_tv_frag_tpl_preview, R.id.media_tv_import_multi_image, R.id.media_tv_frag_tpl_poster_edit};
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        // Rejected clicks return before any branch runs, so a quick second tap cannot start a
        // second save or capture.
        if (!ClickViewDelayHelper.isClickAllowed800()) {
            return;
        }

        if (R.id.media_tv_frag_tpl_preview == id) {
            // Editors are refreshed before the action code is set, so the capture or render sees
            // the latest editor state.
            editorController.refreshEditors();
            setActionAndRun(256);
        } else if (R.id.media_tv_import_multi_image == id) {
            postEvent(16, null, "bulk_import");
            openAlbum(null, true);
        } else if (R.id.media_tv_frag_tpl_poster_edit == id) {
            showLoading("");
            // The edit action waits for the draft save to report back. onDraftSavedForEdit does
            // not read the saved flag.
            mediaDraft.saveTpl(mediaManager.buildDraft(), this::onDraftSavedForEdit);
        }
    }

    private void onDraftSavedForEdit(boolean saved) {
        hideLoading();
        postEvent(16, null, "edit_picture");
        editorController.refreshEditors();
        setActionAndRun(768);
    }

    @Override
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        // Any returning page result stops the editors. The null check covers results that arrive
        // before the controller exists.
        if (null != editorController) {
            editorController.stopEditors();
        }
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> fragmentClass, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(fragmentClass, result);
        if (null != result && result.containsKey("album_result")) {
            // The value under album_result is cast to a MediaFile list. A null or empty list
            // returns before loading is shown.
            List<MediaFile> fileList = (List<MediaFile>) result.get("album_result");
            if (CheckNullHelper.isCollectionEmpty(fileList)) {
                return;
            }

            showLoading("");
            // The focused layer is read once, before the import, and both runnables below use that
            // same holder.
            TplLayerHolder layer = mediaManager.getFocusedLayer();
            // Completion step for every import path: it clears the layer's transforming flag,
            // refreshes and plays the current editor, and hides the loading shown above.
            Runnable task2 = () -> {
                if (null != layer) layer.setTransforming(false);
                if (null != editorController) {
                    editorController.refreshEditors();
                    editorController.playCurrentEditor();
                }
                hideLoading();
            };

            Runnable task = () -> {
                if (fileList.size() == 1) {
                    // A single file goes straight into the focused layer only when that layer is a
                    // media layer whose source holder accepts images. Any other single file goes
                    // through automatic import.
                    if (null != layer && layer.getLayer().isMedia() && layer.getSourceHolder().canImportImage()) {
                        TplSourceHolder holder = layer.getSourceHolder();
                        // Posted to the container's queue so the visibility change runs on the UI
                        // thread. The container stays visible when the file's type is 2.
                        vgResContainer.post(()-> {
                            if (fileList.get(0).getType() != 2) {
                                resContainerShown = false;
                                vgResContainer.setVisibility(View.GONE);
                            }
                        });
                        holder.importSource(fileList.get(0).getUri(), fileList.get(0).getType(), task2);

                        // The transforming flag is cleared at once here, and task2 clears it again
                        // when the import finishes.
                        layer.setTransforming(false);
                    } else if (mediaManager.importMediaFilesAuto(fileList, task2).isEmpty()) {
                        task2.run();
                    }
                } else {
                    // 智能多选
                    Collection<TplGroupHolder> groups = mediaManager.importMediaFilesAuto(fileList, task2);
                    // Each group filled by the multi-file import gets a new thumbnail.
                    for (TplGroupHolder group : groups) {
                        group.generateThumb(obtainContext());
                    }
                    if (groups.isEmpty()) task2.run();
                }
            };
            // Runs on the calling thread. The runnable only groups the import steps, and no other
            // thread is involved.
            task.run();
        }
    }

    private void onDraftSavedForSave(boolean saved) {
        // Release path without the confirmation dialog. Code 512 goes through the payment check in
        // setActionAndRun.
        setActionAndRun(512);
    }

    @Override
    public boolean onNextPressed() {
        postEvent(16, null, "save_picture_on_production_page");
        editorController.refreshEditors();
        // The confirmation dialog appears only when payment is needed and the network check
        // passes. Otherwise the draft is saved and code 512 runs through onDraftSavedForSave.
        if (getMediaOutput().needPay() && checkNetwork(null)) {
            CommonAlertDialog.create(MediaActionContext.getCurrentActivity(),
                    getString(R.string.media_dialog_poster_theme_make_confirm), "",
                    getString(R.string.media_ok), getString(R.string.media_cancel)).setActionListener(new AlertActionListener() {
                // The listener overrides only onCancel. That path saves the draft, then shows
                // loading and starts code 512.
                private void startRelease(boolean saved) {
                    showLoading("");
                    setActionAndRun(512);
                }

                @Override
                public void onCancel(@NonNull DialogBase dialog) {
                    super.onCancel(dialog);
                    mediaDraft.saveTpl(mediaManager.buildDraft(), this::startRelease);
                }
            }).performShow();
        } else {
            mediaDraft.saveTpl(mediaManager.buildDraft(), this::onDraftSavedForSave);
        }
        // Always returns true, whichever branch ran.
        return true;
    }

    @Override
    protected WrapperArrayMap onRestoreState(Bundle outState) {
        // Reads back the keys written by onSaveState. If no ThemeInfo was stored, nothing is
        // rebuilt and the focus index is ignored.
        ThemeInfo themeInfo = (ThemeInfo) outState.getSerializable("tpl");
        int focusIndex = outState.getInt("position");
        if (null != themeInfo) {
            // The manager is created first because the adapter, the callback and the controller
            // below all take it.
            mediaManager = MediaManager.create(requireActivity(), themeInfo, getMediaConfig().getVideoExtra());
            groupAdapter = new GroupAdapter(requireActivity(), mediaManager);
            mediaManager.attachCallback(this);
            editorController = new EditorController(mediaManager, editorReady, requireActivity(), true);
            // The controller is built with the old editorReady value, and the flag is set to true
            // only afterwards.
            if (!editorReady) editorReady = true;
            mediaManager.setFocusIndex(focusIndex);
        }

        return super.onRestoreState(outState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (null != mediaManager) {
            // Stored only when a manager exists, under the same "tpl" and "position" keys that
            // onRestoreState reads.
            outState.putSerializable("tpl", mediaManager.getThemeInfo());
            outState.putInt("position", mediaManager.getFocusIndex());
        }
    }

    @Override
    protected void onSetupView(@NonNull View root, Bundle savedInstanceState) {
        super.onSetupView(root, savedInstanceState);
        // The music import button is hidden, so the request 41 branch below needs another way to
        // send music.
        findViewById(R.id.media_tv_import_music).setVisibility(View.GONE);
        findViewById(R.id.media_tv_frag_tpl_poster_edit).setVisibility(View.VISIBLE);
        showView(new int[]{R.id.media_tv_frag_tpl_preview});
        btnActionBarNext.setText(R.string.media_btn_save);
        btnActionBarNext.setTextSize(15);
        btnActionBarNext.setTextColor(getComponent().getAppColor(R.color.text_black_color));

        viewPager = (DisTouchedViewPager) findView(root, R.id.media_vp_rect_tpl);
        recyclerView = (RecyclerView) findView(root, R.id.media_rv_thumb);
        mediaTypePanel = (MediaTypePanel) findViewById(R.id.media_type_panel);
        // The pager is bound to the group adapter, and the editor controller listens for page
        // changes. Swipes and thumbnail taps therefore both reach the controller.
        groupAdapter.bindViewPager(viewPager);
        viewPager.addOnPageChangeListener(editorController);
        OpenHelper.openHorizontalListWithDivider(recyclerView, thumbAdapter, R.dimen.baron_list_div_size);

        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // A music result is kept only when the extra is a MediaMusicInfo. It is wrapped as
                // MusicData, then as a MusicInfo labelled "import", and stored in the template
                // config.
                if (41 == requestCode && null != data) {
                    Parcelable parcelable = data.getParcelableExtra("music");
                    if (parcelable instanceof MediaMusicInfo) {
                        MediaMusicInfo mediaMusicInfo = (MediaMusicInfo) parcelable;
                        MusicData musicData = new MusicData(mediaMusicInfo);
                        MusicInfo musicInfo = new MusicInfo("import", musicData);
                        mediaManager.getConfig().importMusic(musicInfo);
                    }
                } else if (51 == requestCode) {
                    // Only a preview (256) that returns a non-empty path switches the action. Any
                    // other preview result is ignored.
                    if (actionType == 256) {
                        if (null != data) {
                            String videoPath = data.getStringExtra("intent_key_path");
                            if (!TextUtils.isEmpty(videoPath)) {
                                // Switching to 1024 makes the later dispatchAction open the
                                // release page for the returned file instead of rendering again.
                                actionType = 1024;
                                getMediaOutput().filePath = videoPath;
                                validateNeedPay(payCheckTask);
                            }
                        }
                    }
                }
            }
        });

        WindowInsetsViewFitConfig fitConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(root, R.id.media_action_bar, View.class), true);
        // The action bar is padded for the status bar, and the delegate follows the fragment's
        // lifecycle.
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), root, fitConfig);
    }

    @Override
    public void onViewCreated(@NonNull View root, boolean firstCreated) {
        super.onViewCreated(root, firstCreated);
        // Callbacks are attached only on the first creation. onRestoreState attaches the manager
        // callback itself when it rebuilds the manager.
        if (firstCreated) {
            mediaManager.attachCallback(this);
            posterManager.setCallback(this);
        }
    }

    @Override
    public void onViewInited(@NonNull View view, boolean firstInit) {
        super.onViewInited(view, firstInit);
    }

    /**
     * The single way into dispatchAction, run either after validateNeedPay or posted to the UI
     * thread.
     */
    Runnable payCheckTask = () -> {
        dispatchAction();
    };

    /**
     * Stores the code first, because dispatchAction and the later result handlers all read
     * actionType. Example: 512 goes through validateNeedPay, while 256 and 768 are posted straight
     * to dispatchAction.
     */
    public void setActionAndRun(int type) {
        actionType = type;
        editorController.resumeEditors();
        if (768 != type && 256 != type) {
            validateNeedPay(payCheckTask);
        } else {
            postUI(payCheckTask);
        }
    }

    @Override
    public boolean openAlbum(TplLayerHolder forLayer, boolean forGroup) {
        super.openAlbum(forLayer, forGroup);
        return true;
    }

    @Override
    public void onStatusChanged(@NonNull String type, boolean success, boolean isTask) {
        // Loading and the shared progress dialog are dismissed before any branch, on success and
        // on failure alike.
        hideLoading();
        MediaActionContext.getInstance().getProgressDialog().dismissSafely();
        if (success && isAvailable()) {
            // type carries the produced file path. A preview sends it to page 51 with preview type
            // 512, where dispatchSavedPath sends 256 for the captured JPEG.
            if (actionType == 256) {
                ArrayMap<String, Serializable> map = new ArrayMap<>();
                map.put("intent_key_preview_type", 512);
                map.put("intent_key_preview_path", type);
                getMediaCallback().postPage(51, this, map);
            } else if (actionType == 512) {
                // The rendered file is inserted into the media folder. That inserted path becomes
                // the output path, is reported with code 8192, and leads to the release page with
                // type extra 1.
                String videoPath = MediaKits.insertVideo(getTheActivity(), getMediaCallback().getMediaFolder(), type, "", true);
                getMediaOutput().filePath = videoPath;
                getMediaCallback().notifyOutput(8192, Platform.More, getMediaOutput(), videoPath);

                WrapperArrayMap map = new WrapperArrayMap();
                map.put("is_show_gif_key", false);
                MediaActionContext.getInstance().openPage(MediaReleaseHelper.putTypeExtra(getMediaContract(),
                        1, map), map);
            } else {
                if (actionType == 768) {
                    lock();
                    WrapperArrayMap map = new WrapperArrayMap();
                    map.put("effect_uri", type);
                    MusicInfo music = mediaManager.getConfig().getImportMusic();
                    // The imported music is passed to page 8 only when it exists and its verify
                    // check passes.
                    if (null != music && music.verify()) {
                        map.put("effect_music", music);
                    }
                    MediaActionContext.getInstance().openPage(8, map);
                }
            }
        } else {
            if (isAvailable()) showToast("制作失败请重试!");
        }
    }

    @Override
    public void setTextEditing(@NonNull TplGroupHolder group, boolean edit) {
        // When text editing ends and the selected layer is not transforming, the checked thumbnail
        // is redrawn before the base class handles the change.
        if (!edit && (null == group.getSelected() || !group.getSelected().isTransforming()))
            thumbAdapter.notifyItemChanged(thumbAdapter.getSingleCheckedIndex());
        super.setTextEditing(group, edit);
    }

    /**
     * These three helpers all read the template's source manager. dispatchAction uses
     * hasEditedMedia to choose between capture and render.
     */
    private TplMediaSource getMediaSource() {
        return mediaManager.getConfig().getSourceManager().getFirstEditedMedia();
    }

    private String getSourcePath() {
        return mediaManager.getConfig().getSourceManager().getFirstEditedPath();
    }

    private boolean isSourceReady() {
        return mediaManager.getConfig().getSourceManager().hasEditedMedia();
    }

    public void prepareCapture() {
        // Text editing is switched off and rectangle state cleared before the capture, and the
        // capture re-enables text editing once it succeeds.
        editorController.setTextEditable(false);
        editorController.clearRectState(true);
        // The capture is posted to the panel's queue, so it runs on a later UI pass after the
        // state changes above.
        if (null != editorController && null != editorController.getCurrentEditor())
            editorController.getCurrentEditor().getContainer().getPanel().post(this::captureAndSavePoster);
    }

    private void captureAndSavePoster() {
        try {
            // If the capture runs out of memory, an error dialog is shown and the screen finished,
            // but only while the fragment is available. No file is written.
            posterBitmap = BitmapUtil.captureView(editorController.getCurrentEditor().getContainer().getPanel());
            editorController.setTextEditable(true);
        } catch (OutOfMemoryError error) {
            if (isAvailable())
                MediaActionContext.getInstance().showErrorDialogAndFinish(TplPosterFragment.class.getCanonicalName()
                        + ": encoder exception [encoder not supported]", MediaActionContext.getInstance().getString(R.string.media_fail_error_make_tpl));
            return;
        }
        String newPath = MediaPrepare.getWorkFile(WorkSpace.basePath, System.currentTimeMillis() + ".jpg");
        // The local copy pins the bitmap captured now, so the pool task still writes it even if
        // posterBitmap is later reassigned.
        Bitmap bitmap = posterBitmap;
        ThreadHelper.runOnTaskPool(() -> savePosterToFile(newPath, bitmap));
    }

    /**
     * Runs on the task pool. When saveBitmap reports failure, the bitmap is not recycled and
     * dispatchSavedPath is not posted.
     */
    private void savePosterToFile(String filePath, Bitmap bitmap) {
        synchronized (saveLock) {
            if (BitmapUtil.saveBitmap(filePath, bitmap, Bitmap.CompressFormat.JPEG)) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Width and height are read before recycling, and the callback is posted back to
                // the UI thread.
                BitmapUtil.recycleBitmap(bitmap);
                postUI(() -> dispatchSavedPath(filePath, width, height));
            }
        }
    }

    /**
     * Called in this file only from dispatchAction after hasEditedMedia returned true, so the
     * first edited media source is expected to be present.
     */
    public void renderPosterToFile() {
        Editor currentEditor = editorController.getCurrentEditor();
        int layerIndex = 0;
        // Layers draw their content only for this off-screen pass. The counter is reset before the
        // loop after drawing, so both loops give three layers positions 0 to 2.
        for (TplLayerHolder layer : currentEditor.getGroupHolder().getLayers()) {
            layer.setDrawContent(true);
            layer.setPos(layerIndex++);
        }
        editorController.clearRectState(true);
        Canvas canvas = new Canvas();
        TplContext context = mediaManager.getConfig().getContext();
        // Sized to the template canvas at four bytes per pixel. Example: a 1080 by 1920 template
        // needs 1080 × 1920 × 4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(context.getWidth(), context.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Cleared to transparent before drawing, so pixels the layers do not draw stay
        // transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (TplLayerHolder holder : currentEditor.getGroupHolder().getLayers()) {
            holder.draw(getActivity(), canvas, 1, true, false);
        }
        layerIndex = 0;
        for (TplLayerHolder layer : currentEditor.getGroupHolder().getLayers()) {
            layer.setDrawContent(false);
            layer.setPos(layerIndex++);
        }
        // After content drawing is turned back off, the on-screen editor is refreshed to its
        // normal view.
        currentEditor.refresh();
        hideLoading();
        TplSource mediaSource = getMediaSource();
        // Releases any bitmap still kept from an earlier capture before the rendered one is handed
        // on.
        BitmapUtil.recycleBitmap(posterBitmap);
        posterManager.setSource(bitmap, getSourcePath());
        // Output size comes from the first edited media source, not from the template canvas size.
        posterManager.setSize(mediaSource.width, mediaSource.height);
        posterManager.setTransform(currentEditor.getTransform());
        // This fragment was set as posterManager's callback in onViewCreated.
        posterManager.start();
    }

    /**
     * Receives the JPEG written by savePosterToFile and opens the next page by action code. Other
     * codes only hide the loading.
     */
    private void dispatchSavedPath(String videoPath, int posterWidth, int posterHeight) {
        hideLoading();
        if (actionType == 256) {
            ArrayMap<String, Serializable> map = new ArrayMap<>();
            map.put("intent_key_preview_type", 256);
            map.put("intent_key_preview_path", videoPath);
            getMediaCallback().postPage(51, this, map);
        } else if (actionType == 768) {
            WrapperArrayMap map = new WrapperArrayMap();
            map.put("effect_poser_pic_url_key", videoPath);
            // Width and height were recorded before savePosterToFile recycled the bitmap.
            map.put("effect_poser_pic_width_key", posterWidth);
            map.put("effect_poser_pic_height_key", posterHeight);
            MediaActionContext.getInstance().openPage(51, map);
        } else if (actionType == 512) {
            WrapperArrayMap map = new WrapperArrayMap();
            // For a save, the output path is built from the JPEG path before the release page
            // opens with type extra 2.
            getMediaOutput().filePath = PathUtils.buildDefaultMediaPathOfType(getTheActivity(), videoPath, false);
            MediaActionContext.getInstance().openPage(MediaReleaseHelper.putTypeExtra(getMediaContract(),
                    2, map), map);
        }
    }

    /**
     * Opens the same release page as the 512 branch of dispatchSavedPath but leaves the output
     * path alone. Code 1024 set that path from the preview result.
     */
    private void openReleasePage() {
        WrapperArrayMap map = new WrapperArrayMap();
        MediaActionContext.getInstance().openPage(MediaReleaseHelper.putTypeExtra(getMediaContract(),
                2, map), map);
    }

    /**
     * Codes 256, 512 and 768 produce a file first. Code 1024 only opens the release page, and any
     * other code does nothing.
     */
    private void dispatchAction() {
        if (768 == actionType ||
                512 == actionType ||
                256 == actionType) {
            if (!isSourceReady()) {
                prepareCapture();
            } else {
                renderPosterToFile();
            }
        } else if (1024 == actionType) {
            hideLoading();
            Log.e("TplPosterFragment", ": make_type_pre_save----------->");
            // Posted on the pager, so the release page opens on a later UI pass.
            viewPager.post(this::openReleasePage);
        }
    }

    @Override
    public boolean allowImport() {
        return false;
    }

    /**
     * Handles thumbnail taps. The pager jumps to the page without animation, and the manager's
     * focus index follows.
     */
    private final class ItemSelector implements OnItemSelectCallback<TplGroupHolder> {
        @Override
        public boolean onItemSelect(int pos, TplGroupHolder item) {
            editorController.selectPage(pos);
            viewPager.setCurrentItem(pos, false);
            mediaManager.setFocusIndex(pos);
            return true;
        }
    }

    @Override
    public boolean onImageSelected(@Nullable String from) {
        return false;
    }

    /**
     * Resolves the context through ViewComponent's global context for this fragment.
     */
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
