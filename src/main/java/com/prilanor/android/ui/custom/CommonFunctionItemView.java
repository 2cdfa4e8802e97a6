/*
 * A reusable settings-style row: the constructor reads XML attributes into fields, initView
 * inflates a fixed child layout and looks up its children, and updateView applies those fields to
 * a left icon, a left label, a right label with an optional trailing icon, a red hint and a bottom
 * divider. The public setters later change the same children directly. Some fields are both the
 * attribute values and the current state; for example, rightIconRes is read again each time
 * setRightIconVisible shows the icon.
 */
package com.prilanor.android.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnelio.basic.R;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.ViewKits;

public class CommonFunctionItemView extends RelativeLayout {

	private ImageView ivLeftIcon;
	private TextView tvLeftName;
	private TextView tvRightName;
	private TextView tvRightRedHint;

	private View bottomLine;
	private View rootView;

	/**
	 * -1 is also LayoutParams.MATCH_PARENT, so an unset width makes the divider fill its parent's
	 * width.
	 */
	int bottomLineWidth = -1;
	int bottomLineHeight = -1;
	int bottomLeftPadding = 0;
	int bottomRightPadding = 0;

	int leftTextColor;
	/**
	 * A color int of -1 is opaque white, so -1 cannot mean "unset" for colors; this flag records
	 * whether the attribute was present instead.
	 */
	private boolean leftTextColorSet;
	int leftTextSize;
	int leftTextMarginLeft;
	int leftIconMarginLeft;
	int rightTextColor;
	private boolean rightTextColorSet;
	int rightTextSize;
	int rightTextMarginRight;
	int rightIconMarginRight;
	/**
	 * 0 means no trailing icon; setRightIconVisible and setRightIconRes read this field.
	 */
	int rightIconRes;
	boolean rightIconVisible;

	String leftNameStr;
	String rightNameStr;
	Drawable leftdrawable;
	boolean bottomLineVisible;

	public CommonFunctionItemView(Context context) {
		this(context, null);
	}

	public CommonFunctionItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonFunctionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// For sizes and margins, -1 means "not set", and updateView then keeps the value from the
		// inflated layout. The colors are applied only if the attribute is present.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonFunctionItemView, 0, 0);

