/*
 * Drives the video editing screen. It reads the source clip's metadata and injected options,
 * builds four delegates (playback, seek bar, material list and sticker text editing) and wires
 * their callbacks back into itself. Sticker, music and text-panel events arrive through the inner
 * listener classes and are forwarded to the play delegate, which owns the mixing player and the
 * sticker context. Saving requests storage write permission, then an optional pay confirmation,
 * then exports while the render is paused, and on success opens the release module. Delegates are
 * created in initArgs but only receive their views in onViewInited, so that order must hold.
 */
package com.prilanor.android.media.ui.modul.edit.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.watermaker.UseWatermakerDataManager;
import com.prilanor.android.media.ui.modul.edit.video.context.VideoEditorStickerCoreContext;
import com.prilanor.android.media.ui.modul.edit.video.delegate.EditCorePlayDelegate;
import com.prilanor.android.media.ui.modul.edit.video.delegate.EditMatterListDelegate;
import com.prilanor.android.media.ui.modul.edit.video.delegate.EditStickerDiyDelegate;
import com.prilanor.android.media.ui.modul.edit.video.delegate.EditorSeekBarControlDelegate;
import com.prilanor.android.media.ui.modul.edit.video.delegate.base.IEditVideoCallback;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoDataManager;
import com.prilanor.android.media.ui.modul.edit.video.player.VideoEditPlayRender;
import com.prilanor.android.media.ui.modul.edit.video.widget.MusicSelectDialog;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;
import selnelio.venus.sticker.VectorSticker;
import selnelio.venus.vision.VideoSticker;

public class VideoEditFragment extends MediaFragment implements EditorSeekBarControlDelegate.EditSeekBarCallback, IEditVideoCallback {

    /**
     * Source clip metadata; durationMs here is the time base for seek, sticker ranges and progress
     * fractions.
     */
    private MetaData mediaMetaData;
    private MusicInfo musicInfo = null;
    /**
     * Set from the injected extras; decides whether the material list delegate is built in mode 1
     * or 0.
     */
    private boolean stickerEnabled;
    /**
     * Ends up true whenever the remove-watermark button is hidden, and is passed on inverted as
     * the release module's is_add_watermark extra.
     */
    private boolean noWatermark;

    private MusicSelectDialog musicSelectDialog;

    private EditorSeekBarControlDelegate seekBarControlDelegate;
    private EditCorePlayDelegate corePlayDelegate;
    private EditMatterListDelegate matterListDelegate;
    private EditStickerDiyDelegate stickerDiyDelegate;


    @Override
    public MetaData getMetaData() {
        return mediaMetaData;
    }

    /**
     * The button shows only when the theme and config do not already grant no watermark, no
     * payment is needed, the dubbing-theme draft check passes and the action token is not one of
     * the supported ones. Example: a dubbing theme whose editor draft has isThemeAddWm false sets
     * noWatermark, so enable becomes false, the button is hidden, the play delegate drops the
     * watermark and noWatermark stays true.
     */
    public void updateWatermarkButton(){
        boolean enable = !getMediaOutput().isThemeNoWM() && !getMediaConfig().isNoWatermarkAvailable() && !getMediaOutput().needPay();
        noWatermark = false;
        if (getMediaOutput().getThemeInfo() != null && getMediaOutput().getThemeInfo().isDubbing()) {
            noWatermark = mediaDraft.getWorkDraft().getEditorWorkDraft() !=null && !mediaDraft.getWorkDraft().getEditorWorkDraft().isThemeAddWm;
        }
        if (noWatermark)
            enable = false;
        if (isSupportedAction())
            enable = false;
        // Recomputed from the final enable value, so every path that hid the button also marks the
        // output as watermark-free.
        noWatermark = !enable;
        if (enable) {
            btnActionBar2.setVisibility(View.VISIBLE);
            btnActionBar2.setTextColor(ContextCompat.getColor(getTheActivity(), R.color.text_black_color));
            btnActionBar2.setTextSize(15);
            btnActionBar2.setText("去水印");
            corePlayDelegate.setWatermarkEnabled(true);
        } else {
            btnActionBar2.setVisibility(View.INVISIBLE);
            corePlayDelegate.setWatermarkEnabled(false);
        }
    }

    /**
     * Passes itself as the retry callback to the host request; the button is hidden and the
     * watermark dropped when the request returns true or a payment is still required.
     */
    private void removeWatermark() {
        if(getMediaCallback().requestRemoveWatermark(this::removeWatermark)
                || getMediaOutput().needPay()) {
            btnActionBar2.setVisibility(View.INVISIBLE);
            corePlayDelegate.setWatermarkEnabled(false);
        }
    }

