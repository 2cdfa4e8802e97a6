/*
 * Title bar view with back, title and options text views inflated from an overridable layout,
 * configured from TitleBar XML attributes, forwarding clicks to a Navigator. The attribute
 * constructor inflates, wires one shared click handler, then applies attributes in a fixed order
 * in which later calls override earlier ones. setLayoutParams forces the bar height and can push
 * the bar below the status bar. Back clicks call the host Activity's onBackPressed unless the
 * callback intercepts them.
 */
package com.prilanor.android.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

public class TitleBar extends RelativeLayout {

    /**
     * Pixel height from bar_height, or WRAP_CONTENT (-2) when the attribute is absent, which
     * setLayoutParams treats as 44dp.
     */
    protected int mCustomHeight;
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvOptions;
    private Navigator mCallback;
    /**
     * While true, setBackground passes calls through; the attribute constructor sets it from
     * background_enable as its last step.
     */
    private boolean mBackgroundEnable = true;
    /**
     * Shared by all instances and measured once by the first bar built from XML; 0 means not
     * measured yet.
     */
    private static int statusBarHeight;

    /**
     * The setters need the child views, which only the attribute constructor looks up; here the
     * TextView fields stay null.
     */
    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (0 == statusBarHeight){
            statusBarHeight = DeviceKits.getStatusBarHeight(this.getContext());
        }

        // Attaches the layout to this view so the child ids below can be found.
        SuperLayoutInflater.inflate(TitleBar.class.getSimpleName(), context, onLoadLayout(), this, true);
        mTvBack = findViewById(R.id.tv_back);
        mTvOptions = findViewById(R.id.tv_options);
        mTvTitle = findViewById(R.id.tv_title);

        ClickHandler clickHandler = new ClickHandler();
        mTvBack.setOnClickListener(clickHandler);
        mTvTitle.setOnClickListener(clickHandler);
        mTvOptions.setOnClickListener(clickHandler);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String backText = typedArray.getString(R.styleable.TitleBar_back_text);
        String titleText = typedArray.getString(R.styleable.TitleBar_title);
        mCustomHeight = typedArray.getDimensionPixelSize(R.styleable.TitleBar_bar_height, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean canBack = typedArray.getBoolean(R.styleable.TitleBar_backable, true);
        boolean canOption = typedArray.getBoolean(R.styleable.TitleBar_options, false);
        String optionText = typedArray.getString(R.styleable.TitleBar_option_text);
        // Read here although the field is declared below; having no initializer, it keeps this
        // value.
        mBelowStatus = typedArray.getBoolean(R.styleable.TitleBar_below_status, false);
        Drawable back = typedArray.getDrawable(R.styleable.TitleBar_back_drawable);
        Drawable options = typedArray.getDrawable(R.styleable.TitleBar_option_drawable);
        int majorColor = typedArray.getColor(R.styleable.TitleBar_major_color,Color.BLACK);

        // A back drawable alone already shows the back view; the backable flag below can still
        // hide it.
        if(null != back){
            setBack(back, null);
        }

        // Options shown here are hidden again at the options flag unless options is true, which
        // defaults to false.
        if(null != options){
            setOptions(options, optionText);
        }

        mTvTitle.setTextColor(majorColor);
        mTvOptions.setTextColor(majorColor);
        mTvBack.setTextColor(majorColor);

        // A missing title attribute gives empty text, not null.
        mTvTitle.setText(TextUtils.isEmpty(titleText) ? "" : titleText);

        if(canBack){
            showBack();
        }else {
            hideBack();
        }

        if(!TextUtils.isEmpty(optionText)){
            setOptions(options, optionText);
        }

        if(canOption){
            showOptions();
        }else {
            hideOptions();
        }

        // Runs after the backable flag, so back_text re-shows the back view even when backable is
        // false.
        if(!TextUtils.isEmpty(backText)){
            setBack(back, backText);
        }
        boolean backgroundEnable = typedArray.getBoolean(R.styleable.TitleBar_background_enable, true);
        // Clearing happens while the flag is still true, so this call gets through; once the flag
        // is false, later setBackground calls are ignored.
        if (!backgroundEnable){
            setBackground(null);
        }
        mBackgroundEnable = backgroundEnable;
        typedArray.recycle();
    }
    @LayoutRes
    protected int onLoadLayout(){
        return R.layout.app_title_bar;
    }

