/*
 * Base for a floating view added straight to the WindowManager, which slides in and out and is
 * dismissed by the back key, an outside click or the app going to the background. setLayout must
 * run first, since it builds the container, the content view, the window manager and both
 * animators that show and hide use. show marks the window visible, starts the show animation and
 * adds the container on the UI thread. hide either plays the hide animation, whose end removes the
 * view, or removes it at once. Adding the view registers for AppFocusChange broadcasts, and
 * onCancel unregisters them.
 */
package com.prilanor.android.basic.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.basic.content.BroadcastManager;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.SystemKits;

public abstract class WindowBase
	implements BroadcastManager.ReceiverCallBack,
	ValueAnimator.AnimatorUpdateListener,
	Animator.AnimatorListener,
	View.OnClickListener,
	View.OnAttachStateChangeListener {
	
	/** 主线程 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	
	/** 是否添加到窗口 */
	private boolean attached;
	
	/** 窗口是否可见 */
	private boolean visible;
	
	/** 是否播放动画 */
	private boolean animated = true;
	
	private InternalContainer container;

	/**
	 * The application context, so the window is not tied to any Activity.
	 */
	protected Context context = ApplicationBase.getInstance();
	
	protected WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	
	/** 窗口内容视图 */
	protected View contentView;
	/**
	 * onBroadcast does nothing until a subclass sets this to true.
	 */
	protected boolean listening = false;
	
	protected WindowManager windowManager;
	
	private ValueAnimator showAnimator, hideAnimator;
	
	private DialogInterface.OnDismissListener dismissListener;
	
	private boolean dismissOnBack = true;
	private boolean dismissOnClick = true;
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Inflates the window's content into the container that takes the back key and outside
	 * clicks; the content slides in from and out to the bottom of the screen.
	 */
	protected final void setLayout(@LayoutRes int layoutId) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		container = new InternalContainer(context);
		contentView = LayoutInflater.from(context).inflate(layoutId, container, false);
		container.addView(contentView);
		container.setOnClickListener(this);
		container.addOnAttachStateChangeListener(this);
		// Screen height in pixels: with 1920 the content starts 1920 px below its place and slides
		// to 0 in 300 ms, and hide runs the other way.
		float distance = context.getResources().getDisplayMetrics().heightPixels;
		showAnimator = ValueAnimator.ofFloat(distance, 0f);
		hideAnimator = ValueAnimator.ofFloat(0f, distance);
		for (ValueAnimator animator : new ValueAnimator[]{showAnimator, hideAnimator}) {
			animator.setDuration(300);
			animator.addUpdateListener(this);
			animator.addListener(this);
		}
	}
	
	/**
	 * Width, height and gravity go into params, which take effect when the view is first added or
	 * when updateWindowLayout runs on an attached window.
	 */
	protected final void setWindowOptions(boolean dismissOnBack, boolean dismissOnClick,
	                                      int width, int height, int gravity, boolean animated) {
		this.dismissOnBack = dismissOnBack;
		this.dismissOnClick = dismissOnClick;
		this.animated = animated;
		params.width = width;
		params.height = height;
		params.gravity = gravity;
	}
	
	/**
	 * Last changes to the window's params, just before the window is added.
	 */
	protected void applyParams() {
	}
	
	/**
	 * 内部视图容器
	 */
	private final class InternalContainer extends FrameLayout {
		public InternalContainer(Context context) {
			super(context);
		}
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Acts only on the key's up action, so one press hides once, and only while visible;
			// the event still goes on to the super dispatch.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBack
				&& event.getAction() == KeyEvent.ACTION_UP && visible) {
				onCancel(true);
				hide();
			}
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public boolean onBroadcast(Context context, Intent intent, BroadcastManager.Filter filter) {
		if (listening) {
			switch (filter) {
			// When the app leaves the foreground with the screen on (isInteractive, default true),
			// the window is cancelled and hidden; with the screen off it stays.
			case AppFocusChange:
				//应用前后台切换
				if (!NetWorkUtils.isAppForeground(getContext())) {
					boolean screenOn = intent.getBooleanExtra("isInteractive", true);
					if (screenOn) {
						onCancel(false);
						hide();
					}
				}
				else if (visible) {
					show();
				}
				break;
			}
		}
		return true;
	}
	
	private void removeWindowView() {
		// The listener gets a null dialog and runs on the caller's thread before the view is
		// removed.
		if (dismissListener != null) {
			dismissListener.onDismiss(null);
		}
		
		//移除窗口View
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// The attached flag makes a second removal do nothing.
				if (windowManager != null && attached) {
					windowManager.removeViewImmediate(container);
					attached = false;
				}
			}
		});
	}
	
	private void addWindowView() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// applyParams and the focus registration run only on the first add; later calls
				// only push params through updateWindowLayout.
				if (!attached) {
					applyParams();
					windowManager.addView(container, params);
					attached = true;
					registerFocusCallback();
				}
				updateWindowLayout();
			}
		});
	}
	
	public void hide() {
		if (visible) {
			visible = false;
			// An animated hide removes the view only in onAnimationEnd; a running show animation
			// is cancelled first so the two do not both drive translationY.
			if (animated) {
				showAnimator.cancel();
				hideAnimator.start();
			}
			else {
				removeWindowView();
			}
		}
	}
	
	protected void updateWindowLayout() {
		if (isAttached()) {
			windowManager.updateViewLayout(container, params);
		}
	}
	
	public boolean isAttached() {
		return attached;
	}
	
	@CallSuper
	protected void onCancel(boolean byClick) {
		// Subclasses that override this must call super, or the broadcast callback stays
		// registered.
		unregisterCallbacks();
	}
	
	protected void unregisterCallbacks() {
		BroadcastManager.unregisterCallback(this);
	}
	
	public void runOnUi(@NonNull Runnable runnable) {
		if (SystemKits.isMainThread()) {
			runnable.run();
		}
		else {
			handler.post(runnable);
		}
	}
	
	protected void registerFocusCallback() {
		BroadcastManager.registerCallback(BroadcastManager.Filter.AppFocusChange, this);
	}

	public void show() {
		if (!visible) {
			// visible is set first, so a repeated show is ignored until hide runs.
			visible = true;
			if (animated) {
				hideAnimator.cancel();
				showAnimator.start();
			}
			addWindowView();
		}
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		// Called for both animators, including after cancel(). Removal happens only at the end of
		// the hide animation with visible false, so a hide cancelled by show() keeps the window.
		if (animator == hideAnimator && !visible) {
			removeWindowView();
		}
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// The value is a pixel offset, not a fraction; child 0 is the content view, the
		// container's only child.
		float interpolationFraction = (float) animator.getAnimatedValue();
		container.getChildAt(0).setTranslationY(interpolationFraction);
	}
	
	@Override
	public void onClick(View view) {
		// Needs both flags: with dismissOnBack false, clicks on the container never dismiss
		// either.
		if (view == container && dismissOnBack && dismissOnClick) {
			onCancel(true);
			hide();
		}
	}
	
	@Override
	public void onViewAttachedToWindow(View view) {
	
	}
	
	@Override
	public void onViewDetachedFromWindow(View view) {
	
	}
}
