/*
 * A full-area overlay that shows one of three states above page content: a loading indicator, a
 * prompt made of image, title, text and action button, or a custom empty view that replaces that
 * prompt. Each state setter first makes the overlay visible and hides the loading view, then fills
 * the prompt widgets. The style setters adjust text and margins, deferring layout-parameter
 * changes through post(). The layout must be inflated by initView() before any other method runs,
 * because every setter reads the child fields it assigns.
 */
package com.garmemex.app.basic.widget.pullrefresh.state;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.module.common.widget.state.PageLoadingView;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;

/**
 * Clicks on the overlay go to its own empty onClick, so the view is clickable and taps on it are
 * consumed rather than reaching views underneath.
 */
public class CommonStateView extends FrameLayout implements View.OnClickListener {

	private ImageView ivStateBg;
	private TextView tvContent;
	private TextView tvTitle;
	private TextView btnAction;
	private PageLoadingView loadingView;
	/**
	 * Null until addEmptyView is called; once set, it takes over the prompt's visibility
	 * switching.
	 */
	private View emptyView;

	public CommonStateView(@NonNull Context context) {
		this(context, null);
	}

	public CommonStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The view is not yet attached here, so getRootView() returns this view itself and the lookups
	 * find the children just inflated into it. The loading view is added after inflation, so it
	 * draws above the prompt, and the overlay starts INVISIBLE.
	 */
	public void initView() {
		this.setOnClickListener(this);
		LayoutInflater.from(getContext()).inflate(R.layout.ui_common_state_view, this);
		ivStateBg = getRootView().findViewById(R.id.iv_state_view_prompt_res);
		tvContent = getRootView().findViewById(R.id.tv_state_view_prompt_content);
		tvTitle = getRootView().findViewById(R.id.tv_state_view_prompt_title);
		btnAction = getRootView().findViewById(R.id.btn_state_view_action);

		loadingView = new PageLoadingView(getContext());
		addView(loadingView);
		hide();
	}

	public void setCenterPromptStyle(int textSize, @ColorRes int textColorId, int promptBottomSpace, int buttonTopLineSpace) {
		setCenterPromptStyle(textSize, textColorId, promptBottomSpace, buttonTopLineSpace, 0);
	}

	public void setTitlePromptStyle(int textSize, @ColorRes int textColorId) {
		if (tvTitle == null) {
			return;
		}
		tvTitle.setTextColor(getResources().getColor(textColorId));
		if (textSize > 0) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

	/**
	 * A non-positive textSize or lineSpacing keeps the current value, while the colour is always
	 * applied; lineSpacing is extra pixels added to each line, since the multiplier stays 1.0.
	 */
	public void setCenterPromptStyle(int textSize, @ColorRes int textColorId, int promptBottomSpace, int buttonTopLineSpace, int lineSpacing) {
		if (tvContent == null) {
			return;
		}

		if (lineSpacing > 0) {
			tvContent.setLineSpacing(lineSpacing, 1.0f);
		}
		tvContent.setTextColor(getResources().getColor(textColorId));
		if (textSize > 0) {
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
		// The margin changes are posted to the button's queue, so they run after the current call,
		// or once the view is attached. The casts assume the image, title and button sit directly
		// in a RelativeLayout.
		btnAction.post(() -> {
			RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) ivStateBg.getLayoutParams());
			layoutParams.setMargins(0, 0, 0, promptBottomSpace);
			layoutParams = ((RelativeLayout.LayoutParams) tvTitle.getLayoutParams());
			layoutParams.setMargins(0, 0, 0, promptBottomSpace);
			layoutParams = ((RelativeLayout.LayoutParams) btnAction.getLayoutParams());
			layoutParams.setMargins(0, buttonTopLineSpace, 0, 0);
			ivStateBg.requestLayout();
			tvTitle.requestLayout();
			btnAction.requestLayout();
		});
	}

	/**
	 * Only the spacing values are converted from dp; textSize is already treated as dp by
	 * setTextSize with COMPLEX_UNIT_DIP.
	 */
	public void setCenterPromptStyleDp(int textSize, @ColorRes int textColorId, int promptBottomSpace, int buttonTopLineSpace, int lineSpace) {
		setCenterPromptStyle(textSize, textColorId, ScreenUtils.dpToPx(getContext(), promptBottomSpace),
				ScreenUtils.dpToPx(getContext(), buttonTopLineSpace), ScreenUtils.dpToPx(getContext(), lineSpace));
	}

	public void setCenterPromptStyleDp(int textSize, @ColorRes int textColorId, int promptBottomSpace, int buttonTopLineSpace) {
		setCenterPromptStyle(textSize, textColorId, ScreenUtils.dpToPx(getContext(), promptBottomSpace), ScreenUtils.dpToPx(getContext(), buttonTopLineSpace), 0);
	}

	public void setBtnStyleDp(int bgResId, int textSize, @ColorRes int textColorId, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		setBtnStyle(bgResId, textSize, textColorId, ScreenUtils.dpToPx(getContext(), paddingLeft), ScreenUtils.dpToPx(getContext(), paddingTop),
				ScreenUtils.dpToPx(getContext(), paddingRight), ScreenUtils.dpToPx(getContext(), paddingBottom));
	}

