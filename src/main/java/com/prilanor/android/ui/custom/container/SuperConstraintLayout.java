/*
 * A ConstraintLayout that passes measuring and drawing to a ContainerDelegate, which holds the
 * aspect ratio and corner settings read from the layout attributes. superOnMeasure and superDraw
 * expose ConstraintLayout's own implementations through ContainerDelegate.SuperMethod. Rotation is
 * driven from draw: while it is started, alive and shown, each frame sets a new rotation and
 * invalidates again. A checked state flips on click when auto check is on and adds the checked
 * drawable state.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilanor.android.ui.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

public class SuperConstraintLayout extends ConstraintLayout implements AutoCheckable, AspectRatioed, Rounded, ContainerDelegate.SuperMethod, Rotating {
	/**
	 * Field initializers run before the constructor body, so the delegate exists when init reads
	 * the attributes.
	 */
	private ContainerDelegate mContainerDelegate = new ContainerDelegate(this);
	public SuperConstraintLayout(Context context) {
		this(context, null);
	}
	
	public SuperConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuperConstraintLayout);
		// Each attribute defaults to the field's initial value: auto check true, checked false.
		mAutoCheck = array.getBoolean(R.styleable.SuperConstraintLayout_scl_auto_check, mAutoCheck);
		mChecked = array.getBoolean(R.styleable.SuperConstraintLayout_scl_checked, mChecked);
		mContainerDelegate.init(array);
		array.recycle();
		// Needed so the ViewGroup calls draw, where rotation is driven.
		setWillNotDraw(false);
	}
	
	private boolean mAutoCheck = true;
	/**
	 * 旋转
	 */
	private float preRotation = 0;
	private long startTime;
	private int intervalTime = 100;
	private float intervalDegree = 30;
	private long preRotationTime;
	private boolean isSmooth;
	private float lastRotate;
	/**
	 * Set when the view becomes VISIBLE; draw rotates only while it is true.
	 */
	private boolean alived;
	private boolean isClockwise = true; //是否顺时针，默认顺时针
	/**
	 * Milliseconds for one full turn in smooth mode.
	 */
	private int during = 500; //周期时间
	private boolean started; //是否开始
	
	public void setAutoCheck(boolean autoCheck) {
		this.mAutoCheck = autoCheck;
	}
	
	public boolean isAutoCheck() {
		return mAutoCheck;
	}
	
	public void resetRotate() {
		lastRotate = 0;
		this.setRotation(0);
	}
	
	public void setIntervalTime(int value) {
		intervalTime = value;
	}
	
	public void setIntervalDegree(float value) {
		intervalDegree = value;
	}
	
	public void setSmooth(boolean value) {
		isSmooth = value;
	}
	
	public void setClockwise(boolean value) {
		isClockwise = value;
	}
	
	public void setDuration(int value) {
		during = value;
	}
	
	public void startRotate() {
		started = true;
		invalidate();
		// A zero start time makes draw take the current time on its first frame.
		startTime = 0;
		
		// The current angle becomes the offset, so smooth rotation continues from where it is.
		lastRotate = getRotation();
	}
	
	public void stopRotate() {
		started = false;
	}
	
	@Override
	public void draw(Canvas canvas) {
		mContainerDelegate.draw(canvas);
		
		if (started && alived && isShown()) {
			if (0 == startTime) {
				startTime = System.currentTimeMillis();
			}
			long curTime = System.currentTimeMillis();
			if (isSmooth) {
				//平滑场景
				long t = curTime - startTime;
				
				float rotation;
				if (!isClockwise) {
					// Example with during 500 and t 1125: 125/500·360 = 90° clockwise, and 360 −
					// 90 = 270° counter-clockwise.
					rotation = (360 - ((1.0f * t) % during) / during * 360);
				} else {
					rotation = (1.0f * ((t) % during) / during * 360);
				}
				this.setRotation(rotation+lastRotate);
				invalidate();
				
			} else {
				//固定场景
				float value = 0;
				// A step happens only when more than intervalTime ms have passed, e.g. 30° steps
				// give 30, 60, 90; invalidating every frame keeps the time check running.
				if (0 == preRotationTime || curTime - preRotationTime > intervalTime) {
					preRotation += (isClockwise ? 1 : -1) * intervalDegree;
					value = preRotation;
					this.setRotation(value);
					preRotationTime = System.currentTimeMillis();
				}
				invalidate();
			}
		}
	}
	
	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding stops rotation, and becoming visible does not restart it; startRotate must be
		// called again.
		if (visibility != VISIBLE) {
			stopRotate();
		} else {
			alived = true;
			invalidate();
		}
	}
	
	@Override
	public boolean performClick() {
		if (mAutoCheck) {
			// Toggling before super lets click listeners see the new state.
			toggle();
		}

		return super.performClick();
	}
	
	//====================================AspectRatioedView====================================
	public void setAspectRatio(AspectRatio ratio) {
		mContainerDelegate.setAspectRatio(ratio);
		requestLayout();
	}
	
	public float getAspectRatio() {
		return mContainerDelegate.getAspectRatio();
	}
	
	public void setAspectRatio(float ratio) {
		mContainerDelegate.setAspectRatio(ratio);
		requestLayout();
	}
	
	//=======================================RoundedView====================================
	public void setCorner(int value) {
		mContainerDelegate.setCorner(value);
		requestLayout();
	}
	
	public void setCorner(int value, CornerType cornerType) {
		mContainerDelegate.setCorner(value, cornerType);
		requestLayout();
	}
	
	//====================================Checkable==========================================
	private boolean mChecked;
	
	@Override
	public boolean isChecked() {
		return mChecked;
	}
	
	@Override
	public void setChecked(boolean checked) {
		// XOR is true only on a real change, so the drawable state refreshes only then.
		if (checked ^ mChecked) {
			mChecked = !mChecked;
			refreshDrawableState();
		}
	}
	
	@Override
	public void toggle() {
		setChecked(!mChecked);
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for the checked state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			ViewGroup.mergeDrawableStates(drawableState, AutoCheckable.checkedStateSet);
		}
		return drawableState;
	}
	
	@NonNull
	@Override
	public View getView() {
		return this;
	}
	
	//============================================================================================
	@Override
	public void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void superDraw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super is not called here; all measuring goes through the delegate.
		mContainerDelegate.measure(widthMeasureSpec, heightMeasureSpec);
	}
}
