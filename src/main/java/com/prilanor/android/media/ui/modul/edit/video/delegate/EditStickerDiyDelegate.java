/*
 * Drives two editing panels for a video sticker: a MediaTypePanel whose events go to the supplied
 * callback, and a StickerEditPanel whose edits go to the inner logo callback. showSticker loads
 * the chosen VideoSticker's text, colour, opacity and icon flag into the sticker panel. Each edit
 * from that panel is written back to the same VideoSticker and followed by update(), and text and
 * icon changes are mirrored into StickerLogoEditorCache. For a custom image, the album module is
 * opened, and its single pick returns through nextSelectedReceiver to onMediaPicked, which adds
 * the image to the panel. A later postApplyDeferred re-shows the sticker once. Both panels are
 * found in onViewBound, so that must run before the show and post methods.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextSelectedReceiver;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.watermaker.WatermakerImgBuildHelper;
import com.prilanor.android.media.ui.modul.edit.video.delegate.base.BaseEditVideoDelegate;
import com.prilanor.android.media.ui.modul.edit.video.entity.StickerLogoEditorEntity;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoDataManager;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoEditorCache;
import com.prilanor.android.media.ui.modul.edit.video.widget.panel.StickerEditPanel;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.venus.sticker.VectorSticker;
import selnelio.venus.vision.VideoSticker;

import inject.LifecycleInjector;

import java.util.List;

/**
 * 编辑贴纸
 */
public class EditStickerDiyDelegate extends BaseEditVideoDelegate {
    /**
     * Panel callback from the caller; onViewBound also hands it the type panel so its onEvent can
     * hide that panel.
     */
    private EdiStickerDiyCallback callback;
    private MediaTypePanel typePanel;
    private StickerEditPanel stickerPanel;
    /**
     * Loaded from StickerLogoEditorCache when the delegate is built.
     */
    private StickerLogoEditorEntity editorEntity;
    /**
     * The sticker being edited; set by showSticker, and every handler of the inner callback uses
     * it without a null check.
     */
    private VideoSticker videoSticker;
    /**
     * Entity made from the last picked album image; kept until applyDeferredSticker uses it.
     */
    private EditStickerInfoEntity stickerEntity;
    /**
     * Guards the one-time window-insets attachment in showSticker.
     */
    private boolean windowInsetsApplied;

    public EditStickerDiyDelegate(MediaFragment fragment, EdiStickerDiyCallback callback) {
        super(fragment);
        this.callback = callback;
        if (editorEntity == null) {
            editorEntity = StickerLogoEditorCache.get(fragment.getAppContext());
        }
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        // Both panels are looked up here, so any method that touches them expects the view to be
        // bound first.
        typePanel = getView2().findViewById(R.id.media_type_panel);
        if (callback != null) {
            callback.setPanel(typePanel);
        }
        typePanel.prepare(callback, true);

        stickerPanel = getView2().findViewById(R.id.media_sticker_edit_panel);
        // Sticker-panel edits go to the inner class, which can reach videoSticker and the
        // fragment.
        stickerPanel.setTypeCallback(new EdiStickerLogoDiyCallback());

    }

    public void hidePanels(){
        if (typePanel != null){
            typePanel.hide();
            stickerPanel.hide();
        }
    }

