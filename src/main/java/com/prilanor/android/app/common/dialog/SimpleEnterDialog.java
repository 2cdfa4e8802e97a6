/*
 * Asks the user for a line of text and delivers it through the Future returned by showForResult.
 * One click handler serves the yes, cancel and force buttons: yes and force both complete the
 * result with the field's current text, and cancel calls cancel().
 */
package com.prilanor.android.app.common.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.R;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Future;

public class SimpleEnterDialog extends DialogBase {
    private EditText inputView;

    private SimpleEnterDialog(@NonNull ViewComponent host) {
        super(host);
        View.OnClickListener callback = new InternalClickCallback();
        inputView = findViewById(R.id.ev_major_msg);
        findViewById(R.id.btn_yes).setOnClickListener(callback);
        findViewById(R.id.btn_cancel).setOnClickListener(callback);
        findViewById(R.id.btn_force).setOnClickListener(callback);

        setAnimation(R.style.ExplodeAnim);
        setAutoFocus(true);
    }

    /**
     * Made final so that subclasses keep this way of obtaining the result.
     */
    @Override
    public final Future<String> showForResult() {
        return super.showForResult();
    }

    private class InternalClickCallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by view id; a click from any other view does nothing.
            if (R.id.btn_yes == v.getId()) {
                completeWith(inputView.getText().toString());
            } else if (R.id.btn_cancel == v.getId()) {
                cancel();
            } else if (R.id.btn_force == v.getId()) {
                completeWith(inputView.getText().toString());
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.app_dialog_enter;
    }
}
