/*
 * Lets the user customize a watermark template by editing its text slots, swapping its image
 * slots, and choosing color, font and opacity, then saves the result as a sticker. initArgs reads
 * the watermark data and a host callback from the injected extras and starts an EditWaterMDConfig
 * parse. The parse finishing and the view being set up can happen in either order. Whichever comes
 * second runs buildPanel, guarded by configReady and panelInited. Every editor row writes into the
 * holders shared through config and repaints the WaterPanelView, which draws through this
 * fragment's draw method.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.widget.WaterPanelView;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditWaterMDConfig;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WaterMDHolder;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.prilanor.android.ui.custom.PanelView;
import com.bumptech.glide.Glide;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.media.meta.AlbumConfig;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the type-panel callback, the parse callback and the preview panel's drawing callback,
 * so one fragment owns all the state those paths share.
 */
public final class PosterOnWatermarkDiyFragment extends MediaFragment
        implements MediaTypePanel.TypeCallback, EditWaterMDConfig.OnWaterMarkParseCallback,
        PanelView.PanelCallback {
    /**
     * Preview canvas that calls back into draw. It stays null until onViewInited, which is why
     * onPanelReady checks it.
     */
    private WaterPanelView waterPanel;

    private MediaTypeForWaterPanel typePanel;
    /**
     * Parsed template holding the holders, color and alpha. It is created once in initArgs and
     * read by every editor row, the touch handling and drawing.
     */
    private EditWaterMDConfig config;
    private WaterMDData waterData;

    private WaterInfoCallBack callBack;
    /**
     * Maps each text holder to its EditText and each image holder to its add button, so a tap on
     * the preview can reach the matching row. Both maps are rebuilt on every buildPanel.
     */
    private ArrayMap<WaterMDHolder, EditText> textViews;
    private ArrayMap<WaterMDHolder, ImageView> imageViews;

    private final ImageAlbumFilter imageFilter = new ImageAlbumFilter();
    private final TplAlbumSelector tplSelector = new TplAlbumSelector();

    /**
     * recentImage1 is the newest picked image path and recentImage2 the one before it. An empty
     * string hides that thumbnail.
     */
    private String recentImage1 = "", recentImage2 = "";
    /**
     * These are reassigned for each image row buildPanel creates, so with several image holders
     * they refer to the last row built.
     */
    private ImageView image1, image2, check1, check2;
    /**
     * Holder hit on ACTION_DOWN, consumed and cleared on ACTION_UP or ACTION_CANCEL.
     */
    WaterMDHolder pressedHolder;
    StickerInfo originalSticker;
    StickerInfo resultSticker;

    boolean panelInited = false;
    boolean configReady = false;

    /**
     * Reads the extras only while waterData is still null, so a repeat call keeps the existing
     * config and holders. The lock here is paired with the unlock in onViewInited.
     */
    @Override
    public void initArgs(Bundle extras) {
        super.initArgs(extras);
        SimpleArrayMap args = getInjectExtra();
        // Reset so the panel is rebuilt for the new view even if the config already parsed.
        panelInited = false;
        if (args != null && waterData == null) {
            lock();
            waterData = (WaterMDData) args.get("waterinfo_key");
            callBack = (WaterInfoCallBack) args.get("editorcontext_bean");
            if (callBack != null) {
                originalSticker = callBack.getOriginalSticker();
            }
            // The parse result comes back through onParseFinished on this fragment.
            config = new EditWaterMDConfig(waterData, this,
                    obtainContext());
        }
        // Restores the two recent image paths, defaulting to empty when nothing is stored.
        recentImage1 = AppData.getData("key_recent_image_array_1", String.class, "");
        recentImage2 = AppData.getData("key_recent_image_array_2", String.class, "");
    }

    /**
     * Host contract passed in through the extras. getMaxWidth and getMaxHeight bound the template
     * size in onParseFinished, and onSaved receives the finished sticker from the worker thread.
     */
    public interface WaterInfoCallBack {
        void onSaved(StickerInfo stickerInfo);

        int getMaxWidth();

        int getMaxHeight();

        StickerInfo getOriginalSticker();

        StickerInfo getStickerTemplate();
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_watermark_diy_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(52, "watermarkdiy");
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        return new int[0];
    }

    @Override
    protected void onSetupView(@NonNull View rootView, Bundle state) {
        super.onSetupView(rootView, state);
        // Pads the action bar by the status bar inset, tied to this fragment's lifecycle.
        WindowInsetsViewFitConfig fitConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(rootView, R.id.media_action_bar, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), rootView, fitConfig);
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean isFirstInited) {
        super.onViewInited(rootView, isFirstInited);
        unlock();
        findView(rootView, R.id.media_ctv_action_bar_title, TextView.class).setText("");
        findView(rootView, R.id.media_ctv_action_bar_next, TextView.class).setText(R.string.makewater);

        waterPanel = (WaterPanelView) findView(R.id.wap);
        typePanel = (MediaTypeForWaterPanel) findView(R.id.media_type_panel);

        // Passes this fragment, which implements the type callback, so color and font picks arrive
        // in onEvent.
        typePanel.prepare(this);
        // Builds here only when the parse has already succeeded. Otherwise onParseFinished
        // schedules the build once the view exists.
        if (configReady && !panelInited) {
            buildPanel();
        }
    }

    @Override
    public boolean onNextPressed() {
        // The loading indicator is hidden again in finishSave, which runs whether or not a bitmap
        // was produced.
        showLoading("");
        ThreadHelper.runOnTaskPool(() -> saveWatermark());
        return true;
    }

    /**
     * Runs on the task pool. The config is saved first, then the preview is rendered and written
     * to a file, and a StickerInfo built from the config and that path goes to the callback.
     * Closing the fragment is posted back to the UI thread.
     */
    private void saveWatermark() {
        config.save();
        Bitmap bitmap = captureView(waterPanel);
        if (bitmap != null) {
            String path = config.bitmap2File(bitmap, true);
            resultSticker = new StickerInfo(config, path);
            if (callBack != null) {
                callBack.onSaved(resultSticker);
            }
        }
        postUI(() -> finishSave());
    }

    private void finishSave() {
        hideLoading();
        finishFragment();
    }

    /**
     * Runs 500 ms after a successful parse. It returns early if the view is not set up yet,
     * because onViewInited will build then, or if the panel was already built.
     */
    private void onPanelReady() {
        if (waterPanel == null || panelInited)
            return;
        buildPanel();
    }

    // Renders the view into a bitmap at three times its size
    private Bitmap captureView(View view) {
        // The size is tripled and the canvas scaled by 3 so the normal-size drawing fills it. For
        // example, a 300x200 view gives a 900x600 bitmap.
        Bitmap bm = Bitmap.createBitmap(view.getWidth() * 3, view.getHeight() * 3, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.scale(3, 3);
        view.draw(c);
        return bm;
    }

    @Override
    public boolean onBackPressed(boolean canBeCancel, boolean userAction) {
        // Back is handled only when it can be cancelled, and the returned flag reports whether it
        // was consumed.
        if (canBeCancel)
            finishFragment();
        return canBeCancel;
    }

    /**
     * On ACTION_DOWN, finds the first text or image holder under the finger, remembers it and
     * consumes the event. On release, a text holder gets focus and the keyboard, and an image
     * holder triggers its add button. Every other case returns false.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < config.waterMDHolders.size(); i++) {
                // Ratio of template height to panel height, passed so the holder can match a touch
                // in view pixels. For example, a 1200 template over a 400 px panel gives 3. It is
                // the same value on every loop pass.
                float scale = config.getConfig().getHeight() * 1f / waterPanel.getHeight();
                if (config.waterMDHolders.get(i).contains(scale,
                        motionEvent.getX(), motionEvent.getY()) && (config.waterMDHolders.get(i).getSource().isText()
                        || config.waterMDHolders.get(i).getSource().isImage())) {
                    pressedHolder = config.waterMDHolders.get(i);
                    return true;
                }
            }
        } else if (MotionEvent.ACTION_UP == motionEvent.getAction() ||
                MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
            {
                if (pressedHolder != null) {
                    // Text holders take focus only while the type panel reports isEnter. Image
                    // holders react regardless.
                    if (pressedHolder.getSource().isText() && typePanel.isEnter()) {
                        EditText editText = textViews.get(pressedHolder);
                        editText.setFocusable(true);
                        editText.requestFocus();
                        // Puts the cursor after the last character before the keyboard appears.
                        editText.setSelection(editText.getText().length());
                        InputMethodManager manager = (InputMethodManager) editText.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else if (pressedHolder.getSource().isImage()) {
                        // Same path as tapping the add button, which opens the album for this
                        // holder.
                        imageViews.get(pressedHolder).callOnClick();
                    }
                    // Cleared so a later release without a matching hit does nothing.
                    pressedHolder = null;
                }
            }
        }
        return false;
    }

    /**
     * Uses postInvalidate, so it can be called from text watchers, the slider or the result
     * handler. The repaint ends up in draw.
     */
    public synchronized void invalidateWaterPanel() {
        if (waterPanel != null) {
            waterPanel.postInvalidate();
        }
    }

    /**
     * Marks the panel built first, so later calls from onViewInited or onPanelReady skip it. It
     * then clears earlier rows before adding one row per text holder, one per image holder and an
     * alpha slider.
     */
    private void buildPanel() {
        panelInited = true;
        // The panel is measured in template units, and draw scales them to the real view height.
        waterPanel.setMeasure(config.getConfig().getWidth(), config.getConfig().getHeight());
        waterPanel.addCallback(this);
        typePanel.getLinearContent().removeAllViews();
        textViews = new ArrayMap<>();
        imageViews = new ArrayMap<>();
        invalidateWaterPanel();
        if (config != null && config != null) {
            if (config.waterMDHolders != null) {
                // Text holders first, then image holders
                ArrayList<WaterMDHolder> holders = new ArrayList<>(config.waterMDHolders.size());
                for (WaterMDHolder holder : config.waterMDHolders) {
                    if (holder.getSource().isText()) holders.add(holder);
                }
                for (WaterMDHolder holder : config.waterMDHolders) {
                    if (holder.getSource().isImage()) holders.add(holder);
                }
                // index counts positions in the reordered holders list, while textIndex numbers
                // only the text labels from 1. With two texts and one image, the labels read 1 and
                // 2 and the image row gets index 2.
                int index = 0;
                int textIndex = 1;
                for (WaterMDHolder holder : holders) {
                    if (holder.getSource().isText()) {
                        View textView = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.layout_media_wmd_text, null);
                        EditText editText = textView.findViewById(R.id.et_text);
                        TextView tvLabel = textView.findViewById(R.id.tvLabel);
                        tvLabel.setText("文案" + textIndex + "：");
                        ++textIndex;
                        editText.setText(holder.getText());
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every keystroke writes the text back into the shared holder and
                                // repaints, so the preview and the saved sticker follow the field.
                                holder.setText(s.toString());
                                invalidateWaterPanel();
                            }
                        });
                        typePanel.getLinearContent().addView(textView);
                        textViews.put(holder, editText);

                    } else if (holder.getSource().isImage()) {
                        View imageView = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.layout_media_wmd_image_2, null);
                        ImageView addImage = imageView.findViewById(R.id.iv_add);
                        image1 = imageView.findViewById(R.id.iv_img1);
                        image2 = imageView.findViewById(R.id.iv_img2);
                        check1 = imageView.findViewById(R.id.check1);
                        check2 = imageView.findViewById(R.id.check2);
                        // The first holder whose source path equals one of the recent paths
                        // decides which check mark shows. If none match, both checks keep their
                        // layout state.
                        for (WaterMDHolder tmp : holders) {
                            if (TextUtils.equals(recentImage1, tmp.getSourcePath())) {
                                check1.setVisibility(View.VISIBLE);
                                check2.setVisibility(View.GONE);
                                break;
                            } else if (TextUtils.equals(recentImage2, tmp.getSourcePath())) {
                                check1.setVisibility(View.GONE);
                                check2.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        // Copied into an effectively final local so the click lambdas can capture
                        // this row's position.
                        int index2 = index;
                        image1.setOnClickListener((v) -> applyRecentImage1(holders, index2, v));
                        image2.setOnClickListener((v) -> applyRecentImage2(holders, index2, v));
                        refreshImages();

                        addImage.setOnClickListener((v) -> onAddClick(holder, v));
                        typePanel.getLinearContent().addView(imageView);
                        imageViews.put(holder, addImage);
                    }
                    index++;
                }
                // Appended after every holder row. config.alpha is a percentage shown with a %
                // suffix.
                View alphaView = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.layout_media_wmd_alpha, null);
                typePanel.getLinearContent().addView(alphaView);
                SeekBar alphaSeekBar = (SeekBar) findView(alphaView, R.id.alpha_seek_bar);
                TextView progressText = (TextView) findView(alphaView, R.id.tv_progress);
                progressText.setText(config.alpha + "%");
                alphaSeekBar.setProgress(config.alpha);
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        // Slider progress goes straight into config.alpha, and every move
                        // repaints.
                        config.alpha = i;
                        progressText.setText(config.alpha + "%");
                        invalidateWaterPanel();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });


            }
        }
        // Re-applies each holder's text to its EditText 200 ms after the rows are built.
        waterPanel.postDelayed(() -> refreshTexts(), 200);
    }

    private void refreshTexts() {
        for (Map.Entry<WaterMDHolder, EditText> temp : textViews.entrySet()) {
            temp.getValue().setText(temp.getKey().getText());
        }
    }

    /**
     * Uses the holder's index in config.waterMDHolders, not in the reordered list. That index
     * comes back as tpl_import_position.
     */
    private void onAddClick(WaterMDHolder holder, View view) {
        openAlbum(holder, config.waterMDHolders.indexOf(holder));
    }

    /**
     * Opens the album module with a copy of the holder and token 7, so onFragmentResult can tell
     * this request from other results. The local config here is an AlbumConfig that hides the
     * field of the same name.
     */
    private boolean openAlbum(@NonNull WaterMDHolder holder, int position) {
        WrapperArrayMap params = obtainExtra(true);
        // A limit of 0 makes the selector's duration check reject nothing with a non-negative
        // duration.
        tplSelector.setDurationLimit(0);
        AlbumConfig config = new AlbumConfig(4, 1, 1, 1, 1, true, false, imageFilter);
        config.setSelector(tplSelector);
        params.put("tpl_import_position", Integer.valueOf(position));
        params.put("duration_used", 0);
        params.put("duration_limit", 0);
        params.put("tpl_import_source", holder.copy());
        params.put("album_token", 7);
        params.put("album_meta", config);
        openModule(6, params);
        return true;
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> targetClass, @Nullable WrapperArrayMap resultExtra) {
        super.onFragmentResult(targetClass, resultExtra);
        if (resultExtra == null) return;
        if (!resultExtra.containsKey("album_token")
                || 7 != ((Integer) resultExtra.get("album_token")).intValue()) {
            return;
        }
        String path = null;
        if (resultExtra.containsKey("waterinfo_img")) {
            path = (String) resultExtra.get("waterinfo_img");
        }
        if (resultExtra.containsKey("tpl_import_source")) {
            WaterMDHolder holder = (WaterMDHolder) resultExtra.get("tpl_import_source");
            if (holder != null) {
                if (path == null || TextUtils.isEmpty(path))
                    return;
                config.waterMDHolders.get((Integer) resultExtra.get("tpl_import_position")).setSourcePath(path);
                invalidateWaterPanel();
                // Check 1 is shown because the new pick now fills recent slot 1.
                check1.setVisibility(View.VISIBLE);
                check2.setVisibility(View.GONE);
                recentImage2 = recentImage1;
                recentImage1 = path;
                AppData.putData("key_recent_image_array_1", path);
                AppData.putData("key_recent_image_array_2", recentImage2);
                refreshImages();
            }
        }

    }

    /**
     * Loads each non-empty recent path with Glide and hides any empty slot, so a first-time user
     * sees no thumbnails.
     */
    private void refreshImages() {
        if (!TextUtils.isEmpty(recentImage1)) {
            Glide.with(this).load(recentImage1).into(image1);
            image1.setVisibility(View.VISIBLE);
        } else {
            image1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(recentImage2)) {
            Glide.with(this).load(recentImage2).into(image2);
            image2.setVisibility(View.VISIBLE);
        } else {
            image2.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes the reordered holders list captured when the row was built, unlike the
     * config index used by the album path.
     */
    private void applyRecentImage1(ArrayList<WaterMDHolder> holders, int position, View view) {
        holders.get(position).setSourcePath(recentImage1);
        invalidateWaterPanel();
        check1.setVisibility(View.VISIBLE);
        check2.setVisibility(View.GONE);
    }

    private void applyRecentImage2(ArrayList<WaterMDHolder> holders, int position, View view) {
        holders.get(position).setSourcePath(recentImage2);
        invalidateWaterPanel();
        check2.setVisibility(View.VISIBLE);
        check1.setVisibility(View.GONE);
    }

    @Override
    public void onMeasured(int width, int height) {

    }

    /**
     * Code 2 applies the color to every holder and keeps it in config.color for getContentColor.
     * Code 4 changes the font on text holders only. Any other code is ignored.
     */
    @Override
    public void onEvent(int eventCode, boolean isFollow, String colorText, int color, String fontName,
                        String key, int width, int height, int cursor) {
        switch (eventCode) {
            case 2:
                for (WaterMDHolder holder : config.waterMDHolders) {
                    holder.setTextColor(color);
                }
                config.color = color;
                invalidateWaterPanel();
                break;
            case 4:
                for (WaterMDHolder holder : config.waterMDHolders) {
                    if (holder.getSource().isText()) {
                        holder.setFontName(fontName);
                    }
                }
                invalidateWaterPanel();
                break;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (config == null) return;
        // Inverse of the touch ratio. A 400 px panel over a 1200 template draws at 1/3 scale.
        float scale = waterPanel.getHeight() * 1f / config.getConfig().getHeight();
        config.onDraw(obtainContext(), canvas, scale);
    }

    @Override
    public int getContentColor() {
        // Returns -1 until a config exists.
        return config == null ? -1 : config.color;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void onTextAlignChanged(int textAlign) {

    }

    /**
     * A failed parse leaves configReady false, so no panel is ever built. On success, the template
     * is sized from the original sticker and the host's limits. If the view is gone, the build
     * waits for onViewInited; otherwise onPanelReady runs after 500 ms.
     */
    @Override
    public void onParseFinished(WaterMDData data, @NonNull EditWaterMDConfig config, boolean result) {
        configReady = result;
        if (configReady) {
            config.setConfig(originalSticker, callBack.getMaxWidth(), callBack.getMaxHeight(), true);
            if (getView() == null) {
                panelInited = false;
                return;
            }
            getView().postDelayed(() -> onPanelReady(), 500);
        }
    }

    @Override
    public int getStrokeColor() {
        return TypeCallbackHelper.defaultType(this);
    }

    /**
     * Album selector that rejects a type 2 file shorter than durationLimit. For such a file it
     * shows a dialog naming the limit in seconds and returns false, and every other file is
     * accepted.
     */
    private final class TplAlbumSelector extends AlbumConfig.AlbumSelector {
        private int durationLimit;

        @Override
        public boolean onSelect(MediaFile file) {
            if (2 == file.getType()) {
                if (durationLimit > file.getDuration()) {
                    CommonAlertDialog.create(getTheActivity(),
                            getString(R.string.media_import_video_title_prefix) +
                                    TimeKits.millisToSeconds(durationLimit, 1, false) +
                                    getString(R.string.media_import_video_title_suffix) +
                                    TimeKits.millisToSeconds(durationLimit, 1, false) +
                                    getString(R.string.media_import_video_msg_suffix),
                            getString(R.string.media_import_video_forward),
                            getString(R.string.media_import_video_reselect))
                            .configureDialog(true, false, false, true)
                            .setActionListener(new AlertActionListener() {
                        @Override
                        public void onShow(@NonNull DialogBase dialog) {
                            super.onShow(dialog);
                            selectNo();
                        }

                        @Override
                        public void onCancel(@NonNull DialogBase dialog) {
                            super.onCancel(dialog);
                            selectYes();
                        }
                    }).performShow();
                    return false;
                }
            }
            return true;
        }

        public void setDurationLimit(int durationLimit) {
            this.durationLimit = durationLimit;
        }
    }

    /**
     * Lists only type 1 files that pass the default mime filter and whose shorter side exceeds 50
     * px. For example, 40x800 is rejected and 60x60 is accepted.
     */
    private final class ImageAlbumFilter implements MediaScanner.MediaFilter {
        @Override
        public boolean onFilter(@NonNull MediaFile f) {
            return f.defaultFilter(mediaConfig.getSupportMediaMimeType())
                    && 1 == f.getType() && Math.min(f.getWidth(), f.getHeight()) > 50;
        }
    }

}
