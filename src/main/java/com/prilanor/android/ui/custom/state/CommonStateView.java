/*
 * A FrameLayout overlay that shows either a loading view added in code or a state panel inflated
 * from a layout. The panel has an icon, title, content text and action button, or a custom empty
 * view that takes over the panel's visibility switching. showLoading hides the panel and shows the
 * loader, and showStateView does the opposite. hide and dissmiss clear both and make the whole
 * view INVISIBLE or GONE. Style setters apply text colour and size at once, but queue
 * layout-parameter changes with post. Those changes cast to RelativeLayout.LayoutParams, so the
 * layout must place the button, icon and title in a RelativeLayout.
 */
package com.prilanor.android.ui.custom.state;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilanor.android.ui.custom.CommonLoadingView;
import com.selnelio.basic.R;
import com.selnelio.tools.ScreenUtils;

/**
 * 状态视图
 */
public class CommonStateView extends FrameLayout implements View.OnClickListener{
	
	// 状态icon图片
	private ImageView ivStateBg;
	// 状态文案
	private TextView tvContent;
	// 带icon状态的文案
	private TextView tvTitle;
	// 加载条
	private CommonLoadingView loadingView;
	// 按钮操作
	private TextView btnAction;
	// 自定义空视图
	private View emptyView;
	
	public CommonStateView(@NonNull Context context) {
		this(context, null);
	}
	
	/**
	 * With no attributes from the one-argument constructor, the view still inflates its layout and
	 * starts hidden.
	 */
	public CommonStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Runs from the constructor; calling it again inflates another copy of the layout and adds
	 * another loading view. Registering itself as click listener makes the overlay clickable, so
	 * it takes touches instead of views beneath.
	 */
	public void initView(){
		setOnClickListener(this);
		LayoutInflater.from(getContext()).inflate(R.layout.ui_common_state_view, this);
		// The view is not attached yet during construction, so getRootView() returns this view and
		// the lookups reach the just-inflated layout.
		ivStateBg = (ImageView) getRootView().findViewById(R.id.iv_state_view_prompt_res);
		tvContent = (TextView) getRootView().findViewById(R.id.tv_state_view_prompt_content);
		tvTitle = (TextView) getRootView().findViewById(R.id.tv_state_view_prompt_title);
		btnAction = (TextView) getRootView().findViewById(R.id.btn_state_view_action);
		loadingView = new CommonLoadingView(getContext());
		// Added after inflation, so the loader draws above the panel.
		addView(loadingView);
		hide();
	}
	
	private void setStateBgRes(@DrawableRes int res){
		// A resource id of 0 (used by the imageless overloads) hides the icon.
		if (res > 0) {
			ivStateBg.setImageResource(res);
			ivStateBg.setVisibility(VISIBLE);
		} else {
			ivStateBg.setVisibility(GONE);
		}
	}
	
	private void setStateViewVisible(boolean visible){
		// With a custom empty view only it is toggled, and the icon, content and button keep their
		// current visibility; the title is never toggled here.
		if (emptyView == null){
			ivStateBg.setVisibility(visible ? VISIBLE : GONE);
			tvContent.setVisibility(visible ? VISIBLE : GONE);
			btnAction.setVisibility(visible ? VISIBLE : GONE);
		}else {
			emptyView.setVisibility(visible ? VISIBLE : GONE);
		}
	}
	
	/**
	 * 显示加载条
	 */
	public void showLoading(){
		show();
		hideStateView();
		loadingView.setVisibility(VISIBLE);
	}
	
	/**
	 * 隐藏加载条
	 */
	public void hideLoading(){
		loadingView.setVisibility(GONE);
	}
	
	/**
	 * 设置空状态视图
	 */
	public void setEmptyState(@DrawableRes int res, String content){
		// Order matters: showStateView makes the panel visible, then the icon is hidden for res 0
		// and the button is hidden last.
		showStateView();
		setStateBgRes(res);
		ivStateBg.setImageResource(res);
		tvContent.setText(content);
		btnAction.setVisibility(GONE);
	}
	
	/**
	 * 设置不带图片的空状态视图
	 */
	public void setEmptyState(String content){
		setEmptyState(0, content);
	}
	
