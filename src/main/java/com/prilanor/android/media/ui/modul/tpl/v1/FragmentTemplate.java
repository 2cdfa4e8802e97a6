/*
 * Edits a media template: it builds a MediaManager and an Editor from the injected ThemeInfo,
 * lists the template's groups in one horizontal list and saved head images in another, and draws
 * the chosen group into the surface container. Group taps go through Editor.setTemplate. Layer
 * taps open the album module or the import dialog, and the picked files return in
 * onFragmentResult. There they fill either one focused layer or, for a batch import, the groups'
 * first layers in order on a task pool. Load results arrive in onLoadStateChanged. Next saves a
 * draft, then calls make, and onResult forwards the output video to the next module.
 */
package com.prilanor.android.media.ui.modul.tpl.v1;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.media.ui.basic.MediaFragment;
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
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.content.AdapterRemoveCallback;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.HeadManager;
import selnelio.medialib.tpl.TplHead;
import selnelio.medialib.tpl.v1.MediaManager;
import selnelio.medialib.tpl.v1.TplGroupHolder;
import selnelio.medialib.tpl.v1.TplLayerHolder;
import selnelio.medialib.tpl.v1.classic.Editor;
import selnelio.medialib.tpl.v1.classic.GroupAdapter;
import selnelio.medialib.tpl.v1.classic.HeadAdapter;

import java.util.List;

/**
 * Registers itself with Editor in its constructor, with MediaManager through setCallback and make,
 * and with MediaImportDialog through newInstance, so all their callbacks arrive on this fragment.
 */
