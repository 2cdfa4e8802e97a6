/*
 * Implements a poster editing screen. initArgs works out the poster picture and its size from
 * injected extras, a saved draft or the shared PosterEditorManager, and hands them to a
 * PosterEditorContext. onViewInited binds that context to the SurfaceContainer and type panel.
 * Three tabs (QR code, sticker, watermark) swap their adapter into one RecyclerView, and picking
 * an item turns it into a StickerInfo applied through the editor context. Saving captures the
 * panel with the base layer hidden, writes a JPEG, then either requests a preview or inserts the
 * photo and opens the release module. Album picks return through onFragmentResult, and activity
 * results return through a ComponentCallback registered in onSetupView.
 */
package com.prilanor.android.media.ui.modul.edit.poster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.edit.common.adapter.QRCodeAdapter;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.poster.config.PosterEditorManager;
import com.prilanor.android.media.ui.modul.edit.poster.context.PosterEditorContext;
import com.prilanor.android.media.ui.modul.mv.MediaStickerAdapter;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.media.ui.modul.tpl.poster.config.MediaPosterDataManager;
import com.prilanor.android.media.ui.modul.tpl.poster.widget.QrcodeSelectDialog;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.recycler.ColorListItemDecoration;
import com.selnelio.media.recycler.OnItemLongClickListener;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.media.content.WaterMDAdapter;
import selnelio.medialib.media.meta.AlbumConfig;
import selnelio.medialib.media.meta.StickerCategory;
import selnelio.medialib.tpl.TplWorkDraft;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Fragment and PosterEditorCallback at once: the editor context calls back into onEditRequested,
 * onWaterEdit, onWaterSelected and onQRCodeSelected. initArgs must run before the view callbacks,
 * because it creates editorContext and every adapter they use.
 */
public class PosterEditFragment extends MediaFragment implements PosterEditorContext.PosterEditorCallback {

    // --------------------------------------- view ---------------------------------------
    @BindView(R2.id.media_typePanel)
    MediaTypePanel typePanel;
    @BindView(R2.id.media_effect_rg)
    RadioGroup radioGroup;
    @BindView(R2.id.media_effect_rb_qrcode)
    RadioButton rbQrcode;
    @BindView(R2.id.media_effect_rb_sticker)
    RadioButton rbSticker;
    @BindView(R2.id.media_effect_rb_watermark)
    RadioButton rbWm;
    @BindView(R2.id.media_effect_rv_effect)
    RecyclerView rvEffect;
    @BindView(R2.id.media_surface_container)
    SurfaceContainer surfaceContainer;
    @BindView(R2.id.tv_delete_qrcode_guide)
    TextView tvDeleteQRGuide;
    @BindView(R2.id.tv_delete_watermark_guide)
    TextView tvDeleteWMGuide;
    // --------------------------------------- view ---------------------------------------

    // --------------------------------------- inner ---------------------------------------
    // 保存文件时的锁
    public final Object saveLock = new Object();
    private MediaStickerAdapter stickerAdapter;
    private WaterMDAdapter waterMarkAdapter;
    private QRCodeAdapter qrCodeAdapter;
    private PosterEditorContext editorContext;
    /**
     * posterWidth and posterHeight first come from the extras, and PosterEditorManager's stored
     * picture info can override them; their ratio sizes the canvas and sizes loaded stickers.
     */
    private int posterWidth;
    private int posterHeight;
    private String posterUrl;
    /**
     * Set true only by the preview button and reset to false by onNextPressed; it decides whether
     * captureAndSave skips the pay check and whether saveBitmapAndExport previews or exports.
     */
    private boolean previewRequested;
    /**
     * Hands the captured frame from captureAndSave to saveBitmapAndExport, which recycles it after
     * a successful write.
     */
    private Bitmap screenBitmap;
    /**
     * Read only by the request-code-3 activity result; when it is null or not on disk, that result
     * shows a retry toast and stops.
     */
    private File pendingWaterMarkFile;
    // 当前是否显示水印
    private boolean waterMarkEnabled;
    // --------------------------------------- inner ---------------------------------------

    // --------------------------------------- album ---------------------------------------
    private int albumRequestType = -1;
    private MediaScanner.MediaFilter albumFilter = new ImageAlbumFilter();
    private AlbumConfig.AlbumSelector albumSelector = new TplAlbumSelector();
    private AlbumConfig.AlbumReceiver albumReceiver = new AlbumConfig.AlbumReceiver() {
        @Override
        public void onAlbumReceive(@Nullable List<MediaFile> mediaFiles) {
        }
    };
    // --------------------------------------- album ---------------------------------------

