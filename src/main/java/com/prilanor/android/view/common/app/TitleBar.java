/*
 * A title bar with back, title and options text views, inflated from an overridable layout, set up
 * from XML attributes and adjustable at runtime. One ClickHandler receives taps on all three views
 * and forwards them to an AppBar callback; an unhandled back tap on a backable bar calls the host
 * Activity's onBackPressed. setMajorColor tints the texts and bottom line and picks dark or light
 * default icons by brightness. setLayoutParams forces the bar's height and can add a
 * status-bar-high top margin.
 */
package com.prilanor.android.view.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.prilanor.android.system.ColorKits;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.common.R;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

public class TitleBar extends RelativeLayout {

    /**
     * Height in pixels from bar_height; WRAP_CONTENT stands for the 44dp default applied in
     * setLayoutParams.
     */
    protected int mCustomHeight;
    private TextView mTvBack;
    private TextView mTvOptions;
    private TextView mTvTitle;
    /**
     * Also gates the default back action in ClickHandler, not only the initial visibility.
     */
    private boolean mBackable = true;
    private boolean mOptionable = false;
    private boolean mBelowStatus;
    /**
     * Once false, setBackground ignores every later background.
     */
    private boolean mBackgroundEnable = true;

    /**
     * Null means setMajorColor draws the built-in dark or light icon instead.
     */
    private Drawable mBackDrawable, mOptionDrawable;
    private AppBar mCallback;
    /**
     * Static, so it is measured once and shared by all bars.
     */
    private static int statusBarHeight;

    private boolean mBottomDecorEnable = true;
    /**
     * One-pixel bottom line in the major color; always created, but added only when
     * bottom_decor_enable is true.
     */
    protected View mBottomDecor;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Zero means not yet measured.
        if (statusBarHeight == 0) {
            statusBarHeight = DeviceKits.getStatusBarHeight(getContext());
        }

        String tag = getClass().getSimpleName();
        // The layout from onLoadLayout, which subclasses can override, must contain tv_back,
        // tv_options and tv_title, since they are used right away.
        SuperLayoutInflater.inflate(tag, context, onLoadLayout(), this, true);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvOptions = (TextView) findViewById(R.id.tv_options);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        ClickHandler clickHandler = new ClickHandler();
        mTvBack.setOnClickListener(clickHandler);
        mTvTitle.setOnClickListener(clickHandler);
        mTvOptions.setOnClickListener(clickHandler);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int backTextId = typedArray.getResourceId(R.styleable.TitleBar_back_text, 0);
        int titleResId = typedArray.getResourceId(R.styleable.TitleBar_title, 0);
        // A resource id of 0 means the attribute is absent and gives an empty string.
        String tvBack = backTextId > 0 ? context.getString(backTextId) : "";
        String tvTitle = titleResId > 0 ? context.getString(titleResId) : "";
        mCustomHeight = typedArray.getDimensionPixelSize(R.styleable.TitleBar_bar_height, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBackable = typedArray.getBoolean(R.styleable.TitleBar_backable, mBackable);
        mOptionable = typedArray.getBoolean(R.styleable.TitleBar_options, mOptionable);
        String tvOptions = typedArray.getString(R.styleable.TitleBar_option_text);
        mBelowStatus = typedArray.getBoolean(R.styleable.TitleBar_below_status, false);
        mBackDrawable = typedArray.getDrawable(R.styleable.TitleBar_back_drawable);
        mOptionDrawable = typedArray.getDrawable(R.styleable.TitleBar_option_drawable);
        int majorColor = typedArray.getColor(R.styleable.TitleBar_major_color, Color.TRANSPARENT);
        mBottomDecorEnable = typedArray.getBoolean(R.styleable.TitleBar_bottom_decor_enable, mBottomDecorEnable);

        mBottomDecor = new View(context);
        if (mBottomDecorEnable) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.addView(mBottomDecor, layoutParams);
        }

