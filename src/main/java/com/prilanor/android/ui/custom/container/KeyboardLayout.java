/*
 * A bottom input panel that detects the soft keyboard by listening to the root view's global
 * layouts and comparing the root height with the window's visible frame. A gap above 300px is
 * taken as the keyboard height. That height is kept in a static field and saved to the "ui.dat"
 * preferences under "sk_height", so new instances start from the last known value, and the panel
 * then measures itself as input box height plus keyboard height. show() and hide() slide the panel
 * with translationY. A show requested while the hide animation is started is queued and runs on
 * the animation's final frame.
 */
package com.prilanor.android.ui.custom.container;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.basic.window.WindowStatusHelper;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.view.common.ViewKits;
import com.selnelio.tools.KeyBoardUtils;

/**
 * 监控软键盘的底部输入布局
 */
public class KeyboardLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, ValueAnimator.AnimatorUpdateListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
	
	/**
	 * 软键盘与布局的分隔线
	 */
	private final int SWITCH_LINE = 300;
	
	/**
	 * Static, so every instance shares it; the constructor loads the saved value and
	 * onGlobalLayout overwrites it.
	 */
	private static int softKeyboardHeight = 0;
	/**
	 * Also static; holds the last value passed to setTopHeight.
	 */
	private static int currentTopSize = 0;
	
	private EditText minorFiled;
	private EditText inputField;
	protected int inputFieldSize;
	/**
	 * End value of the current hide animation; onAnimationUpdate compares each frame with it to
	 * detect the last frame.
	 */
	private float tranY;
	private boolean showField;
	/**
	 * Queued show steps; only hide and a direct show clear it.
	 */
	private Runnable action;
	/**
	 * Last visibility reported to the listener, so the listener hears only changes.
	 */
	private boolean keyboard;
	private OnSoftKeyboardListener listener;
	/**
	 * Fallback height: half the screen height plus the input box, e.g. 2000px screen and a 114px
	 * box gives 1114.
	 */
	private int size;
	private SharedPreferences sp;
	private ValueAnimator hideAnim;
	
	public KeyboardLayout(Context context) {
		super(context);
	}
	
	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the two-argument constructor sets this up; the one-argument constructor leaves sp
		// null, so onAttachedToWindow then registers no listener.
		if (!isInEditMode()) {
			inputFieldSize = ViewKits.dipToPx(getContext(), 38f);
			getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
			size = getResources().getDisplayMetrics().heightPixels / 2 + getInputBoxHeight();
			sp = context.getSharedPreferences("ui.dat", Context.MODE_PRIVATE);
			// Falls back to size when no height has been saved yet.
			softKeyboardHeight = sp.getInt("sk_height", size);
		}
	}
	
	/**
	 * 底部对话框高度（输入框高度）
	 *
	 * @return
	 */
	protected int getInputBoxHeight() {
		return inputFieldSize;
	}
	
	/**
	 * 设置文本输入框
	 *
	 * @param minorFiled 是否副输入框
	 * @param editText   输入框
	 */
	protected void bindInputField(boolean minorFiled, @NonNull EditText editText) {
		if (minorFiled) {
			this.minorFiled = editText;
		} else {
			this.inputField = editText;
		}
	}
	
	/**
	 * 获取软键盘的高度
	 *
	 * @return 软键盘高度
	 */
	private float getKeyboardHeight() {
		// A stored height of 300 or less, such as the initial 0, is not trusted, and size is used
		// instead.
		return SWITCH_LINE >= softKeyboardHeight ? size : softKeyboardHeight;
	}
	
	public static int getSoftKeyboardHeight() {
		return softKeyboardHeight;
	}
	
	public static int getInputFieldHeight() {
		return currentTopSize;
	}
	
	/**
	 * 接口：键盘行为监听
	 *
	 * @see OnSoftKeyboardListener
	 */
	public interface OnSoftKeyboardListener {
		void onKeyboardVisibilityChanged(boolean visible);
	}
	
	/**
	 * 设置键盘监听事件
	 *
	 * @param listener 监听对象
	 * @see OnSoftKeyboardListener
	 */
	public void setSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置文本输入框顶部的布局高度
	 *
	 * @param height 顶部高度
	 */
	protected final void setTopHeight(int height) {
		// Relayout is needed because onMeasure adds inputFieldSize to the height.
		currentTopSize = this.inputFieldSize = height;
		this.requestLayout();
	}
	
	/**
	 * 是否自动弹出&收起键盘（合理的使用）
	 *
	 * @return true自动弹出或收起，false手动控制
	 */
	public boolean isAutoHidePanel() {
		// Subclasses may return false, which routes back presses to the manual branch of
		// dispatchKeyEvent.
		return true;
	}
	
	boolean isKeyboardHide = false;
	
	/**
	 * 是否在按钮监听返回键时隐藏布局
	 *
	 * @param event 按键事件
	 * @return 是否侦听了事件操作
	 * @see #isAutoHidePanel() //true,手机软件盘与布局面板一同推拉隐藏
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both down and up are consumed, but only up acts: with showField false the panel fully
		// hides, otherwise it hides only if the input field has text, and an empty field leaves
		// the press consumed with no change.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isTypePanelShown() && isAutoHidePanel()) {
			if (KeyEvent.ACTION_UP == event.getAction()) {
				if (!showField) {
					this.hide(!showField);
				} else if (!TextUtils.isEmpty(inputField.getText().toString())) {
					this.hide(true);
				}
			}
			return true;
		} else if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isTypePanelShown() && !isAutoHidePanel() && !isKeyboardHide) {
			isKeyboardHide = !keyboard;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!keyboard) {
					isKeyboardHide = true;
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isInEditMode()) {
			// The parent's height is ignored: with a known keyboard of 800px and a 114px box, the
			// panel asks for 914px.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(size + inputFieldSize, MeasureSpec.UNSPECIFIED);
			if (SWITCH_LINE < softKeyboardHeight) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(getInputBoxHeight() + softKeyboardHeight, MeasureSpec.UNSPECIFIED);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onGlobalLayout() {
		int softHeight = getHeightDiff();
		// Only differences above 300px count as a shown keyboard. Anything at or below 300
		// counts as hidden.
		if (softHeight > SWITCH_LINE) { //软键盘状态
			// Once the keyboard is up, the panel returns to its laid-out position.
			setTranslationY(0);
			// The height is saved only when it changes; apply() writes asynchronously.
			if (softKeyboardHeight == 0 || softKeyboardHeight != softHeight) {
				softKeyboardHeight = softHeight;
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("sk_height", softKeyboardHeight);
				editor.apply();
				this.onKeyboardSizeChanged(softKeyboardHeight);
				// Lets onMeasure pick up the new keyboard height.
				this.requestLayout();
			}
			
			if (!keyboard) {
				keyboard = true;
				if (null != listener) {
					listener.onKeyboardVisibilityChanged(true);
				}
			}
		} else {
			if (keyboard) {
				keyboard = false;
				if (null != listener) {
					listener.onKeyboardVisibilityChanged(false);
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode() && null != sp) {
			// The constructor already registered this listener, so it is removed first to avoid
			// adding it twice.
			getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		super.onDetachedFromWindow();
	}
	
	/**
	 * 尺寸改变
	 */
	protected void onKeyboardSizeChanged(int softHeight) {
		//由键盘弹出而引起的尺寸改变，在此处获取高度
	}
	
	/**
	 * 检查软键盘是否显示
	 *
	 * @return boolean 软键盘是否显示
	 */
	public final boolean isSoftKeyboardShown() {
		return getHeightDiff() > SWITCH_LINE;
	}
	
	/**
	 * 文本框是否为空
	 */
	public boolean isInputFieldEmpty() {
		return null == inputField ? true : TextUtils.isEmpty(inputField.getText().toString());
	}
	
	/**
	 * 底部布局是否显露在其它页面上方
	 *
	 * @return true
	 */
	public boolean isTypePanelShown() {
		// A translation within 10px counts as shown, so a panel that is mid-slide does not.
		return typePanelShown && this.isShown() && Math.abs(getTranslationY()) < 10;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float value = (float) valueAnimator.getAnimatedValue();
		setTranslationY(value);
		// Focus leaves the main field once the slide comes within 300px of the keyboard height.
		if (Math.abs(getKeyboardHeight() - value) < SWITCH_LINE) {
			if (null != inputField && inputField.hasFocus()) {
				inputField.clearFocus();
			}
		}
		// The final frame of ofFloat(0, tranY) equals tranY exactly, so the queued show runs only
		// then.
		if (value == tranY) {
			//动画结束后执行等待中的显示操作
			if (null != action) {
				action.run();
				action = null;
			}
		}
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Focus gained after a finished hide animation snaps the panel back; any other change
		// reports whether either field holds focus.
		if (hasFocus && null != hideAnim && !hideAnim.isRunning()) {
			this.setTranslationY(0);
		} else {
			onFieldFocusChanged(minorFiled.isFocused() || inputField.isFocused());
		}
	}
	
	/**
	 * 焦点改变时
	 */
	protected void onFieldFocusChanged(boolean isFocus) {
	}
	
	private boolean typePanelShown;
	
	public boolean hide(boolean soft) {
		action = null;
		float height = getMeasuredHeight();
		// soft moves the panel down by its full measured height; otherwise it moves down by
		// measured height minus keyboard height, e.g. 914 − 800 = 114px.
		tranY = soft ? height : (height - getKeyboardHeight());
		// The panel animates only while shown and with no hide animation started, and it is marked
		// hidden before the 150ms delay and 300ms linear slide.
		if (isTypePanelShown() && (null == hideAnim || !hideAnim.isStarted())) {
			typePanelShown = false;
			hideAnim = ValueAnimator.ofFloat(0, tranY);
			hideAnim.addUpdateListener(this);
			hideAnim.setDuration(300);
			hideAnim.setStartDelay(150);
			hideAnim.setInterpolator(new LinearInterpolator());
			hideAnim.start();
			KeyBoardUtils.hideSoftInputFromView(getContext().getApplicationContext(), inputField);
			return true;
		}
		// Without animation, soft sets GONE, while a non-soft call sets VISIBLE unless the view is
		// already GONE.
		if (GONE != getVisibility() || soft) {
			setVisibility(soft ? GONE : VISIBLE);
		}
		return false;
	}
	
	public void show(boolean showInput, boolean hideTextPanel, String... fields) {
		if (null != fields && fields.length > 0) {
			inputField.setText(fields[0]);
			// The minor field is filled only when exactly two values are given.
			if (fields.length == 2) {
				minorFiled.setText(fields[1]);
			}
		}
		show(showInput, hideTextPanel);
	}
	
	public void show(boolean showInput, boolean hideTextPanel) {
		// Set before branching, so a deferred show is also recorded.
		this.typePanelShown = true;
		if (null == hideAnim || !hideAnim.isStarted()) {
			action = null;
			setVisibility(VISIBLE);
			// hideTextPanel places the panel at 0; otherwise it sits lowered by the keyboard
			// height.
			setTranslationY(hideTextPanel ? 0 : getKeyboardHeight());
			inputField.setOnFocusChangeListener(this);
			minorFiled.setOnFocusChangeListener(this);
			if (showInput) {
				inputField.requestFocus();
				KeyBoardUtils.showSoftInput(getContext().getApplicationContext(), inputField);
			} else {
				KeyBoardUtils.hideSoftInputFromView(getContext().getApplicationContext(), inputField);
			}
		} else {
			// While the hide animation is started, the same steps are queued for its final frame;
			// a later hide drops them.
			action = new Runnable() {
				@Override
				public void run() {
					setVisibility(VISIBLE);
					setTranslationY(hideTextPanel ? 0 : getKeyboardHeight());
					inputField.setOnFocusChangeListener(KeyboardLayout.this);
					minorFiled.setOnFocusChangeListener(KeyboardLayout.this);
					if (showInput) {
						inputField.requestFocus();
						KeyBoardUtils.showSoftInput(getContext().getApplicationContext(), inputField);
					} else {
						KeyBoardUtils.hideSoftInputFromView(getContext().getApplicationContext(), inputField);
					}
				}
			};
		}
		
	}
	
	public void showField(boolean show) {
		this.showField = show;
	}
	
	public void setTextColor(int color) {
		inputField.setTextColor(color);
	}
	
	public void setTypeface(String typeface) {
		Typeface face = Typeface.create(typeface, Typeface.NORMAL);
		// Falls back to the default face if create returns null.
		if (null == face) {
			face = Typeface.DEFAULT;
		}
		inputField.setTypeface(face);
	}
	
	private int getHeightDiff() {
		Rect r = new Rect();
		this.getWindowVisibleDisplayFrame(r);
		
		int height = r.height();
		// Root height minus visible frame height; the keyboard and any system bars make this gap.
		int diff = getRootView().getHeight() - height;
		
		// 在有虚拟按键的情况下,防止当前布局在底端的时候,发生 softkeyboard 显示了,
		// 但是按键不显示在 softkeyboard 上方
		if(DeviceKits.hasNavigationBarView((Activity) getContext())) {
			diff -= DeviceKits.getNavigationBarHeight(getContext());
		}
		
		//刘海儿屏下扣除多算的高度
		if (WindowStatusHelper.hasCutout(Navigation.getCurrentActivity()) && diff == DeviceKits.getStatusBarHeight(getContext())) {
			diff -= DeviceKits.getStatusBarHeight(getContext());
		}
		
		// Clamped so the result is never negative.
		return Math.max(diff,0);
	}
	
	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
		//此处可得到输入构成
		return false;
	}
}
