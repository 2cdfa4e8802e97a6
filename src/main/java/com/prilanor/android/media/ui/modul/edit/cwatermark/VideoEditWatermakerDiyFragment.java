/*
 * Edits the text, image, colour, font and opacity of a watermark template and saves the result.
 * initArgs reads the WaterMDData and MetaData from the injected extras and builds an
 * EditWaterMDConfig, which reports back through onParseFinished. On success the config is sized to
 * the media, and once the view exists setupPanel adds one editor row per text or image holder and
 * an alpha slider. Each edit writes into a holder or into the config and calls refreshPreview.
 * That invalidates the WaterPanelView, whose draw callback renders the config scaled to the panel.
 * Next captures the panel at three times its size on a worker thread, saves it, and then closes
 * the fragment on the UI thread.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import androidx.collection.ArrayMap;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.common.widget.WaterPanelView;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditWaterMDConfig;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WaterMDHolder;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.media.meta.AlbumConfig;

import java.util.Map;

@Deprecated
public final class VideoEditWatermakerDiyFragment extends MediaFragment
        implements MediaTypePanel.TypeCallback, EditWaterMDConfig.OnWaterMarkParseCallback, PanelView.PanelCallback {

    private WaterPanelView panel;
    private MediaTypeForWaterPanel typePanel;
    private EditWaterMDConfig config;
    private final ImageAlbumFilter imageFilter = new ImageAlbumFilter();
    private final TplAlbumSelector tplSelector = new TplAlbumSelector();

    /**
     * Holder hit by the last ACTION_DOWN on the panel; cleared on ACTION_UP or ACTION_CANCEL after
     * it has been acted on.
     */
    WaterMDHolder pressedHolder;
    /**
     * Rebuilt on every setupPanel; onTouchEvent uses these maps to find the row widget of a
     * pressed holder.
     */
    ArrayMap<WaterMDHolder, EditText> textViews;
    ArrayMap<WaterMDHolder, ImageView> imageViews;

    StickerInfo stickerInfo;
    private MetaData metaData;
    WaterMDData data;

    /**
     * panelReady records that setupPanel ran against a live panel, and configLoaded records that
     * parsing succeeded; together they let whichever of view init and parsing finishes last build
     * the editor.
     */
    boolean panelReady = false;
    boolean configLoaded = false;

    /**
     * With a zoom of 3, a 400x300 view becomes a 1200x900 bitmap, and scaling the canvas by the
     * same factor makes the view's own draw fill it; createBitmap throws for a view that still has
     * zero size.
     */
    private Bitmap captureViewBitmap(View view) {

        int zoom = 3;
        Bitmap captureBitmap = Bitmap.createBitmap(zoom * view.getWidth(), zoom * view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(captureBitmap);
        canvas.scale(zoom, zoom);
        view.draw(canvas);
        return captureBitmap;
    }

    /**
     * Needs panel from onViewInited and a parsed config; because it clears the content container
     * and recreates both maps, a second call replaces the rows rather than duplicating them.
     */
    private void setupPanel() {
        if (panel == null) {
            return;
        }
        panelReady = true;
        panel.setMeasure(config.getConfig().getWidth(), config.getConfig().getHeight());
        panel.addCallback(VideoEditWatermakerDiyFragment.this);

        typePanel.getLinearContent().removeAllViews();
        textViews = new ArrayMap<>();
        imageViews = new ArrayMap<>();

        refreshPreview();

        // index counts every holder, including ones that are neither text nor image, so position
        // equals the holder's index in waterMDHolders, which is the index initArgs uses when the
        // album returns.
        if (config != null && config.waterMDHolders != null) {
            int index = 0;
            for (WaterMDHolder holder : config.waterMDHolders) {
                if (holder.getSource().isText()) {

                    View container = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.layout_media_wmd_text, null);
                    EditText editText = container.findViewById(R.id.et_text);
                    editText.setText(holder.getText());
                    editText.setHint(R.string.hint_text);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every keystroke writes straight into the holder and redraws the
                            // preview.
                            holder.setText(s.toString());
                            refreshPreview();
                        }
                    });

                    typePanel.getLinearContent().addView(container);
                    textViews.put(holder, editText);

                } else if (holder.getSource().isImage()) {

                    View container = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.layout_media_wmd_image, null);
                    TextView labelText = container.findViewById(R.id.tv_tip);
                    ImageView imageView = container.findViewById(R.id.iv_img);

                    // TextUtils.isEmpty treats null and "" alike, so a holder without a path gets
                    // media_wmd_img_tip and any other path gets media_wmd_img_tip_upload.
                    if (TextUtils.isEmpty(holder.getSourcePath())) {
                        labelText.setText(R.string.media_wmd_img_tip);
                    } else {
                        labelText.setText(R.string.media_wmd_img_tip_upload);
                    }

                    // index changes on each pass and cannot be captured by the listeners, so this
                    // effectively final copy fixes each row's position.
                    int position = index;
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageAlbum(holder, position);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageAlbum(holder, position);
                        }
                    });

                    typePanel.getLinearContent().addView(container);
                    imageViews.put(holder, imageView);
                }

                index++;
            }

            // The alpha row comes after all holder rows and is added only when the config has a
            // holder list.
            View container = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.layout_media_wmd_alpha, null);
            typePanel.getLinearContent().addView(container);
            SeekBar seekBar = (SeekBar) findView(container, R.id.alpha_seek_bar);
            TextView textView = (TextView) findView(container, R.id.tv_progress);

            // Progress is the alpha percentage; dragging writes config.alpha and redraws live.
            textView.setText(config.alpha + "%");
            seekBar.setProgress(config.alpha);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    config.alpha = progress;
                    textView.setText(config.alpha + "%");
                    refreshPreview();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        }

        // Queued on the panel 200 ms later, so the fields are rewritten after the rows have been
        // added.
        panel.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncTextViews();
            }
        }, 200);
    }

    /**
     * Opens module 6 with an AlbumConfig that uses imageFilter and tplSelector. The position and
     * source travel in the extras, and album_token 7 is what initArgs checks for on return. Always
     * returns true.
     */
    private boolean openImageAlbum(WaterMDHolder holder, int position) {
        WrapperArrayMap extra = new WrapperArrayMap();

        // With a limit of 0, the selector's duration check fires only for a file whose duration is
        // negative.
        tplSelector.setDurationLimit(0);
        AlbumConfig album = new AlbumConfig(4, 1, 1, 1,
                1, true, false, imageFilter);
        album.setSelector(tplSelector);

        extra.put("tpl_import_position", position);
        extra.put("duration_used", 0);
        extra.put("duration_limit", 0);
        extra.put("tpl_import_source", holder.getSource());
        extra.put("album_token", 7);
        extra.put("album_meta", album);
        openModule(6, extra);
        return true;
    }

    /**
     * setText fires each field's TextWatcher, so the same text is written back into the holder and
     * the preview is redrawn once per field.
     */
    private void syncTextViews() {
        for (Map.Entry<WaterMDHolder, EditText> entry : textViews.entrySet()) {
            entry.getValue().setText(entry.getKey().getText());
        }
    }

    private void finishAfterSave() {
        hideLoading();
        finishFragment();
    }

    /**
     * Runs on the task pool after onNextPressed; the save, the capture and the file write happen
     * off the UI thread.
     */
    private void saveWatermarkSticker() {
        config.save();
        Bitmap bitmap = captureViewBitmap(panel);
        if (bitmap != null) {
            String filePath = config.bitmap2File(bitmap);
            new StickerInfo(config, filePath);
        }
        // Hiding the loading view and closing the fragment touch UI, so they are posted to the UI
        // thread instead of being run from the worker.
        postUI(this::finishAfterSave);
    }

    //初始化水印编辑组件
    private void setupPanelDelayed() {
        setupPanel();
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_watermark_diy_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(39, "watermarkdiy");
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (config != null) {
            // Maps config units to panel pixels: a 600 px tall panel and a config 1800 high give
            // 0.333.
            float scale = panel.getHeight() * 1.0f / config.getConfig().getHeight();
            config.onDraw(obtainContext(), canvas, scale);
        }
    }

    @Override
    public void onMeasured(int w, int h) {
    }

    @Override
    public int getStrokeColor() {
        return TypeCallbackHelper.defaultType(this);
    }

    @Override
    public int getContentColor() {
        // White until a config exists.
        return config == null ? Color.WHITE : config.color;
    }

    @Override
    public void onTextAlignChanged(int value) {
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void onEvent(int type, boolean check, String sub, int color, String fontName, String typefacePath, int start, int end, int size) {
        // Type 2 recolours every holder and also becomes the panel colour. Type 4 sets the
        // font only on text holders. Other types are ignored.
        switch (type) {
            case 2:
                for (WaterMDHolder holder : config.waterMDHolders) {
                    holder.setTextColor(color);
                }
                // Storing the colour on the config is what makes getContentColor report it
                // afterwards.
                config.color = color;
                refreshPreview();
                break;
            case 4:
                for (WaterMDHolder holder : config.waterMDHolders) {
                    if (holder.getSource().isText()) {
                        holder.setFontName(fontName);
                    }
                }
                refreshPreview();
                break;
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View contentView) {
        return new int[0];
    }

    /**
     * Runs when the fragment is first shown and again when the album returns. The first run (data
     * still null) reads the template and media metadata and starts parsing, whose result arrives
     * in onParseFinished. Later runs only apply an album result.
     */
    @Override
    public void initArgs(Bundle savedState) {
        super.initArgs(savedState);

        // Cleared on each call, so onViewInited rebuilds the editor whenever the config has
        // already loaded.
        panelReady = false;

        if (getInjectExtra() == null) {
            return;
        }
        if (data == null) {

            lock();
            data = (WaterMDData) getInjectExtra().get("waterinfo_key");
            metaData = (MetaData) getInjectExtra().get("waterinfo_meata");

            config = new EditWaterMDConfig(data, this, obtainContext());

        } else if (getInjectExtra().containsKey("album_token") &&
                7 == getInjectExtra().getInt("album_token")) {

            String filePath = null;
            if (getInjectExtra().containsKey("waterinfo_img")) {
                filePath = (String) getInjectExtra().get("waterinfo_img");
            }
            if (getInjectExtra().containsKey("tpl_import_source") &&
                    getInjectExtra().get("tpl_import_source") != null) {
                if (filePath != null && !TextUtils.isEmpty(filePath)) {
                    config.waterMDHolders.get(getInjectExtra().getInt("tpl_import_position")).setSourcePath(filePath);
                }
            }
        }
    }

    @Override
    public void onParseFinished(WaterMDData data, @NonNull EditWaterMDConfig config, boolean isSuccess) {

        // Recorded whether or not the view exists, so that a later onViewInited can tell whether
        // to build the editor.
        configLoaded = isSuccess;

        if (isSuccess) {
            // The parameter config, not the field, is sized here to the width and height in the
            // metaData read by initArgs.
            config.setConfig(stickerInfo, metaData.width, metaData.height, true);

            // Without a view the build is left to onViewInited, which runs setupPanel because
            // configLoaded is true and panelReady is false.
            if (getView() == null) {
                panelReady = false;
                return;
            }

            getView().postDelayed(this::setupPanelDelayed, 500);
        }
    }

    @Override
    public boolean onBackPressed(boolean pressed, boolean activity) {
        if (pressed) {
            finishFragment();
        }
        // Returns pressed unchanged and closes the fragment only when it is true.
        return pressed;
    }

    @Override
    public boolean onNextPressed() {
        // The loading view stays up until saveWatermarkSticker posts finishAfterSave back to the
        // UI thread.
        showLoading("");
        ThreadHelper.runOnTaskPool(this::saveWatermarkSticker);
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // On down, the first holder in list order whose area contains the point is taken. Only
        // text and image holders qualify, and returning true claims the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < config.waterMDHolders.size(); i++) {
                // Converts panel pixels to config units, the inverse of draw: a config 1800 high
                // on a 600 px panel gives 3.0.
                float scale = config.getConfig().getHeight() * 1.0f / panel.getHeight();
                if (config.waterMDHolders.get(i).contains(scale, event.getX(), event.getY())) {
                    if (config.waterMDHolders.get(i).getSource().isText() || config.waterMDHolders.get(i).getSource().isImage()) {
                        pressedHolder = config.waterMDHolders.get(i);
                        return true;
                    }
                }
            }
        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (pressedHolder != null) {
                // A text holder gets focus, the caret at its end and a keyboard toggle, but only
                // while typePanel.isEnter() is true; otherwise the press is dropped.
                if (pressedHolder.getSource().isText() && typePanel.isEnter()) {
                    EditText editText = textViews.get(pressedHolder);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else if (pressedHolder.getSource().isImage()) {
                    // Clicking the row's image view runs its listener, which opens the album for
                    // that holder.
                    imageViews.get(pressedHolder).callOnClick();
                }
                pressedHolder = null;
            }
        }
        // Every path except a down that hits a holder returns false.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View contentView, boolean savedState) {
        super.onViewCreated(contentView, savedState);
    }

    @Override
    public void onViewInited(@NonNull View contentView, boolean savedState) {
        super.onViewInited(contentView, savedState);

        // The title is blanked and the next button is relabelled with R.string.makewater.
        btnActionBarTitle.setText("");
        btnActionBarNext.setText(R.string.makewater);

        panel = (WaterPanelView) findViewById(R.id.wap);
        typePanel = (MediaTypeForWaterPanel) findViewById(R.id.media_type_panel);
        typePanel.prepare(this);

        // Covers parsing that finished before the view existed.
        if (configLoaded && !panelReady) {
            setupPanel();
        }
    }

    /**
     * postInvalidate can be called from any thread; the call does nothing until onViewInited has
     * set panel.
     */
    public synchronized void refreshPreview() {
        View view = panel;
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Vets album picks: a type 2 file shorter than durationLimit is rejected and shows a dialog
     * with the limit in seconds, and any other file is accepted.
     */
    private final class TplAlbumSelector extends AlbumConfig.AlbumSelector {

        private int durationLimit;

        @Override
        public boolean onSelect(MediaFile mediaFile) {
            if (2 == mediaFile.getType()
                    && durationLimit > mediaFile.getDuration()) {
                CommonAlertDialog alertDialog = CommonAlertDialog.create(getTheActivity(),
                        getString(R.string.media_import_video_title_prefix) + TimeKits.millisToSeconds(durationLimit, 1, false) + getString(R.string.media_import_video_title_suffix),
                        getString(R.string.media_import_video_msg_prefix) + TimeKits.millisToSeconds(durationLimit, 1, false) + getString(R.string.media_import_video_msg_suffix),
                        getString(R.string.media_import_video_forward), getString(R.string.media_import_video_reselect));
                alertDialog.configureDialog(true, false, false, true).setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        super.onShow(dialog);
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // On cancel the selector calls selectYes and then selectNo.
                        TplAlbumSelector.this.selectYes();
                        TplAlbumSelector.this.selectNo();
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
     * Keeps only type 1 files that pass defaultFilter for the supported MIME types and whose
     * shorter side is above 50 px: 40x800 is dropped and 51x51 is kept.
     */
    private final class ImageAlbumFilter implements MediaScanner.MediaFilter {

        @Override
        public boolean onFilter(@NonNull MediaFile mediaFile) {
            if (mediaFile.defaultFilter(getMediaConfig().getSupportMediaMimeType())) {
                if (1 == mediaFile.getType()) {
                    if (Math.min(mediaFile.getWidth(), mediaFile.getHeight()) > 50) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
