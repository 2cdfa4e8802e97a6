/*
 * Connects a PayChannelSelectDialog to its inflated views. The two payment rows are assigned to
 * the dialog's rlWxpay and rlAlipay fields, and their debounced clicks call wxpay or aliPay. The
 * close icon is not stored on the dialog; its click calls ivClosed. All three clickable views are
 * kept here so unbind can remove their listeners. unbind clears the dialog's two fields and may be
 * called only once.
 */
package com.garmemex.app.common.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class PayChannelSelectDialog_ViewBinding implements Unbinder {
	private PayChannelSelectDialog target;

	private View wxpayView;
	private View alipayView;
	private View closeView;

	@UiThread
	public PayChannelSelectDialog_ViewBinding(final PayChannelSelectDialog target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.rl_wxpay, "field 'rlWxpay' and method 'wxpay'");
		target.rlWxpay = Utils.castView(view, R.id.rl_wxpay, "field 'rlWxpay'", RelativeLayout.class);
		this.wxpayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.wxpay();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'aliPay'");
		target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
		this.alipayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.aliPay();
			}
		});
		// The close icon has no field on the dialog, so it is kept only in closeView, for unbind
		// to detach.
		view = Utils.findRequiredView(source, R.id.iv_closed, "method 'ivClosed'");
		this.closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ivClosed();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PayChannelSelectDialog view = target;
		// A second unbind throws, since target was set to null by the first call.
		if (view == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// Only the two row fields are cleared on the dialog, because the close icon was never
		// assigned to it.
		view.rlWxpay = null;
		view.rlAlipay = null;

		wxpayView.setOnClickListener(null);
		wxpayView = null;
		alipayView.setOnClickListener(null);
		alipayView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
