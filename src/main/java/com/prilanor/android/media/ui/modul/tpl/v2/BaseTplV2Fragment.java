/*
 * Base screen for editing a v2 template. It reads the template from injected extras, builds the
 * media manager, group adapter and editor controller, and reacts to the manager's callbacks. When
 * parsing succeeds, setProgressState restores the draft and hands thumbnail generation to a pool
 * thread; the result is posted back to fill the thumbnail strip and bind the editors to the pager.
 * A touch on a layer leads to one of three things: a change-resource bar, a control-tip dialog for
 * transforms, or the album picker. The bar's text, tag and visibility are kept in fields so
 * onViewCreated can restore them after the view is rebuilt.
 */
package com.prilanor.android.media.ui.modul.tpl.v2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.DialogListener;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.widget.DisTouchedViewPager;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.album.data.AlbumMediaFileSelectFilter;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.tpl.poster.maker.PosterManager;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.GroupAdapter;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.ThumbAdapter;
import com.prilanor.android.media.ui.modul.tpl.v2.widget.MediaTplV2ControlTipDialog;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.TplCacheManager;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.rect.Editor;
import selnelio.medialib.tpl.v2.rect.EditorController;
import selnelio.medialib.tpl.v2.rect.TplRenderMotionEvent;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

public abstract class BaseTplV2Fragment extends MediaFragment implements Editor.EditorCallback, MediaManager.ManagerCallback {

    @BindView(R.id.media_icl_tpl_common_control_tip_container)
    protected ViewGroup vgResContainer;

    @BindView(R.id.media_tv_control_change_res)
    protected TextView tvChangeResTxt;

    @BindView(R.id.media_type_panel)
    protected MediaTypePanel mediaTypePanel;

    /**
     * This class never assigns the pager; refreshThumbs does nothing until both the pager and
     * recyclerView are set.
     */
    protected DisTouchedViewPager viewPager;

    protected RecyclerView recyclerView;

    protected ThumbAdapter thumbAdapter;

    protected GroupAdapter groupAdapter;

    protected EditorController editorController;

    /**
     * The same filter instance is passed to every album opened from this screen.
     */
    protected final TplAlbumSelectorFilter albumSelectorFilter = new TplAlbumSelectorFilter();

    /**
     * Kept outside the view so onViewCreated can put the text back when the view is recreated.
     */
    private String changeResText;

    /**
     * A value of 0 means no tag has been set. Otherwise the value is 256 for mix sources or 512
     * for image-only sources, as chosen in handleLayerTouch.
     */
    private int changeResTag;

    protected MediaTplV2ControlTipDialog controlTipDialog;

    /**
     * One motion helper serves all tip-dialog actions and is rebound to the selected layer before
     * each action.
     */
    private TplRenderMotionEvent renderMotionEvent = new TplRenderMotionEvent();

    private boolean autoPlay = false;

    /**
     * The value is passed to each EditorController before it is flipped, so only the first
     * controller this fragment creates receives false.
     */
    protected boolean editorReady = false;

    protected MediaManager mediaManager;
    protected PosterManager posterManager;
    protected ThemeInfo themeInfo;//模板信息
    protected boolean resContainerShown = false;


    private void initMediaManager() {
        TplConfig tplConfig = null;
        // When a TplConfig is injected, the manager comes from createWithConfig; otherwise it is
        // built from the video extra in the media config.
        if (getInjectExtra().containsKey("tpl_config_input")) {
            tplConfig = (TplConfig) getInjectExtra().get("tpl_config_input");
        }
        if (tplConfig != null) {
            mediaManager = MediaManager.createWithConfig(getTheActivity(), themeInfo,
                    tplConfig, "");
        } else {
            mediaManager = MediaManager.create(getTheActivity(), themeInfo,
                    getMediaConfig().getVideoExtra());
        }

        // Poster templates also get a PosterManager that shares the same media manager.
        if (themeInfo.isPoster()) {
            posterManager = new PosterManager(getTheActivity(), themeInfo,mediaManager,getMediaConfig().getVideoExtra());
        }
    }

    private void dismissLoading() {
        hideLoading();
    }

    private void onPrepared() {
        // Starts from an empty strip, sets the aspect ratio, adds one item per group and checks
        // the focused one.
        thumbAdapter.clearAll();
        thumbAdapter.setRatio(mediaManager.getConfig().getContext().getRatio());
        thumbAdapter.addItems(mediaManager.getGroups(), true);
        thumbAdapter.setChecked(mediaManager.getFocusIndex(), true);
        groupAdapter.createContainers();
        // Binds the editors now if the views already exist; otherwise refreshThumbs returns early,
        // and a later call does the binding.
        refreshThumbs();
        // Loading is dismissed 1 ms later, on a later message than the bindings above.
        postDelay(this::dismissLoading, 1);
    }

