/*
 * Centered alert built only through the static show factories. Construction inflates the layout
 * and sets window options, then bindContent looks up the views and shows or hides the title and
 * message. It also picks either the yes/cancel row or a single force button and turns off cancel
 * by touch or back key. Clicks go to an optional AlertActionListener, which is notified once more
 * on dismiss and then cleared.
 */
package com.prilanor.android.media.ui.common.widget;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;

import selnelio.medialib.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  通用弹框
 */
public class MediaNewCommonDialog extends DialogBase implements View.OnClickListener {
	
	/**
	 * All view fields stay null until bindContent runs, which is why the color setters check for
	 * null.
	 */
	private  TextView cancelButton;
	private  TextView yesButton;
	private  TextView forceButton;
	private  FrameLayout titleLayout;
	private  TextView titleView;
	private  TextView subtitleView;
	private  EditText inputView;
	private  LinearLayout buttonLayout;
	
	/**
	 * Private, so instances come only from the show factories, which bind content right after
	 * construction.
	 */
	private MediaNewCommonDialog(@NonNull ViewComponent component) {
		super(component);
		applyParams();
	}
	
	/**
	 * The layout is inflated before anything else, so the findView calls in bindContent have views
	 * to find.
	 */
	private void applyParams() {
		inflateLayout(R.layout.dialog_media_common_toast_layout,R.style.ExplodeAnim);
		dialog.setOnDismissListener(this);
		setGravity(Gravity.CENTER);
		setDimAmount(0.7f);
		setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setWindowOptions(true, false, false, 0.7f, R.style.ExplodeAnim);
	}

    /**
     * Notifies the listener after the base dismiss handling, then clears it. A listener set once
     * therefore hears of one dismissal only, and the dialog stops holding it.
     */
    @Override
    public void notifyDismiss() {
        super.notifyDismiss();
        if (actionListener != null) {
            actionListener.onDismissed(this);
        }
        actionListener = null;
    }

    @Override
	protected void onShown() {
		super.onShown();
	}
	
	private AlertActionListener actionListener;
	
	/**
	 * Returns this for chaining after show. Once a listener is set, button clicks no longer
	 * dismiss the dialog themselves.
	 */
	public MediaNewCommonDialog setActionListener(AlertActionListener l) {
		this.actionListener = l;
		return this;
	}
	
	/**
	 * colorId is a resource id resolved through getColor; the call does nothing if bindContent has
	 * not run.
	 */
	public MediaNewCommonDialog setCancelTextColor(@ColorRes int colorId){
	    if (cancelButton != null){
			cancelButton.setTextColor(getColor(colorId));
        }
        return this;
    }
	
	public MediaNewCommonDialog setYesTextColor(@ColorRes int colorId){
        if (yesButton != null){
			yesButton.setTextColor(getColor(colorId));
        }
        return this;
    }

	/**
	 * Each button hands off to the listener, or just dismisses when none is set. btn_yes and
	 * btn_force call onCancel, while btn_cancel calls onConfirm.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_yes) {
			if (actionListener != null) {
				actionListener.onCancel(this);
			}else {
                dismiss();
            }

			if (editTextListener!= null)
				editTextListener.onTextConfirmed(inputView.getText().toString());

		}else if (id == R.id.btn_cancel) {
			if (actionListener != null) {
				actionListener.onConfirm(this);
			}else {
                dismiss();
            }

		}else if (id == R.id.btn_force){
			if (actionListener != null) {
				actionListener.onCancel(this);
			}else {
				dismiss();
			}

		}
	}

	public interface OnEditTextListener{
		void onTextConfirmed(String content);
	}

	/**
	 * Both factories pass an empty force label, so the dialog gets the yes/cancel row.
	 */
	public static MediaNewCommonDialog show(ActivityBase activity, String title, String msg, String yes, String no){
        MediaNewCommonDialog commonDialog = new MediaNewCommonDialog(activity);
        commonDialog.bindContent(title,msg, yes, no,"");
        return commonDialog;
    }
	
	/**
	 * SOURCE retention means the compiler drops this annotation; it has no members and no runtime
	 * effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@Target({ElementType.METHOD,ElementType.FIELD,ElementType.LOCAL_VARIABLE,ElementType.PARAMETER})
	public @interface AlertAction {
	}

	public static MediaNewCommonDialog show(ViewComponent component, String title, String msg, String yes, String no){
		MediaNewCommonDialog commonDialog = new MediaNewCommonDialog(component);
		commonDialog.bindContent(title,msg, yes, no,"");
		return commonDialog;
	}

	private OnEditTextListener editTextListener;
	
	/**
	 * An empty title or message hides its view with GONE, so no blank space is left.
	 */
	private MediaNewCommonDialog bindContent(String title, String message, String yes, String no, String force){
		titleLayout = findView(R.id.fl_title);
		titleView = findView(R.id.tv_title);
		subtitleView = findView(R.id.tv_subtitle);
		inputView = findView(R.id.et_inputurl);
		yesButton = findView(R.id.btn_yes);
		cancelButton = findView(R.id.btn_cancel);
		buttonLayout = findView(R.id.ll_generic_btn);
		forceButton = findView(R.id.btn_force);
		yesButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		forceButton.setOnClickListener(this);

		if (TextUtils.isEmpty(title)){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleView.setText(title);
			titleLayout.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(message)){
			subtitleView.setVisibility(View.GONE);
		}else{
			subtitleView.setText(message);
			subtitleView.setVisibility(View.VISIBLE);
		}

		// A non-empty force label swaps the two-button row for the single force button.
		if (!TextUtils.isEmpty(force)){
			forceButton.setText(force);
			buttonLayout.setVisibility(View.GONE);
			forceButton.setVisibility(View.VISIBLE);
		}else {
		    // Empty yes or no labels keep the text from the layout.
		    yesButton.setText(TextUtils.isEmpty(yes)?yesButton.getText():yes);
			cancelButton.setText(TextUtils.isEmpty(no)?cancelButton.getText():no);
			buttonLayout.setVisibility(View.VISIBLE);
			forceButton.setVisibility(View.GONE);
		}

		// Turns off both outside-touch and back-key cancel, so the user closes the dialog through
		// its buttons.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);

		return this;
	}
}