	/**
	 * 设置带按钮视图
	 */
	public void setBtnStateView(@DrawableRes int res, String titleTxt, String contentTxt, String btnTxt, OnClickListener listener){
		showStateView();
		setStateBgRes(res);
		// A null title keeps the previous text, while the overloads pass "" to clear it.
		if (titleTxt != null)
			tvTitle.setText(titleTxt);
		tvContent.setText(contentTxt);
		btnAction.setText(btnTxt);
		btnAction.setVisibility(VISIBLE);
		btnAction.setOnClickListener(listener);
	}
	
	/**
	 * 设置不带图片，带标题，按钮视图
	 */
	public void setTitleBtnStateView(String titleTxt, String contentTxt, String btnTxt, OnClickListener listener){
		setBtnStateView(0, titleTxt, contentTxt, btnTxt, listener);
	}
	
	/**
	 * 设置不带图片，带空标题，按钮视图
	 */
	public void setTitleBtnStateView(String contentTxt, String btnTxt, OnClickListener listener){
		setTitleBtnStateView("", contentTxt, btnTxt, listener);
	}
	
	/**
	 * 设置不带标题，带按钮视图
	 */
	public void setBtnStateView(@DrawableRes int res, String contentTxt, String btnTxt, OnClickListener listener){
		setBtnStateView(res, "", contentTxt, btnTxt, listener);
	}
	