    /**
     * Runs on a pool thread, submitted by setProgressState. Thumbnails are generated off the UI thread,
     * and the UI is updated only through postUI.
     */
    private void prepareTemplate() {
        // The cache is flushed only after every thumbnail is generated, and onPrepared runs on the
        // UI thread after both steps.
        mediaManager.generateThumbs();
        TplCacheManager.getInstance().flush();
        postUI(this::onPrepared);
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Each object is created once per fragment instance; later calls to initArgs keep the
        // existing ones.
        if (thumbAdapter == null) {
            thumbAdapter = new ThumbAdapter(getTheActivity(), new ItemSelector());
        }
        if (getInjectExtra().containsKey("tpl_input")) {
            themeInfo = (ThemeInfo) getInjectExtra().get("tpl_input");
        }
        // Nothing is built when no template was injected. Once the manager exists, the adapter and
        // controller are not rebuilt.
        if (themeInfo != null && mediaManager == null) {
            initMediaManager();
            groupAdapter = new GroupAdapter(getTheActivity(), mediaManager);
            editorController = new EditorController(mediaManager, editorReady, getTheActivity());
            if (!editorReady) {
                editorReady = true;
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Every error reported by the manager exits through exitMakeError.
        exitMakeError(e);
    }

    @Override
    public boolean onBackPressed(boolean backPressed, boolean handleTouch) {
        // Shows the stop-making dialog only for a real back press; the return value is always
        // false.
        if (backPressed) {
            showStopMakeTplDialog();
        }
        return false;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (editorController != null) {
            editorController.releaseEditors();
        }
        if (mediaManager != null) {
            mediaManager.clearCache();
        }
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> pager, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(pager, result);
        // A null or empty result leaves autoPlay as it was.
        if (CheckNullHelper.isMapEmpty(result)) return;
        // This toggles playback rather than starting it, so when the flag is true the current
        // editor's play state flips.
        autoPlay = result.getBoolean("tpl_import_media_auto_play");
        if (autoPlay) {
            editorController.getCurrentEditor().togglePlayback();
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (editorController != null) {
            editorController.pauseEditors();
        }
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        // Resuming also depends on isAvailable, while pausing checks only that the controller
        // exists.
        if (isAvailable()) {
            editorController.resumeEditors();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, boolean destroyed) {
        super.onViewCreated(view, destroyed);
        // Reapplies the bar state saved in fields, because the rebuilt views start with their
        // layout defaults.
        if (!TextUtils.isEmpty(changeResText)) {
            tvChangeResTxt.setText(changeResText);
        }
        if (changeResTag != 0) {
            tvChangeResTxt.setTag(changeResTag);
        }
        if (resContainerShown) {
            vgResContainer.setVisibility(View.VISIBLE);
        } else {
            vgResContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewInited(@NonNull View view, boolean destroyed) {
        super.onViewInited(view, destroyed);
        // Assumes a template was injected so that mediaManager exists. Loading shows only while
        // the manager is not ready, and onPrepared dismisses it later.
        if (!mediaManager.isReady()) {
            showLoading("");
        }
    }

    @OnClick(value = R.id.media_tv_control_change_res, required = "checkLightClick")
    public void performControlChangeResClick() {
        // Only the imported-layer branch of handleLayerTouch sets the tag, or onViewCreated
        // restores it. Until then the bar does not open the album.
        if (tvChangeResTxt.getTag() != null) {
            vgResContainer.setVisibility(View.GONE);
            openAlbum(mediaManager.getFocusedLayer(), false);
        }
    }

    @Override
    public void onStatusChanged(@NonNull String uniqueKey, boolean hasImport, boolean selected) {
    }

    @Override
    public void setProgressState(boolean canceled, boolean success) {
        // A cancelled parse does nothing. A failed parse exits with the parse-failed message used
        // for both texts.
        if (canceled) {
            return;
        }
        if (!success) {
            errorExit(getString(R.string.media_error_template_parse_failed), getString(R.string.media_error_template_parse_failed));
            return;
        }

        // The draft is restored on the calling thread before the pool task reads the manager.
        mediaManager.restoreDraft(mediaDraft.getWorkDraft().getTplWorkDraft());
        TaskPoolFactory.submit2(this::prepareTemplate);
    }

    /**
     * Builds album options either for one layer or for all source slots and opens module 82. It
     * always returns true.
     */
    public boolean openAlbum(TplLayerHolder layerHolder, boolean multiSelect) {
        WrapperArrayMap extra = obtainExtra(true);
        int scanType;
        AlbumUIStyleConfig.SelectModel selectModel = multiSelect ? AlbumUIStyleConfig.SelectModel.MULTIPLE : AlbumUIStyleConfig.SelectModel.SINGLE;
        // Single select picks the scan type from what the layer's source accepts, checking mix
        // first, then image, then falling back to 16, and passes the layer along with the request.
        // Multi select always uses 1 and never reads layerHolder.
        if (!multiSelect) {
            TplSourceHolder sourceHolder = layerHolder.getSourceHolder();
            if (sourceHolder.canImportMix()) {
                scanType = 17;
            } else if (sourceHolder.canImportImage()) {
                scanType = 1;
            } else {
                scanType = 16;
            }
            extra.put("tpl_import_source", layerHolder);
        } else {
            scanType = 1;
        }
        // The image cap and the total cap both equal the number of source holders; for example, 5
        // slots allow up to 5 picks.
        AlbumOpenParams params = new AlbumOpenParams()
                .setSelectMode(selectModel)
                .setScanType(scanType)
                .setMaxImageCount(mediaManager.getSourceHolders().size())
                .setMaxSelectCount(mediaManager.getSourceHolders().size())
                .unsetMaxVideoDuration()
                .setAlbumSelectFilter(albumSelectorFilter)
                .setActionTokenKeyCompat(3);

        // Only multi select asks the album to call back into a fragment.
        if (multiSelect) {
            params.setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT);
        }

        extra.put("PARAMS_OPTION", params);
        openModule(82, extra);
        return true;
    }

    protected void refreshThumbs() {
        // Returns early until the views exist, the manager is ready and the containers have been
        // created. This lets both onPrepared and view setup call it, and whichever runs last does
        // the binding.
        if (viewPager == null || recyclerView == null || !mediaManager.isReady()
                || groupAdapter.getContainers().isEmpty()) {
            return;
        }

        // The multi-image import entry and its divider show only when the template has at least
        // one source slot.
        if (mediaManager.getSourceHolders().size() > 0) {
            showView(R.id.media_tv_import_multi_image);
            showView(R.id.line_media_tv_import_multi_image);
        } else {
            hideView(R.id.media_tv_import_multi_image);
            hideView(R.id.line_media_tv_import_multi_image);
        }

        // Binds first, then selects the focused page, so the selection applies to the freshly
        // bound editors.
        editorController.bindEditors(groupAdapter.getContainers(), this,
                mediaTypePanel, viewPager, recyclerView, thumbAdapter);
        editorController.selectPage(mediaManager.getFocusIndex());
    }

    public void refreshEditor() {
        editorController.playCurrentEditor();
    }

    @Override
    public void setTextEditing(@NonNull TplGroupHolder groupHolder, boolean editing) {

    }

    @CallSuper
    @Override
    public boolean handleLayerTouch(@NonNull TplLayerHolder layerHolder, boolean canReSelect, boolean canOpenAlbum) {
        // Focus moves to the touched layer first, so getFocusedLayer in the album and tip paths
        // returns this layer.
        if (mediaManager != null) {
            mediaManager.setFocusedLayer(layerHolder);
        }

        // Head layers only show the bar and never open the album. The text changes only when the
        // layer already has media, and the tag keeps its previous value.
        if (layerHolder.isHead()) {
            resContainerShown = true;
            vgResContainer.setVisibility(View.VISIBLE);
            if (layerHolder.getSourceHolder().hasImport()) {
                changeResText = getString(R.string.media_change_pic_str);
                tvChangeResTxt.setText(changeResText);
            }
            return false;
        }
        if (layerHolder.getSourceHolder().hasImport()) {
            // The bar path applies when the group is the default type, the source cannot take
            // images, or the current media is not an image. Only an image in an image-capable slot
            // of a non-default group gets the tip dialog.
            if (editorController.getCurrentEditor().getGroupHolder().isDefType()
                    || !layerHolder.getSourceHolder().canImportImage()
                    || !layerHolder.getSourceHolder().getRefMediaHolder().isImage()) {
                vgResContainer.setVisibility(View.VISIBLE);
                if (layerHolder.getSourceHolder().canImportMix()) {
                    changeResText = getString(R.string.sale_chang_pic_and_video_str);
                    // Setting the tag is what makes performControlChangeResClick act on the bar.
                    changeResTag = 256;
                } else {
                    changeResText = getString(R.string.media_change_pic_str);
                    changeResTag = 512;
                }
                tvChangeResTxt.setText(changeResText);
                tvChangeResTxt.setTag(changeResTag);
                // canReSelect keeps the bar up; otherwise canOpenAlbum goes straight to the album,
                // and with neither flag the bar is hidden.
                if (canReSelect) {
                    resContainerShown = true;
                    vgResContainer.setVisibility(View.VISIBLE);
                } else {
                    if (canOpenAlbum) {
                        if (tvChangeResTxt.getTag() != null) {
                            openAlbum(mediaManager.getFocusedLayer(), false);
                        }
                    } else {
                        resContainerShown = false;
                        vgResContainer.setVisibility(View.GONE);
                    }
                }
                return false;
            } else {
                // The dialog is built only once, so its mix flag comes from the first layer that
                // reached this point. The dismiss listener is replaced on every touch so that
                // editors refresh when the dialog closes.
                if (controlTipDialog == null) {
                    controlTipDialog = new MediaTplV2ControlTipDialog(getTheActivity(),
                            layerHolder.getSourceHolder().canImportMix(),
                            new InternalMediaTplV2ControlTipListener());
                }
                controlTipDialog.setListener(new DialogListener<DialogBase>() {
                    @Override
                    public void onDismiss(@NonNull DialogBase dialog) {
                        super.onDismiss(dialog);
                        if (editorController != null) {
                            editorController.refreshEditors();
                        }
                    }
                });
                controlTipDialog.performShow();
                resContainerShown = false;
                vgResContainer.setVisibility(View.GONE);
                return false;
            }
        } else {
            // Layers without imported media open the album; this is the only branch that can
            // return true.
            return openAlbum(layerHolder, false);
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    private final class TplAlbumSelectorFilter extends AlbumMediaFileSelectFilter {

        /**
         * Minimum video length in milliseconds, also shown in the rejection dialog texts.
         */
        private int durationLimit = 1000;

        @Override
        public boolean onSelect(MediaFile mediaFile) {
            // A file of type 2 whose duration is below the limit is rejected; for example, 800 ms
            // against the default 1000 ms. The dialog blocks selection while it is shown and
            // allows selection again if it is cancelled, but this call returns false either way.
            if (2 == mediaFile.getType()) {
                // 限定时长
                if (durationLimit > mediaFile.getDuration()) {
                    CommonAlertDialog.create(getTheActivity(), getString(R.string.media_import_video_title_prefix) +
                            TimeKits.millisToSeconds(durationLimit, 1, false) + getString(R.string.media_import_video_title_suffix),
                            getString(R.string.media_import_video_msg_prefix) + TimeKits.millisToSeconds(durationLimit, 1, false) + getString(R.string.media_import_video_msg_suffix),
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
                            });
                    return false;
                }
            }
            return true;
        }

        public void setDurationLimit(int durationLimit) {
            this.durationLimit = durationLimit;
        }
    }

    private final class ItemSelector implements OnItemSelectCallback<TplGroupHolder> {

        @Override
        public boolean onItemSelect(int position, TplGroupHolder item) {
            // Keeps the editor controller, the pager (moved without animation) and the manager's
            // focus in step with the tapped thumbnail. Returning true accepts the selection.
            editorController.selectPage(position);
            viewPager.setCurrentItem(position, false);
            mediaManager.setFocusIndex(position);
            return true;
        }
    }

    public class InternalMediaTplV2ControlTipListener implements MediaTplV2ControlTipDialog.OnMediaTplV2ControlTipListener {

        /**
         * Rebinds to the focused group's selected layer before every action, because focus may
         * have moved since the dialog was built.
         */
        private void syncSelection() {
            renderMotionEvent.bindLayer(mediaManager.getFocusGroup().getSelected());
        }

        @Override
        public void onZoomIn() {
            syncSelection();
            renderMotionEvent.zoomIn();
            refreshEditor();
        }

        @Override
        public void onChangePic() {
            syncSelection();
            // Opens the album without refreshing; the transform actions redraw the current editor
            // after changing the layer.
            openAlbum(mediaManager.getFocusedLayer(), false);
        }

        @Override
        public void onRotate() {
            syncSelection();
            renderMotionEvent.alignRotation();
            refreshEditor();
        }

        @Override
        public void onZoomOut() {
            syncSelection();
            renderMotionEvent.zoomOut();
            refreshEditor();
        }
    }
}