    private void onStoragePermissionResult(Boolean result) {
        if (result) makeWithPayCheck();
    }

    /**
     * Pauses rendering and shows a loading indicator before export; each terminal branch (success,
     * status 8 and error) resumes the render and dismisses the progress dialog.
     */
    private void startMake() {
        InternalProgressDialog progressDialog = InternalProgressDialog.create(getTheActivity());
        VideoEditPlayRender player = corePlayDelegate.getMixingPlayer().getRender();
        player.setRenderPaused(true);
        showLoading("");
        corePlayDelegate.exportVideo(new MediaMakerCallback() {
            @Override
            public void onStatus(int state, float progress, String output) {

                // Status codes other than 2, 4 and 8 are ignored. Status 2 swaps the loading
                // indicator for the progress dialog and updates its progress, and status 4 stores
                // the output path before opening the release module.
                switch (state) {
                    case 2:
                        hideLoading();
                        progressDialog.performShow();
                        progressDialog.setHint("合成中...");
                        progressDialog.setProgress(progress);
                        break;

                    case 4:
                        hideLoading();
                        player.setRenderPaused(false);
                        progressDialog.dismissSafely();
                        getMediaOutput().filePath = output;
                        openReleaseModule();
                        break;

                    case 8:
                        hideLoading();
                        player.setRenderPaused(false);
                        progressDialog.dismissSafely();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                player.setRenderPaused(false);
                // UI calls are skipped once the fragment is no longer available, but the render is
                // resumed either way.
                if (isAvailable()) {
                    hideLoading();
                    progressDialog.dismissSafely();
                    showToast("合并失败！");
                }
            }
        });
    }

    /**
     * lock() is called before the output is filled with the mixed music source, the remote
     * stickers used and a default media path built from the export path; the release module is
     * then opened as type 1 with the extras.
     */
    private void openReleaseModule() {
        hideLoading();
        if(isAvailable()) {
            lock();
            getMediaOutput().setMusicInfo(corePlayDelegate.getMixingPlayer().getEditorConfig().getMusicSource());
            getMediaCallback().setUsedStickers(corePlayDelegate.getStickerContext().getRemoteStickers());
            getMediaOutput().filePath = PathUtils.buildDefaultMediaPath(getTheActivity(), getMediaOutput().filePath);
            WrapperArrayMap extra = obtainExtra(true);
            extra.put("is_show_gif_key", needShowGif());
            // Sends the inverse of noWatermark, so a hidden remove-watermark button means no
            // watermark is added.
            extra.put("is_add_watermark", noWatermark == false);
            openModule(MediaReleaseHelper.putTypeExtra(getMediaContract(), 1, extra), extra);
        }
    }

    /**
     * When payment is needed the export starts only from the confirmation dialog's cancel action,
     * and only after validateNeedPay runs its callback; otherwise it starts at once.
     */
    private void makeWithPayCheck() {
        if (getMediaOutput().needPay()) {
            CommonAlertDialog.create(getTheActivity(), getAppString(R.string.media_dialog_theme_make_confirm), null).setActionListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dialog) {
                    super.onCancel(dialog);
                    validateNeedPay(()->startMake());
                }
            }).performShow();
        } else {
            startMake();
        }
    }

    /**
     * 是否是支持的业务接口
     */
    public boolean isSupportedAction() {
        // Matches the current action token against five fixed values; any match hides the
        // remove-watermark button in updateWatermarkButton.
        if (MediaActionContext.getInstance().getToken() == 1
                || MediaActionContext.getInstance().getToken() == 8192
                || MediaActionContext.getInstance().getToken() == 4
                || MediaActionContext.getInstance().getToken() == 131072
                || MediaActionContext.getInstance().getToken() == 32) {
            return true;
        }
        return false;
    }

    public boolean needShowGif() {
        // An editor draft that sets isShowGif to false always wins; otherwise GIF is shown when
        // there is no theme, or the theme is neither poster nor dubbing (the && binds before ||).
        if (mediaDraft.getWorkDraft().getEditorWorkDraft() != null && mediaDraft.getWorkDraft().getEditorWorkDraft().isShowGif == false) {
            return false;
        }
        return getMediaOutput().getThemeInfo() == null || !getMediaOutput().getThemeInfo().isPoster() && !getMediaOutput().getThemeInfo().isDubbing();
    }

    @Override
    public void onSeekChanged(int phase, float progress) {
        // Maps the seek fraction to milliseconds, truncated by the int cast; for a 20000 ms clip a
        // progress of 0.25 seeks to 5000.
        corePlayDelegate.getMixingPlayer().seekTo(phase, (int) (mediaMetaData.durationMs * progress));
    }

    /**
     * Both delegates are null-checked because initArgs calls this before they are built;
     * onViewInited calls it again once they exist.
     */
    public void refreshWatermarkPosition() {
        if(corePlayDelegate != null) corePlayDelegate.setMetaData(mediaMetaData, getMediaConfig().getWatermarkPositionPoint());
        if(seekBarControlDelegate != null) seekBarControlDelegate.setMetaData(mediaMetaData);
    }

    /**
     * Receives sticker events from the play delegate's sticker context; most events close the
     * sticker editing panels.
     */
    public class StickerStateChangeListener implements VideoEditorStickerCoreContext.OnStickerStateChangeListener {

        @Override
        public void onStickerRefresh(EditStickerInfoEntity sticker) {
            stickerDiyDelegate.hidePanels();
        }

        /**
         * The inPoint and outPoint arguments are ignored; the range is worked out here. Local and
         * ordinary stickers span the whole clip. A three-second sticker starts at the playhead,
         * and if it would reach the end, or the player is near the end, it is moved to the last
         * 3000 ms. Example: in a 10000 ms clip at 8500 ms the range 8500 to 11500 overruns, so it
         * becomes 7000 to 10000. A 2000 ms clip gives 0 to 2000.
         */
        @Override
        public void onStickerAdded(EditStickerInfoEntity sticker, long inPoint, long outPoint) {
            long in, out;
            long progress = corePlayDelegate.getMixingPlayer().getCurrentPosition();
            if (sticker.isLocalType()) {
                in = 0;
                out = mediaMetaData.durationMs;
            } else if (sticker.isThreeSecond()) {
                in = progress;
                out = progress + 3000;
                if (out >= mediaMetaData.durationMs || corePlayDelegate.getMixingPlayer().isNearEnd()) {
                    in = mediaMetaData.durationMs-3000 > 0? mediaMetaData.durationMs-3000: 0;
                    out = mediaMetaData.durationMs;
                }
            } else {
                in = 0;
                out = mediaMetaData.durationMs;
            }

            sticker.initTimeStamp(in, out);
            corePlayDelegate.updateSticker(sticker, sticker.inPoint, sticker.outPoint);
            // Moves the seek bar to the sticker start as a fraction of the duration, for example
            // 7000 over 10000 gives 0.7.
            seekBarControlDelegate.updateProgress(in * 1.0F /mediaMetaData.durationMs, false);
        }

        @Override
        public void onStickerDeleted(EditStickerInfoEntity sticker) {
            stickerDiyDelegate.hidePanels();
        }

        @Override
        public void onStickerTransformEnd(EditStickerInfoEntity sticker) {
            stickerDiyDelegate.hidePanels();
        }

        @Override
        public void onStickerSelected(EditStickerInfoEntity currentSticker, long startPoint, long endPoint) {

        }

        /**
         * Editable logo stickers open the sticker panel and other editable stickers open the text
         * panel with their color and first text; a tap on nothing or on a non-editable sticker
         * closes the panels.
         */
        @Override
        public void onStickerClick(EditStickerInfoEntity sticker, VideoSticker stickerView) {
            if (stickerView != null && stickerView.isEditable()) {
                if (stickerView.isLogoMarker()) {
                    stickerDiyDelegate.showSticker(stickerView, false);
                } else {
                    VectorSticker vectorSticker = stickerView.getVectorSticker();
                    stickerDiyDelegate.showTextPanel(vectorSticker.getTextColor(), vectorSticker.getText(0));
                }
            } else {
                stickerDiyDelegate.hidePanels();
            }
        }
    }

    @Override
    protected int bindLayout() {
        // The base result is discarded; this screen always uses its own layout.
        super.bindLayout();
        return R.layout.media_fragment_video_edit_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(8,"videoEdit");
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Everything after the early return below, including building the delegates, needs
        // injected extras.
        lock();

        getMediaOutput().thumbnail = "";
        if (getInjectExtra() == null) return;
        String uri = getInjectExtra().getString("effect_uri");
        getInjectExtra().getBoolean("effect_music_enable", true);
        getInjectExtra().getBoolean("effect_dubbing_enable", false);
        stickerEnabled = getInjectExtra().getBoolean("effect_Sticker_enable", false);
        musicInfo = (MusicInfo) getInjectExtra().getSerializable("effect_music");

        // A theme's music without its own thumbnail borrows the theme cover, but only when the
        // theme has one.
        if (musicInfo != null && getMediaOutput() != null
                && getMediaOutput().getThemeInfo() != null //有模板信息
                && !TextUtils.isEmpty(getMediaOutput().getThemeInfo().cover)//有缩略图
                && TextUtils.isEmpty(musicInfo.thumbnail)//模板音乐没有缩略图
        ) {
            musicInfo.thumbnail = getMediaOutput().getThemeInfo().cover;
        }
        // Metadata read earlier is kept; only the path is replaced with the injected uri.
        if (mediaMetaData == null) {
            mediaMetaData = MediaCoreKits.readMetaData(uri);
        }
        if (!TextUtils.isEmpty(uri)) {
            mediaMetaData.path = uri;
            refreshWatermarkPosition();
        }
        Log.e("videoEdit", "initParams: uri" + uri);
        // Watermark and sticker logo caches are keyed by the host callback's cache key and are set
        // up only when a host callback exists.
        if (getMediaCallback()!=null) {
            UseWatermakerDataManager.initCacheManager(ApplicationBase.getInstance(), getMediaCallback().getCacheKey(ApplicationBase.getInstance()));
            StickerLogoDataManager.init(ApplicationBase.getInstance(), getMediaCallback().getCacheKey(ApplicationBase.getInstance()));
        }
        // The play delegate is built first because the seek bar delegate needs its mixing player.
        corePlayDelegate = new EditCorePlayDelegate(this, new StickerStateChangeListener());
        seekBarControlDelegate = new EditorSeekBarControlDelegate(this, corePlayDelegate.getMixingPlayer(), this);
        matterListDelegate = new EditMatterListDelegate(this, stickerEnabled ? 1 : 0, new MusicItemSelectCallback(), new EditMatterListListener());
        stickerDiyDelegate = new EditStickerDiyDelegate(this, new MediaTypePanelTypeCallback());
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public boolean onBackPressed(boolean fromUserAppQuit, boolean fromUser) {
        // Clears any result with a null bundle before the default back handling runs.
        setResult((Bundle) null);
        return super.onBackPressed(fromUserAppQuit, fromUser);
    }

    @Override
    protected int[] onBindClickListener(@NonNull View decorView) {
        // Only the second action bar button, remove watermark, gets a click listener from this
        // fragment.
        return new int[]{R.id.media_ctv_action_bar_btn_2};
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.media_ctv_action_bar_btn_2) {
            postEvent(16, null, "editvideo_rm_watermark");
            removeWatermark();
        }
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> clazz, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(clazz, result);
        if (result != null && result.containsKey("thumb_output")) {
            String filePath = (String) result.get("thumb_output");
            try {
                if (getView() != null) {
                    corePlayDelegate.setPreviewBitmap(BitmapUtil.loadBitmapFile(filePath, 500));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onNextPressed() {
        postEvent(16, null, "save_video");
        if(PermissionKits.requestPermissions(this, this::onStoragePermissionResult,
                LocalPermissionManager.Permission.StorageWrite.name)){
            makeWithPayCheck();
        }
        return false;
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        // Recomputed on every resume so that changes to payment, theme or draft state made
        // elsewhere show up in the button.
        updateWatermarkButton();
    }

    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        super.onPreload(context, savedInstanceState);
    }

    @Override
    protected void onSetupView(@NonNull View decorView, Bundle savedInstanceState) {
        super.onSetupView(decorView, savedInstanceState);
        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (data == null) return;
                if (41 == requestCode) {
                    Parcelable parcelable = data.getParcelableExtra("music");
                    if (parcelable instanceof MediaMusicInfo) {
                        MusicInfo musicInfo = new MusicInfo("import", new MusicData((MediaMusicInfo) parcelable));
                        int position = matterListDelegate.getMusicIndex(musicInfo);
                        if(position > 0) internalPostDelay(()->scrollToMusic(position), 500);
                    }
                }
            }

            private void scrollToMusic(int position) {
                matterListDelegate.scrollToMusic(position);
            }
        });
    }

    /**
     * Text-panel events 1, 4 and 2 update the selected sticker's text, font and color, each logged
     * first; other events only reach the base class.
     */
    public class MediaTypePanelTypeCallback extends EditStickerDiyDelegate.EdiStickerDiyCallback {

        @Override
        public void onEvent(int event, boolean flag, String text, int textColor, String fontName, String effectID, int logoImgId, int logoRectId, int textAlignmentId) {
            super.onEvent(event, flag, text, textColor, fontName, effectID, logoImgId, logoRectId, textAlignmentId);

            if(event == 1) {
                getMediaCallback().postEvent(16, null, "edit_video_sticker_edit_text");
                // The -1 and null arguments leave color and font untouched while the text changes.
                corePlayDelegate.setStickerText(-1, null, null, text);
            } else if(event == 4) {
                getMediaCallback().postEvent(16, null, "edit_video_sticker_edit_font");
                corePlayDelegate.setStickerText(-1, fontName, MediaFontManager.getTypeface(fontName));
            } else if(event == 2) {
                getMediaCallback().postEvent(16, null, "edit_video_sticker_edit_color");
                corePlayDelegate.setStickerText(textColor, null, null);
            }
        }

        @Override
        public int getContentColor() {
            return 0;
        }

        @Override
        public void onTextAlignChanged(int position) {

        }
    }

    /**
     * Tag music_type_lib opens a source chooser (album or music library), music_type_null clears
     * the soundtrack, and any other item is applied and played only when verify() passes;
     * unverified items are ignored.
     */
    public class MusicItemSelectCallback implements OnRvItemClickListener<MusicInfo, BaseRvHolder> {

        @Override
        public void onItemClick(BaseRvHolder holder, MusicInfo musicInfo, int position) {
            if(!isAvailable() || musicInfo == null) {
                return;
            }
            if ("music_type_lib".equals(musicInfo.tag)) {
                postEvent(16, null, "video_musicExtract");
                // The chooser dialog is built once on first use and then reused.
                if (musicSelectDialog == null) {
                    musicSelectDialog = new MusicSelectDialog(getTheActivity());
                    musicSelectDialog.setOnMusicSelectedClickListener(new MusicSelectDialog.OnMusicSelectedClickListener() {
                        @Override
                        public void onAlbumClick() {
                            openMusicLib("music_muxer");
                        }

                        @Override
                        public void onMusicLibClick() {
                            openMusicLib("music");
                        }
                    });
                }
                musicSelectDialog.performShow();
            } else if ("music_type_null".equals(musicInfo.tag)) {
                VideoEditFragment.this.musicInfo = null;
                corePlayDelegate.setMusic(null);
                postEvent(16, null, "edit_video_noSoundtrack");
            } else if (musicInfo.verify()) {
                VideoEditFragment.this.musicInfo = musicInfo;
                corePlayDelegate.setMusic(musicInfo);
                corePlayDelegate.getMixingPlayer().start();
                postEvent(16, null, "edit_video_music");
            }
        }
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean fromState) {
        super.onViewInited(rootView, fromState);
        // Repeated here because the delegates did not exist yet when initArgs ran.
        refreshWatermarkPosition();
        btnActionBarNext.setText(R.string.media_btn_save);
        btnActionBarNext.setTextColor(Color.parseColor("#FF0D0E0E"));
        btnActionBarNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewKits.scaleDp(requireContext(),16));

        // The action bar is padded for the status bar and the bottom area for the navigation bar,
        // tied to this fragment's lifecycle.
        WindowInsetsViewFitConfig viewFitConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(rootView, R.id.media_action_bar, View.class), true)
                .addNavigationBarFit(findView(rootView, R.id.rl_bottom, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), rootView, viewFitConfig);

        // Delegates get the root view only now, though they were built in initArgs.
        corePlayDelegate.setView(rootView);
        seekBarControlDelegate.setView(rootView);
        matterListDelegate.setView(rootView);
        stickerDiyDelegate.setView(rootView);

        // The seek bar delegate listens to the mixing player so its position follows playback.
        corePlayDelegate.getMixingPlayer().addListener(seekBarControlDelegate);
        if (musicInfo != null) {
            matterListDelegate.getMusicIndex(musicInfo);
        }

        // Deferred sticker setup runs only on a fresh view, not when restoring from saved state.
        if (!fromState) {
            stickerDiyDelegate.postApplyDeferred();
        }
    }

    public class EditMatterListListener implements EditMatterListDelegate.onEditMatterListListener{

        @Override
        public void onStickerReady(EditStickerInfoEntity sticker, Bitmap bitmap) {
            if (!isAvailable()) return;
            // The list item is cloned and given a new id so each add puts a separate sticker on
            // the video; this is ignored once the fragment is unavailable.
            EditStickerInfoEntity stickerClone = sticker.clone();
            stickerClone.appendId();
            corePlayDelegate.addSticker(stickerClone, bitmap);
        }

        @Override
        public void onStickerSelected(EditStickerInfoEntity sticker) {
            stickerDiyDelegate.hidePanels();
        }
    }

}
