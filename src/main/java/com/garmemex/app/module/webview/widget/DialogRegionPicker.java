/*
 * Shows three linked wheels for province, city and district, and sends the chosen region as a
 * string to the web page through the JS proxy. The constructor builds the region picker, the
 * wheels are attached to it once the view is set up, and confirming reads the picker, hands the
 * value to the proxy and closes the dialog; cancel only closes it.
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
import com.prilanor.android.ui.custom.picker.region.RegionPicker;
import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.garmemex.app.R;
import com.garmemex.app.module.webview.iml.WebViewJsProxy;

public class DialogRegionPicker extends LocalDialogBase {
    @Bind(R.id.province_wv)
    public WheelTextView province;
    @Bind(R.id.city_wv)
    public WheelTextView city;
    @Bind(R.id.district_wv)
    public WheelTextView district;

    private WebViewJsProxy webJsProxy;
    private RegionPicker regionPicker;

    public DialogRegionPicker(ViewComponent component,
                              @NonNull WebViewJsProxy webJsProxy) {
        super(component);
        this.webJsProxy = webJsProxy;

        regionPicker = new RegionPicker(getActivity());
        configure(false, true, false, 0.7f, 0);
    }

    @Override
    protected void onSetupView(@NonNull View view, @Nullable Bundle args) {
        super.onSetupView(view, args);

        // The wheel fields are filled by binding against the inflated view, so they can only be
        // attached here, not in the constructor.
        regionPicker.bindWheels(province, city, district);
    }

    @OnClick(R.id.yes_btn)
    public void yes() {
        showToast(regionPicker.toString());
        // The same text shown in the toast is the argument passed to the page.
        webJsProxy.invokeJsMethod(regionPicker.toString());
        dismissSafely();
    }

    @OnClick(R.id.cancel_btn)
    public void no() {
        dismissSafely();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_region_picker;
    }
}
