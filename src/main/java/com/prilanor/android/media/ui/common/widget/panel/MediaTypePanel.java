/*
 * A caption-editing panel: a main text field, an optional second field, and a bottom board whose
 * tabs swap between the keyboard area, a font list, a color grid, a size control and a stroke
 * panel. Callers call prepare to register a TypeCallback and build the adapters, call setFeatures
 * to choose which tabs and options appear, then call show; hide resets the fields and makes the
 * panel GONE. User edits reach the callback through onEvent, tagged with one of the INPUT_ or
 * STROKE_ constants, and alignment changes go through onTextAlignChanged. While the text tab is
 * active, the board's height follows the IME inset, and the largest height seen is kept in
 * contentHeight. The other tabs then reuse that height after the keyboard closes, so the panel
 * does not jump.
 */
package com.prilanor.android.media.ui.common.widget.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.modul.edit.video.widget.seek.LineSeekBar;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsAnimationExtKt;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.view.common.ViewKits;
import com.selnelio.tools.KeyBoardUtils;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.ThemeInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * Handles clicks for the done button and the two clear buttons. The content button is also routed
 * here, but matches none of the branches, so it only records actionTime.
 */
public class MediaTypePanel extends RelativeLayout implements View.OnClickListener {
    /**
     * 文字输入
     */
    public static final int INPUT_TEXT = 1;
    /**
     * 字体颜色
     */
    public static final int INPUT_COLOR = 2;
    /**
     * 字体
     */
    public static final int INPUT_TYPEFACE = 4;

    /**
     * 打开输入框
     */
    public static final int INPUT_OPEN = 8;

    /**
     * 关闭输入键盘
     */
    public static final int INPUT_CLOSE = 16;

    /**
     * 字体大小
     */
    public static final int INPUT_SIZE = 32;

    /**
     * 对齐方式
     */
    public static final int INPUT_ALIGN = 64;

    /**
     * 描边颜色
     */
    public static final int STROKE_COLOR = 256;

    //描边宽度
    public static final int STROKE_WIDTH = 128;

    public static final int TEXT_SIZE = 100;

    /**
     * Source-only marker with no allowed-value list; it appears on onEvent's txtAlign parameter
     * and documents intent without any compiler check.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputAction {
    }

    /**
     * Wall-clock milliseconds of the latest click handled by onClick.
     */
    private long actionTime;

    /**
     * Character limit of the main field; Integer.MAX_VALUE means no limit, and hide restores that
     * value. InputWatcher truncates any text longer than this.
     */
    private int maxLength = Integer.MAX_VALUE;
    /**
     * Same limit for the second field, read by InputWatcher when the watched field is not
     * inputFiled.
     */
    private int maxLenMinor = Integer.MAX_VALUE;
    /**
     * When false, truncation in InputWatcher happens silently, without the "too much text" toast.
     */
    private boolean toastAble = true;

    /**
     * Set by prepare and null until then; every place that emits an event checks it for null
     * first.
     */
    private TypeCallback mCallback;

    private RadioButton rbEnter;
    private RadioButton rbTypeface;
    private RadioButton rbColor;
    private RadioButton rbSize;
    private RadioButton rbStroke;
    //描边宽度
    private TextView tvStrokeWidth;
    private TextView doneBtn;
    /**
     * Tab switcher whose checked button decides which pane the bottom board shows; FunSwitcher
     * reacts to its changes.
     */
    private RadioGroup radioTabGroup;
    private CheckImageView clearBtn;
    private CheckImageView clearMinor;
    private EditText inputFiled;
    private EditText inputFiledMinor;
    /**
     * When true the main field is multi-line, up to 80dp tall, with no IME action; set by
     * setFeatures and re-applied by refreshViews(true).
     */
    private boolean imeRN;
    /**
     * Language flag stored by prepare.
     */
    private boolean zhCN;

    private MediaFontAdapter typefaceAdapter;
    private ColorAdapter colorAdapter;
    private ColorAdapter strokeColorAdapter;

    private TextView tvCalc, tvCalcMinor;

    protected RecyclerViewWrapper rvColor;
    private RecyclerViewWrapper rvStrokeColor;
    @SuppressWarnings("all")
    protected RecyclerView rvFont;

    /**
     * Size control pane, shown only by the size tab.
     */
    View viewSizeLayout;
    private ViewGroup fieldContainerMajor;
    private ViewGroup fieldContainerMinor;

