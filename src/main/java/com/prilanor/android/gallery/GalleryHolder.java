/*
 * Holds the two content views of one gallery page, a pinch image view and a player view. Both are
 * looked up once from the page layout so the adapter can switch between them.
 */
package com.prilanor.android.gallery;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.pager.PagerHolder;
import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.progressive.loading.LoadingView;

public final class GalleryHolder extends PagerHolder<GalleryFile> {
	
	public final PinchImageView thumbView;
	public final ExoPlayerView playerView;
	
	GalleryHolder(@NonNull View itemView) {
		super(itemView);
		thumbView = (PinchImageView)itemView.findViewById(R.id.gallery_iv_thumb);
		playerView = (ExoPlayerView)itemView.findViewById(R.id.gallery_player_view);
		LoadingView loadingView = (LoadingView)itemView.findViewById(R.id.gallery_loading_view);
	}
}
