/*
 * Shows a dialog with an editable text field, an optional title and sub-message, and either a
 * confirm/cancel pair or a single force button. Views are found in onSetupView, so setContents
 * must be called after that step, since it fills the views and wires the buttons. onShow then
 * selects the text and focuses the field. Button taps go to onClick, which routes them to the
 * EnterActionListener: text reaches onEntered only when validate accepts it, and with no listener
 * each button just dismisses. On dismissal the listener's onDismissed runs and the reference is
 * dropped.
 */
package com.garmemex.app.common.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.view.common.ViewKits;
import com.garmemex.app.R;

@Deprecated
public class DialogTextEdit extends DialogBase implements View.OnClickListener {
    private TextView titleView;
    private EditText editText;
    private TextView subMsgView;
    private Button yesButton;
    private Button cancelButton;
    private Button forceButton;
    private EnterActionListener enterListener;
    private FrameLayout titleLayout;
    private LinearLayout buttonLayout;
    /**
     * Reset to false by setContents; it swaps the roles of the yes and cancel buttons in onClick.
     */
    private boolean confirmOnly;

    public DialogTextEdit(@NonNull ViewComponent component) {
        super(component);
        // Width is fixed at 280dp; the height follows the content.
        this.setSize(ViewKits.dipToPx(getActivity(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);
        this.setStatusBarTranslucent(true);
    }

    @Override
    public void onDismiss2() {
        super.onDismiss2();

        // The listener is notified before the reference is cleared, so any later dismissal reaches
        // no callback.
        if (null != this.enterListener) {
            this.enterListener.onDismissed(DialogTextEdit.this);
        }

        this.enterListener = null;
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // All view fields stay null until this runs.
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        editText = (EditText) findViewById(R.id.ev_major_msg);
        subMsgView = (TextView) findViewById(R.id.tv_sub_msg);
        yesButton = (Button) findViewById(R.id.btn_yes);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_generic_btn);
        forceButton = (Button) findViewById(R.id.btn_force);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Selecting before focusing lets the first typed character replace the whole prefilled
        // message.
        editText.selectAll();
        editText.requestFocus();
    }

    public DialogTextEdit setContents(String title, String msg,
        String hint,
        String subMsg,
        String confirm,
        String cancel,
        String force) {
        // Listeners are attached here rather than in onSetupView, so the buttons do nothing until
        // setContents is called.
        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forceButton.setOnClickListener(this);

        // Null msg and hint become empty text instead of being passed through.
        editText.setText(msg == null ? "" : msg);
        editText.setHint(hint == null ? "" : hint);


        confirmOnly = false;

        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(subMsg)) {
            subMsgView.setVisibility(View.GONE);
        } else {
            subMsgView.setText(subMsg);
            subMsgView.setVisibility(View.VISIBLE);
        }

        // A non-empty force label switches to single-button mode: the confirm/cancel row is hidden
        // and back press or an outside touch can't close the dialog, leaving the force button as
        // the only way out.
        if (!TextUtils.isEmpty(force)) {
            forceButton.setText(force);
            buttonLayout.setVisibility(View.GONE);
            forceButton.setVisibility(View.VISIBLE);

            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            // Empty labels keep whatever text the layout gave each button.
            yesButton.setText(TextUtils.isEmpty(confirm) ? yesButton.getText() : confirm);
            cancelButton.setText(TextUtils.isEmpty(cancel) ? cancelButton.getText() : cancel);
            buttonLayout.setVisibility(View.VISIBLE);
            forceButton.setVisibility(View.GONE);

            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        return this;
    }

    public DialogTextEdit setEnterActionListener(EnterActionListener enterListener) {
        this.enterListener = enterListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // With confirmOnly false, yes submits the text and cancel calls onCancelled; with
        // confirmOnly true the two roles are swapped.
        if (R.id.btn_yes == view.getId()) {
            if (null != enterListener) {
                if (!confirmOnly) {
                    String text = editText.getText().toString();
                    // When validate returns false nothing happens and the dialog stays open, so
                    // the user can keep editing.
                    if (enterListener.validate(text)) {
                        enterListener.onEntered(this, text);
                    }
                } else {
                    enterListener.onCancelled(this);
                }
            } else {
                this.dismissSafely();
            }
        } else if (R.id.btn_cancel == view.getId()) {
            if (null != enterListener) {
                if (!confirmOnly) {
                    enterListener.onCancelled(this);
                } else {
                    String text = editText.getText().toString();
                    if (enterListener.validate(text)) {
                        enterListener.onEntered(this, text);
                    }
                }
            } else {
                this.dismissSafely();
            }
        } else if (R.id.btn_force == view.getId()) {
            // The force button always submits, subject to validate, since it is the only exit in
            // force mode.
            if (null != enterListener) {
                String text = editText.getText().toString();
                if (enterListener.validate(text)) {
                    enterListener.onEntered(this, text);
                }
            } else {
                this.dismissSafely();
            }
        } else {
            // Any other clicked view closes the dialog.
            this.dismissSafely();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.app_dialog_enter;
    }

    /**
     * The default callbacks close the dialog and validate accepts everything, so a subclass that
     * overrides onEntered or onCancelled must call dismissSafely itself if the dialog should
     * close.
     */
    public static abstract class EnterActionListener {

        public void onDismissed(@NonNull DialogBase dialog) {

        }

        public void onCancelled(@NonNull DialogBase dialog) {
            dialog.dismissSafely();
        }

        public void onEntered(@NonNull DialogBase dialog, @Nullable String content) {
            dialog.dismissSafely();
        }

        public boolean validate(String enterContent) {
            return true;
        }
    }
}
