/*
 * Lists width:height ratio pairs, each row showing a text label such as "16:9" and a
 * MaskLayoutRatioIconView with the same proportions and the row's checked state. Tapping an
 * unchecked row makes it the checked one through the base adapter and passes its pair to the ratio
 * listener. Taps on the checked row do nothing.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.android.media.ui.modul.chip.core.delegate.MediaChipEditRatioDelegate;
import com.prilanor.android.media.ui.modul.chip.core.widget.MaskLayoutRatioIconView;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.tools.data.KeyValuePair;

import selnelio.medialib.R;
import selnelio.medialib.R2;

public class MaskLayoutRatioAdapter extends BaseRvCheckedAdapter<KeyValuePair<Float, Float>, MaskLayoutRatioAdapter.LayoutRatioHolder> {
	
	private MediaChipEditRatioDelegate.OnRatioSwitchListener ratioSwitchListener;
	
	public MaskLayoutRatioAdapter(Context context, MediaChipEditRatioDelegate.OnRatioSwitchListener ratioSwitchListener) {
		super(context);
		this.ratioSwitchListener = ratioSwitchListener;
	}
	
	@Override
	public int getLayoutId(int position) {
		return R.layout.media_list_item_chip_layout_size_layout;
	}
	
	/**
	 * Drops the fraction when it is zero: 16.0 gives "16" and 1.5 gives "1.5".
	 */
	private String formatRatio(double value) {
		int integer = (int) value;
		boolean hasDecimal = value - integer > 0;
		if(hasDecimal) {
			return "" + value;
		} else {
			return "" + integer;
		}
	}
	
	@Override
	public void bindChecked(LayoutRatioHolder holder, KeyValuePair<Float, Float> data, boolean checked, int position) {
		super.bindChecked(holder, data, checked, position);
		
		holder.ratioTv.setText(formatRatio(data.key) + ":" + formatRatio(data.value));
		holder.iconView.setRatio(data.key, data.value);
		holder.iconView.setChecked(checked);
		
		// The lambda captures checked and position as of this bind. A row keeps acting on those
		// values until it is bound again.
		holder.itemView.setOnClickListener(v -> onRatioClicked(checked, position, data, v));
		
	}
	
	/**
	 * The listener is optional; a null listener still lets the checked row change.
	 */
	private void onRatioClicked(boolean checked, int position, KeyValuePair<Float, Float> data, View view) {
		if(!checked) {
			setChecked(position);
			if(ratioSwitchListener != null) ratioSwitchListener.onRatioSelected(data);
		}
	}
	
	static class LayoutRatioHolder extends BaseRvHolder {
		@BindView(R2.id.v_ratio)
		MaskLayoutRatioIconView iconView;
		@BindView(R2.id.tv_ratio)
		TextView ratioTv;
		
		public LayoutRatioHolder(View convertView) {
			super(convertView);
		}
	}
}
