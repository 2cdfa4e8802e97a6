/*
 * A FrameLayout that stacks a spinner (a RotateImageView) and an inner button, both centered, and
 * can also act as a checkable toggle. The constructor reads the styled attributes, builds both
 * children and sends the inner button's clicks to performClick, which toggles the checked state
 * when auto-check is on. setChecked switches the text between the on and off strings and refreshes
 * the drawable state of both views, so that state_checked selectors apply. It calls the listener
 * only when the value actually changes. loading() and reset() swap which child is visible and
 * disable or enable both views together.
 */
package com.prilanor.android.view.common.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.prilanor.android.view.common.R;
import com.prilanor.android.view.common.RotateImageView;
import com.prilanor.android.view.common.ViewKits;

public class LoadingButton extends FrameLayout implements Loading, Checkable {

    private RotateImageView mLoadingView;
    private Button mButton;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private String mTextOn;
    private String mTextOff;
    private boolean mChecked;
    private boolean mAutoCheck;
    private Drawable mLoadingDrawable;
    /**
     * Merged into the drawable state of both this layout and the inner button while checked, so
     * selectors keyed on state_checked take effect.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public LoadingButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // These defaults hold when no attributes are given: the inner button fills the layout,
        // uses 15dp text converted to pixels, and has no padding or compound drawables.
        int w = FrameLayout.LayoutParams.MATCH_PARENT;
        int h = FrameLayout.LayoutParams.MATCH_PARENT;
        String buttonText = "";
        int buttonTextSize = ViewKits.dipToPx(context, 15.0F);
        Drawable buttonDrawableStart = null;
        Drawable buttonDrawableTop = null;
        Drawable buttonDrawableEnd = null;
        Drawable buttonDrawableBottom = null;
        int buttonDrawablePadding = 0;
        ColorStateList colorStateList = null;
        int padding = 0;
        int paddingStart = 0;
        int paddingTop = 0;
        int paddingEnd = 0;
        int paddingBottom = 0;
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
            Drawable background = typedArray.getDrawable(R.styleable.LoadingButton_buttonBackground);
            if (background == null) background = getBackground();
            mLoadingDrawable = typedArray.getDrawable(R.styleable.LoadingButton_loadingDrawable);
            buttonText = typedArray.getString(R.styleable.LoadingButton_buttonText);
            buttonDrawableStart = typedArray.getDrawable(R.styleable.LoadingButton_buttonDrawableStart);
            buttonDrawableTop = typedArray.getDrawable(R.styleable.LoadingButton_buttonDrawableTop);
            buttonDrawableEnd = typedArray.getDrawable(R.styleable.LoadingButton_buttonDrawableEnd);
            buttonDrawableBottom = typedArray.getDrawable(R.styleable.LoadingButton_buttonDrawableBottom);
            buttonDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonDrawablePadding, 0);
            colorStateList = typedArray.getColorStateList(R.styleable.LoadingButton_buttonTextColor);
            buttonTextSize = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonTextSize, buttonTextSize);
            // -1 marks buttonPadding as unset. Each side-specific padding falls back to
            // buttonPadding when it is given (>= 0) and to 0 otherwise; for example,
            // buttonPadding=8px with only buttonPaddingTop=2px gives start 8, top 2, end 8, bottom
            // 8.
            padding = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonPadding, -1);
            paddingStart = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingStart, padding >= 0? padding : 0);
            paddingTop = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingTop, padding >= 0? padding : 0);
            paddingEnd = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingEnd, padding >= 0? padding : 0);
            paddingBottom = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingBottom, padding >= 0? padding : 0);
            w = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonWidth, w);
            h = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_buttonHeight, h);
            // The fields are passed as their own defaults, and they are still false at this point.
            mAutoCheck = typedArray.getBoolean(R.styleable.LoadingButton_buttonAutoChecked, mAutoCheck);
            mChecked = typedArray.getBoolean(R.styleable.LoadingButton_buttonChecked, mChecked);
            mTextOn = typedArray.getString(R.styleable.LoadingButton_buttonTextOn);
            mTextOff = typedArray.getString(R.styleable.LoadingButton_buttonTextOff);
            // An absent on/off string falls back to buttonText, so updateText keeps the layout's
            // text.
            if (mTextOn == null) mTextOn = buttonText;
            if (mTextOff == null) mTextOff = buttonText;
            typedArray.recycle();
        }

        // The spinner is added first and starts GONE, so the button, added later, is drawn above
        // it in the frame. onMeasure sets the spinner's size.
        mLoadingView = new RotateImageView(context);
        mLoadingView.setRounded(true);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Without a loadingDrawable attribute, the library's own circle drawable is used.
        if (mLoadingDrawable == null){
            mLoadingDrawable = context.getResources().getDrawable(R.drawable.view_circle_loading);
        }
        mLoadingView.setImageDrawable(mLoadingDrawable);
        addView(mLoadingView, loadingParams);
        mLoadingView.setVisibility(View.GONE);

        InternalButton button = new InternalButton(context);
        // The inner button gets a transparent background; only its text, text color, compound
        // drawables and padding are styled.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setText(buttonText);
        // buttonTextSize is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling
        // it again as sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        if (colorStateList != null) button.setTextColor(colorStateList);
        button.setGravity(Gravity.CENTER);
        button.setCompoundDrawablePadding(buttonDrawablePadding);
        button.setCompoundDrawablesWithIntrinsicBounds(buttonDrawableStart, buttonDrawableTop, buttonDrawableEnd, buttonDrawableBottom);
        button.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        mButton = button;

        LayoutParams buttonParams = new LayoutParams(w, h, Gravity.CENTER);
        addView(button, buttonParams);

        // Clicks on the inner button are rerouted to this layout's performClick, so both the
        // layout's click listener and the auto-toggle run.
        button.setOnClickListener((View v)-> performClick());
        // Replaces the text set above with mTextOn or mTextOff, chosen by the initial checked
        // state.
        updateText();
    }

    /**
     * An inner (non-static) class, so that its drawable state can read the enclosing layout's
     * checked flag.
     */
    private class InternalButton extends AppCompatButton{
        private InternalButton(Context context) {
            super(context);
        }