    /**
     * False until a keyboard insets animation ends, and reset to false whenever the main field
     * loses focus. While it is false and the text tab is active, onProgress keeps resizing the
     * bottom board to the keyboard height.
     */
    private boolean isShowedContent;
    // 记录输入面板弹起的最大高度
    private int contentHeight = 0;

    /**
     * Board under the fields whose height follows the keyboard, or holds contentHeight while the
     * keyboard is closed.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ViewGroup flBottomBoard;

    /**
     * Whether the second field container is shown on the text tab; set by setFeatures.
     */
    private boolean minorEnable;
    private LineSeekBar strokeSeekBar;
    private LinearLayout strokePanelView;

    /**
     * Read once from the panel's minor XML attribute, defaulting to false.
     */
    private boolean isMinorFiled;//当前是不是副字段

    public MediaTypePanel(Context context) {
        this(context, null);
    }

    /**
     * The TypedArray is recycled before initView runs, because only the one boolean is needed from
     * it.
     */
    public MediaTypePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaTypePanel);
        isMinorFiled = typedArray.getBoolean(R.styleable.MediaTypePanel_minor, false);
        typedArray.recycle();
        initView();
    }

    /**
     * Does nothing while the panel is not shown. Otherwise it puts the cursor at the end of the
     * main text, makes the field focusable in both modes, focuses it and asks for the soft
     * keyboard. Callers post it about 100 ms later so it runs after the visibility change has been
     * laid out.
     */
    private void forceShowKeyboard() {
        if (isTypePanelShown()) {
            inputFiled.setSelection(inputFiled.getText().length());
            inputFiled.setFocusable(true);
            inputFiled.setFocusableInTouchMode(true);
            inputFiled.requestFocus();
            inputFiled.requestFocusFromTouch();
            KeyBoardUtils.showSoftInput(getContext(), inputFiled);
        }
    }

    @MainThread
    private void initView() {
        // The layout is inflated into this view itself, so every findViewById below searches that
        // inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.media_type_layout, this);
        fieldContainerMajor = findViewById(R.id.media_type_panel_rl_field_bottom);
        fieldContainerMinor = findViewById(R.id.media_type_panel_rl_field_top);

        inputFiled = findViewById(R.id.media_type_panel_et_field);
        inputFiledMinor = findViewById(R.id.media_type_panel_et_field_top);
        rvColor = findViewById(R.id.media_type_panel_rv_color);
        rvColor.setColumnLayout(6, 1);

        //描边
        rvStrokeColor = findViewById(R.id.media_type_panel_rv_stroke_color);
        rvStrokeColor.setColumnLayout(6, 1);

        rvFont = findViewById(R.id.media_type_panel_rv_typeface);

        rbEnter = findViewById(R.id.media_type_panel_rb_enter);
        rbTypeface = findViewById(R.id.media_type_panel_rb_typeface);
        rbColor = findViewById(R.id.media_type_panel_rb_color);
        rbSize = findViewById(R.id.media_type_panel_rb_size);
        //描边宽度
        rbStroke = findViewById(R.id.media_type_panel_rb_stroke);
        tvStrokeWidth = findViewById(R.id.tv_stroke_width);
        strokeSeekBar = findViewById(R.id.line_seekbar);
        strokePanelView = findViewById(R.id.ll_stroke_panel);


        // The text tab is checked before FunSwitcher is attached, so this default does not run the
        // tab-switch logic.
        rbEnter.setChecked(true);

        doneBtn = findViewById(R.id.media_type_panel_tv_done);
        viewSizeLayout = findViewById(R.id.media_type_panel_size_control);
        clearBtn = findViewById(R.id.media_type_panel_iv_clear);
        clearMinor = findViewById(R.id.media_type_panel_iv_clear_top);
        tvCalc = findViewById(R.id.media_type_panel_tv_calc);
        tvCalcMinor = findViewById(R.id.media_type_panel_tv_calc_top);
        flBottomBoard = findViewById(R.id.media_type_panel_fl_bottom);

        doneBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        clearMinor.setOnClickListener(this);
        // Clicks here are consumed by onClick, which has no branch for this id.
        findViewById(R.id.media_btn_type_panel_content).setOnClickListener(this);

        radioTabGroup = findViewById(R.id.media_type_panel_rg_switcher);
        radioTabGroup.setOnCheckedChangeListener(new FunSwitcher());

        RadioGroup txtAlignGroup = findViewById(R.id.media_type_panel_txt_align_switcher);
        txtAlignGroup.setOnCheckedChangeListener(new TextAlignSwitcher());

        // Each field gets its own watcher, bound to its own clear button and counter; the watcher
        // picks the matching limit by comparing its field with inputFiled.
        inputFiled.addTextChangedListener(new InputWatcher(inputFiled, clearBtn, tvCalc));
        inputFiledMinor.addTextChangedListener(new InputWatcher(inputFiledMinor, clearMinor, tvCalcMinor));
        // Losing focus clears isShowedContent, so the next keyboard animation resizes the board
        // again.
        inputFiled.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isShowedContent = false;
            }
        });

        //描边宽度
        strokeSeekBar.setSeekBarListener((selectPos, progress) -> {
            // Progress is scaled by 20 and cast to int; for example, a progress of 3 gives a width
            // of 60. That width is shown and passed as onEvent's last argument.
            int strokeWidth = (int) (progress * 20);
            tvStrokeWidth.setText(String.valueOf(strokeWidth));
            if (mCallback != null) {
                mCallback.onEvent(STROKE_WIDTH, false, null, 0, null, null, 0, 0, strokeWidth);
            }
        });

        //@formatter:off
        WindowInsetsAnimationExtKt.setInsetsAnimationCallback(flBottomBoard, new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            @Override
            public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
                // Marks the keyboard area as settled, so later onProgress calls stop changing the
                // board height.
                isShowedContent = true;
                // If the text tab is active and the keyboard ended up closed, the user dismissed
                // it, so the whole panel hides. The cast requires the panel's context to be an
                // Activity, or it throws ClassCastException.
                if (rbEnter.isChecked() && !KeyBoardUtils.isKeyboardShowing((Activity) getContext())) {
                    hide();
                }
            }

            @NonNull
            @Override
            public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
                // Bottom inset of the IME, in pixels; it is 0 when the keyboard is fully closed.
                int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;//跟随键盘
                // Only the text tab tracks the keyboard, and only until the first animation ends.
                if (rbEnter.isChecked() && !isShowedContent) {
                    ViewGroup.LayoutParams lp = flBottomBoard.getLayoutParams();
                    lp.height = keyboardHeight;
                    flBottomBoard.setLayoutParams(lp);
                    // Keeps the largest height seen. For example, frames of 300, 700 and 820 leave
                    // 820, and the closing frames that shrink toward 0 do not lower it.
                    if (contentHeight < keyboardHeight) {
                        contentHeight = lp.height;
                    }
                }
                // The insets are returned unchanged, so the subtree still sees them.
                return insets;
            }
        });
        // The board consumes every touch, so taps on empty board space never reach the views
        // behind it.
        flBottomBoard.setOnTouchListener((v, event) -> true);
        //@formatter:on
    }

    /**
     * enable toast notice when text too more.
     */
    public void enableToast(boolean enable) {
        this.toastAble = enable;
    }

    /**
     * Restores plain text input, clears both hints and lifts both length limits, so the next show
     * starts from defaults. The keyboard is then hidden using the main field's window token.
     */
    public void hide() {
        inputFiled.setInputType(InputType.TYPE_CLASS_TEXT);
        inputFiledMinor.setInputType(InputType.TYPE_CLASS_TEXT);
        inputFiled.setHint(null);
        inputFiledMinor.setHint(null);
        maxLength = Integer.MAX_VALUE;
        maxLenMinor = Integer.MAX_VALUE;
        KeyBoardUtils.hideSoftInputFromView(getContext(), inputFiled);
        setVisibility(GONE);
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and attached to a
     * window.
     */
    public boolean isTypePanelShown() {
        return isShown();
    }

    @Override
    public void onClick(View target) {
        long curTime = System.currentTimeMillis();
        actionTime = curTime;
        int id = target.getId();
        if (R.id.media_type_panel_tv_done == id) {
            if (null != mCallback) {
                // The panel does not hide itself here; the callback receives INPUT_CLOSE and
                // decides what to do.
                mCallback.onEvent(INPUT_CLOSE, false, null, 0, null, null, 0, 0, 0);
            }
        } else if (R.id.media_type_panel_iv_clear == id) {
            // Clearing the text goes through InputWatcher, which reports an empty INPUT_TEXT while
            // the panel is shown.
            inputFiled.setText("");
        } else if (R.id.media_type_panel_iv_clear_top == id) {
            inputFiledMinor.setText("");
        }
    }

    /**
     * Sends the chosen font's name as onEvent's ft argument, with an empty fp. The list is then
     * redrawn so the selection mark moves; this runs only when a callback is set.
     */
    private final class TypefaceSelectCallback implements OnRvItemClickListener<MediaFontInfoEntity, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, MediaFontInfoEntity item, int position) {
            if (null != mCallback) {
                mCallback.onEvent(INPUT_TYPEFACE, false, null, 0,
                        item.getName(), "", 0, 0, 0);
                typefaceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The picked color travels in onEvent's strokeColor slot, leaving color at 0.
     */
    private final class StrokeColorSelectCallback implements OnRvItemClickListener<ColorDrawable, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, ColorDrawable item, int position) {
            if (null != mCallback) {
                mCallback.onEvent(STROKE_COLOR, false, null, 0, null, null, 0, item.getColor(), 0);
            }
        }
    }

    /**
     * The picked color travels in onEvent's color slot, leaving strokeColor at 0.
     */
    private final class ColorSelectCallback implements OnRvItemClickListener<ColorDrawable, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, ColorDrawable item, int position) {
            if (null != mCallback) {
                mCallback.onEvent(INPUT_COLOR, false, null, item.getColor(), null, null, 0, 0, 0);
            }
        }
    }

    /**
     * Sets up the text tab's layout directly, without going through FunSwitcher: the fields are
     * visible, the font, color and size panes are hidden, and the other tab buttons are unchecked.
     * It then asks for the keyboard 100 ms later.
     */
    public void performShowInput() {
        fieldContainerMajor.setVisibility(VISIBLE);
        if (minorEnable) {
            fieldContainerMinor.setVisibility(VISIBLE);
        }

        rbColor.setSelected(false);
        rbColor.setSelected(false);

        rvFont.setVisibility(GONE);
        rvColor.setVisibility(GONE);
        viewSizeLayout.setVisibility(GONE);

        rbColor.setChecked(false);
        rbSize.setChecked(false);
        rbStroke.setChecked(false);

        refreshViews(true);

        postDelayed(this::forceShowKeyboard, 100L);
    }

    @MainThread
    public void prepare(@NonNull TypeCallback callback, boolean zhCN) {
        // Same as the three-argument overload with no theme.
        this.prepare(callback, zhCN, null);
    }

    @MainThread
    public void prepare(@NonNull TypeCallback callback, boolean zhCN, @Nullable ThemeInfo themeInfo) {
        mCallback = callback;
        this.zhCN = zhCN;
        if (colorAdapter == null) {
            colorAdapter = new ColorAdapter(getContext());
            colorAdapter.addItemClickListener(new ColorSelectCallback());
        }
        if (strokeColorAdapter == null) {
            strokeColorAdapter = new ColorAdapter(getContext());
            strokeColorAdapter.addItemClickListener(new StrokeColorSelectCallback());
        }

        if (null == typefaceAdapter) {
            typefaceAdapter = new MediaFontAdapter(getContext(), new TypefaceSelectCallback(), themeInfo);
        }

        rvColor.setAdapter(colorAdapter);
        rvStrokeColor.setAdapter(strokeColorAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvFont.setLayoutManager(layoutManager);
        rvFont.setAdapter(typefaceAdapter);

        typefaceAdapter.setRecyclerView(rvFont);
    }

    @MainThread
    protected void refreshViews(boolean showInput) {
        if (showInput) {
            if (imeRN) {
                inputFiled.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputFiledMinor.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputFiled.setSingleLine(false);
                inputFiled.setMaxHeight(ViewKits.dipToPx(getContext(), 80));
            } else {
                inputFiled.setSingleLine(true);
            }
        }

        flBottomBoard.getLayoutParams().height = contentHeight;
    }

    /**
     * Requires prepare to have built colorAdapter.
     */
    public void setColor(@ColorInt int color) {
        colorAdapter.selectColor(color);
    }

    /**
     * Safe to call before prepare; without an adapter the call does nothing.
     */
    public void setContentColor(@ColorInt int color) {
        if (rvColor != null && colorAdapter != null) {
            colorAdapter.selectColor(color);
        }
    }

    /**
     * Same as the full overload with the size tab hidden.
     */
    public void setFeatures(boolean minorEnable, boolean colorVisibility, boolean typefaceVisibility,
                            boolean doneBtnVisibility, boolean haveCalc, boolean imeRN) {
        setFeatures(minorEnable, colorVisibility, typefaceVisibility, doneBtnVisibility, haveCalc, imeRN, false);
    }

    /**
     * Sets which tabs, buttons and counter are visible, and how the keyboard behaves. With imeRN
     * the main field is multi-line and neither field shows an IME action; otherwise the main field
     * is single-line and both fields show Done. Only the main field's line mode changes.
     */
    public void setFeatures(boolean minorEnable, boolean colorVisibility, boolean typefaceVisibility,
                            boolean doneBtnVisibility, boolean haveCalc, boolean imeRN, boolean sizeVisibility) {
        this.minorEnable = minorEnable;
        this.imeRN = imeRN;
        rbColor.setVisibility(colorVisibility ? VISIBLE : GONE);
        rbTypeface.setVisibility(typefaceVisibility ? VISIBLE : GONE);
        doneBtn.setVisibility(doneBtnVisibility ? VISIBLE : GONE);
        tvCalc.setVisibility(haveCalc ? VISIBLE : GONE);
        rbSize.setVisibility(sizeVisibility ? VISIBLE : GONE);

        if (imeRN) {
            inputFiled.setImeOptions(EditorInfo.IME_ACTION_NONE);
            inputFiledMinor.setImeOptions(EditorInfo.IME_ACTION_NONE);
            inputFiled.setSingleLine(false);
            inputFiled.setMaxHeight(ViewKits.dipToPx(getContext(), 80));
        } else {
            inputFiled.setSingleLine(true);
            inputFiled.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputFiledMinor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    @MainThread
    public void setHint(boolean minor, @NonNull String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            content = content.trim();
        }
        if (minor) {
            inputFiledMinor.setHint(content);
        } else {
            inputFiled.setHint(content);
        }
    }

    @MainThread
    public final void setKeyboardType(boolean minor, boolean numberType) {
        if (!minor) {
            if (numberType) {
                inputFiled.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                inputFiled.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            if (numberType) {
                inputFiledMinor.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                inputFiledMinor.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    /**
     * 带副字段设置
     */
    @MainThread
    public void setMaxLength(boolean minor, int maxLength) {
        if (!minor) {
            this.maxLength = maxLength;
            tvCalc.setText(inputFiled.getText().length() + "/" + this.maxLength);
        } else {
            this.maxLenMinor = maxLength;
            tvCalcMinor.setText(inputFiledMinor.getText().length() + "/" + maxLenMinor);
        }
    }

    @MainThread
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        inputFiled.setSelectAllOnFocus(selectAllOnFocus);
        inputFiledMinor.setSelectAllOnFocus(selectAllOnFocus);
    }

    public void setStrokeColor(@ColorInt int color) {
        if (rvStrokeColor != null && strokeColorAdapter != null) {
            strokeColorAdapter.selectColor(color);
        }
    }

    /**
     * Shows or hides the stroke tab; it does not change which tab is checked.
     */
    public void setStrokeEnable(boolean enable) {
        rbStroke.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Maps 0 to center, 1 to left and anything else to right; -1 leaves the buttons alone.
     * Checking a button fires TextAlignSwitcher only if it was not already checked. For example, 0
     * checks center, which reports TXT_ALIGN_CENTER (2).
     */
    public void setTextAlign(@TextAlign final int align) {
        if (align == -1) return;

        // 0 居中，1 左对齐，其余右对齐
        if (align == 0) {
            ((RadioButton) findViewById(R.id.media_type_panel_rb_txt_align_center)).setChecked(true);
        } else if (align == 1) {
            ((RadioButton) findViewById(R.id.media_type_panel_rb_txt_align_left)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.media_type_panel_rb_txt_align_right)).setChecked(true);
        }
    }

    @MainThread
    public void setText(boolean minor, @NonNull String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            content = content.trim();
        }

        if (minor) {
            inputFiledMinor.setText(content);
            inputFiledMinor.setSelection(content.length());
        } else {
            inputFiled.setText(content);
        }
    }

    /**
     * Puts the width straight into the seek bar's progress and label; both views are null-checked.
     */
    public void setStrokeWidth(int width) {
        if (strokeSeekBar != null) {
            strokeSeekBar.setProgress(width);
        }

        if (tvStrokeWidth != null) {
            tvStrokeWidth.setText(String.valueOf(width));
        }
    }

    public void setTextSize(int size) {
    }

    /**
     * Does nothing while already shown. content must be non-null, and an empty string keeps
     * whatever text the main field already holds. Both color adapters are cleared, so prepare must
     * have run. Re-checking the text tab fires FunSwitcher only if another tab was left checked.
     */
    public void show(String content) {
        if (!isTypePanelShown()) {
            setVisibility(View.VISIBLE);
            if (content.length() > 0) {
                inputFiled.setText(content);
            }

            performShowInput();
            refreshViews(true);
            strokeColorAdapter.clearChecked();
            colorAdapter.clearChecked();
            rbEnter.setChecked(true);
        }
    }

    /**
     * Shared by both fields; enforces the field's limit, updates its clear button and counter, and
     * reports each change.
     */
    private final class InputWatcher implements TextWatcher {
        private final View clearView;
        private final TextView calcView;
        private final EditText editText;

        private InputWatcher(EditText input, View clear, TextView calc) {
            editText = input;
            this.clearView = clear;
            this.calcView = calc;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The second field's limit applies to any watched field other than inputFiled.
            int maxLength = editText != inputFiled ? maxLenMinor : MediaTypePanel.this.maxLength;
            clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            calcView.setText(s.length() + "/" + maxLength);

            // Over the limit, the text is cut back, which re-enters this method with the shorter
            // text. For example, with a limit of 5, pasting to get "abcdefg" sets "abcde". The
            // inner call reports "abcde" and colors the counter normally; the outer call then sets
            // the highlight color and reports "abcde" again.
            if (s.length() > maxLength) {
                editText.setText(s.subSequence(0, maxLength));
                // The cursor goes back to where the edit started, capped at the limit; for
                // example, with a limit of 5, start 2 stays 2 and start 7 becomes 5.
                editText.setSelection(start > maxLength ? maxLength : start);
                if (toastAble) {
                    ToastHelper.showContextResToast(getContext(), R.string.media_text_too_more);
                }
                calcView.setTextColor(getContext().getResources().getColor(R.color.app_main_color));
            } else {
                calcView.setTextColor(getContext().getResources().getColor(R.color.black_important));
            }

            // Events are sent only while the panel is visible, so text set before show reaches the
            // callback only through later edits.
            if (isTypePanelShown() && mCallback != null) {
                mCallback.onEvent(INPUT_TEXT, editText != inputFiled, //不是主字段，就是副字段
                        s.length() > maxLength ? s.toString().substring(0, maxLength) : s.toString(),
                        0, null, null, 0, 0, 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Each tab shows its own pane and hides the others. The non-text tabs also hide the second
     * field, close the keyboard and call refreshViews(false), so the board keeps the keyboard's
     * recorded height. The color and stroke tabs use a gray board background; the others use
     * white.
     */
    private final class FunSwitcher implements RadioGroup.OnCheckedChangeListener {
        private void showKeyboard() {
            forceShowKeyboard();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.media_type_panel_rb_enter == checkedId) {
                flBottomBoard.setBackgroundColor(getResources().getColor(R.color.white));
                fieldContainerMajor.setVisibility(VISIBLE);
                if (minorEnable) {
                    fieldContainerMinor.setVisibility(VISIBLE);
                }
                rvFont.setVisibility(GONE);
                rvColor.setVisibility(GONE);
                viewSizeLayout.setVisibility(GONE);
                strokePanelView.setVisibility(GONE);

                refreshViews(true);
                // Gives the pane changes 100 ms to lay out before focusing the field and asking
                // for the keyboard.
                postDelayed(this::showKeyboard, 100L);
            } else if (R.id.media_type_panel_rb_typeface == checkedId) {
                flBottomBoard.setBackgroundColor(getResources().getColor(R.color.white));

                strokePanelView.setVisibility(GONE);
                fieldContainerMinor.setVisibility(GONE);
                rvColor.setVisibility(GONE);
                rvFont.setVisibility(VISIBLE);
                viewSizeLayout.setVisibility(GONE);

                refreshViews(false);

                inputFiled.clearFocus();
                KeyBoardUtils.hideSoftInputFromView(getContext(), inputFiled);
            } else if (R.id.media_type_panel_rb_color == checkedId) {
                flBottomBoard.setBackgroundColor(getResources().getColor(R.color.raw_color_gray));

                fieldContainerMinor.setVisibility(GONE);
                rvFont.setVisibility(GONE);
                rvColor.setVisibility(VISIBLE);
                viewSizeLayout.setVisibility(GONE);
                strokePanelView.setVisibility(GONE);

                if (null != mCallback) {
                    // Preselects the callback's current text color in the grid.
                    colorAdapter.selectColor(mCallback.getContentColor());
                }

                refreshViews(false);

                inputFiled.clearFocus();
                KeyBoardUtils.hideSoftInputFromView(getContext(), inputFiled);
            } else if (R.id.media_type_panel_rb_size == checkedId) {
                flBottomBoard.setBackgroundColor(getResources().getColor(R.color.white));

                fieldContainerMinor.setVisibility(GONE);
                rvFont.setVisibility(GONE);
                rvColor.setVisibility(GONE);
                strokePanelView.setVisibility(GONE);
                viewSizeLayout.setVisibility(VISIBLE);
                if (null != mCallback) {
                    // The size tab also preselects the current text color in the color grid, which
                    // stays hidden on this tab.
                    colorAdapter.selectColor(mCallback.getContentColor());
                }

                refreshViews(false);

                inputFiled.clearFocus();
                KeyBoardUtils.hideSoftInputFromView(getContext(), inputFiled);
            } else if (R.id.media_type_panel_rb_stroke == checkedId) {
                flBottomBoard.setBackgroundColor(getResources().getColor(R.color.raw_color_gray));
                fieldContainerMinor.setVisibility(GONE);
                rvFont.setVisibility(GONE);
                rvColor.setVisibility(GONE);
                strokePanelView.setVisibility(VISIBLE);
                viewSizeLayout.setVisibility(GONE);
                if (null != mCallback) {
                    // Preselects the callback's current stroke color.
                    strokeColorAdapter.selectColor(mCallback.getStrokeColor());
                }
                refreshViews(false);
                inputFiled.clearFocus();
                KeyBoardUtils.hideSoftInputFromView(getContext(), inputFiled);
            }
        }
    }


    // ==========================================
    // 文字对齐方式
    // ==========================================
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface TextAlign {
    }

    /**
     * Values passed to onTextAlignChanged; they differ from the 0/1 codes accepted by
     * setTextAlign.
     */
    public static final int TXT_ALIGN_LEFT = 1;
    public static final int TXT_ALIGN_CENTER = 2;
    public static final int TXT_ALIGN_RIGHT = 3;

    /**
     * Reports the checked alignment button; any id other than left or center counts as right.
     */
    private final class TextAlignSwitcher implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (null != mCallback) {
                int align;
                if (R.id.media_type_panel_rb_txt_align_left == checkedId) {
                    align = TXT_ALIGN_LEFT;
                } else if (R.id.media_type_panel_rb_txt_align_center == checkedId) {
                    align = TXT_ALIGN_CENTER;
                } else {
                    align = TXT_ALIGN_RIGHT;
                }
                mCallback.onTextAlignChanged(align);
            }
        }
    }

    /**
     * 该回调函数应该由上层代码实现
     */
    public interface TypeCallback {

        /**
         * Read each time the stroke tab is opened, to preselect that color.
         */
        @ColorInt
        int getStrokeColor();

        /**
         * Receives TXT_ALIGN_LEFT, TXT_ALIGN_CENTER or TXT_ALIGN_RIGHT.
         */
        void onTextAlignChanged(@TextAlign int align);

        /**
         * 设置输入字幕
         *
         * @param inputType 输入事件类型  {@link MediaTypePanel#INPUT_TEXT}、{@link MediaTypePanel#INPUT_COLOR}、{@link MediaTypePanel#INPUT_TYPEFACE}
         * @param isMinor   是否是字段上面的副字段
         * @param content   文字内容
         * @param color     文字颜色
         * @param ft        字体文件
         * @param fp        字体路径
         * @param txtAlign  文字对齐方式 1 左对齐 2 居中对齐 3 右对齐
         */
        void onEvent(int inputType, boolean isMinor, String content, @ColorInt int color, String ft, String fp, @InputAction int txtAlign, @ColorInt int strokeColor, int strokeWidth);

        /**
         * Read when the color or size tab is opened, to preselect that color.
         */
        @ColorInt
        int getContentColor();
    }
}