    private boolean mBelowStatus;

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Adds the cached status bar height as top margin only with margin-capable params and
        // below_status set.
        if (VersionKits.supportsTransparentStatusBar() && params instanceof MarginLayoutParams && mBelowStatus){
            ((MarginLayoutParams)params).topMargin = statusBarHeight;
        }
        // Any caller height is replaced: bar_height if given, otherwise 44dp converted by dipToPx.
        params.height = -2 != mCustomHeight ? mCustomHeight :
                ViewKits.dipToPx(this.getContext(), (float) 44);
        super.setLayoutParams(params);
    }

    public void setCallback(Navigator callback){
        mCallback = callback;
    }




    @Override
    public void setBackground(Drawable background) {
        // mTvTitle is still null while the super constructor applies the XML background.
        if (mBackgroundEnable || null == mTvTitle){
            super.setBackground(background);
        }
    }

    public void setMajorColor(int color){
        mTvTitle.setTextColor(color);
        mTvOptions.setTextColor(color);
        mTvBack.setTextColor(color);
    }

    public TextView getBack() {
        return mTvBack;
    }

    public void hideBack() {
        mTvBack.setVisibility(View.GONE);
    }

    public void showBack() {
        mTvBack.setVisibility(View.VISIBLE);
    }

    /**
     * isShown also depends on the ancestors' visibility and window attachment, so it is false
     * while the whole bar is hidden.
     */
    public boolean canBack(){
        return mTvBack.isShown();
    }

    public void clickBack(){
        // Goes through ClickHandler, so the Navigator can intercept it as it would a tap.
        mTvBack.performClick();
    }

    /**
     * Drawable goes in the first slot; with neither drawable nor text the view hides, otherwise it
     * shows with 5dp icon padding only when a drawable exists.
     */
    public void setBack(Drawable drawable, String text) {
        mTvBack.setText(text);
        ViewKits.setCompoundDrawables(mTvBack, drawable, null, null, null);
        if ((null == drawable && TextUtils.isEmpty(text))){
            hideBack();
        }else {
            if(null == drawable){
                mTvBack.setCompoundDrawablePadding(0);
            }else {
                mTvBack.setCompoundDrawablePadding(ViewKits.dipToPx(getContext(), 5));
            }
            showBack();
        }
    }

    public TextView getTitle() {
        return mTvTitle;
    }

    /**
     * Empty text clears the title without hiding it; non-empty text also makes it visible.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            showTitle();
        }
        mTvTitle.setText(title);
    }

    /**
     * Resource id 0 clears the text and leaves visibility unchanged.
     */
    public void setTitle(@StringRes int title){
        if(0 != title){
            showTitle();
            mTvTitle.setText(title);
        }else {
            mTvTitle.setText("");
        }
    }

    public TextView getOptions() {
        return mTvOptions;
    }

    /**
     * Places the drawable in the first slot; hides the view only when both drawable and text are
     * empty.
     */
    public void setOptions(Drawable drawable, String text) {
        mTvOptions.setText(text);
        ViewKits.setCompoundDrawables(mTvOptions, drawable, null, null, null);
        if (null == drawable && TextUtils.isEmpty(text)){
            hideOptions();
        }else {
            showOptions();
        }
    }


    public void hideOptions() {
        mTvOptions.setVisibility(View.GONE);
    }

    public void showOptions() {
        mTvOptions.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        mTvTitle.setVisibility(View.GONE);
    }

    public void showTitle() {
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * onLeft selects the first drawable slot, otherwise the third; visibility follows the same
     * empty check.
     */
    public void setOptions(Drawable drawable, String text, boolean onLeft) {
        mTvOptions.setText(text);
        if(onLeft){
            ViewKits.setCompoundDrawables(mTvOptions, drawable, null, null, null);
        }
        else {
            ViewKits.setCompoundDrawables(mTvOptions,  null, null, drawable, null);
        }

        if (null == drawable && TextUtils.isEmpty(text)){
            hideOptions();
        }else {
            showOptions();
        }
    }

    /**
     * 0 means none for both ids; the view hides only when both are 0.
     */
    public void setOptions(@DrawableRes int drawable, @StringRes int text, boolean onLeft) {
        if(onLeft){
            ViewKits.setCompoundDrawablesRes(mTvOptions, drawable, 0, 0, 0);
        }
        else {
            ViewKits.setCompoundDrawablesRes(mTvOptions,  0, 0, drawable, 0);
        }
        if(0 != text){
            mTvOptions.setText(text);
        }
        else {
            mTvOptions.setText("");
        }

        if(drawable == 0 && 0 == text){
            hideOptions();
        }
        else {
            showOptions();
        }
    }


    public void setOptions(@DrawableRes int drawable, @StringRes int text) {
        ViewKits.setCompoundDrawablesRes(mTvOptions, drawable, 0, 0, 0);
        if(0 != text){
            mTvOptions.setText(text);
        }
        else {
            mTvOptions.setText("");
        }
        if(drawable == 0 && 0 == text){
            hideOptions();
        }
        else {
            showOptions();
        }
    }

    /**
     * One instance serves all three views and dispatches by comparing the clicked view.
     */
    private class ClickHandler implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if (view == mTvBack){
                // With no callback, or one returning false, the host handles back; the context
                // must be an Activity or the cast throws.
                if(mCallback == null || !mCallback.onBackIntercept()){
                    ((Activity)getContext()).onBackPressed();
                }
            }

            else if (view == mTvTitle){
                if(mCallback != null){
                    mCallback.onTitleClick();
                }
            }

            else if (view == mTvOptions){
                if(mCallback != null){
                    mCallback.onOptionsClick();
                }
            }
        }
    }

    /**
     * No-op Navigator to extend; back is never intercepted.
     */
    public static class TitleBarCallback implements Navigator{
        @Override
        public void onTitleClick() {

        }

        @Override
        public void onOptionsClick() {

        }

        @Override
        public boolean onBackIntercept() {
            return false;
        }
    }
}