public final class FragmentTemplate extends MediaFragment implements
        Editor.TemplateCallback, MediaManager.ManagerCallback, MediaImportDialog.ImportCallback {

    /**
     * These fields are filled by the generated binding class and set back to null by its unbind,
     * which is why onGroupDrawn checks tvImport and headContainer before using them.
     */
    @BindView(R.id.media_sc_tpl_render) SurfaceContainer surfaceContainer;
    @BindView(R.id.media_type_panel) MediaTypePanel typePanel;
    @BindView(R.id.media_rv_tpl_effects) RecyclerView rvEffects;
    @BindView(R.id.media_rv_tpl_headers) RecyclerView rvHeaders;
    @BindView(R.id.media_tv_bat_import) TextView tvImport;
    @BindView(R.id.media_rl_tpl_header_container) ViewGroup headContainer;
    @BindView(R.id.media_mgl_guide) MediaGuideLayout guideLayout;

    private GroupAdapter groupAdapter;
    private HeadAdapter headAdapter;

    /**
     * The editor and mediaManager are always created as a pair, in initArgs or in onRestoreState,
     * and the Editor works on that same MediaManager. The editor must exist before onViewInited
     * runs.
     */
    private Editor editor;
    private MediaManager mediaManager;
    /**
     * One selector is shared by every album launch, and openAlbum resets its duration limit on
     * each call.
     */
    private final TplAlbumSelector albumSelector = new TplAlbumSelector();

    /**
     * Runs setTemplate before anything else. The guide is turned on when the holder is null or has
     * an incomplete layer. The focus moves only when setTemplate succeeded, and that result is
     * returned to the adapter.
     */
    private final class GroupSelector implements OnItemSelectCallback<TplGroupHolder> {
        @Override
        public boolean onItemSelect(int pos, TplGroupHolder holder) {
            boolean result = editor.setTemplate(holder);
            if (holder == null || holder.hasIncompleteLayer()) {
                guideLayout.setGuided(true);
            }

            if (result) {
                mediaManager.setFocus(pos);
            }
            return result;
        }
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_tpl;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(2, "template");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        groupAdapter = new GroupAdapter(getTheActivity(), new GroupSelector());
        headAdapter = new HeadAdapter(getTheActivity(), new HeaderSelector(), new HeaderRemoveCallback());

        // The null check keeps an existing manager, such as one built in onRestoreState, from
        // being replaced by a new one from the injected extras.
        WrapperArrayMap pagerExtra = getInjectExtra();
        if (mediaManager == null && pagerExtra != null) {
            showLoading("");
            showLoading("");

            ThemeInfo parcel = getInjectExtra().getValue("tpl_input");
            mediaManager = new MediaManager(getTheActivity(), parcel);
            editor = new Editor(getTheActivity(), mediaManager, this);
        }
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean firstLoad) {
        super.onViewInited(rootView, firstLoad);
        btnActionBar3.setVisibility(View.GONE);
        // Both binds need the editor, so initArgs or onRestoreState must already have created it.
        editor.bindSurfaceContainer(surfaceContainer);
        editor.bindTypePanel(typePanel, mediaConfig.isDiyFontAvailable());
        btnActionBarBack.setLeftDrawable(R.drawable.media_action_close);

        View btTheme = findView(rootView, R.id.media_civ_beauty_switch);
        btTheme.setVisibility(View.GONE);

        OpenHelper.openHorizontalListWithDivider(rvEffects, groupAdapter, R.dimen.baron_list_div_size);
        OpenHelper.openHorizontalListWithDivider(rvHeaders, headAdapter, R.dimen.baron_list_div_size);

        // Pads the action bar for the status bar, and the delegate is attached to this fragment's
        // lifecycle.
        WindowInsetsViewFitConfig config = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(rootView, R.id.media_action_bar, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), rootView, config);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, boolean firstLoad) {
        super.onViewCreated(rootView, firstLoad);
        // When the manager is already prepared, for example after the view is rebuilt, the current
        // group is redrawn at once; otherwise the first draw waits for onLoadStateChanged.
        if (mediaManager.isPrepared()) {
            editor.setTemplate(editor.getGroupHolder());
        }

        if (firstLoad) {
            // The manager callback is set only on a first load while the group list is still
            // empty, so the group list is not filled a second time.
            if (groupAdapter.isEmpty()) {
                mediaManager.setCallback(this);
            }

            guideLayout.setGuided(false);
        }
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        if (editor != null) {
            editor.refreshLayerDelayed();
        }
    }

    @Override
    public boolean onNextPressed() {
        // While the type panel is open, Next is consumed (true is returned) and nothing is
        // exported.
        if (!typePanel.isTypePanelShown()) {
            editor.stopPlayback();
            guideLayout.setGuided(true);
            showLoading("");
            // The draft is saved first. exportTemplate runs as the save callback and starts make
            // whatever the saved flag is.
            mediaDraft.saveTpl(mediaManager.saveDraft(), this::exportTemplate);
        }
        return true;
    }

    private void exportTemplate(boolean saved) {
        hideLoading();
        // A watermark is added only when all three flags are false. For example, needPay true
        // makes noWaterMark true, so make receives false.
        boolean noWaterMark = mediaOutput.isThemeNoWM()
                || mediaConfig.isNoWatermarkAvailable()
                || mediaOutput.needPay();
        mediaManager.make(mediaConfig.getVideoExtra(), !noWaterMark, this);
    }

    @Override
    public boolean onBackPressed(boolean handled, boolean refluxPressed) {
        // Only a handled press with the panel closed is acted on here: a paid output asks for
        // confirmation, anything else exits. In every other case the incoming flag is returned
        // unchanged.
        if (handled && !typePanel.isTypePanelShown()) {
            if (mediaOutput.needPay()) {
                showStopMakeTplDialog();
            } else {
                exit(null);
            }
            return true;
        }

        return handled;
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        return new int[] {
                R.id.media_tv_bat_import,
                R.id.media_civ_beauty_switch
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.media_tv_bat_import == id) {
            postEvent(16, null, "bulk_import");
            // A batch import passes a null layer, and openAlbum touches the layer only when batch
            // is false.
            openAlbum(null, true);
        } else if (R.id.media_civ_beauty_switch == id) {
            CheckImageView check = (CheckImageView) findViewById(id);
            // A checked switch hides the current layer behind a loading view until onBeautyDone.
            // An unchecked switch calls hideCurrentLayer with false and no callback.
            if (check.isChecked()) {
                showLoading("");
                editor.hideCurrentLayer(true, this::onBeautyDone);
            } else {
                editor.hideCurrentLayer(false, null);
            }
        }
    }

    private void onBeautyDone() {
        hideLoading();
    }

    private void refreshEditor() {
        headAdapter.replaceItems(mediaManager.getHeads());
        editor.setTemplate(editor.getGroupHolder());
        hideLoading();
    }

    @Override
    public void onLoadStateChanged(boolean success, boolean exist) {
        // A success only refreshes the head list. A failure with exist set fills the groups,
        // checks the focused one, restores the draft and draws that group if a view exists. A
        // failure without exist reports a parse error, delayed by 1000 ms when there is no context
        // yet.
        if (success) {
            headAdapter.replaceItems(mediaManager.getHeads());
        } else {
            if (exist) {
                groupAdapter.addItems(mediaManager.getGroups(), true);
                groupAdapter.setChecked(mediaManager.getFocus(), true);
                mediaManager.restoreDraft(mediaDraft.getWorkDraft().getTplWorkDraft());
                if (getView() != null) {
                    editor.setTemplate(mediaManager.getGroups().get(mediaManager.getFocus()));
                }
                hideLoading();
            } else {
                internalPostDelay(this::showParseError, getContext() == null ? 1000 : 0);
            }
        }
    }

    private void notifyEffectsChanged() {
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupDrawn(@NonNull TplGroupHolder group) {
        // Redraws the checked group's item so its thumbnail shows the newly drawn content.
        groupAdapter.notifyItemChanged(groupAdapter.getSingleCheckedIndex());
        TplLayerHolder mediaLayer = group.findMediaLayer();
        if (mediaLayer != null && mediaLayer.getSource().isMedia()) {
            guideLayout.showTplClick();
        }

        // The heads row shows only for a head-template media layer when saved heads exist. The
        // batch-import button shows only for a media layer when the config counts more than one
        // media source, so a count of 1 hides it.
        boolean visibleHeads = mediaLayer != null
                && mediaLayer.isHeadTemplate()
                && !mediaManager.getHeads().isEmpty();
        boolean visibleMirror = mediaLayer != null &&
                mediaLayer.getSource().isMedia()
                && mediaManager.getConfig().countMediaSources() > 1;

        if (tvImport != null) {
            tvImport.setVisibility(visibleMirror ? View.VISIBLE : View.GONE);
        }

        if (headContainer != null) {
            headContainer.setVisibility(visibleHeads ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onLayerSelected(@NonNull TplLayerHolder layerHolder) {
        // Head-template layers open the import dialog, which is created once and then reused. Any
        // other layer opens the album in single-select mode.
        if (layerHolder.isHeadTemplate()) {
            if (importDialog == null) {
                importDialog = MediaImportDialog.newInstance(getTheActivity(), false, this);
            }
            importDialog.performShow();
            return true;
        }

        return openAlbum(layerHolder, false);
    }

    MediaImportDialog importDialog;

    @Override
    public boolean allowImport() {
        // Imports into the media layer of the group the editor currently holds. When there is no
        // media layer, the import is refused.
        if (editor.getGroupHolder().findMediaLayer() != null) {
            return openAlbum(editor.getGroupHolder().findMediaLayer(), false);
        }

        return false;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void onResult(@NonNull String outputVideoPath, boolean success) {
        // Output is forwarded only on success while the fragment is available. Music info is
        // attached only when the config's music file exists on disk.
        if (success && isAvailable()) {
            lock();
            WrapperArrayMap extra = obtainExtra(true);
            extra.put("effect_uri", outputVideoPath);
            String musicPath = mediaManager.getConfig().getMusicPath(false);
            if (FileUtils.isFileExists(musicPath)) {
                ThemeInfo info = mediaManager.getThemeInfo();
                extra.put("effect_music", new MusicInfo("native", info.id, info.desc, musicPath, info.cover));
            }

            postEvent(16, null, "edit_video");
            openModule(8, extra);
            postEvent(1, "record_next_step", null);
        }
    }

    private void showParseError() {
        if (!isAvailable()) return;
        errorExit(getAppString(R.string.media_error_template_parse_failed), getAppString(R.string.media_error_template_parse_failed));
    }

    /**
     * Rejects videos shorter than the limit. With a limit of 5000 ms, a 3000 ms video shows the
     * dialog and returns false. With the limit of 0 used for batch import, no video with a
     * non-negative duration is rejected.
     */
    private final class TplAlbumSelector extends AlbumMediaFileSelectFilter {

        private int durationLimit;

        @Override
        public boolean onSelect(MediaFile selected) {
            // type 2 is a video file
            if (2 == selected.getType() && durationLimit > selected.getDuration()) {
                CommonAlertDialog.create(getTheActivity(), getString(R.string.media_import_video_title_prefix) + TimeKits.millisToSeconds(durationLimit, 1, false) + getString(R.string.media_import_video_title_suffix),
                        getString(R.string.media_import_video_msg_prefix) + TimeKits.millisToSeconds(durationLimit, 1, false) + getString(R.string.media_import_video_msg_suffix),
                        getString(R.string.media_import_video_forward),
                        getString(R.string.media_import_video_reselect)
                ).configureDialog(true, false, false, true)
                        .setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase base) {
                        super.onShow(base);
                        // Selection is blocked while the dialog is showing and allowed again when
                        // it is cancelled.
                        doOnDisAllowSelect();
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase base) {
                        super.onCancel(base);
                        doOnAllowSelect();
                    }
                }).performShow();

                return false;
            }
            return true;
        }

        public void setDurationLimit(int durationLimit) {
            this.durationLimit = durationLimit;
        }
    }

    /**
     * Batch mode uses multi-select and scan type 1, adds no layer extras and asks for a fragment
     * callback. Single mode picks the scan type by head template, records the layer and group
     * index, and limits durations to the layer source's duration. Both modes cap image and select
     * counts at countMediaSources. The method always returns true.
     */
    private boolean openAlbum(final TplLayerHolder layerHolder, boolean batch) {
        WrapperArrayMap extra = obtainExtra(true);
        AlbumUIStyleConfig.SelectModel model = batch ?
                AlbumUIStyleConfig.SelectModel.MULTIPLE :
                AlbumUIStyleConfig.SelectModel.SINGLE;

        AlbumOpenParams params = new AlbumOpenParams();
        int scanType = 1;
        albumSelector.setDurationLimit(0);
        if (!batch) {
            scanType = !layerHolder.isHeadTemplate() ?
                    17 : 1;
            // These extras come back in onFragmentResult, where the presence of
            // tpl_import_position is what marks a single import.
            extra.put("tpl_import_source", layerHolder);
            extra.put("tpl_import_position", groupAdapter.getSingleCheckedIndex());
            int duration = layerHolder.getSource().getDuration();
            albumSelector.setDurationLimit(duration);
            extra.put("duration_used", 0);
            extra.put("duration_limit", duration);
        }

        /* 通用属性 */
        params.setSelectMode(model)
                .setScanType(scanType)
                .setMaxImageCount(mediaManager.getConfig().countMediaSources())
                .setMaxSelectCount(mediaManager.getConfig().countMediaSources())
                .unsetMaxVideoDuration()
                .setAlbumSelectFilter(albumSelector)
                .setActionTokenKeyCompat(3);
        if (batch) {
            params.setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT);
        }
        extra.put("PARAMS_OPTION", params);
        openModule(82, extra);
        return true;
    }

    /**
     * Loads the tapped head's uri into the current group's media layer as type 1, then redraws.
     * The UI stays locked and shows loading for the whole synchronous step.
     */
    private final class HeaderSelector implements OnItemSelectCallback<TplHead> {
        @Override
        public boolean onItemSelect(int pos, TplHead tplHead) {
            lock();
            showLoading("");
            TplLayerHolder mediaLayer = editor.getGroupHolder().findMediaLayer();
            if (mediaLayer != null) {
                mediaLayer.loadFile(tplHead.getUri(), 1);
            }
            boolean result = editor.setTemplate(editor.getGroupHolder());
            hideLoading();
            unlock();
            return result;
        }
    }

    private final class HeaderRemoveCallback implements AdapterRemoveCallback<TplHead> {

        @Override
        public void onRemove(int position, TplHead head) {
            // Removing a head from the list also removes it from HeadManager.
            HeadManager.removeHead(head);
        }
    }

    @Override
    public boolean onTouched(@NonNull MotionEvent event) {
        // Raw screen coordinates are compared with the list's screen rectangle, so a touch
        // anywhere outside the head list clears the delete marks.
        if (!ViewKits.getScreenRect(rvHeaders).contains((int) event.getRawX(), (int) event.getRawY())) {
            headAdapter.clearDeleteMarks();
        }

        return super.onTouched(event);
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> from, @Nullable WrapperArrayMap resultExtra) {
        super.onFragmentResult(from, resultExtra);
        // Empty results are ignored, and so are results for which fromPagerEquals matches
        // MediaAlbumFragment.
        if (CheckNullHelper.isMapEmpty(resultExtra) || fromPagerEquals(MediaAlbumFragment.class)) {
            return;
        }

        List<MediaFile> fileInfos = resultExtra.getValue("album_result");
        if (resultExtra.containsKey("tpl_import_position")) {
            int position = resultExtra.getInt("tpl_import_position");
            TplGroupHolder group = mediaManager.getGroups().get(position);
            if (group != null && fileInfos != null && !fileInfos.isEmpty()) {
                // Groups with a timed layer send the first file to onImageSelected, which applies
                // it to the editor's current group rather than to the group at position.
                if (group.hasTimedLayer()) {
                    onImageSelected(fileInfos.get(0).getUri());
                    return;
                }

                TplLayerHolder mediaLayer = group.findMediaLayer();
                if (mediaLayer != null) {
                    mediaLayer.loadFile(fileInfos.get(0).getUri(), fileInfos.get(0).getType());
                    if (mediaLayer.isPicture()
                            && guideLayout != null
                            && isAvailable()) {
                        guideLayout.showTplTransform();
                    }
                }
            }
            // The group is redrawn even when no file was loaded into it.
            editor.setTemplate(group);
        } else {
            if (fileInfos != null && !fileInfos.isEmpty()) {
                importSelectedMedia(fileInfos);
                return;
            }
        }
    }

    private void importSelectedMedia(List<MediaFile> fileInfos) {
        showLoading("");
        // Waits 1000 ms, then fills the layers on the task pool.
        internalPostDelay(() -> runInTaskPoolLater(() -> fillMediaIntoLayers(fileInfos)), 1000);
    }

    /**
     * Walks the groups in order and skips any whose first layer is null, a head template or text,
     * giving files out in order. With groups [text, media, media] and one file, group 1 gets it
     * and the loop stops. Files beyond the last media group are unused.
     */
    private void fillMediaIntoLayers(List<MediaFile> cachedInfos) {
        int pos = 0;
        for (int i = 0; i < mediaManager.getGroups().size(); i++) {
            TplLayerHolder layerHolder = mediaManager.getGroups().get(i).getLayer(0);
            if (layerHolder == null || layerHolder.isHeadTemplate() || layerHolder.isText()) {
                continue;
            }
            MediaFile targetImage = cachedInfos.get(pos);
            layerHolder.loadFile(targetImage.getUri(), targetImage.getType());
            mediaManager.getGroups().get(i).renderBitmap(getTheActivity().getApplicationContext(), true);
            pos++;
            if (pos >= cachedInfos.size()) {
                break;
            }
        }

        // The list refresh is posted back through internalPostDelay instead of being called from
        // this task-pool run.
        internalPostDelay(this::notifyEffectsChanged, 0);
        editor.invalidatePanel();
        hideLoading();
    }

    private static void runInTaskPoolLater(Runnable task) {
        TaskPoolFactory.submit2(task);
    }

    private static void runInTaskPool(Runnable task) {
        TaskPoolFactory.submit2(task);
    }

    @Override
    public boolean onImageSelected(@Nullable String uri) {
        // Works only when the current group has a media layer and the file exists. The load runs
        // on the task pool after 400 ms, and true reports that it was started.
        TplLayerHolder mediaLayer = editor.getGroupHolder().findMediaLayer();
        if (mediaLayer != null && FileUtils.isFileExists(uri)) {
            showLoading("");
            internalPostDelay(() -> runInTaskPool(() -> applyHeadToLayer(mediaLayer, uri)), 400);
            return true;
        }

        return false;
    }

    /**
     * Loads the file as type 1 into the layer, records it as a new head, then posts refreshEditor
     * to reload the head list and redraw.
     */
    private void applyHeadToLayer(TplLayerHolder layerHolder, String filePath) {
        layerHolder.loadFile(filePath, 1);
        mediaManager.addHead(new TplHead(filePath));
        internalPostDelay(this::refreshEditor, 0);
    }

    @Override
    protected WrapperArrayMap onRestoreState(Bundle savedInstanceState) {
        // Reads the keys written by onSaveState. A manager rebuilt here gets its callback and
        // focus at once, so the null check in initArgs keeps it.
        ThemeInfo parcel = (ThemeInfo) savedInstanceState.getSerializable("tpl");
        int focus = savedInstanceState.getInt("position");
        if (parcel != null) {
            mediaManager = new MediaManager(obtainContext(), parcel);
            mediaManager.setCallback(this);
            editor = new Editor(getTheActivity(), mediaManager, this);
            mediaManager.setFocus(focus);
        }
        return super.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Nothing is saved when no manager exists, so onRestoreState then finds a null theme and
        // builds nothing.
        if (mediaManager != null) {
            outState.putSerializable("tpl", mediaManager.getThemeInfo());
            outState.putInt("position", mediaManager.getFocus());
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        editor.stopPlayback();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // The editor is destroyed before the groups it draws are released.
        editor.destroy();
        mediaManager.releaseGroups();
    }
}
