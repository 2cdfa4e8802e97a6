/*
 * Shows the currently picked media as a strip of thumbnails, with a video badge shown or hidden
 * per item. The select icon on each item removes that entry from the adapter's list and then
 * reports it through the update callback.
 */
package com.prilanor.android.media.ui.modul.chip.album;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.media.recycler.OnItemSelectCallback;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.AlbumFileWrapper;

public final class MediaSelectedAdapter extends BaseRvCheckedAdapter<AlbumFileWrapper, MediaSelectedAdapter.MediaSelectedHolder> {

	private UpdateCallback<AlbumFileWrapper> updateCallback;


	public MediaSelectedAdapter(@NonNull Context context,
	                            @Nullable OnItemSelectCallback<AlbumFileWrapper> selectCallback,
	                            @NonNull UpdateCallback<AlbumFileWrapper> updateCallback) {
		super(context.getApplicationContext());
		this.updateCallback = updateCallback;
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.media_list_item_chip_media_selected_layout;
	}


	@Override
	public void bindChecked(MediaSelectedHolder holder, AlbumFileWrapper item, boolean isChecked, int position) {
		super.bindChecked(holder, item, isChecked, position);

		// The thumbnail is loaded from the file's URI into thumbIv through GlideLoader, using the
		// fragment the base adapter returns.
		GlideLoader.loadImageWithFragment(getFragment(),
				holder.thumbIv, item.getFile().getUri());

		// type 2 is a video
		if (item.getFile().getType() == 2) {
			holder.videoIconIv.setVisibility(View.VISIBLE);
		} else {
			holder.videoIconIv.setVisibility(View.GONE);
		}
	}

	public interface UpdateCallback<T> {
		void onItemUpdated(int action, T item);
	}


	final class MediaSelectedHolder extends BaseRvHolder implements View.OnClickListener {

		/**
		 * 缩略图
		 */
		private ImageView thumbIv;

		/**
		 * 视频类型图标
		 */
		private ImageView videoIconIv;

		MediaSelectedHolder(@NonNull View itemView) {
			super(itemView);
			thumbIv = (ImageView) itemView.findViewById(R.id.media_iv_album_thumbnail);
			videoIconIv = (ImageView) itemView.findViewById(R.id.media_iv_album_video_icon);

			/* listener */
			itemView.findViewById(R.id.media_iv_grid_select).setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition gives -1 while the holder is being removed or its position is not
			// yet known, and such clicks are ignored below.
			int position = getAdapterPosition();
			int viewId = view.getId();
			//check box select
			if (R.id.media_iv_grid_select == viewId) {
				if (-1 != position) {
					// The item is read before removeItem so that the callback still receives the
					// removed entry, with its former position as the first argument. After the
					// removal the last row is refreshed; with 4 items left, that is row 3.
					AlbumFileWrapper itemData = getItem(position);
					removeItem(position);
					updateCallback.onItemUpdated(position, itemData);
					notifyItemChanged(getItemCount() - 1);
				}
			}
		}
	}
}
