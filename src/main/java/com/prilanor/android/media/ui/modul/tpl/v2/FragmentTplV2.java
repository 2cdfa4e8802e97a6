/*
 * Drives the template editing screen, binding a pager of group editors and a thumbnail list to a
 * shared mediaManager, groupAdapter and editorController. Album picks arrive through
 * onFragmentResult and are written into template sources. When cloud pre-effects are on, the
 * touched sources go to cloudSegmentDelegate, whose callbacks show or dismiss a loading dialog and
 * mark changed ids on cloudTplDelegate. Pressing next first checks for an unfilled group, then
 * saves a draft and, once the save reports back, either starts a local make or submits a cloud
 * render task. A successful make opens module 68 with the output path and any verified imported
 * music.
 */
package com.prilanor.android.media.ui.modul.tpl.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.tpl.common.widget.MediaImportDialog;
import com.prilanor.android.media.ui.modul.tpl.v2.adapter.GroupAdapter;
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderSegmentDelegate;
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderTplDelegate;
import com.prilanor.android.media.ui.modul.tpl.v2.widget.SegmentEffectLoadingDialog;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.content.MediaFile;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import selnelio.medialib.R;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.source.Effect;
import selnelio.medialib.tpl.v2.rect.EditorController;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;
import selnelio.medialib.tpl.v2.source.TplSourceManager;

import java.util.HashSet;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the MediaImportDialog.ImportCallback, but both of its callback methods decline by
 * returning false.
 */
public final class FragmentTplV2 extends BaseTplV2Fragment implements MediaImportDialog.ImportCallback {

    private SwitchCompat subtitleSwitch;
    private TextView subtitleTextView;
    private View subtitleLine;
    /**
     * Both cloud delegates are built in initArgs from the mediaManager held at that moment. The
     * segment delegate's callback is wired there as well, before any submit can happen.
     */
    private CloudRenderTplDelegate cloudTplDelegate;
    private CloudRenderSegmentDelegate cloudSegmentDelegate;
    private ViewFitWindowInsetsDelegate windowInsetsDelegate;
    /**
     * Created lazily by showSegmentDialog on the first onStart callback. It stays null until then,
     * which is why dismissSegmentDialog checks for null.
     */
    private DialogBase segmentLoadingDialog;

