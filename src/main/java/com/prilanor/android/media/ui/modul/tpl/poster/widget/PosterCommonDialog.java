/*
 * A centered modal dialog holds a single text field and, on confirm, hands its trimmed text to an
 * OnEditTextListener. It is three quarters of the screen width and dims the screen behind it.
 * Showing it focuses the field and opens the keyboard after a short delay. Clicks are routed by
 * view id: the yes, cancel and force buttons either defer to the AlertActionListener or dismiss
 * the dialog themselves. Dismissal notifies that listener, shuts down the field and hides the
 * keyboard.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
public class PosterCommonDialog extends DialogBase implements View.OnClickListener {
    /**
     * Receives the trimmed field text when the yes or force button is tapped; the edit field must
     * be present whenever this is set.
     */
    private OnEditTextListener editTextListener;
    /**
     * When set, this listener takes over closing for the yes, cancel and force buttons. It is told
     * of dismissal and then cleared, so a later dismissal won't reach it unless it is set again.
     */
    private AlertActionListener alertListener;

    private EditText editText;
    private TextView pasteView;
    /**
     * Text offered by the paste view; it must be non-null when that view is tapped, since its
     * length positions the caret.
     */
    private String clipboardText;

    public PosterCommonDialog(@NonNull ViewComponent component) {
        super(component);
        // Rejects spaces and line breaks
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = null;
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    result = "";
                }
                return result;
            }
        };

        setFullScreen(true);
        setGravity(Gravity.CENTER);
        setDimAmount(0.7f);
        // Width is 75% of the display width, so a 1080 px display gives (int) 810.0 = 810 px;
        // height wraps the content.
        setSize((int) (ScreenUtils.getDisplayWidth(getActivity()) * 0.75f), FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss2() {
        super.onDismiss2();
        // The listener is notified before the field is cleared and the listener reference dropped.
        if (alertListener != null)
            alertListener.onDismiss(this);
        // Focus is cleared and the field disabled before the keyboard is hidden, so the closed
        // dialog keeps no active input.
        if (editText != null) {
            editText.clearFocus();
            editText.setEnabled(false);
            KeyBoardUtils.hideSoftInputFromView(getActivity(), editText);
        }

        alertListener = null;
    }

    @Override
    protected void onShow() {
        super.onShow();

        // Focus and keyboard are requested 50 ms after showing rather than at once; the null check
        // skips this when there is no field.
        getComponent().getTheActivity().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    editText.requestFocus();
                    KeyBoardUtils.showSoftInput(getActivity(), editText);
                }
            }
        },50);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_common_layout;
    }

    @Override
    public void onClick(View v) {
        // Each branch below is chosen by the clicked view's id; ids not listed are ignored.
        int id = v.getId();
        // Confirm first closes or defers to the alert listener, then submits the text, so the edit
        // listener runs after a dismissSafely call.
        if (id == R.id.btn_yes) {
            KeyBoardUtils.hideSoftInput(getComponent().getTheActivity());
            if (alertListener != null) {
                alertListener.onCancel(this);
            } else {
                dismissSafely();
            }
            if (editTextListener != null) {
                editTextListener.onTextSubmit(editText.getText().toString().trim());
            }
        } else if (id == R.id.btn_cancel) {
            KeyBoardUtils.hideSoftInput(getComponent().getTheActivity());
            if (alertListener != null) {
                alertListener.onShow(this);
            } else {
                dismissSafely();
            }
        } else if (id == R.id.btn_force) {
            KeyBoardUtils.hideSoftInput(getComponent().getTheActivity());
            if (editTextListener != null) {
                editTextListener.onTextSubmit(editText.getText().toString().trim());
            }
            if (alertListener != null) {
                alertListener.onCancel(this);
            } else {
                dismissSafely();
            }
        } else if (id == R.id.iv_close) {
            KeyBoardUtils.hideSoftInput(getComponent().getTheActivity());
            dismissSafely();
        } else if (id == R.id.tv_paste) {
            editText.setText(clipboardText);
            editText.requestFocus();
            editText.setSelection(clipboardText.length());
            pasteView.setVisibility(View.GONE);
            ClipboardUtils.copyText(getActivity(), "");
        }
    }

    public interface OnEditTextListener {
        void onTextSubmit(String content);
    }

    /**
     * Marker annotation with source retention and no members, so it is dropped at compile time and
     * can't be read by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface AlertAction {
    }
}
