/*
 * Shows a dialog with year and month wheels that sends the date chosen by DatePicker to the web
 * page through WebViewJsProxy. Butter Knife binds the year and month fields before onSetupView
 * attaches them to the picker and starts both wheels at the current month. Confirming passes
 * formatDate's string to invokeJsScript and closes the dialog. Cancelling closes it and resets the
 * wheels to today's month.
 */
package com.garmemex.app.module.webview.widget;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.ui.custom.picker.date.DatePicker;
import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.garmemex.app.R;
import com.garmemex.app.module.webview.iml.WebViewJsProxy;

import java.util.Calendar;

public class DialogDatePicker extends LocalDialogBase {
    private DatePicker datePicker;

    @Bind(R.id.year_wv)
    WheelTextView year;
    @Bind(R.id.month_wv)
    WheelTextView month;

    private WebViewJsProxy jsProxy;

    public DialogDatePicker(ViewComponent component, @NonNull WebViewJsProxy proxy) {
        super(component);
        this.jsProxy = proxy;
        // The picker is created here, but its wheels are attached only in onSetupView, once the
        // year and month fields are bound.
        this.datePicker = new DatePicker(getActivity());
        configure(false, true, false, 0.6f, 0);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.onSetupView(contentView, state);
        datePicker.bindWheels(year, month);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12; in March MONTH is 2 and the
        // picker receives 3.
        datePicker.setCurrentDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_date_picker;
    }

    @OnClick(R.id.cancel_btn)
    public void no() {
        dismissSafely();
        // Resetting after the dismiss makes the next show start from the current month rather than
        // the last scrolled value.
        datePicker.setCurrentDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    @OnClick(R.id.yes_btn)
    public void yes() {
        // The string from formatDate goes unchanged to invokeJsScript, and only then does the
        // dialog close.
        jsProxy.invokeJsScript(datePicker.formatDate());
        dismissSafely();
    }
}
