/*
 * Wraps a PopupWindow whose content comes from getLayoutId and ties it to an Activity's lifecycle.
 * The constructor inflates and binds the content, and each setter writes into a params holder and
 * applies it again to the popup. showAt places the popup relative to the anchor's screen position
 * and may dim the host Activity. The dismiss callback restores the alpha, runs onPopDismissed and
 * then the outside listener, and onDestroy dismisses the popup and unbinds the views.
 */
package com.prilanor.android.basic.base.window;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prilanor.android.basic.lifecyle.SuperLifecyleDelegate;

import inject.LifecycleInjector;

public class PopWindowBase extends SuperLifecyleDelegate implements PopupWindow.OnDismissListener {
	
	/** 内容视图 */
	private View contentView;
	
	/** 弹出窗口 */
	private PopupWindow popupWindow;
	
	private Unbinder unbinder;
	
	private OnDismissListener dismissListener;
	
	private ParamsWrapper params = new ParamsWrapper();
	
	private class ParamsWrapper {
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		/**
		 * -1 means no animation style has been set, and applyParams then leaves the popup's own.
		 */
		int animStyle = - 1;
		boolean focusable = true;
		boolean touchable = true;
		/**
		 * 1 leaves the host Activity untouched; any other value dims it while the popup is shown.
		 */
		float alpha = 1f;
	}
	
	@LayoutRes
	public int getLayoutId() {
		// Read from the constructor through initPopup, so an override must not rely on subclass
		// fields, which are not set yet at that point.
		return 0;
	}
	
	public PopWindowBase(@NonNull Activity activity) {
		super(activity);
		initPopup();
	}
	
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCrate() {
		LifecycleInjector.inject(this);
	}
	
	private void onContentPosted() {
		onContentReady(contentView);
	}
	
	public void onContentReady(View contentView) {
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismiss();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
	
	//弹窗时透明的背景
	private static void setActivityAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		//必须需要的，否则背景不会变暗
		if (alpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(params);
	}
	
	protected final void initPopup() {
		// Inflated with no parent, so the root's XML layout size is not used; the popup size comes
		// from params instead.
		contentView = LayoutInflater.from(getAppContext()).inflate(getLayoutId(), null);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(this);
		if (contentView != null) {
			unbinder = ButterKnife.bind(this, contentView);
			// Posted, so onContentReady runs later and not inside the constructor.
			contentView.post(this::onContentPosted);
		}
		applyParams();
	}
	
	public void dismiss() {
		if (isShowing()) {
			// Any exception from dismissing is swallowed.
			try {
				popupWindow.dismiss();
			} catch (Exception e) {
			
			}
		}
	}
	
	public void applyParams() {
		if (popupWindow != null) {
			popupWindow.setWidth(params.width);
			popupWindow.setHeight(params.height);
			popupWindow.setTouchable(params.touchable);
			// Outside touches follow focusable, not touchable.
			popupWindow.setOutsideTouchable(params.focusable);
			popupWindow.setFocusable(params.focusable);
			
			if (params.animStyle != -1) {
				popupWindow.setAnimationStyle(params.animStyle);
			}
		}
	}
	
	protected boolean canShow() {
		return popupWindow != null && isActive();
	}
	
	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}
	
	public PopWindowBase setAnimationStyle(int animStyle) {
		params.animStyle = animStyle;
		applyParams();
		return this;
	}
	
	public PopWindowBase setFocusable(boolean focusable) {
		// XOR is true only when the value changes, so applyParams runs only then.
		if (params.focusable ^ focusable) {
			params.focusable = focusable;
			applyParams();
		}
		return this;
	}
	
	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	public PopWindowBase setSize(int width, int height) {
		params.width = width;
		params.height = height;
		applyParams();
		return this;
	}
	
	/**
	 * Size, focus, the host's alpha while shown and the animation (-1 keeps the current one) in one
	 * call.
	 */
	public PopWindowBase setWindowParams(int width, int height, boolean focusable, float alpha, int animStyle) {
		params.width = width;
		params.height = height;
		params.focusable = focusable;
		params.alpha = alpha;
		if (-1 != animStyle) {
			params.animStyle = animStyle;
		}
		applyParams();
		return this;
	}

	public int getWindowWidth() {
		return params.width;
	}

	public void showAsDropDown(View anchor, int offX, int offY) {
		showAt(anchor, Gravity.NO_GRAVITY, offX, offY);
	}
	
	public void showAt(View anchor, int gravity, int offX, int offY) {
		if (canShow()) {
			int[] location = new int[2];
			// An anchor at (100, 400) on screen with offsets (0, 50) puts the popup at (100, 450)
			// for the given gravity; showAsDropDown passes NO_GRAVITY, which the popup treats as
			// top-left, so the popup is not placed below the anchor.
			anchor.getLocationOnScreen(location);
			popupWindow.showAtLocation(anchor, gravity, location[0] + offX, location[1] + offY);
			if (params.alpha != 1) {
				setActivityAlpha(getTheActivity(), params.alpha);
			}
			onShown();
		}
	}
	
	@Override public void onDismiss() {
		// The alpha is reset only if it was changed at show; the subclass hook then runs before
		// the outside listener.
		if (params.alpha != 1) {
			setActivityAlpha(getTheActivity(), 1);
		}
		onPopDismissed();
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
	
	protected void onPopDismissed() {
	
	}
	
	@CallSuper
	protected void onShown() {
	
	}
}