    public void showSticker(VideoSticker videoSticker, boolean fromCreate) {

        this.videoSticker = videoSticker;
        if (stickerPanel != null) {
            // Nothing is shown unless the panel exists and the sticker has a vector sticker; the
            // icon flag passed on is true when it has at least one icon.
            if (videoSticker.getVectorSticker() != null){
                VectorSticker vectorSticker = videoSticker.getVectorSticker();
                stickerPanel.show(vectorSticker.getEditText(), vectorSticker.getTextColor(), videoSticker.getOpacity(), vectorSticker.getIconCount() > 0, fromCreate);
                // Insets fitting is attached only once and tied to the fragment lifecycle, so
                // repeated shows do not stack fitting delegates.
                if (!windowInsetsApplied){
                    windowInsetsApplied = true;
                    WindowInsetsViewFitConfig config = new WindowInsetsViewFitConfig().addNavigationBarFit(stickerPanel, true);
                    new ViewFitWindowInsetsDelegate().attach(getFragment().getLifecycle(),stickerPanel,config);
                }
            }
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        // Called on ON_CREATE through the generated lifecycle adapter.
        LifecycleInjector.inject(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    /**
     * Passes delCnt as the panel colour and diyEntity as what the panel shows; does nothing before
     * the view is bound.
     */
    public void showTextPanel(int delCnt, String diyEntity) {
        if (typePanel != null) {
            typePanel.setColor(delCnt);
            typePanel.show(diyEntity);
        }
    }

    public void postApplyDeferred(){
        // View.post queues the apply on the UI thread, behind work already queued for the panel.
        stickerPanel.post(this::applyDeferredSticker);
    }

    /**
     * Static callback for the type panel that hides it on event type 16 and ignores other events;
     * setPanel must run before such an event, since panel is used unchecked.
     */
    public static class EdiStickerDiyCallback implements MediaTypePanel.TypeCallback {
        MediaTypePanel panel;

        public void setPanel(MediaTypePanel panel) {
            this.panel = panel;

        }

        @Override
        public void onEvent(int type, boolean cancelable, String title, int color, String complete, String reset, int progress, int minP, int maxP) {
            if (type == 16) {
                panel.hide();
            }
        }

        @Override
        public void onTextAlignChanged(int index) {

        }

        @Override
        public int getStrokeColor() {
            // Stroke colour is the shared helper's default; content colour is fixed at 0.
            return TypeCallbackHelper.defaultType(this);
        }

        @Override
        public int getContentColor() {
            return 0;
        }
    }

    /**
     * Only the first picked item is used, and it is cast from the raw list to MediaFile.
     */
    private void onMediaPicked(List mediaResults) {
        if (CheckNullHelper.isCollectionEmpty(mediaResults)) return;
        MediaFile mediaFile = (MediaFile) mediaResults.get(0);
        if (mediaFile != null) {
            // The saved entity stays in stickerEntity so that a later applyDeferredSticker
            // re-shows the sticker.
            stickerEntity = StickerLogoDataManager.saveStickerFromImage(mediaFile.getUri());
            stickerPanel.addStickLogo(stickerEntity);
        }
    }

    /**
     * Handed to the album options in onCustomStickerRequested, so the album's selection comes back
     * to onMediaPicked.
     */
    AlbumNextSelectedReceiver nextSelectedReceiver = mediaResults -> onMediaPicked(mediaResults);

    /**
     * Runs only when both a pick and a shown sticker exist, and clearing stickerEntity turns
     * further posts into no-ops until the next pick. Example: image picked, stickerEntity set,
     * postApplyDeferred, showSticker(videoSticker, true), then stickerEntity becomes null.
     */
    private void applyDeferredSticker() {
        if (stickerEntity != null && videoSticker != null) {
            showSticker(videoSticker, true);
            stickerEntity = null;
        }
    }

    /**
     * Applies each sticker-panel edit to videoSticker and calls update() so the change is drawn;
     * text and icon state are mirrored into StickerLogoEditorCache.
     */
    public class EdiStickerLogoDiyCallback implements StickerEditPanel.TypeCallback {
        @Override
        public void onStyleChanged(int targetType, boolean confirm, String[] extra, int index, String extra01, String extra02, int extra03) {
            StickerLogoEditorEntity tempEntity = StickerLogoEditorCache.get(getAppContext());
            // Type 1 sets the text, 2 sets the colour from index, and 4 sets the typeface looked
            // up by the font name in extra01; other types change nothing but still save and
            // update.
            if (targetType == 1) {
                videoSticker.getVectorSticker().setEditText(extra);
                // For type 1, extra must hold at least one element; a second element, if there is
                // one, becomes text2.
                tempEntity.text1 = extra[0];
                if (extra.length > 1) {
                    tempEntity.text2 = extra[1];
                }
                getFragment().getMediaCallback().onAction(16, null,
                        "edit_video_sticker_edit_text");
            } else if (targetType == 2) {
                videoSticker.getVectorSticker().setTextColor(index);
                getFragment().getMediaCallback().onAction(16, null,
                        "edit_video_sticker_edit_color");
            } else if (targetType == 4) {
                videoSticker.getVectorSticker().setTypeface(MediaFontManager.getTypeface(extra01), extra01);
                getFragment().getMediaCallback().onAction(16, null,
                        "edit_video_sticker_edit_font");
            }
            //存储
            StickerLogoEditorCache.save(getAppContext(), tempEntity);
            // The cache is written back on every call, though only text edits change the fetched
            // entry.
            videoSticker.update();
        }

        @Override
        public void onStickerSelected(EditStickerInfoEntity stickerEntity) {
            // The bitmap is built asynchronously, and applyBuiltIcon applies it once it is ready.
            WatermakerImgBuildHelper.buildImageAsync(stickerEntity, bitmap -> applyBuiltIcon(stickerEntity, bitmap));
        }

        @Override
        public void onStickerDeleted(EditStickerInfoEntity stickerEntity) {
            videoSticker.getVectorSticker().setIcon(null);
            videoSticker.update();
            //存储
            StickerLogoEditorEntity tempEntity = StickerLogoEditorCache.get(getAppContext());
            // An empty path records that no icon is set.
            tempEntity.iconPath = "";
            StickerLogoEditorCache.save(getAppContext(), tempEntity);
        }

        @Override
        public void onAlphaChanged(float transparent) {
            videoSticker.setOpacity(transparent);
            videoSticker.update();
            // Opacity changes are reported through the global action context rather than the
            // fragment's callback.
            MediaActionContext.getInstance().getCallback().onAction(16, null,
                    "edit_video_sticker_picture_transparent");
        }

        @Override
        public void onCustomStickerRequested() {
            // The album options go into the fragment's inject extra map under PARAMS_OPTION:
            // single selection, with at most one image.
            WrapperArrayMap extra = getFragment().getInjectExtra();
            // 直接打开相册选择图片，使用默认的选择UI样式
            extra.put("PARAMS_OPTION", new AlbumOpenParams()
                    .setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE)
                    .setScanType(1)
                    .setMaxImageCount(1)
                    .setMaxSelectCount(1)
                    .setNextSelectedReceiverAction(nextSelectedReceiver));
            // Opens module 82 with those options; the chosen image returns through
            // nextSelectedReceiver.
            getFragment().openModule(82, extra);
        }

        private void applyBuiltIcon(EditStickerInfoEntity stickerEntity, Bitmap bitmap) {
            // Hides the fragment's loading state, saves the sticker's local image path as the icon
            // path, then sets the bitmap on the sticker.
            getFragment().hideLoading();
            //存储
            StickerLogoEditorEntity tempEntity = StickerLogoEditorCache.get(getAppContext());
            tempEntity.iconPath = stickerEntity.getLocalImgPath();
            StickerLogoEditorCache.save(getAppContext(), tempEntity);

            videoSticker.getVectorSticker().setIcon(bitmap);
            videoSticker.update();
        }
    }

}