	/**
	 * Forces WRAP_CONTENT on the button, so its size comes from the text plus the given pixel
	 * padding.
	 */
	public void setBtnStyle(int bgResId, int textSize, @ColorRes int textColorId, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		if (btnAction != null) {
			btnAction.setTextColor(getResources().getColor(textColorId));
			if (textSize > 0) {
				btnAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}
			btnAction.setBackgroundResource(bgResId);
			btnAction.post(() -> {
				RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) btnAction.getLayoutParams());
				if (layoutParams != null) {
					layoutParams.width = LayoutParams.WRAP_CONTENT;
					layoutParams.height = LayoutParams.WRAP_CONTENT;
					btnAction.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					btnAction.requestLayout();
				}
			});
		}
	}

	public void setBtnStyleDp(int bgResId, int textSize, @ColorRes int textColorId, int width, int height) {
		setBtnStyle(bgResId, textSize, textColorId, ScreenUtils.dpToPx(getContext(), width), ScreenUtils.dpToPx(getContext(), height));
	}

	/**
	 * A width or height of zero or less keeps that dimension as laid out. Padding is cleared, so
	 * the text centres inside the fixed size.
	 */
	public void setBtnStyle(int bgResId, int textSize, @ColorRes int textColorId, int width, int height) {
		if (btnAction != null) {
			btnAction.setTextColor(getResources().getColor(textColorId));
			if (textSize > 0) {
				btnAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}
			btnAction.setBackgroundResource(bgResId);
			btnAction.post(() -> {
				if (width > 0) {
					((RelativeLayout.LayoutParams) btnAction.getLayoutParams()).width = width;
				}
				if (height > 0) {
					((RelativeLayout.LayoutParams) btnAction.getLayoutParams()).height = height;
				}
				btnAction.setPadding(0, 0, 0, 0);
				btnAction.requestLayout();
			});
		}
	}

	/**
	 * @param bgResId 背景
	 */
	private void setStateBgRes(int bgResId) {
		// A zero or negative id means no image, so the image view is removed from layout instead
		// of showing stale content.
		if (bgResId > 0) {
			ivStateBg.setImageResource(bgResId);
			ivStateBg.setVisibility(VISIBLE);
		} else {
			ivStateBg.setVisibility(GONE);
		}
	}

	/**
	 * @param visible 是否可见
	 */
	private void setStateViewVisible(boolean visible) {
		// The title is never toggled here, so it keeps whatever visibility the layout gives it.
		if (emptyView == null) {
			ivStateBg.setVisibility(visible ? VISIBLE : GONE);
			tvContent.setVisibility(visible ? VISIBLE : GONE);
			btnAction.setVisibility(visible ? VISIBLE : GONE);
		} else {
			emptyView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * @param content 提示内容
	 */
	public void setEmptyState(@DrawableRes int bgResId, String content) {
		// showStateView runs first so the overlay is visible and loading is hidden before the
		// prompt is filled; the button is then hidden because an empty state offers no action.
		showStateView();
		setStateBgRes(bgResId);
		ivStateBg.setImageResource(bgResId);
		tvContent.setText(content);
		btnAction.setVisibility(GONE);
	}

	/**
	 * @param content 提示内容
	 */
	public void setEmptyState(String content) {
		setEmptyState(0, content);
	}

	/**
	 * @param title        标题，可空
	 * @param content      提示内容
	 * @param btnText      按钮内容
	 * @param clickListener 按钮点击
	 */
	public void setTitleBtnStateView(String title, String content, String btnText, View.OnClickListener clickListener) {
		// Passing 0 as the image id hides the prompt image.
		setBtnStateView(0, title, content, btnText, clickListener);
	}

	/**
	 * @param content      提示内容
	 * @param btnText      按钮内容
	 * @param clickListener 按钮点击
	 */
	public void setBtnStateView(@DrawableRes int bgResId, String content, String btnText, View.OnClickListener clickListener) {
		// Passes an empty title, which clears any title set earlier; a null title in the
		// five-argument form would keep the old one instead.
		setBtnStateView(bgResId, "", content, btnText, clickListener);
	}

	/**
	 * @param bgResId      背景
	 * @param title        标题
	 * @param content      提示内容
	 * @param btnText      按钮内容
	 * @param clickListener 按钮点击
	 */
	public void setBtnStateView(@DrawableRes int bgResId, String title, String content, String btnText, View.OnClickListener clickListener) {
		showStateView();
		setStateBgRes(bgResId);
		if (title != null) {
			tvTitle.setText(title);
		}
		tvContent.setText(content);
		btnAction.setText(btnText);
		btnAction.setVisibility(VISIBLE);
		btnAction.setOnClickListener(clickListener);
	}

	@Override
	public void onClick(View v) {
	}

	public void showStateView() {
		show();
		hideLoading();
		setStateViewVisible(true);
	}

	public void hideLoading() {
		loadingView.setVisibility(GONE);
	}

	public void hideStateView() {
		// show() keeps the overlay visible, so only the prompt or custom view disappears and the
		// loading view is left as it was.
		show();
		setStateViewVisible(false);
	}

	/**
	 * INVISIBLE keeps the overlay's space in its parent, while dissmiss uses GONE and releases
	 * that space.
	 */
	public void hide() {
		hideStateView();
		hideLoading();
		this.setVisibility(INVISIBLE);
	}

	public void dissmiss() {
		hideStateView();
		hideLoading();
		this.setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * The prompt is hidden before the loading view is shown, so only one of the two states is
	 * visible.
	 */
	public void showLoading() {
		show();
		hideStateView();
		loadingView.setVisibility(VISIBLE);
	}

	public void addEmptyView(View view) {
		if (view == null) {
			return;
		}
		emptyView = view;

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, layoutParams);
		// The custom view is added last, so the loading view is moved back on top and stays drawn
		// above it.
		loadingView.bringToFront();
	}

	@Override
	public void setBackground(Drawable background) {
		// The loading view copies the overlay background so that it covers the page the same way.
		// The null check is needed because the View constructor can apply a background attribute
		// before loadingView is created.
		super.setBackground(background);
		if (loadingView != null) {
			loadingView.setBackground(background);
		}
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
		if (loadingView != null) {
			loadingView.setBackgroundResource(resId);
		}
	}
}