        // Runs after the attribute drawables are read, so default icons are set only where no
        // custom drawable was given.
        setMajorColor(majorColor);
        if (mBackDrawable != null) {
            setBack(mBackDrawable, null);
        }

        if (mOptionDrawable != null) {
            setOptions(mOptionDrawable, tvOptions);
        }
        mTvTitle.setText(!TextUtils.isEmpty(tvTitle) ? tvTitle : "");
        // Later calls win: back shows if backable is true or back_text is set, e.g. backable false
        // with back_text set hides it here and setBack shows it again below. Options visibility
        // follows the options attribute alone, because showOptions or hideOptions runs after both
        // setOptions calls.
        if (mBackable) {
            showBack();
        } else {
            hideBack();
        }
        if (!TextUtils.isEmpty(tvOptions)) {
            setOptions(mOptionDrawable, tvOptions);
        }
        if (mOptionable) {
            showOptions();
        } else {
            hideOptions();
        }
        if (!TextUtils.isEmpty(tvBack)) {
            setBack(mBackDrawable, tvBack);
        }

        // The background is cleared while mBackgroundEnable is still true; storing false first
        // would make setBackground ignore this null.
        boolean backgroundEnable = typedArray.getBoolean(R.styleable.TitleBar_background_enable, true);
        if (!backgroundEnable) {
            setBackground(null);
        }
        mBackgroundEnable = backgroundEnable;
        typedArray.recycle();
    }

    @LayoutRes
    protected int onLoadLayout() {
        return R.layout.view_titlebar_layout;
    }

    public boolean canBack() {
        // isShown is false when the back view or any ancestor is not visible, or the bar is
        // detached.
        return mTvBack.isShown();
    }
    public void clickBack() {
        // Goes through ClickHandler, so the callback and mBackable apply just as for a tap.
        mTvBack.performClick();
    }

    public TextView getBack() {
        return mTvBack;
    }

    @ColorInt
    public int getMajorColor() {
        // Matches the color last passed to setMajorColor unless the title color was changed
        // directly through getTitle.
        return mTvTitle.getTextColors().getDefaultColor();
    }

    public TextView getOptions() {
        return mTvOptions;
    }

    public TextView getTitle() {
        return mTvTitle;
    }

    public void hideBack() {
        mTvBack.setVisibility(GONE);
    }

    public void hideOptions() {
        mTvOptions.setVisibility(GONE);
    }

    public void hideTitle() {
        mTvTitle.setVisibility(GONE);
    }

    public void setBack(Drawable drawable, String text) {
        mBackDrawable = drawable;
        mTvBack.setText(text != null ? text : "");
        ViewKits.setCompoundDrawables(mTvBack, mBackDrawable, null, null, null);

        // A null drawable here also lets a later setMajorColor put the default icon back.
        if (drawable == null && TextUtils.isEmpty(text)) {
            hideBack();
        } else {
            showBack();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // While disabled every background change is dropped.
        // mTvTitle is still null while the super constructor runs, before the field is initialized.
        if (mBackgroundEnable || mTvTitle == null) {
            super.setBackground(background);
        }
    }

    public void setCallback(AppBar callback) {
        mCallback = callback;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // When below_status is set and VersionKits.supportTranslucentStatus passes, a top margin
        // of the status bar height keeps the bar below the status bar.
        if (VersionKits.supportTranslucentStatus() && params instanceof MarginLayoutParams && mBelowStatus) {
            ((MarginLayoutParams)params).topMargin = statusBarHeight;
        }

        // Any height from the caller is replaced, e.g. with bar_height unset the bar is 44dp,
        // 132px at density 3.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT == mCustomHeight ? ViewKits.dipToPx(getContext(), 44) : mCustomHeight;
        super.setLayoutParams(params);
    }

    public void setMajorColor(@ColorInt int color) {
        mTvTitle.setTextColor(color);
        mTvOptions.setTextColor(color);
        mTvBack.setTextColor(color);

        // Colors with brightness under 0.7 get the dark icon set, brighter ones the light set.
        boolean blackIcon = ColorKits.getBrightness(color) < 0.7f;
        if (mBackDrawable == null) {
            ViewKits.setCompoundDrawablesRes(mTvBack, blackIcon ? R.mipmap.view_back_dark : R.mipmap.view_back_light, 0, 0, 0);
        }

        if (mOptionDrawable == null) {
            ViewKits.setCompoundDrawablesRes(mTvOptions, blackIcon ? R.mipmap.view_options_dark : R.mipmap.view_options_light, 0, 0, 0);
        }

        // Null when the one-argument constructor was used.
        if (mBottomDecor != null) {
            mBottomDecor.setBackgroundColor(color);
        }
    }

    public void setOptions(Drawable drawable, String text) {
        // Places the drawable left of the text.
        setOptions(drawable, text, true);
    }

    public void setOptions(@DrawableRes int drawableId, @StringRes int textId) {
        setOptions(drawableId, textId, true);
    }

    public void setOptions(@DrawableRes int drawableId, @StringRes int textId, boolean leftImg) {
        // An id of 0 means none; with both ids 0 the options view is hidden.
        mOptionDrawable = drawableId != 0 ? getResources().getDrawable(drawableId) : null;
        if (leftImg) {
            ViewKits.setCompoundDrawables(mTvOptions, mOptionDrawable, null, null, null);
        } else {
            ViewKits.setCompoundDrawables(mTvOptions, null, null, mOptionDrawable, null);
        }
        if (textId != 0) {
            mTvOptions.setText(textId);
        } else {
            mTvOptions.setText("");
        }

        if (drawableId == 0 && textId == 0) {
            hideOptions();
        } else {
            showOptions();
        }
    }

    public void setOptions(Drawable drawable, String text, boolean leftImg) {
        mOptionDrawable = drawable;
        mTvOptions.setText(text != null ? text : "");
        if (leftImg) {
            ViewKits.setCompoundDrawables(mTvOptions, mOptionDrawable, null, null, null);
        } else {
            ViewKits.setCompoundDrawables(mTvOptions, null, null, mOptionDrawable, null);
        }

        if (drawable == null && TextUtils.isEmpty(text)) {
            hideOptions();
        } else {
            showOptions();
        }
    }

    public void setTitle(String text) {
        // Empty text does not hide the title; it only clears it.
        if (!TextUtils.isEmpty(text)) {
            showTitle();
        }
        mTvTitle.setText(text);
    }

    public void setTitle(@StringRes int textId) {
        if (textId != 0) {
            showTitle();
            mTvTitle.setText(textId);
        } else {
            mTvTitle.setText("");
        }
    }

    public void showBack() {
        mTvBack.setVisibility(VISIBLE);
    }

    public void showOptions() {
        mTvOptions.setVisibility(VISIBLE);
    }

    public void showTitle() {
        mTvTitle.setVisibility(VISIBLE);
    }

    private class ClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Views are told apart by identity, since one handler serves all three.
            if (v == mTvBack) {
                // The callback is asked first; true skips the default back action.
                boolean handled = mCallback != null && mCallback.onBackIntercept();
                // The default action requires the bar's context to be an Activity.
                if (!handled && mBackable) {
                    ((Activity) TitleBar.this.getContext()).onBackPressed();
                }
            } else if (v == mTvTitle) {
                if (mCallback != null) {
                    mCallback.onTitleClick();
                }
            } else if (v == mTvOptions) {
                if (mCallback != null) {
                    mCallback.onOptionsClick();
                }
            }
        }
    }

    /**
     * No-op AppBar for callers that override only what they need; back taps keep the default
     * action.
     */
    public static class TitleBarCallback implements AppBar {
        // 点击返回按钮
        @Override
        public boolean onBackIntercept() {
            return false;
        }
        @Override
        public void onTitleClick() {
        }
        @Override
        public void onOptionsClick() {
        }
    }
}
