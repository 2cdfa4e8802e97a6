/*
 * Lists mask layouts with a preview that comes from a bundled drawable or, when the source is 0,
 * from a URL. A click reports the layout to the tab listener unless its checked position was the
 * last one reported. Network layouts first need a JSON path, taken from the download cache by
 * footage hash or, if absent, from a download. The report then happens once the download finishes.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.modul.chip.core.delegate.MediaChipEditLayoutDelegate;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutDownloadManager;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutManager;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.custom.container.CheckedLinearLayout;
import com.selnelio.tools.http.multipart.download.CacheState;

import selnelio.medialib.R;
import selnelio.medialib.R2;

public class MaskLayoutSwitchAdapter extends BaseRvCheckedAdapter<MaskLayoutInfoEntity, MaskLayoutSwitchAdapter.LayoutViewHolder> {
	
	/**
	 * -1 means no layout has been reported yet, so the first click always passes the check in
	 * onItemClick.
	 */
	private int selectedPosition = -1;
	
	private MediaChipEditLayoutDelegate.OnLayoutTabListener layoutTabListener;
	
	public MaskLayoutSwitchAdapter(@NonNull Context context, MediaChipEditLayoutDelegate.OnLayoutTabListener layoutTabListener) {
		super(context);
		this.layoutTabListener = layoutTabListener;
	}
	
	/**
	 * Records the checked position being reported. Repeat clicks on the same row then stop early
	 * in onItemClick.
	 */
	private void selectLayout(MaskLayoutInfoEntity data) {
		selectedPosition = getCheckedPosition();
		if (layoutTabListener != null) layoutTabListener.onLayoutSelected(data);
	}
	
	@Override
	public int getLayoutId(int position) {
		return R.layout.media_list_item_chip_layout_switch_layout;
	}
	
	@Override
	public void bindChecked(LayoutViewHolder holder, MaskLayoutInfoEntity data, boolean checked, int position) {
		super.bindChecked(holder, data, checked, position);
		
		final View itemView = holder.itemView;
		// Only rows whose root is a CheckedLinearLayout show the checked state.
		if (itemView instanceof CheckedLinearLayout) {
			if (checked) {
				((CheckedLinearLayout) itemView).setChecked(true);
			} else {
				((CheckedLinearLayout) itemView).setChecked(false);
			}
		}
		
		// source 0 means the layout comes from the network
		if (data.getSource() != 0) holder.layoutIv.setImageResource(data.getSource());
		else GlideLoader.loadImage(holder.layoutIv, data.getImageUrl());
	}
	
	/**
	 * The listener ignores start and progress. On success it stores the saved key as the item's
	 * JSON path and reports the item only if the checked row is still the one that started the
	 * download. A download for a row the user has left therefore does not replace the newer
	 * choice. A failure only shows a toast.
	 */
	private void downloadLayout(MaskLayoutInfoEntity data, int position) {
		MaskLayoutManager.downloadLayout(data, new MaskLayoutDownloadManager.LayoutDownloadListener() {
			@Override
			public void onStart(CacheState state) {
			
			}
			
			@Override
			public void onProgress(@NonNull CacheState state, MaskLayoutInfoEntity item, float percent) {
			
			}
			
			@Override
			public void onDownloaded(MaskLayoutInfoEntity item, String saveKey) {
				item.setJsonPath(saveKey);
				if (getCheckedPosition() == position) selectLayout(item);
			}
			
			@Override
			public void onFailed(MaskLayoutInfoEntity item) {
				ToastHelper.showAppToast("布局下载失败");
			}
		});
	}
	
	@Override
	public void onItemClick(LayoutViewHolder viewHolder, MaskLayoutInfoEntity item, int position) {
		super.onItemClick(viewHolder, item, position);
		
		// The checked position is read after the base click handling. If it equals the last
		// reported one, this layout was already sent to the listener.
		if (getCheckedPosition() == selectedPosition) return;
		
		if (item.getSource() == 0) {
			final String jsonPath;
			// A cache hit is stored on the item, so later clicks skip the lookup. An empty result
			// means the JSON is not on disk.
			if (TextUtils.isEmpty(item.getJsonPath())) {
				jsonPath = MaskLayoutDownloadManager.getJsonPath(item.getFootageHash());
				item.setJsonPath(jsonPath);
			} else {
				jsonPath = item.getJsonPath();
			}
			
			if (TextUtils.isEmpty(jsonPath)) {
				downloadLayout(item, position);
				return;
			}
		}
		
		// Bundled layouts (non-zero source) and cached network layouts are reported at once.
		selectLayout(item);
	}
	
	public static class LayoutViewHolder extends BaseRvHolder {
		@BindView(R2.id.iv_layout)
		ImageView layoutIv;
		
		public LayoutViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}
}