        private InternalButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private InternalButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // Asks for one extra slot so mergeDrawableStates has room for state_checked. Button
            // has no isChecked, so the call resolves to the enclosing LoadingButton's.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()){
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
            return drawableState;
        }
    }

    private void updateText(){
        if (mChecked){
            getButton().setText(mTextOn);
        }else{
            getButton().setText(mTextOff);
        }
    }

    public Button getButton() {
        return mButton;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    public boolean isLoading(){
        // isShown is true only while the spinner and all its ancestors are visible, so this
        // returns false if the whole layout is hidden, even after loading().
        return mLoadingView.isShown();
    }

    public void loading() {
        mLoadingView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the frame's size does not shrink
        // to the spinner. setEnabled also disables the inner button through the override below.
        mButton.setVisibility(View.INVISIBLE);
        setEnabled(false);
    }

    public void reset() {
        mLoadingView.setVisibility(View.GONE);
        mButton.setVisibility(View.VISIBLE);
        setEnabled(true);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // mButton is null until the constructor creates it; the guard covers any call made before
        // that.
        if (mButton != null){
            mButton.setActivated(activated);
        }
    }

    public void setAutoCheck(boolean auto){
        this.mAutoCheck = auto;
    }

    @Override
    public void setChecked(boolean checked) {
        // The XOR is true only when the new value differs, so setting the same value still
        // refreshes the text and state but does not call the listener.
        boolean changed = mChecked ^ checked;
        mChecked = checked;
        updateText();
        // Both views are refreshed because each one builds its own drawable state from mChecked.
        refreshDrawableState();
        if (mButton != null){
            mButton.refreshDrawableState();
        }
        if (changed && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mButton != null){
            mButton.setEnabled(enabled);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spinner is set to two thirds of the shorter measured side; for example, 300x90 gives
        // 60x60. The children have already been measured at this point, so the spinner picks up
        // the new size on a later measure pass.
        int minLength = Math.min(getMeasuredHeight(), getMeasuredWidth());
        ViewGroup.LayoutParams params = mLoadingView.getLayoutParams();
        params.height = minLength * 2 / 3;
        mLoadingView.getLayoutParams().width = minLength * 2 / 3;
        mLoadingView.setMaxHeight(minLength * 2 / 3);
        mLoadingView.setMaxWidth(minLength * 2 / 3);
    }

    @Override
    public boolean performClick() {
        // Always returns true, whatever super returns. The toggle runs after the click listener,
        // so that listener still sees the old checked state.
        super.performClick();
        if (mAutoCheck){
            toggle();
        }
        return true;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Same merge as in InternalButton: one extra slot is reserved for state_checked while
        // checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()){
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Called from setChecked only when the value changes, with this layout as buttonView.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(LoadingButton buttonView, boolean isChecked);
    }
}