    /**
     * The listener's onShow dismisses this same dialog, cancels the running segment job and
     * redraws the groups so their items reflect the cancelled state.
     */
    private SegmentEffectLoadingDialog createSegmentLoadingDialog() {
        return new SegmentEffectLoadingDialog(this)
                .setListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        dismissSegmentDialog();
                        cloudSegmentDelegate.cancel();
                        groupAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int bindLayout() {
        // Only the layout id returned here is used, so any value from the base call is discarded.
        super.bindLayout();
        return R.layout.media_frag_tpl_v2;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(49, "tpl-v2");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Runs after super.initArgs so that mediaManager is already available to both delegates.
        cloudTplDelegate = new CloudRenderTplDelegate(this, mediaManager);
        cloudSegmentDelegate = new CloudRenderSegmentDelegate(this, mediaManager);
        windowInsetsDelegate = new ViewFitWindowInsetsDelegate();
        cloudSegmentDelegate.setCallBack(createSegmentResultCallBack());
    }

    /**
     * Bridges segment job events to the UI. onStart opens the loading dialog, and every other
     * outcome closes it. Only onSegmentsReady records the changed ids and redraws the groups, and
     * only onError shows the retry prompt.
     */
    private CloudRenderSegmentDelegate.SegmentResultCallBack createSegmentResultCallBack() {
        return new CloudRenderSegmentDelegate.SegmentResultCallBack() {
            @Override
            public void onSegmentsReady(@NonNull Set<String> changedSegmentId) {
                dismissSegmentDialog();
                // Passes the changed segment ids to cloudTplDelegate before the adapter redraw, so
                // the redrawn groups can use them.
                cloudTplDelegate.addSourceIds(changedSegmentId);
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEmpty() {
                dismissSegmentDialog();
            }

            @Override
            public void onStart() {
                showSegmentDialog();
            }

            @Override
            public void onError(@Nullable String errorMsg) {
                dismissSegmentDialog();
                showSegmentFailure(errorMsg);
            }
        };
    }

    private void dismissSegmentDialog() {
        DialogBase dialog = segmentLoadingDialog;
        if (dialog == null) return;
        dialog.dismissSafely();
    }

    @Override
    protected void refreshThumbs() {
        // Runs before every guard below, so the subtitle controls are updated even when the pager
        // or thumb list is not ready yet.
        refreshSubtitleState();
        if (viewPager == null || recyclerView == null) return;
        if (!mediaManager.isReady()) return;
        if (groupAdapter.getContainers().isEmpty()) return;
        // In a template-market flow with cloud pre-effects on, the bulk import entry and its
        // divider stay hidden. Otherwise they appear only when the template has at least one
        // source holder. For example, zero holders hides them and three holders shows them.
        if (cloudTplDelegate.isTemplateMarket() && cloudTplDelegate.isCloudPreEffectOpen()) {
            hideView(R.id.media_tv_import_multi_image);
            hideView(R.id.line_media_tv_import_multi_image);
        } else {
            if (mediaManager.getSourceHolders().size() > 0) {
                showView(R.id.media_tv_import_multi_image);
                showView(R.id.line_media_tv_import_multi_image);
            } else {
                hideView(R.id.media_tv_import_multi_image);
                hideView(R.id.line_media_tv_import_multi_image);
            }
        }
        // Rebinds the editors to the current containers on each refresh, then moves to the
        // manager's focus index so the pager and the thumbs agree.
        editorController.bindEditors(groupAdapter.getContainers(), this, mediaTypePanel,
                viewPager, recyclerView, thumbAdapter);
        editorController.selectPage(mediaManager.getFocusIndex());
    }

    /**
     * Scans the template for a subtitle source and for "tts" and "figure" entries in the
     * materialList extra of the root media source effects. sourceLoaded needs both material types.
     * The switch, its label and its divider are visible, and draftReady is true, only when a
     * subtitle source is also present. For example, with types tts and figure plus a subtitle
     * layer, all three views show. With only tts, sourceLoaded is false and the views are GONE.
     */
    private void refreshSubtitleState() {
        boolean hasEffectTtsType = false;
        boolean hasEffectFigureType = false;
        boolean hasSubTitle = false;
        try {
            TplSourceManager sourceManager = mediaManager.getConfig().getSourceManager();
            for (TplSourceHolder source : sourceManager.getSources()) {
                // Stops at the first subtitle source, since one is enough to set the flag.
                if (source.getSource().isSubTitle()) {
                    hasSubTitle = true;
                    logcat.debug("存在字幕图层：source srcId = " + source.getSource().srcId);
                    break;
                }
            }

            for (TplSourceHolder tplSourceHolder : sourceManager.getRootMediaSources()) {
                for (Effect effect : tplSourceHolder.getSource().getEffects()) {
                    try {
                        // An exception in one effect is caught per effect, so the remaining
                        // effects are still scanned.
                        if (effect.extra.containsKey("materialList")) {
                            Gson gson = new Gson();
                            // The stored value is serialized back to JSON and parsed as a
                            // JsonArray, so the check works whatever object type the extra map
                            // holds.
                            JsonArray jsonArray = gson.fromJson(gson.toJson(effect.extra.get("materialList")), JsonArray.class);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // An element that is not a JSON object makes this cast throw. The
                                // inner catch then skips the rest of that effect's list.
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                if (jsonObject.has("type")) {
                                    String type = jsonObject.get("type").getAsString();
                                    if ("tts".equals(type)) {
                                        hasEffectTtsType = true;
                                    } else if ("figure".equals(type)) {
                                        hasEffectFigureType = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logcat.exception(e);
                    }
                }
            }
        } catch (Exception e) {
            logcat.exception(e);
        } finally {
            logcat.debug("hasEffectTtsType => " + hasEffectTtsType + "   hasEffectFigureType => " + hasEffectFigureType + "   hasSubTitle => " + hasSubTitle);
            mediaManager.sourceLoaded = hasEffectTtsType && hasEffectFigureType;
            int visibility = mediaManager.sourceLoaded && hasSubTitle ? View.VISIBLE : View.GONE;
            subtitleSwitch.setVisibility(visibility);
            subtitleTextView.setVisibility(visibility);
            subtitleLine.setVisibility(visibility);
            mediaManager.draftReady = mediaManager.sourceLoaded && hasSubTitle;
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View view) {
        // The bulk import entry is the only view whose clicks reach onClick here.
        return new int[] {
                R.id.media_tv_import_multi_image
        };
    }

    private void fitWindowInsets(View view) {
        View actionBar = view.findViewById(R.id.media_action_bar);
        View thumbContainer = view.findViewById(R.id.media_fl_thumb_container);
        WindowInsetsViewFitConfig viewFitConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(actionBar,true)
                .addNavigationBarFit(thumbContainer,true);
        windowInsetsDelegate.attach(getViewLifecycleOwner().getLifecycle(), view, viewFitConfig);
    }

    @Override
    protected void onSetupView(@NonNull View view, Bundle savedState) {
        super.onSetupView(view, savedState);
        // Registers this fragment as the manager's callback, which is how onStatusChanged later
        // receives the make result.
        mediaManager.attachCallback(this);
        fitWindowInsets(view);
        // The initial pre-effect upload goes through postViewCreatedTrigger, the same mechanism
        // album imports use.
        postViewCreatedTrigger(this::uploadCloudPreEffects);
    }

    @Override
    public void onViewInited(@NonNull View view, boolean firstInit) {
        super.onViewInited(view, firstInit);
        viewPager = findView(view, R.id.media_vp_rect_tpl);
        recyclerView = findView(view, R.id.media_rv_thumb);
        subtitleSwitch = findView(view, R.id.switchShowVideoSubtitle);
        subtitleTextView = findView(view, R.id.tvShowVideoSubtitle);
        subtitleLine = findView(view, R.id.lineShowVideoSubtitle);
        btnActionBar3.setVisibility(View.GONE);
        subtitleSwitch.setOnCheckedChangeListener(this::setSubtitleEnabled);
        // Asks the pager's parents not to intercept its touch events.
        viewPager.requestDisallowInterceptTouchEvent(true);
        groupAdapter.bindViewPager(viewPager);
        // The editorController follows page changes so its focus moves with swipes.
        viewPager.addOnPageChangeListener(editorController);
        OpenHelper.openVerticalListWithDivider(recyclerView, thumbAdapter, R.dimen.baron_list_div_size, 0);
        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Only request code 41 with non-null data is handled. A "music" extra that is a
                // MediaMusicInfo is wrapped as an "import" MusicInfo and stored on the config,
                // where onStatusChanged later reads it.
                if (41 == requestCode && null != data) {
                    Parcelable parcelable = data.getParcelableExtra("music");
                    if (parcelable instanceof MediaMusicInfo) {
                        MediaMusicInfo mediaMusicInfo = (MediaMusicInfo) parcelable;
                        MusicData musicData = new MusicData(mediaMusicInfo);
                        MusicInfo importMusic = new MusicInfo("import", musicData);
                        mediaManager.getConfig().importMusic(importMusic);
                    }
                }
            }
        });
    }

    /**
     * Submits every import source holder for segmentation, but only for album-edit templates whose
     * config has cloud pre-effects enabled.
     */
    private void uploadCloudPreEffects() {
        if (mediaManager.getThemeInfo().isTplAlbumEditType() &&
                mediaManager.getConfig().isOpenCloudPreEffect()) {
            Set<TplSourceHolder<?>> sources = mediaManager.getConfig().findAllImportSourceHolder(true, true);
            cloudSegmentDelegate.submitSegments(sources);
        }
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> pagerFragment, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(pagerFragment, result);
        // Only results carrying "album_result" are processed. A null or empty file list is ignored
        // before any loading UI is shown.
        if (result != null && result.containsKey("album_result")) {
            List<MediaFile> mediaFiles = (List<MediaFile>) result.getValue("album_result");
            if (CheckNullHelper.isCollectionEmpty(mediaFiles)) {
                return;
            }
            importAlbumResults(mediaFiles);
        }
    }

    private void importAlbumResults(List<MediaFile> medias) {
        postViewCreatedTrigger(() -> importMediaFiles(medias));
    }

    /**
     * With exactly one file and a focused media layer that is on screen, the file goes into that
     * layer's source unless it is a video segment. The holder is queued for upload in either case.
     * Any other input is distributed by the manager, which fills refreshSource with the touched
     * holders.
     */
    private void importMediaFiles(List<MediaFile> medias) {
        showLoading("");
        Set<TplSourceHolder<?>> refreshSource = new HashSet<>();
        if (medias.size() == 1) {
            TplLayerHolder focusedLayer = mediaManager.getFocusedLayer();
            if (focusedLayer == null || !focusedLayer.getLayer().isMedia() || focusedLayer.isOutOfScreen()) {
                mediaManager.importMediaFileTo(medias, refreshSource);
                // This path regenerates thumbs through the manager. The multi-file path below
                // regenerates them per returned group using the activity.
                mediaManager.generateThumbs();
            } else {
                TplSourceHolder<?> sourceHolder = focusedLayer.getSourceHolder();
                MediaFile mediaFile = medias.get(0);
                if (!sourceHolder.isVideoSegment()) {
                    sourceHolder.importSource(mediaFile.getUri(), mediaFile.getType());
                }
                refreshSource.add(sourceHolder);
            }
        } else {
            Collection<TplGroupHolder> groupHolders = mediaManager.importMediaFileTo(medias, refreshSource);
            for (TplGroupHolder groupHolder : groupHolders) {
                groupHolder.generateThumb(getTheActivity());
            }
        }
        // Redraws the groups and hides the loading indicator before uploading, so the segment
        // dialog from onStart is not covered by it.
        groupAdapter.notifyDataSetChanged();
        hideLoading();
        maybeUploadSources(refreshSource);
    }

    @Override
    public boolean openAlbum(TplLayerHolder focusedLayer, boolean multiImport) {
        WrapperArrayMap arrayMap = obtainExtra(true);

        AlbumUIStyleConfig.SelectModel selectModel = multiImport ? AlbumUIStyleConfig.SelectModel.MULTIPLE : AlbumUIStyleConfig.SelectModel.SINGLE;

        // Both limits equal the number of source holders. For example, a template with four
        // holders allows up to four picks.
        int maxSelectCount = mediaManager.getSourceHolders().size();
        if (maxSelectCount == 1) {
            selectModel = AlbumUIStyleConfig.SelectModel.SINGLE; // 模板内只有一个素材，单选
        }

        AlbumOpenParams albumOpenParams = new AlbumOpenParams()
                .setSelectMode(selectModel)
                .setMaxImageCount(mediaManager.getSourceHolders().size())
                .setMaxSelectCount(maxSelectCount)
                .unsetMaxVideoDuration()
                .setAlbumSelectFilter(albumSelectorFilter)
                .setActionTokenKeyCompat(3);
        // Bulk import keeps scan type 1. For a single import, a mix-capable source gets 17, an
        // image-capable source gets 1, and any other source gets 16.
        int filterType = 1;
        if (!multiImport) {
            TplSourceHolder sourceHolder = focusedLayer.getSourceHolder();
            if (sourceHolder.canImportMix()) {
                filterType = 17;
            } else if (sourceHolder.canImportImage()) {
                filterType = 1;
            } else {
                filterType = 16;
            }
            // Face checks are requested only when cloudTplDelegate reports a portrait restraint
            // for the focused layer's srcId.
            albumOpenParams.setNeedFaceAction(cloudTplDelegate.hasPortraitRestraint(focusedLayer.getLayer().srcId));
            arrayMap.put("tpl_import_source", focusedLayer);
        }
        albumOpenParams.setScanType(filterType);
        if (multiImport) {
            // Only bulk imports return through the fragment-result callback, which is what feeds
            // onFragmentResult and importAlbumResults.
            albumOpenParams.setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT);
        }
        albumOpenParams.setReviewSource(cloudTplDelegate.isCloudPreEffectOpen());
        arrayMap.put("PARAMS_OPTION", albumOpenParams);
        openModule(82, arrayMap);
        return true;
    }

    @Override
    public void setTextEditing(@NonNull TplGroupHolder groupEditor, boolean editing) {
        // When text editing ends and no item is selected or transforming, the currently checked
        // thumb is redrawn to show the edited text.
        if (!editing && (groupEditor.getSelected() == null || !groupEditor.getSelected().isTransforming())) {
            thumbAdapter.notifyItemChanged(thumbAdapter.getSingleCheckedIndex());
        }
        super.setTextEditing(groupEditor, editing);
    }

    @Override
    public void onStatusChanged(@NonNull String path, boolean success, boolean isExport) {
        hideLoading();
        MediaActionContext.getInstance().getProgressDialog().dismissSafely();

        // isAvailable guards against navigating after the fragment can no longer be used. The lock
        // taken here is released by unlock in onBinding.
        if (success && isAvailable()) {
            lock();
            WrapperArrayMap bundle = obtainExtra(true);
            bundle.put("effect_uri", path);
            MusicInfo importMusic = mediaManager.getConfig().getImportMusic();
            // The imported music is forwarded only when it passes verify().
            if (importMusic != null && importMusic.verify()) {
                bundle.put("effect_music", importMusic);
            }
            openModule(68, bundle);
        } else {
            showToast("failed to make");
        }
    }

    /**
     * Lets the user override draftReady directly. The next refreshSubtitleState recomputes it from
     * the template content.
     */
    private void setSubtitleEnabled(CompoundButton buttonView, boolean isChecked) {
        mediaManager.draftReady = isChecked;
    }

    @Override
    protected WrapperArrayMap onRestoreState(Bundle savedState) {
        ThemeInfo tpl = (ThemeInfo) savedState.getSerializable("tpl");
        int position = savedState.getInt("position");
        if (null != tpl) {
            mediaManager = MediaManager.create(requireActivity(), tpl, mediaConfig.getVideoExtra());
            groupAdapter = new GroupAdapter(obtainContext(), mediaManager);
            mediaManager.attachCallback(this);
            editorController = new EditorController(mediaManager, editorReady, obtainContext());
            mediaManager.setFocusIndex(position);
        } else {
            finishFragment();
        }
        return super.onRestoreState(savedState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Writes the keys that onRestoreState reads. Nothing is saved if no manager exists.
        if (null != mediaManager) {
            outState.putSerializable("tpl", mediaManager.getThemeInfo());
            outState.putInt("position", mediaManager.getFocusIndex());
        }
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);

        if (R.id.media_tv_import_multi_image == viewId) {
            postEvent(16, null, "bulk_import");
            openAlbum(null, true);
        }
    }

    @Override
    protected void onBinding(boolean firstBind) {
        super.onBinding(firstBind);
        unlock();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        if (null != editorController) {
            editorController.stopEditors();
        }
    }

    @Override
    public boolean onNextPressed() {
        int unFinishedIndex = cloudTplDelegate.findUnfilledGroupIndex();
        if (unFinishedIndex >= 0) {
            showUnaddedMaterialAlert(unFinishedIndex);
            return true;
        }
        if (themeInfo.isTemplateMarket) {
            confirmSubmitTemplate();
        } else {
            saveTplAndEdit();
        }
        return true;
    }

    /**
     * The confirmation's cancel callback is what calls saveTplAndEdit. The button styles are
     * applied after performShow.
     */
    private void confirmSubmitTemplate() {
        CommonAlertDialog dialog = CommonAlertDialog.create(getTheActivity(),
                        "提示", "模板制作完成后，无法进行修改！", "", "继续提交", "取消")
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        saveTplAndEdit();
                    }
                });
        dialog.performShow();
        dialog.setYesStyle("继续提交", Color.parseColor("#FF443AFF"), 16)
                .setCancelStyle("取消", Color.parseColor("#FF989EA2"), 16);
    }

    private void saveTplAndEdit() {
        // onTplSaved runs when the draft save reports back. It does not inspect the result flag.
        mediaDraft.saveTpl(mediaManager.buildDraft(), this::onTplSaved);
        postEvent(16, null, "edit_video");
    }

    private void onTplSaved(boolean result) {
        editorController.resumeEditors();
        // Template-market drafts go to cloud rendering, and all others start a local make whose
        // status later arrives in onStatusChanged.
        if (mediaManager.getThemeInfo().isTemplateMarket) {
            cloudTplDelegate.submitCloudRenderTask();
        } else {
            mediaManager.startV2Make();
        }
    }

    /**
     * Falls back to the segment_effect_failure_tip string when the error text is null or empty.
     */
    private void showSegmentFailure(@Nullable String segmentsErrorText) {
        String content = TextUtils.isEmpty(segmentsErrorText) ? getString(R.string.segment_effect_failure_tip) : segmentsErrorText;
        CommonAlertDialog dialog = CommonAlertDialog.create(this,
                        content,
                        "", "", getString(R.string.segment_effect_failure_retry), getString(R.string.cancel))
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        super.onShow(dialog);
                        // This dialog's onShow cancels the segment job, and its cancel callback
                        // resubmits it through retrySubmit.
                        cloudSegmentDelegate.cancel();
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        cloudSegmentDelegate.retrySubmit();
                    }
                });
        dialog.performShow();
        dialog.setYesStyle(getString(R.string.segment_effect_failure_retry), Color.parseColor("#FF443AFF"), 16)
                .setCancelStyle(getString(R.string.cancel), Color.parseColor("#FF131314"), 16);
    }

    /**
     * Forced dialog with one button. Its cancel callback moves the pager to finalIndex, the
     * unfilled group.
     */
    private void showUnaddedMaterialAlert(int finalIndex) {
        CommonAlertDialog.createForceWithSub(getTheActivity(), "有未添加的素材，请添加后再提交制作。", null, "我知道了")
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        viewPager.setCurrentItem(finalIndex);
                    }
                })
                .performShow();
    }

    private void showSegmentDialog() {
        // Reuses one dialog instance across segment jobs.
        if (segmentLoadingDialog == null) {
            segmentLoadingDialog = createSegmentLoadingDialog();
        }
        segmentLoadingDialog.performShow();
    }

    private void maybeUploadSources(Set<TplSourceHolder<?>> refreshSource) {
        // Newly imported sources are uploaded only while cloud pre-effects are enabled.
        if (!cloudTplDelegate.isCloudPreEffectOpen()) return;
        cloudSegmentDelegate.submitSegments(refreshSource);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Declines every selected path by returning false.
     */
    @Override
    public boolean onImageSelected(@Nullable String path) {
        return false;
    }

    @Override
    public boolean allowImport() {
        return false;
    }

}