		leftTextColorSet = a.hasValue(R.styleable.CommonFunctionItemView_left_text_color);
		leftTextColor = a.getColor(R.styleable.CommonFunctionItemView_left_text_color, -1);
		leftTextSize = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_left_text_size, -1);

		leftTextMarginLeft = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_left_text_marginLeft, -1);
		leftIconMarginLeft = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_left_icon_marginLeft, -1);

		rightTextColorSet = a.hasValue(R.styleable.CommonFunctionItemView_right_text_color);
		rightTextColor = a.getColor(R.styleable.CommonFunctionItemView_right_text_color, -1);
		rightTextSize = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_right_text_size, -1);
		rightTextMarginRight = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_right_text_marginRight, -1);
		rightIconMarginRight = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_right_icon_marginRight, -1);
		rightIconRes = a.getResourceId(R.styleable.CommonFunctionItemView_right_icon_drawable, 0);
		// Defaults to true, but with rightIconRes 0 nothing is drawn anyway.
		rightIconVisible=a.getBoolean(R.styleable.CommonFunctionItemView_right_icon_visible,true);

		bottomLineWidth = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_bottom_line_width, -1);
		bottomLineHeight = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_bottom_line_height, -1);
		bottomLeftPadding = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_bottom_line_left_padding, 0);
		bottomRightPadding = a.getDimensionPixelOffset(R.styleable.CommonFunctionItemView_bottom_line_right_padding, 0);

		leftNameStr = a.getString(R.styleable.CommonFunctionItemView_left_text_name);
		rightNameStr = a.getString(R.styleable.CommonFunctionItemView_right_text_name);
		leftdrawable = a.getDrawable(R.styleable.CommonFunctionItemView_left_text_icon);
		bottomLineVisible=a.getBoolean(R.styleable.CommonFunctionItemView_bottom_line_visible,true);

		ViewKits.recycleArray(a);

		initView();
	}
	
	private void initView() {
		// With a null parent, the layout_ attributes on the inflated root are not applied, and
		// addView gives the root this RelativeLayout's default layout params.
		rootView = inflate(getContext(), R.layout.ui_common_function_item_layout, null);
		addView(rootView);

		// findViewById only finds these children after addView has attached rootView, so these
		// lookups must stay after it.
		ivLeftIcon = (ImageView) findViewById(R.id.iv_left_fuction_icon);
		tvLeftName = (TextView) findViewById(R.id.iv_left_fuction_name);
		tvRightName = (TextView) findViewById(R.id.tv_right_fuction_name);

		bottomLine = findViewById(R.id.divide_small_bottom_v);
		tvRightRedHint = (TextView) findViewById(R.id.tv_right_red_hint);

		updateView();

		// post delays init until after the constructor has returned, so an override of init runs
		// after the object is fully built.
		post(() -> init());
	}

	private void updateView() {
		if (leftTextColorSet) {
			tvLeftName.setTextColor(leftTextColor);
		}
		if (leftTextSize != -1) {
			tvLeftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
		}
		if (leftdrawable != null) {
			ivLeftIcon.setImageDrawable(leftdrawable);
			ivLeftIcon.setVisibility(VISIBLE);
		}
		if (rightTextColorSet) {
			tvRightName.setTextColor(rightTextColor);
		}
		if (rightTextSize != -1) {
			tvRightName.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		}
		bottomLineWidth = bottomLineWidth == -1 ? -1 : bottomLineWidth;
		// An unset height falls back to the common_line_divider dimension. Width and height are
		// then set together on fresh params, with the paddings as horizontal margins.
		bottomLineHeight = bottomLineHeight == -1 ?
				getResources().getDimensionPixelOffset(R.dimen.common_line_divider) : bottomLineHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomLineWidth, bottomLineHeight);
		params.setMargins(bottomLeftPadding, 0, bottomRightPadding, 0);
		bottomLine.setLayoutParams(params);
		bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
		if (!TextUtils.isEmpty(leftNameStr)) {
			tvLeftName.setText(leftNameStr);
		}
		if (!TextUtils.isEmpty(rightNameStr)) {
			tvRightName.setText(rightNameStr);
		}
		if (leftTextMarginLeft != -1 && tvLeftName != null) {
			setLeftNameMarginLeft(leftTextMarginLeft);
		}
		if (leftIconMarginLeft != -1 && ivLeftIcon != null) {
			setLeftIconMarginLeft(leftIconMarginLeft);
		}

		// Despite its name, setRightIconMarginRight sets the right margin of the right text view,
		// and the trailing icon is drawn inside that view.
		if (rightIconMarginRight != -1 && tvRightName != null) {
			setRightIconMarginRight(rightIconMarginRight);
		}

		// setRightNameMarginRight sets the compound-drawable padding, which is the gap between the
		// right text and its icon.
		if (rightTextMarginRight!= -1 && tvRightName != null) {
			setRightNameMarginRight(rightTextMarginRight);
		}
		// Runs last so the trailing icon is attached after margins and padding are set.
		setRightIconVisible(rightIconVisible);
	}

	public void init() {

	}

	public ImageView getIvLeftIcon() {
		return ivLeftIcon;
	}

	public void hideRightRedHint() {
		tvRightRedHint.setVisibility(GONE);
	}

	/**
	 * View's own constructor can apply an android:background attribute before initView has
	 * assigned rootView, hence the null check. After that, the background is copied onto the
	 * inflated root as well.
	 */
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		if (rootView != null) {
			rootView.setBackground(background);
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		if (rootView != null)
			rootView.setBackgroundResource(resid);
	}

	/**
	 * Only the height changes. Width and margins stay as updateView set them, and nothing happens
	 * if the params are not yet set.
	 */
	public void setBottomLineHeight(int height) {
		bottomLineHeight = height;
		if (bottomLine != null) {
			ViewGroup.LayoutParams layoutParams = bottomLine.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = bottomLineHeight;
				bottomLine.setLayoutParams(layoutParams);
			}
		}
	}

	public void setBottomLineVisible(boolean visible) {
		if (bottomLine != null) {
			bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setLeftIconMarginLeft(int marginLeftPadding) {
		if (marginLeftPadding != -1 && ivLeftIcon != null) {
			// The cast assumes the icon's parent in the inflated layout is a RelativeLayout. A
			// value of -1 is ignored to match the "not set" convention.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLeftIcon.getLayoutParams();
			if (params != null) {
				params.leftMargin = marginLeftPadding;
				ivLeftIcon.setLayoutParams(params);
			}
		}

	}

	public void setLeftNameMarginLeft(int marginLeftPadding) {
		if (marginLeftPadding != -1 && tvLeftName != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLeftName.getLayoutParams();
			if (params != null) {
				params.leftMargin = marginLeftPadding;
				tvLeftName.setLayoutParams(params);
			}
		}
	}

	public void setLeftTextBold() {
		tvLeftName.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * Takes a color resource id, not a color value, and resolves it through the context.
	 */
	public void setLeftTextColor(@ColorRes int color) {
		leftTextColor = ContextCompat.getColor(getContext(), color);
		leftTextColorSet = true;
		if (tvLeftName != null) {
			tvLeftName.setTextColor(leftTextColor);
		}
	}

	public void setLeftTextName(String name) {
		if (tvLeftName != null) {
			tvLeftName.setText(name);
		}
	}

	/**
	 * Uses dp, whereas the XML size attributes are applied in pixels.
	 */
	public void setLeftTextSizeDp(int sizeDp) {
		if (tvLeftName != null) {
			tvLeftName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
		}
	}

	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		super.setOnClickListener(l);

	}

	/**
	 * Sets the right label's rightMargin, which also moves its trailing icon.
	 */
	public void setRightIconMarginRight(int marginRightPadding) {
		if (marginRightPadding != -1 && tvRightName != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvRightName.getLayoutParams();
			if (params != null) {
				params.rightMargin = marginRightPadding;
				tvRightName.setLayoutParams(params);
			}
		}
	}

	/**
	 * Storing the id first matters, because setRightIconVisible loads the drawable from
	 * rightIconRes. An id of 0 leaves the current icon unchanged.
	 */
	public void setRightIconRes(@DrawableRes int resId) {
		rightIconRes = resId;
		setRightIconVisible(true);
	}

	public void setRightIconVisible(boolean visible) {
		if (tvRightName != null) {
			if (visible){
				// If visible is true but no icon resource is set, any drawable already present
				// stays as it is.
				Drawable rightIcon=rightIconRes != 0 ? ContextCompat.getDrawable(getContext(), rightIconRes) : null;
				if (rightIcon!= null){
					// setCompoundDrawables draws nothing without bounds, so they are set from the
					// drawable's minimum size. For a 24x24 icon the bounds are 0,0,24,24.
					rightIcon.setBounds(0,0,rightIcon.getMinimumWidth(),rightIcon.getMinimumHeight());
					tvRightName.setCompoundDrawables(null, null, rightIcon, null);
				}
			} else {
				// Hiding also resets the icon gap to 0, and showing again does not restore it.
				// Call setRightNameMarginRight again after showing.
				tvRightName.setCompoundDrawablePadding(0);
				tvRightName.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	public void setRightNameMarginRight(int marginRightPadding) {
		if (marginRightPadding != -1 && tvRightName != null) {
			tvRightName.setCompoundDrawablePadding(marginRightPadding);
		}
	}

	/**
	 * Converts dp to pixels through ScreenUtils.dp2px, then applies the result as the icon gap.
	 */
	public void setRightNameMarginRightDp(int marginRightPaddingDp) {
		setRightNameMarginRight(ScreenUtils.dp2px(getContext(), marginRightPaddingDp));
	}

	public void setRightRedHint(String redHint) {
		// A null or empty hint leaves the hint view as it was; use hideRightRedHint to hide it.
		if (TextUtils.isEmpty(redHint))
			return;

		tvRightRedHint.setVisibility(VISIBLE);
		tvRightRedHint.setText(redHint);

	}

	public void setRightTextColor(@ColorRes int color) {
		rightTextColor = ContextCompat.getColor(getContext(), color);
		rightTextColorSet = true;
		if (tvRightName != null) {
			tvRightName.setTextColor(rightTextColor);
		}
	}

	public void setRightTextName(String name) {
		if (tvRightName != null) {
			tvRightName.setText(name);
		}
	}

	public void setRightTextSizeDp(int sizeDp) {
		if (tvRightName != null) {
			tvRightName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
		}
	}

}
