/*
 * Builds a reusable title bar from a fixed inflated layout holding a back button, a centred title,
 * a right options button, a close button, a debug text line and a bottom divider line. The
 * two-argument constructor reads XML attributes, runs the initAttr hook, inflates and looks up the
 * children, applies the text styling and divider settings, then runs the initView hook. Taps on
 * back, title and options go through onClick to an optional TitleBarCallback. If no callback
 * intercepts back, the host Activity's back handling runs. The one-argument constructor inflates
 * nothing, so every child view field stays null in that case.
 */
package com.prilanor.android.ui.custom.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.selnelio.basic.R;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.StringUtils;
import com.selnelio.tools.ViewKits;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Used as the title limit when the attribute is absent, and always by setTitle(String), which
     * ignores maxTitleLen.
     */
    private final int DEF_MAX_TITLE_LENGTH = 10;

    private String  mainTitleText = null;
    /**
     * -1 marks "not set" for colors and sizes, and setTextViewAttr skips any value equal to -1. As
     * a color, -1 is 0xFFFFFFFF (opaque white), so an explicit white would also be skipped; the
     * constructor covers this with hasValue checks.
     */
    private int     mainTitleColor = -1;
    private boolean mainBold;
    private int     mainTitleSize  = -1;

    private String  backText = null;
    private int     mBackColor = -1;
    private boolean blackBold;
    private int    mBackSize          = -1;


    private String  optionText = null;
    private int     mOptionColor       = -1;
    private boolean mOptionBold;
    private int     mOptionSize        = -1;

    /**
     * Read by updateDriverLine; -1 paddings become 0 and a height of 0 or less keeps the layout's
     * own height.
     */
    protected boolean driverLineVisible = true;
    private   int     driverLineHeight  = -1;
    private   int     driverLineColor        = -1;
    private   int     driverLinePaddingLeft  = -1;
    private   int     driverLinePaddingRight = -1;

    /**
     * Together with maxTitleLen, decides whether the title is shortened by StringUtils.ellipsize.
     */
    protected boolean isLimitTitle = true;
    protected int     maxTitleLen;

    private RelativeLayout  rlRoot;
    private FrameLayout     centerContainer;
    private LinearLayout    rightContainer;
    private LinearLayout    leftContainer;
    private TextView        tvBack;
    private TextView        tvTitle;
    private TextView        tvOptions;
    private TextView        tvDebugInfo;        //调试页面
    private View            viewDriverLine;
    private TextView        tvClose;

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read completely, including the hasValue checks, before recycle,
        // because it cannot be used after being recycled.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);

        mainTitleText = attributes.getString(R.styleable.CommonTitleBar_main_title_text);
        mainTitleColor = attributes.getColor(R.styleable.CommonTitleBar_main_title_color, mainTitleColor);
        mainBold = attributes.getBoolean(R.styleable.CommonTitleBar_main_title_bold, false);
        mainTitleSize = attributes.getDimensionPixelSize(R.styleable.CommonTitleBar_main_title_size, mainTitleSize);
        isLimitTitle = attributes.getBoolean(R.styleable.CommonTitleBar_main_title_limit, isLimitTitle);
        // Defaults to 10 when the layout gives no value.
        maxTitleLen = attributes.getInt(R.styleable.CommonTitleBar_main_title_max, DEF_MAX_TITLE_LENGTH);

        backText = attributes.getString(R.styleable.CommonTitleBar_back_title_text);
        mBackColor = attributes.getColor(R.styleable.CommonTitleBar_back_color, mBackColor);
        blackBold = attributes.getBoolean(R.styleable.CommonTitleBar_back_bold, false);
        mBackSize = attributes.getDimensionPixelSize(R.styleable.CommonTitleBar_back_size, mBackSize);

        optionText = attributes.getString(R.styleable.CommonTitleBar_option_title_text);
        mOptionColor = attributes.getColor(R.styleable.CommonTitleBar_option_color, mOptionColor);
        mOptionBold = attributes.getBoolean(R.styleable.CommonTitleBar_option_bold, false);
        mOptionSize = attributes.getDimensionPixelSize(R.styleable.CommonTitleBar_option_size, mOptionSize);

        driverLineVisible = attributes.getBoolean(R.styleable.CommonTitleBar_driver_line_visible, driverLineVisible);
        driverLineHeight = attributes.getDimensionPixelSize(R.styleable.CommonTitleBar_driver_line_height_size, driverLineHeight);
        driverLineColor = attributes.getColor(R.styleable.CommonTitleBar_driver_line_color, driverLineColor);
        driverLinePaddingLeft = attributes.getDimensionPixelSize(R.styleable.CommonTitleBar_driver_line_paddingLeft, driverLinePaddingLeft);
        driverLinePaddingRight = attributes.getDimensionPixelSize(R.styleable.CommonTitleBar_driver_line_paddingRight, driverLinePaddingRight);

        // These flags let an explicitly set color be applied even when it equals the -1 sentinel,
        // for example white.
        boolean titleColorSet = attributes.hasValue(R.styleable.CommonTitleBar_main_title_color);
        boolean backColorSet = attributes.hasValue(R.styleable.CommonTitleBar_back_color);
        boolean optionColorSet = attributes.hasValue(R.styleable.CommonTitleBar_option_color);
        boolean lineColorSet = attributes.hasValue(R.styleable.CommonTitleBar_driver_line_color);

        attributes.recycle();

        // Runs after the attributes are read but before anything is applied, so a subclass can
        // override the fields loaded above.
        initAttr();
        // Inflates with this as the root, so the layout's views become children of this bar and
        // the findViewById calls below can see them.
        LayoutInflater.from(context).inflate(R.layout.ui_common_title_bar_layout, this);

        tvDebugInfo = (TextView) findViewById(R.id.tv_title_debug_url);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvOptions = (TextView) findViewById(R.id.tv_options);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        viewDriverLine = findViewById(R.id.view_title_bar_driver_line);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        centerContainer = (FrameLayout) findViewById(R.id.fl_center_container);
        rightContainer = (LinearLayout) findViewById(R.id.fl_right_container);
        leftContainer = (LinearLayout) findViewById(R.id.fl_left_container);
        tvClose = (TextView) findViewById(R.id.tv_close);
        // Only these three views route clicks to onClick; tvClose gets no listener here.
        tvBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvOptions.setOnClickListener(this);

        // Only the initial title is shortened here, using maxTitleLen; the full text is not kept
        // once it is ellipsized.
        if (isLimitTitle) mainTitleText = StringUtils.ellipsize(mainTitleText, maxTitleLen, null);
        setTextViewAttr(tvTitle, mainTitleText, mainTitleColor, mainTitleSize, mainBold);
        setTextViewAttr(tvBack, backText, mBackColor, mBackSize, blackBold);
        setTextViewAttr(tvOptions, optionText, mOptionColor, mOptionSize, mOptionBold);
        // Re-applies colors that were explicitly set, including ones that setTextViewAttr skipped
        // because they equalled -1.
        if (titleColorSet) tvTitle.setTextColor(mainTitleColor);
        if (backColorSet) tvBack.setTextColor(mBackColor);
        if (optionColorSet) tvOptions.setTextColor(mOptionColor);

        updateDriverLine();
        // Same reasoning as the text colors: a divider color equal to -1 is skipped inside
        // updateDriverLine, so it is applied here.
        if (lineColorSet && null != viewDriverLine) viewDriverLine.setBackgroundColor(driverLineColor);

        // Runs last, so a subclass can rely on every child view and its styling being in place.
        initView();
    }

    /**
     * Empty text keeps whatever the layout already shows. Size is treated as pixels because the
     * constructor read it with getDimensionPixelSize. Fake bold is always set, so passing false
     * clears it.
     */
    private void setTextViewAttr(TextView textView, String text, int color, float size, boolean bold) {
        if (null == textView) return;

        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        if (color != -1) {
            textView.setTextColor(color);
        }

        if (size != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        textView.getPaint().setFakeBoldText(bold);
    }

    /**
     * Can be called repeatedly; each call reapplies visibility, color, padding and height from the
     * current fields. Example: paddingLeft -1 and paddingRight 24 give setPadding(0, 0, 24, 0).
     */
    private void updateDriverLine() {
        if (null != viewDriverLine) {
            viewDriverLine.setVisibility(driverLineVisible ? View.VISIBLE : View.GONE);

            if (driverLineColor != -1) viewDriverLine.setBackgroundColor(driverLineColor);
            viewDriverLine.setPadding(driverLinePaddingLeft == -1 ? 0 : driverLinePaddingLeft, 0, driverLinePaddingRight == -1 ? 0 : driverLinePaddingRight, 0);
            if(driverLineHeight > 0){
                // The height change is posted to the view's queue, so it runs later rather than
                // during this call; each call posts again.
                viewDriverLine.post(()->{
                    ViewGroup.LayoutParams layoutParams = viewDriverLine.getLayoutParams();
                    layoutParams.height = driverLineHeight;
                    viewDriverLine.requestLayout();
                });
            }
        }
    }

    //调用Activity的OnBackPress方法  如果需要覆写可以继承或者通过setCallback监听
    public void clickBack() {
        // Goes through onClick, so a callback's interceptBack is honoured exactly as for a real
        // tap.
        tvBack.performClick();
    }

    public TextView getDebugInfo() {
        return tvDebugInfo;
    }

    public TextView getLeftBack() {
        return tvBack;
    }

    public TextView getLeftCloseView() {
        return tvClose;
    }

    public TextView getMainTitle() {
        return tvTitle;
    }

    public TextView getRightOption() {
        return tvOptions;
    }

    public void hideBack() {
        tvBack.setVisibility(View.GONE);
    }


    public void hideBottomLine() {
        viewDriverLine.setVisibility(View.GONE);
    }

    /**
     * 隐藏左边所有按钮
     */
    public void hideLeftContainer() {
        if (null != leftContainer) {
            leftContainer.setVisibility(GONE);
        }
    }

    public void hideOptions() {
        if (null != tvOptions) {
            tvOptions.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvBack) {
            // With no callback, or when interceptBack returns false, the context is cast to
            // Activity, so this path requires the bar to be created with an Activity context.
            if (null == callback || !callback.interceptBack()) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (v == tvTitle) {
            // Title and options taps do nothing without a callback.
            if (null == callback) return;
            callback.onTitleClick();
        } else if (v == tvOptions) {
            if (null == callback) return;
            callback.onOptionsClick();
        }
    }

    /**
     * Empty hooks for subclasses; see the constructor for when each runs.
     */
    protected  void initAttr(){}
    protected void initView(){}

    /**
     * The values are pixels and are applied as padding on tvBack, not as margins. The change is
     * posted, so it runs later.
     */
    public void seBackMargin(int left, int top, int right, int bottom) {
        if (null != tvBack) {
            tvBack.post(() -> {
                tvBack.setPadding(left, top, right, bottom);
                tvBack.requestLayout();
            });
        }
    }

    public void seBackMarginLeft(int left) {
        // The left value is already in pixels; the right padding is fixed at 12dp converted to
        // pixels.
        seBackMargin(left, 0, ScreenUtils.dpToPx(getContext(), 12), 0);
    }

    public void setBack(String string) {
        tvBack.setText(string);
    }

    /**
     * The back button is hidden only when it has neither icon nor text; otherwise it is shown.
     */
    public void setBack(Drawable drawableLeft, String string) {
        tvBack.setText(string);
        ViewKits.applyCompoundDrawables(tvBack, drawableLeft, null, null, null);

        if (null == drawableLeft && TextUtils.isEmpty(string)) {
            hideBack();
        } else {
            showBack();
        }
    }


    public void setBackMarginLeftDp(int leftDp) {
        // Converts dp once here, then hands pixels on to seBackMarginLeft.
        seBackMarginLeft(ScreenUtils.dpToPx(getContext(), leftDp));
    }

    public void setBackTextSize(int size) {
        // TextView.setTextSize(float) uses sp units, unlike setTitleSizeDp and setOptionSize,
        // which use dip.
        tvBack.setTextSize(size);
    }

    public void setBarHeightDp(int heightDp) {
        // Does nothing before the root view has layout params; the height is given in dp and
        // converted to pixels.
        if (null != rlRoot) {
            ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.height = ScreenUtils.dpToPx(getContext(), heightDp);
                rlRoot.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Null until setCallback is called; onClick checks for null before each use.
     */
    private TitleBarCallback callback;

    public void setCallback(TitleBarCallback callback){
        this.callback = callback;
    }

    /**
     * Each call appends another child without removing earlier ones, and hides the text title. A
     * null child is ignored.
     */
    public void setCenterContainer(@Nullable View childView) {
        if (null != centerContainer && null != childView) {
            centerContainer.addView(childView);
            centerContainer.setVisibility(View.VISIBLE);
            if (null != tvTitle) {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setDebugInfoText(String text) {
        // An empty string leaves the current debug text unchanged rather than clearing it.
        if (TextUtils.isEmpty(text)) return;
        tvDebugInfo.setText(text);
    }

    public void setDebugInfoVisible(boolean visible) {
        tvDebugInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each driver-line setter stores its value, then reruns updateDriverLine to apply it.
     */
    public void setDriverLinePaddingLeft(int paddingLeft) {
        this.driverLinePaddingLeft = paddingLeft;
        updateDriverLine();
    }

    public void setDriverLinePaddingRight(int paddingRight) {
        this.driverLinePaddingRight = paddingRight;
        updateDriverLine();
    }

    public void setDriverLineVisible(boolean visible) {
        driverLineVisible = visible;
        updateDriverLine();
    }

    public void setLeftBackColor(@ColorRes int textColor) {
        // Converts a color resource id into a color value and stores it in mBackColor.
        mBackColor = getContext().getResources().getColor(textColor);
        if (null != tvBack) {
            tvBack.setTextColor(mBackColor);
        }
    }

    public void setLeftBackDrawablePadding(int padding) {
        if (null != tvBack) {
            tvBack.setCompoundDrawablePadding(padding);
        }
    }

    public void setLeftBackDrawablePaddingDp(int padding) {
        setLeftBackDrawablePadding(ScreenUtils.dpToPx(getContext(), padding));
    }

    /**
     * The drawable is placed in the start slot, and back is shown or hidden depending on whether
     * it resolved.
     */
    public void setLeftBackDrawble(@DrawableRes int drawable) {
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), drawable);
        ViewKits.applyCompoundDrawables(tvBack, drawableLeft, null, null, null);

        if (null != drawableLeft) {
            showBack();
        } else {
            hideBack();
        }
    }

    public void setLeftBackPaddingLeft(int paddingLeft) {
        // setViewPadding treats values as dp and sets all four sides, so top, right and bottom are
        // reset to 0.
        setViewPadding(tvBack, paddingLeft, 0, 0, 0);
    }

    public void setLeftCloseDrawble(@DrawableRes int drawable) {
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), drawable);
        ViewKits.applyCompoundDrawables(tvClose, drawableLeft, null, null, null);
        // The close button is shown only when the drawable resolved.
        showClose(null != drawableLeft);
    }

    public void setLimitTitle(boolean limitTitle) {
        // Only stored here; the shown title changes at the next setTitle call.
        isLimitTitle = limitTitle;
    }

    public void setMaxTitleLen(int maxTitleLen) {
        // maxTitleLen is read only in the constructor; the setTitle overloads use
        // DEF_MAX_TITLE_LENGTH or their own max argument.
        this.maxTitleLen = maxTitleLen;
    }

    public void setNoLimitTitle(String text) {
        // Sets the text directly, without ellipsizing and without updating mainTitleText.
        tvTitle.setText(text);
    }
    
    public void setOptionColor(@ColorRes int textColor) {
        mOptionColor = getContext().getResources().getColor(textColor);
        if (null != tvOptions) {
            tvOptions.setTextColor(mOptionColor);
        }
    }

    public void setOptionEnable(boolean enable) {
        tvOptions.setEnabled(enable);
    }

    public void setOptionPaddingRight(int paddingRight) {
        // paddingRight is in dp, and the other three sides are reset to 0.
        setViewPadding(tvOptions, 0, 0, paddingRight, 0);
    }

    public void setOptionSize(int size) {
        if (null != tvOptions) {
            // Size is in dip, unlike setTitleSize and setBackTextSize.
            tvOptions.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setOptions(String string) {
        // Equivalent to setOptions(null, string, true), which sets text only and clears any icon.
        setOptions(null, string);
    }

    public void setRightContainer(@Nullable View childView) {
        // The container is made visible and the child appended; tvOptions is hidden so the custom
        // view takes its place.
        if (null != rightContainer && null != childView) {
            rightContainer.setVisibility(View.VISIBLE);
            rightContainer.addView(childView);
            rightContainer.invalidate();
            if (null != tvOptions) {
                tvOptions.setVisibility(View.GONE);
            }
        }
    }

    public void setRightOptDrawablePadding(int padding) {
        if (null != tvOptions) {
            tvOptions.setCompoundDrawablePadding(padding);
        }
    }

    public void setTitle(@StringRes int title) {
        // String resources bypass the length limit.
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        // Empty titles are ignored. mainTitleText keeps the full text, while the view shows it
        // shortened to DEF_MAX_TITLE_LENGTH (10) when limiting is on.
        if (!TextUtils.isEmpty(title)) {
            mainTitleText = title;
            if (isLimitTitle) title = StringUtils.ellipsize(title, DEF_MAX_TITLE_LENGTH, null);
            tvTitle.setText(title);
        }
    }


    public void setTitleColor(@ColorRes int textColor) {
        this.mainTitleColor = getContext().getResources().getColor(textColor);
        if (null != tvTitle) {
            tvTitle.setTextColor(mainTitleColor);
        }
    }

    public void setTitleSize(int size) {
        if (null != tvTitle) {
            tvTitle.setTextSize(size);
        }
    }

    public void setTitleSizeDp(int sizeDp) {
        if (null != tvTitle) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
    }

    public void setViewPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // All four values are treated as dp and converted, and the previous padding on every side
        // is replaced.
        view.setPadding(ScreenUtils.dpToPx(getContext(), paddingLeft),
                ScreenUtils.dpToPx(getContext(), paddingTop),
                ScreenUtils.dpToPx(getContext(), paddingRight),
                ScreenUtils.dpToPx(getContext(), paddingBottom));
    }

    public void showBack() {
        tvBack.setVisibility(View.VISIBLE);
    }


    public void showClose(boolean visible) {
        if (null != tvClose) {
            tvClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示左边所有按钮
     */
    public void showLeftContainer() {
        if (null != leftContainer) {
            leftContainer.setVisibility(VISIBLE);
        }
    }

    public void showOptions() {
        if (null != tvOptions) {
            tvOptions.setVisibility(View.VISIBLE);
        }
    }


    public void setOptions(@DrawableRes int drawable) {
        // The (String) cast picks the String overload; text is null, so only the icon shows.
        setOptions(drawable, (String)null, true);
    }

    public void setOptions(@DrawableRes int drawable, @StringRes int string) {
        setOptions(drawable, string, true);
    }

    public void setOptions(@DrawableRes int drawable, @StringRes int string, boolean isLeft) {
        // The string id is resolved to text before delegating.
        String text = getContext().getString(string);
        setOptions(drawable, text, isLeft);
    }

    public void setOptions(@DrawableRes int drawable, String string, boolean isLeft) {
        Drawable drawableLeft = null;
        // An id of 0 or less means no icon, so setOptions(0, "Edit", true) shows text only.
        if (drawable > 0) {
            drawableLeft = ContextCompat.getDrawable(getContext(), drawable);
        }
        setOptions(drawableLeft, string, isLeft);
    }


    public void setOptions(Drawable drawableLeft, String string) {
        setOptions(drawableLeft, string, true);
    }

    /**
     * Same as setTitle(String), but truncates to max instead of the default 10.
     */
    public void setTitle(String title, int max) {
        if (!TextUtils.isEmpty(title)) {
            mainTitleText = title;
            if (isLimitTitle) title = StringUtils.ellipsize(title, max, null);
            tvTitle.setText(title);
        }
    }

    /**
     * isLeft puts the icon in the start slot, otherwise in the end slot; the other slots are
     * cleared to null.
     */
    public void setOptions(Drawable drawableLeft, String string, boolean isLeft) {
        if (null != tvOptions) {
            if (isLeft) {
                ViewKits.applyCompoundDrawables(tvOptions, drawableLeft, null, null, null);
            } else {
                ViewKits.applyCompoundDrawables(tvOptions, null, null, drawableLeft, null);
            }

            tvOptions.setText(string);

            // The options button is hidden only when both text and icon are missing.
            if (TextUtils.isEmpty(string) && null == drawableLeft) {
                hideOptions();
            } else {
                showOptions();
            }
        }
    }


    /**
     * A plain class rather than an interface, so users override only the hooks they need.
     * interceptBack returning true stops the default Activity back handling.
     */
    public static class TitleBarCallback {

        public boolean interceptBack() {
            return false;
        }

        public void onOptionsClick() {
        }

        public void onTitleClick() {
        }
    }
}