    @Override
    public void onEditRequested(boolean visible, String requestKey, boolean filter) {
        // The filter flag plays no part here; only visibility and the request key reach the panel.
        if (visible) {
            typePanel.show(requestKey);
        } else {
            typePanel.hide();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, boolean reload) {
        super.onViewCreated(view, reload);
        // Rebuilds the QR list on every view creation, using the qrCodeAdapter and editorContext
        // made in initArgs.
        refreshStickerList();
    }

    @Override
    public void onViewInited(@NonNull View view, boolean animDone) {
        super.onViewInited(view, animDone);

        // 延迟刷新水印状态
        refreshWaterMarkDelayed();
        // The action bar's next button is relabelled as save, and the second button becomes the
        // preview trigger handled in onClick.
        btnActionBarNext.setText(R.string.media_btn_save);
        btnActionBar2.setLeftDrawable(R.drawable.media_ic_edit_tool_preview);
        btnActionBar2.setText(R.string.media_pic_review);
        if (animDone) {
            // The listener is registered before rbQrcode is checked below, so that check fires
            // EffectTabSelector and replaces the sticker adapter attached on the next lines with
            // the QR list.
            radioGroup.setOnCheckedChangeListener(new EffectTabSelector());
            ColorListItemDecoration itemDecoration = new ColorListItemDecoration(false, ScreenUtils.dpToPx(getAppContext(), 8.0F));
            OpenHelper.openHorizontalList(rvEffect, stickerAdapter, itemDecoration);

            // 初始化画布
            surfaceContainer.resetRatio(-1);
            surfaceContainer.setFillMode(1);
            // The view ratio is width over height in float, for example 1080 x 1920 gives 0.5625.
            surfaceContainer.resetViewRatio((posterWidth * 1.0f / posterHeight));
            surfaceContainer.setUseDefaultBg(false);
            surfaceContainer.setBackgroundResource(R.color.black);

            // The container is configured first, then bound, so the editor draws into a canvas
            // that already has its ratio and background.
            editorContext.bindContainer(surfaceContainer);
            editorContext.bindPanel(typePanel, getMediaConfig().isDiyFontAvailable());

            if (!rbQrcode.isChecked()) {
                rbQrcode.setChecked(true);
            }
        }
    }

    @Override
    protected void onBinding(boolean reload) {
        super.onBinding(reload);
        // Releases the lock taken by lock(1000) in onWaterEdit whenever binding runs again.
        unlock();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // PosterEditorManager is a shared instance read by initArgs and the watermark delete
        // handler; it is torn down together with this fragment.
        PosterEditorManager.getInstance().destroy();
    }

    /**
     * Moves the view from its start offset up to -36 and back, then hides it. The start and end
     * offset are read from tvDeleteQRGuide.
     */
    private void playGuideAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        float translationY = tvDeleteQRGuide.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                translationY, -36, translationY);
        // A repeat count of 2 means three runs; at 2500 ms each the guide stays visible for about
        // 7.5 s.
        animator.setRepeatCount(2);
        animator.setDuration(250 * 10);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    protected void onPerformResume() {
        // Recomputes the watermark state 500 ms after each resume, as well as after view init.
        super.onPerformResume();

        // 延迟刷新水印状态
        refreshWaterMarkDelayed();
    }

    @Override
    public boolean onNextPressed() {
        postEvent(16, null, "save_picture_on_edit_page");
        // Cleared so captureAndSave takes the export path with the pay check, not the preview
        // path.
        previewRequested = false;

        // When output needs payment, saving waits for the confirm action of the dialog; otherwise
        // it starts at once. The press is always consumed.
        if (getMediaOutput().needPay()) {
            CommonAlertDialog.create(getTheActivity(), getString(R.string.media_dialog_poster_theme_make_confirm),
                    "", getString(R.string.media_ok), getString(R.string.media_cancel)).setActionListener(new AlertActionListener() {
                @Override
                public void onShow(@NonNull DialogBase dialogBase) {
                    super.onShow(dialogBase);
                    saveSafely();
                }
            }).performShow();
        } else {
            saveSafely();
        }
        return true;
    }

    /**
     * Runs on the UI thread, posted from saveBitmapAndExport; it marks the extras as release type
     * 2 before opening that module.
     */
    private void openReleaseModule() {
        hideLoading();
        WrapperArrayMap newBundle = obtainExtra(true);
        openModule(MediaReleaseHelper.putTypeExtra(getMediaContract(), 2, newBundle), newBundle);
    }