	/**
	 * 设置标题文案
	 * @param size 传0代表不改变
	 * @param color 文字颜色
	 */
	public void setTitlePromptStyle(int size, @ColorRes int color) {
		if (tvTitle == null) return;
		tvTitle.setTextColor(getResources().getColor(color));
		// Size is in dp; 0 or less leaves it unchanged.
		if (size > 0) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	/**
	 * 设置按钮style
	 */
	public void setBtnStyleDp(@DrawableRes int background, int textSize, @ColorRes int color, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// Converts the four dp paddings to pixels before delegating.
		setBtnStyle(background, textSize, color, ScreenUtils.dp2px(getContext(), paddingLeft), ScreenUtils.dp2px(getContext(), paddingTop), ScreenUtils.dp2px(getContext(), paddingRight), ScreenUtils.dp2px(getContext(), paddingBottom));
	}

	/**
	 * 设置按钮style
	 * @param size 传0不改变
	 * @param color 文字颜色
	 */
	public void setBtnStyle(@DrawableRes int background, int size, @ColorRes int color, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		if (btnAction != null){
			btnAction.setTextColor(getResources().getColor(color));
			if (size > 0) {
				btnAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			}
			btnAction.setBackgroundResource(background);
			// The resize waits for a later pass on the button's queue; without layout params the
			// padding is not applied either.
			btnAction.post(new Runnable() {
				@Override
				public void run() {
				    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnAction.getLayoutParams();
					if (layoutParams != null) {
						layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						btnAction.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						btnAction.requestLayout();
					}
				}
			});
		}
	}

	public void setBtnStyleDp(@DrawableRes int background, int size, @ColorRes int color, int width, int height) {
		setBtnStyle(background, size, color, ScreenUtils.dp2px(getContext(), width), ScreenUtils.dp2px(getContext(), height));
	}

	/**
	 * 设置按钮style
	 * @param size 传0不改变
	 * @param color 文字颜色
	 */
	public void setBtnStyle(@DrawableRes int background, int size, @ColorRes int color, int width, int height){
		if (btnAction != null){
			btnAction.setTextColor(getResources().getColor(color));
			if (size > 0) {
				btnAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			}
			btnAction.setBackgroundResource(background);
			btnAction.post(new Runnable() {
				@Override
				public void run() {
					// A width or height of 0 keeps the current dimension; padding is always reset
					// to 0.
					if (width > 0) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnAction.getLayoutParams();
						layoutParams.width = width;
					}
					if(height > 0) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnAction.getLayoutParams();
						layoutParams.height = height;
					}
					btnAction.setPadding(0, 0, 0, 0);
					btnAction.requestLayout();
				}
			});
		}
	}
	
	/**
	 * 设置文案文字style
	 * @param size 传0不改变
	 * @param color 文字颜色
	 * @param bottomMargin 整体偏上的像素值
	 */
	public void setCenterPromptStyle(int size, @ColorRes int color, int bottomMargin, int topMargin){
		setCenterPromptStyle(size, color, bottomMargin, topMargin, 0);
	}
	
	/**
	 * 设置文案文字style
	 * @param size 传0不改变
	 * @param color 文字颜色
	 * @param bottomMargin 整体偏上的dp值
	 */
	public void setCenterPromptStyleDp(int size, @ColorRes int color, int bottomMargin, int topMargin){
		setCenterPromptStyle(size, color, ScreenUtils.dp2px(getContext(), bottomMargin), ScreenUtils.dp2px(getContext(), topMargin),0);
	}

	/**
	 * 设置文案文字style
	 * @param size 传0不改变
	 * @param color 文字颜色
	 * @param bottomMargin 整体偏上的像素值
	 * @param lineSpacing 行间距
	 */
	public void setCenterPromptStyle(int size, @ColorRes int color, int bottomMargin, int topMargin, int lineSpacing){
		if (tvContent == null) return;
		// lineSpacing is extra pixel spacing with multiplier 1.0; 0 leaves spacing unchanged.
		if(lineSpacing > 0) {
			tvContent.setLineSpacing(lineSpacing, 1.0f);
		}
		tvContent.setTextColor(getResources().getColor(color));
		if (size > 0) {
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
		// setMargins replaces all four sides, so the icon and title lose any other margins and the
		// button keeps only its top margin.
		btnAction.post(new Runnable() {
			@Override
			public void run() {
				((RelativeLayout.LayoutParams)ivStateBg.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
				((RelativeLayout.LayoutParams)tvTitle.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
				// 按钮上边距
				((RelativeLayout.LayoutParams)btnAction.getLayoutParams()).setMargins(0, topMargin, 0, 0);
				ivStateBg.requestLayout();
				tvTitle.requestLayout();
				btnAction.requestLayout();
			}
		});
	}

	/**
	 * 设置文案文字style
	 * @param size 传0不改变
	 * @param color 文字颜色
	 * @param bottomMargin 整体偏上的dp值
	 * @param lineSpacing 行间距
	 */
	public void setCenterPromptStyleDp(int size, @ColorRes int color, int bottomMargin, int topMargin, int lineSpacing){
		// All three values, line spacing included, are converted from dp to pixels.
		setCenterPromptStyle(size, color, ScreenUtils.dp2px(getContext(), bottomMargin), ScreenUtils.dp2px(getContext(), topMargin), ScreenUtils.dp2px(getContext(), lineSpacing));
	}

	/**
	 * 添加自定义空视图
	 */
	public void addEmptyView(View view){
		// Null is ignored; the loader is brought to front so it still covers the custom view.
		if (view == null) return;
		emptyView = view;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(view, params);
		loadingView.bringToFront();
	}
	
	/**
	 * 主动显示状态视图（空状态/带图片按钮状态/带图标文案按钮状态）
	 */
	public void showStateView(){
		show();
		hideLoading();
		setStateViewVisible(true);
	}
	
	/**
	 * 主动隐藏状态视图
	 */
	public void hideStateView(){
		// Calling show() here means hiding the panel makes the overlay itself visible.
		show();
		setStateViewVisible(false);
	}
	
	/**
	 * 仅显示视图在父容器中
	 */
	public void show(){
		setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏视图在父容器中
	 * 但是会占位置
	 * 不显示加载条，状态视图
	 */
	public void hide(){
		// hideStateView makes the view visible first, so the final setVisibility must come last to
		// win.
		hideStateView();
		hideLoading();
		setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏视图在父容器中
	 * 并且不占位置
	 * 不显示加载条，状态视图
	 */
	public void dissmiss(){
		hideStateView();
		hideLoading();
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		// The superclass constructor can call setBackground before loadingView is assigned, hence
		// the null check; the loader gets the same background so it covers the panel.
		if (loadingView != null) {
			loadingView.setBackground(background);
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		if (loadingView != null) {
			loadingView.setBackgroundResource(resid);
		}
	}
}