    /**
     * An OutOfMemoryError from capturing or saving ends in an error dialog that finishes the flow.
     * When no MediaActionContext instance exists, the error is swallowed.
     */
    public void saveSafely() {
        try {
            captureAndSave();
        } catch (OutOfMemoryError e) {
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance().showErrorDialogAndFinish("" + getClass().getCanonicalName()
                        + ": OutOfMemoryError exception [OutOfMemoryError not supported]", MediaActionContext.getInstance().getString(R.string.media_fatal_error_not_support) + "(10010)");
            }
        }
    }

    /**
     * Does nothing when the fragment is unavailable. The editor is locked and the base layer
     * hidden only for the capture, then visibility is restored from waterMarkEnabled.
     */
    public void captureAndSave() {
        if (!isAvailable()) {
            return;
        }

        showLoading("");

        PanelView panelView = surfaceContainer.getViewPanel();

        // 拷屏, 隐藏水印
        editorContext.setLocked(true);
        editorContext.setBaseVisible(false);
        editorContext.refreshView();
        screenBitmap = BitmapUtil.captureView(panelView);
        // 恢复水印
        editorContext.setLocked(false);
        editorContext.setBaseVisible(waterMarkEnabled);

        // A preview writes the file straight away; a save first passes validateNeedPay, which
        // receives saveBitmapAndExport as its continuation.
        if (previewRequested) {
            saveBitmapAndExport();
        } else {
            validateNeedPay(this::saveBitmapAndExport);
        }
    }

    public void saveBitmapAndExport() {
        // Guarded by saveLock, so a preview and a save never write or recycle screenBitmap at the
        // same time.
        synchronized (saveLock) {

            // The file name is the current time in milliseconds plus .jpg, inside the PICTURE
            // workspace.
            String filePath = MediaPrepare.getWorkFile(WorkSpace.PICTURE, System.currentTimeMillis() + ".jpg");
            if (BitmapUtil.saveBitmap(filePath, screenBitmap, Bitmap.CompressFormat.JPEG)) {
                BitmapUtil.recycleBitmap(screenBitmap);

                // previewRequested is read again here, so a preview dispatches request 51 with
                // preview type 256 and the new path, with no gallery insert.
                if (previewRequested) {
                    hideLoading();

                    // 预览图片
                    ArrayMap<String, Serializable> bundle = new ArrayMap<>();
                    bundle.put("intent_key_preview_type", 256);
                    bundle.put("intent_key_preview_path", filePath);
                    bundle.put("intent_key_is_show_downlodd", Boolean.FALSE);

                    getMediaCallback().dispatchRequest(51, this, bundle);
                } else {
                    // Stores the value returned by the gallery insert as the output path, then
                    // opens the release module on the UI thread.
                    getMediaOutput().filePath = MediaKits.insertPhoto(getTheActivity(), "feitui", filePath, "", true);
                    postUI(this::openReleaseModule);
                }
            } else {
                // When the write fails, only the loading state is cleared and the user stays on
                // the editor.
                postUI(this::hideLoading);
            }
        }
    }

    /**
     * Has two routes to a new QR code. A typed URL is dispatched at once as request 50 under
     * "content". Album selection opens the album with 256, and onFragmentResult later dispatches
     * request 50 with a "path".
     */
    public void showQrcodeSelectDialog() {
        QrcodeSelectDialog qrcodeSelectDialog = new QrcodeSelectDialog(getTheActivity());
        qrcodeSelectDialog.setAlbumListener(new QrcodeSelectDialog.OnOpenAlbumClickListener() {
            @Override
            public void onUrlSelected(String url) {
                ArrayMap<String, Serializable> bundle = new ArrayMap<>();
                bundle.put("content", url);

                getMediaCallback().dispatchRequest(50, PosterEditFragment.this, bundle);
            }

            @Override
            public void onAlbumSelected() {
                openAlbum(256);
            }
        });
        qrcodeSelectDialog.show();
    }

    /**
     * Records requestCode so onFragmentResult can tell a QR image (256) from a watermark image
     * (512). Opens module 82 for one image, reporting back to this fragment.
     */
    private void openAlbum(int requestCode) {
        albumRequestType = requestCode;

        WrapperArrayMap newBundle = obtainExtra(true);
        newBundle.put("PARAMS_OPTION", new AlbumOpenParams()
                .setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE)
                .setScanType(1)
                .setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT)
        );

        openModule(82, newBundle);
    }

    private void sendAlbumResult(ArrayMap albumBundle) {
        getMediaCallback().dispatchRequest(50, this, albumBundle);
    }

    /**
     * Callers show loading first; the worker hides it, either on a missing file or once the
     * sticker is applied.
     */
    public void addWaterMarkInBackground(WaterMDData data) {

        Runnable runnable = () -> {
            createWaterMarkSticker(data);
        };
        ThreadHelper.runOnTaskPool(runnable);
    }

    @WorkerThread
    private void createWaterMarkSticker(WaterMDData data) {
        StickerInfo stickerInfo;
        // A user image keeps its pixel size, halved when both sides exceed 200. Only bounds are
        // decoded, so no pixels are loaded here.
        if (data.isUserCustom) {
            if (!FileUtils.isFileExists(data.path)) {
                logcat.info("PosterEditFragment", "run: watermark file not exist");
                postUI(this::hideLoading);
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.path, options);
            int addWidth = options.outWidth;
            int addHeight = options.outHeight;
            int maxSize = 200;
            // Both sides must exceed 200: 600 x 400 becomes 300 x 200, while 600 x 150 stays as it
            // is.
            if (addWidth > maxSize && addHeight > maxSize) {
                addWidth /= 2;
                addHeight /= 2;
            }
            stickerInfo = new StickerInfo(data, addWidth, addHeight, posterWidth, posterHeight);
        } else {
            // 放大3倍绘制水印
            Bitmap bitmap = Bitmap.createBitmap(data.editWaterMDConfig.getConfig().getWidth() * 3,
                    data.editWaterMDConfig.getConfig().getHeight() * 3, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            data.editWaterMDConfig.onDraw(obtainContext(), canvas, 3);
            String path = data.editWaterMDConfig.bitmap2File(bitmap);
            stickerInfo = new StickerInfo(data.editWaterMDConfig, path);
        }

        // Recorded as the current water sticker on the worker thread before the UI thread applies
        // it.
        editorContext.getStickerContext().putWater(stickerInfo);
        final StickerInfo fInfo = stickerInfo;
        postUI(() -> addStickerToEditor(fInfo));
    }

    /**
     * Final UI-thread step of the background watermark add.
     */
    private void addStickerToEditor(StickerInfo info) {
        hideLoading();
        editorContext.applySticker(info);
    }

    @NonNull
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public boolean onBackPressed(boolean allowBubble, boolean longClick) {
        // Only acts when allowBubble is true. As the first module with a template draft, it
        // reopens module 50 with the draft's theme and reports the press handled. Otherwise it
        // finishes and returns allowBubble.
        if (allowBubble) {
            if (super.isFirstModule() && mediaDraft.getWorkDraft().getTplWorkDraft() != null) {
                TplWorkDraft draft = mediaDraft.getWorkDraft().getTplWorkDraft();
                WrapperArrayMap newBundle = obtainExtra(true);
                newBundle.put("tpl_input", draft.themeInfo);
                openModule(50, newBundle);
                finishFragment();
                return true;
            } else {
                finishFragment();
            }
        }
        return allowBubble;
    }

    /**
     * A null watermark, meaning no adapter entry matched the sticker id, opens nothing.
     */
    private void openWaterMarkEditor(WaterMDData waterMDData) {
        if (waterMDData == null) {
            return;
        }
        WrapperArrayMap injectExtra = getInjectExtra();
        injectExtra.put("waterinfo_key", waterMDData);
        // The editor context itself travels in the extras to module 52, together with the
        // watermark data.
        injectExtra.put("editorcontext_bean", editorContext);
        openModule(52, injectExtra);
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_pic_effect;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(51, "effect-pic");
    }

    @Override
    public void initArgs(@Nullable Bundle bundle) {
        super.initArgs(bundle);

        // 初始化海报加载
        MediaPosterDataManager.init(getTheActivity(), getMediaCallback().getUserId(getTheActivity()));
        getMediaCallback().getUserId(getTheActivity());

        // 初始化编辑管理器
        editorContext = new PosterEditorContext(getTheActivity(), this);

        // 绑定贴纸事件
        stickerAdapter = new MediaStickerAdapter(getTheActivity(), new StickerSelectCallback(), true, true, getMediaConfig().isCnVersion());
        stickerAdapter.setFragment(this);
        // 水印添加
        waterMarkAdapter = new WaterMDAdapter(getTheActivity(), new WaterMarkDiySelectCallback(), false, false, getMediaConfig().isCnVersion());
        waterMarkAdapter.setFragment(this);
        waterMarkAdapter.setWaterInfoCallBack(editorContext);
        waterMarkAdapter.setOnItemLongClickListener(waterMarkLongClickListener);

        // 二维码
        qrCodeAdapter = new QRCodeAdapter(getTheActivity(), qrCodeClickCallback);
        qrCodeAdapter.setFragment(this);

        Log.e("PosterEditFragment", "initParams: ");
        getMediaOutput().thumbnail = "";
        // With no injected extras, the current water sticker is re-applied and selected in the
        // adapter, and no photo is set.
        if (CheckNullHelper.isMapEmpty(getInjectExtra())) {
            if (editorContext.getStickerContext().findWater() != null) {
                editorContext.applySticker(editorContext.getStickerContext().findWater());
                waterMarkAdapter.selectById(editorContext.getStickerContext().findWater().id);
            }
            return;
        }

        posterUrl = getInjectExtra().getString("effect_poser_pic_url_key");
        posterWidth = getInjectExtra().getInt("effect_poser_pic_width_key");
        posterHeight = getInjectExtra().getInt("effect_poser_pic_height_key");

        // The manager stores the picture info only when the URL is non-empty and both sizes are
        // non-zero.
        if (!TextUtils.isEmpty(posterUrl) && posterWidth != 0 && posterHeight != 0) {
            PosterEditorManager.getInstance().setPicInfo(posterUrl, posterWidth, posterHeight);
        }

        if (editorContext != null) {
            // 设置比例
            editorContext.setScaleRatio(posterWidth * 1.0f / posterHeight);
        }

        // 没有posterUrl时尝试从草稿恢复
        if (TextUtils.isEmpty(posterUrl) && mediaDraft.getWorkDraft().getPosterEditorWorkDraft() != null) {
            restoreDraftPoster();
        }

        // Complete picture info held by the manager at this point, whether from setPicInfo above
        // or from earlier state, replaces the fields.
        if (!TextUtils.isEmpty(PosterEditorManager.getInstance().path)
                && PosterEditorManager.getInstance().picWidth != 0
                && PosterEditorManager.getInstance().picHeight != 0) {
            posterUrl = PosterEditorManager.getInstance().path;
            posterWidth = PosterEditorManager.getInstance().picWidth;
            posterHeight = PosterEditorManager.getInstance().picHeight;
        }

        // waterMarkEnabled changes only in updateWaterMarkState, which runs 500 ms after view
        // init, so this first value is corrected later.
        editorContext.setPhoto(posterUrl, posterWidth, posterHeight, waterMarkEnabled);
    }

    @Nullable
    @Override
    protected int[] onBindClickListener(@NonNull View contentView) {
        // Only the second action bar button, the preview, is routed to onClick.
        return new int[]{R.id.media_ctv_action_bar_btn_2};
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks within 500 ms of an allowed one.
        if (!ClickViewDelayHelper.isClickAllowed500()) {
            return;
        }
        long id = v.getId();
        if (R.id.media_ctv_action_bar_btn_2 == id) {
            // Preview skips the pay check and is not wrapped by saveSafely.
            previewRequested = true;
            captureAndSave();
        }
    }

    /**
     * Runs only for a draft that is available and not deleted. It merges poster watermarks into
     * the adapter's map, restores the draft against every sticker, and lets the draft's ratio
     * replace the one set from extras.
     */
    private void restoreDraftPoster() {
        Map<String, StickerInfo> localMap = MediaPosterDataManager.getStickerMap(posterWidth, posterHeight);
        if (mediaDraft.getWorkDraft().available() && !mediaDraft.getWorkDraft().isDeleted()) {
            Map<String, WaterMDData> waterMarkMap = waterMarkAdapter.getWatermarkMap();
            Map<String, WaterMDData> posterMap = getPosterWaterMarks();
            if (posterMap != null && !posterMap.isEmpty()) {
                waterMarkMap.putAll(posterMap);
            }
            PosterEditorManager.getInstance().restoreDraft(mediaDraft.getWorkDraft().getPosterEditorWorkDraft(), stickerAdapter.getAllStickers(), waterMarkMap, localMap);
            // Scale ratio saved with the draft; it supersedes the width-over-height ratio set
            // earlier in initArgs.
            float sizeRatio = mediaDraft.getWorkDraft().getPosterEditorWorkDraft().ratio;
            if (editorContext != null) {
                // 设置比例
                editorContext.setScaleRatio(sizeRatio);
            }
        }
    }

    @Override
    public void onWaterEdit(StickerInfo stickerInfo) {
        // lock(1000) is released by unlock in onBinding or in the activity-result callback.
        lock(1000);

        // The watermark is found by the sticker's id.
        WaterMDData waterMark = waterMarkAdapter.findById(stickerInfo.id);
        openWaterMarkEditor(waterMark);
    }

    @Override
    public void onWaterSelected(StickerInfo stickerInfo) {
        // Clears the adapter's checked state and the stored water sticker.
        waterMarkAdapter.clearChecked(false);
        // 置空当前选择水印
        editorContext.getStickerContext().putWater(null);
    }

    @Override
    public void onQRCodeSelected(StickerInfo stickerInfo) {
        // Tapping a QR sticker on the canvas clears the QR list's checked item.
        if (qrCodeAdapter != null) {
            qrCodeAdapter.clearChecked();
        }
    }

    public void refreshWaterMarkDelayed() {
        // The container is null before view binding; then nothing is scheduled.
        if (surfaceContainer == null) {
            return;
        }

        surfaceContainer.postDelayed(() -> {
            updateWaterMarkState();
        }, 500);
    }

    private void updateWaterMarkState() {
        // Enabled only when all three are false: the theme forbids no watermark, the config offers
        // no watermark-free option, and no payment is pending.
        waterMarkEnabled = !getMediaOutput().isThemeNoWM() && !getMediaConfig().isNoWatermarkAvailable() && !getMediaOutput().needPay();

        editorContext.setBaseVisible(waterMarkEnabled);
        editorContext.refreshView();
    }

    private Map<String, WaterMDData> getPosterWaterMarks() {
        return MediaPosterDataManager.getWaterMarkMap();
    }

    private void setTabTextBold(TextView view, boolean bold) {
        view.getPaint().setFakeBoldText(bold);
    }

    /**
     * The default entry is prepended at index 0, which the QR click callback treats as the add
     * button. The QR code already in the editor is then checked by id.
     */
    private void refreshStickerList() {
        List<StickerInfo> stickerList = MediaPosterDataManager.listStickers(posterWidth, posterHeight);
        StickerInfo defaultStickerInfo = MediaPosterDataManager.defaultSticker();
        stickerList.add(0, defaultStickerInfo);
        qrCodeAdapter.clearAll();
        qrCodeAdapter.addItems(stickerList, true);

        StickerInfo stickerInfo = editorContext.getStickerContext().findQRCode();

        int position = -1;
        if (stickerInfo != null) {
            // Indexes match the adapter because it was just refilled from this same list; -1
            // leaves nothing checked.
            for (int i = 0; i < stickerList.size(); i++) {
                if (stickerList.get(i).id.equals(stickerInfo.id)) {
                    position = i;
                    break;
                }
            }
        }

        if (position != -1) {
            qrCodeAdapter.setCheckedItem(position);
        }
    }

    /**
     * After confirmation, deletes the image file and removes the entry from the list and the map.
     * Then only the first editor sticker with the same id is removed.
     */
    private OnItemLongClickListener<WaterMDData> waterMarkLongClickListener = new OnItemLongClickListener<WaterMDData>() {
        @Override
        public void onItemLongClick(int position, WaterMDData data) {
            CommonAlertDialog.create(getTheActivity(), getString(R.string.media_delete_this_watermark), "",
                    getString(R.string.media_ok), getString(R.string.media_cancel)).setActionListener(new AlertActionListener() {
                @Override
                public void onShow(@NonNull DialogBase dialogBase) {
                    super.onShow(dialogBase);
                    new File(data.path).delete();
                    waterMarkAdapter.removeItemSilently(position);
                    waterMarkAdapter.removeWaterMark(data);
                    waterMarkAdapter.notifyDataSetChanged();

                    // 移除editor中已添加的相同贴纸
                    for (StickerInfo item : PosterEditorManager.getInstance().getStickers()) {
                        if (data.getId().equals(item.id)) {
                            editorContext.removeSticker(item);
                            break;
                        }
                    }
                }
            }).performShow();
        }
    };

    /**
     * Keeps type-1 files that pass the default MIME check and whose shorter side exceeds 50 px, so
     * 40 x 800 is rejected.
     */
    private final class ImageAlbumFilter implements MediaScanner.MediaFilter {
        @Override
        public boolean onFilter(@NonNull MediaFile mediaFile) {
            return mediaFile.defaultFilter(getMediaConfig().getSupportMediaMimeType())
                    && 1 == mediaFile.getType()
                    && Math.min(mediaFile.getWidth(), mediaFile.getHeight()) > 50;
        }
    }

    /**
     * Rejects type-2 files shorter than durationLimit and shows a dialog. Cancel calls selectNo
     * and confirm calls selectYes. durationLimit starts at 0, so nothing is rejected until
     * setDurationLimit is called.
     */
    private final class TplAlbumSelector extends AlbumConfig.AlbumSelector {

        private int durationLimit;

        @Override
        public boolean onSelect(MediaFile mediaFile) {
            boolean ok = true;
            if (2 == mediaFile.getType()) {
                if (durationLimit > mediaFile.getDuration()) {
                    ok = false;
                    final int durationSeconds = durationLimit;
                    CommonAlertDialog dialog = CommonAlertDialog.create(getTheActivity(),
                            getString(R.string.media_import_video_title_prefix) + TimeKits.millisToSeconds(durationSeconds, 1, false) + getString(R.string.media_import_video_title_suffix),
                            getString(R.string.media_import_video_msg_prefix) + TimeKits.millisToSeconds(durationSeconds, 1, false) + getString(R.string.media_import_video_msg_suffix),
                            getString(R.string.media_import_video_forward),
                            getString(R.string.media_import_video_reselect));
                    dialog.configureDialog(true, false, false, true).setActionListener(new AlertActionListener() {
                        @Override
                        public void onCancel(@NonNull DialogBase dialogBase) {
                            super.onCancel(dialogBase);
                            selectNo();
                        }

                        @Override
                        public void onShow(@NonNull DialogBase dialogBase) {
                            super.onShow(dialogBase);
                            selectYes();
                        }
                    });
                }
            }
            return ok;
        }

        public void setDurationLimit(int durationLimit) {
            this.durationLimit = durationLimit;
        }
    }

    /**
     * Applies only stickers that pass verify; the analytics event is posted for every tap.
     */
    private final class StickerSelectCallback implements OnRvItemClickListener<StickerInfo, BaseRvHolder> {

        @Override
        public void onItemClick(@Nullable BaseRvHolder baseRvHolder, StickerInfo stickerInfo, int position) {
            postEvent(16, null, "picture_add_stickers");
            if (stickerInfo.verify()) {
                editorContext.applySticker(stickerInfo);
            }
        }
    }

    /**
     * Debounced and gated on function 1. Position 0 is the add entry: it opens the album with 512
     * unless 10 watermarks already exist, and returns false so the entry is not selected. Other
     * entries start loading and add in the background.
     */
    private final class WaterMarkDiySelectCallback implements OnItemSelectCallback<WaterMDData> {

        @Override
        public boolean onItemSelect(final int position, final WaterMDData item) {
            if (!ClickViewDelayHelper.isClickAllowed500()) {
                return false;
            }

            postEvent(16, null, "picture_add_watermark");

            if (!getMediaCallback().checkFunctionAvailable(1)) {
                return false;
            }

            if (0 == position) {
                if (waterMarkAdapter.getWaterMarkCount() >= 10) {
                    showToast(R.string.meida_add_watermark_most_ten);
                    return false;
                }
                openAlbum(512);
                return false;
            }
            showLoading("");
            addWaterMarkInBackground(item);
            return true;
        }
    }

    /**
     * Shows the chosen category in stickerAdapter, at most once per 500 ms.
     */
    private final class StickerTabSelectCallback implements OnItemSelectCallback<StickerCategory> {

        @Override
        public boolean onItemSelect(int position, StickerCategory item) {
            if (!ClickViewDelayHelper.isClickAllowed500()) {
                return false;
            }
            stickerAdapter.showCategory(item);
            return true;
        }
    }

    /**
     * Every tab switch hides both delete guides and the music settings, and clears old item
     * decorations so they do not stack before the new adapter is attached.
     */
    private final class EffectTabSelector implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (rvEffect == null) {
                return;
            }

            if (tvDeleteQRGuide != null) {
                tvDeleteQRGuide.setVisibility(View.GONE);
            }

            if (tvDeleteWMGuide != null) {
                tvDeleteWMGuide.setVisibility(View.GONE);
            }

            rvEffect.setVisibility(View.VISIBLE);
            hideView(R.id.rl_music_setting);

            OpenHelper.clearItemDecorations(rvEffect);
            if (R.id.media_effect_rb_sticker == checkedId) {
                postEvent(1, "FXB_media_editor_sticker_tab", null);
                ColorListItemDecoration itemDecoration = new ColorListItemDecoration(false, ScreenUtils.dpToPx(getAppContext(), 8.0F));
                OpenHelper.openHorizontalList(rvEffect, stickerAdapter, itemDecoration);

                findViewById(R.id.media_effect_controller).requestLayout();
            } else if (R.id.media_effect_rb_watermark == checkedId) {
                postEvent(1, "FXB_media_editor_water_tab", null);
                OpenHelper.openHorizontalListWithDivider(rvEffect, waterMarkAdapter, R.dimen.baron_list_div_size5);
                waterMarkAdapter.notifyDataSetChanged();
                findViewById(R.id.media_effect_controller).requestLayout();

                // The delete-watermark guide plays once: only while the "posterWaterMark" flag is
                // unset and at least one watermark exists, after which the flag is stored.
                SharedPreferences data = getTheActivity().getSharedPreferences("share_data", Context.MODE_PRIVATE);
                boolean posterWaterMark = data.getBoolean("posterWaterMark", false);
                if (!posterWaterMark && waterMarkAdapter.getWaterMarkCount() >= 1) {
                    playGuideAnimation(tvDeleteWMGuide);
                    data.edit().putBoolean("posterWaterMark", true).apply();
                }
            } else if (R.id.media_effect_rb_qrcode == checkedId) {
                OpenHelper.openHorizontalListWithDivider(rvEffect, qrCodeAdapter, R.dimen.baron_list_div_size5);
                findViewById(R.id.media_effect_controller).requestLayout();
                qrCodeAdapter.notifyDataSetChanged();

                SharedPreferences data = getTheActivity().getSharedPreferences("share_data", Context.MODE_PRIVATE);
                boolean posterQRCode = data.getBoolean("posterQRCode", false);

                // Two items means the add entry at index 0 plus at least one QR code; the guide
                // then plays once and "posterQRCode" is stored.
                if (!posterQRCode && qrCodeAdapter.getItems(false).size() >= 2) {
                    playGuideAnimation(tvDeleteQRGuide);
                    data.edit().putBoolean("posterQRCode", true).apply();
                }
            }
        }
    }


    /**
     * 二维码点击
     */
    private final QRCodeAdapter.QRCodeClickCallback qrCodeClickCallback = new QRCodeAdapter.QRCodeClickCallback() {
        // After confirmation, removes the list item and deletes its image file.
        @Override
        public void onItemLongClick(StickerInfo stickerInfo, String path, int position) {
            CommonAlertDialog.create(getTheActivity(), getString(R.string.media_delete_this_qrcode), "",
                    getString(R.string.media_ok), getString(R.string.media_cancel))
                    .setActionListener(new AlertActionListener() {
                        @Override
                        public void onShow(@NonNull DialogBase dialogBase) {
                            super.onShow(dialogBase);

                            qrCodeAdapter.removeItemSilently(position);

                            qrCodeAdapter.notifyDataSetChanged();

                            // 删除二维码文件
                            FileUtils.delete(path);
                        }
                    })
                    .performShow();
        }

        @Override
        public void onItemClick(QRCodeAdapter.QRCodeHolder code, int position, final StickerInfo stickerInfo) {
            postEvent(16, null, "Picture_add_twodimensional_code");
            // Index 0 is the add entry. 11 items means the entry plus 10 codes, the cap; any other
            // index applies that sticker.
            if (position == 0) {
                if (qrCodeAdapter.getItems(false).size() >= 11) {
                    showToast(R.string.media_add_qrcode_most_ten);
                    return;
                }
                showQrcodeSelectDialog();
            } else {
                editorContext.applySticker(stickerInfo);
            }
        }
    };

    @Override
    protected void onSetupView(@NonNull View view, Bundle bundle) {
        super.onSetupView(view, bundle);
        // Pads the action bar for the status bar and the effect controller for the navigation bar.
        WindowInsetsViewFitConfig config = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(view, R.id.media_action_bar, View.class), true)
                .addNavigationBarFit(findView(view, R.id.media_effect_controller, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), view, config);
        // The QR tab starts bold because onViewInited checks it; each tab's listener keeps bold in
        // step with its checked state.
        setTabTextBold(rbQrcode, true);
        // 选中的tab文字加粗
        rbWm.setOnCheckedChangeListener((buttonView, isChecked) -> setTabTextBold(buttonView, isChecked));
        rbQrcode.setOnCheckedChangeListener((buttonView, isChecked) -> setTabTextBold(buttonView, isChecked));
        rbSticker.setOnCheckedChangeListener((buttonView, isChecked) -> setTabTextBold(buttonView, isChecked));
        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Unlocks before the null check, so a cancelled result also releases the lock.
                PosterEditFragment.this.unlock();
                if (data == null) {
                    return;
                }
                String path = (String) data.getSerializableExtra("path");
                // A returned path is handled as a QR code whatever the requestCode was, and it is
                // inserted at 1 behind the add entry.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)) {
                    // The file is loaded as a sticker sized to the poster and checked and applied
                    // at once.
                    StickerInfo stickerInfo = MediaPosterDataManager.loadStickerFromFile(new File(path), posterWidth, posterHeight);
                    qrCodeAdapter.insertItem(1, stickerInfo);
                    qrCodeAdapter.notifyDataSetChanged();
                    qrCodeAdapter.setCheckedItem(1);
                    editorContext.applySticker(stickerInfo);

                    rbQrcode.setChecked(true);
                } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                    if (pendingWaterMarkFile == null || !pendingWaterMarkFile.exists()) {
                        PosterEditFragment.this.showToast("操作过快,请重试!");
                        return;
                    }
                    WaterMDData wmdData = MediaPosterDataManager.loadWaterMarkFromFile(pendingWaterMarkFile);
                    waterMarkAdapter.insertItem(1, wmdData);
                    waterMarkAdapter.addWaterMark(wmdData);
                    addWaterMarkInBackground(wmdData);
                    waterMarkAdapter.selectItem(1, true);
                    rbWm.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> from, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(from, result);

        // Only results carrying "album_result" are handled; an empty list shows a retry toast.
        if (result == null || !result.containsKey("album_result")) {
            return;
        }

        List<MediaFile> response = (List<MediaFile>) result.getValue("album_result");
        if (response == null || response.isEmpty()) {
            showToast(R.string.data_error_please_wait_retry);
            return;
        }

        // A QR pick (256) sends the first file's URI as "path" in request 50 after 600 ms. Every
        // other request type is treated as a watermark import.
        if (albumRequestType == 256) {
            ArrayMap rb = new ArrayMap();
            rb.put("path", response.get(0).getUri());

            internalPostDelay(() -> sendAlbumResult(rb), 600);
            return;
        }

        final String photoPath = response.get(0).getUri();


        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, opts);
        int addWidth;
        int addHeight;
        int maxSize = 200;
        // The longer side is fitted to 200 px with the aspect kept: 800 x 400 has scale 2 and
        // gives 200 x 100, while 300 x 600 gives 100 x 200.
        float photoScale = opts.outWidth * 1.0f / opts.outHeight;

        if (photoScale > 1) {
            addWidth = maxSize;
            addHeight = (int) (maxSize / photoScale);
        } else {
            addWidth = (int) (maxSize * photoScale);
            addHeight = maxSize;
        }

        Bitmap map = BitmapUtil.decodeFileLowMemory(photoPath, addWidth, addHeight);
        // The decoded bitmap's real size replaces the requested one.
        addWidth = map.getWidth();
        addHeight = map.getHeight();

        String filePath = MediaPosterDataManager.newWaterMarkFile().getAbsolutePath();
        // 使用png保存贴纸
        if (BitmapUtil.saveBitmap(filePath, map, Bitmap.CompressFormat.PNG)) {
            WaterMDData wmdData = MediaPosterDataManager.loadWaterMarkFromFile(new File(filePath));
            waterMarkAdapter.insertItem(1, wmdData);
            waterMarkAdapter.addWaterMark(wmdData);
            if (addWidth > 200 && addHeight > 200) {
                addWidth /= 2;
                addHeight /= 2;
            }
            StickerInfo stickerInfo = new StickerInfo(wmdData, addWidth, addHeight, posterWidth, posterHeight);
            editorContext.applySticker(stickerInfo);
            rbWm.setChecked(true);
        }
    }
}
