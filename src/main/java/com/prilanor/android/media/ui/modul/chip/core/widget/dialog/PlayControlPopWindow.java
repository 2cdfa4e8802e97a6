/*
 * Shows a full-width popup below an anchor view with edit actions for one WrapperGrid: clip,
 * replace, rotate, zoom in or out, and sound. showFor stores the grid and refreshes the controls.
 * A video grid shows the sound control and hides rotate and zoom; any other grid gets the reverse.
 * Each action passes the current grid to OnPlayControlListener when one is set, and posts an event
 * with code 16 and an action key through the media callback. Clip and replace also dismiss the
 * popup.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.media.ui.basic.BaseMediaPopwindow;
import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.prilanor.android.mediakits.common.MatrixComputeHelper;
import com.selnelio.media.common.pager.PagerActivity;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.R2;

import inject.LifecycleInjector;

import java.util.ArrayList;
import java.util.List;

public class PlayControlPopWindow extends BaseMediaPopwindow {
	
	/**
	 * Views shown together for video grids; filled in onContentReady.
	 */
	private List<ViewGroup> soundControlViews = new ArrayList<>();
	
	/**
	 * Rotate and zoom views, shown together for non-video grids.
	 */
	private List<ViewGroup> otherControlViews = new ArrayList<>();
	
	/**
	 * Null until showFor is called; refreshControls does nothing while it is null.
	 */
	private WrapperGrid currentGrid;
	
	@BindView(R2.id.ll_control_clip)
	LinearLayout llControlClip;
	@BindView(R2.id.ll_control_rotate)
	LinearLayout llControlRotate;
	@BindView(R2.id.ll_control_sound)
	LinearLayout llControlSound;
	@BindView(R2.id.ll_control_zoom_in)
	LinearLayout llControlZoomIn;
	@BindView(R2.id.ll_control_zoom_out)
	LinearLayout llControlZoomOut;
	@BindView(R2.id.iv_control_sound)
	ImageView ivControlSound;
	@BindView(R2.id.tv_control_sound)
	TextView tvControlSound;
	
	private OnPlayControlListener playControlListener;
	
	public PlayControlPopWindow(@NonNull PagerActivity activity) {
		super(activity);
		// Height is 136 dp; -1 is the MATCH_PARENT constant for the width.
		int height = ScreenUtils.dpToPx(activity, 136.0F);
		setSize(-1, height);
		setAnimationStyle(R.style.PopAnim);
		// Not focusable, so the popup does not take input focus from the window below it.
		setFocusable(false);
	}
	
	private void setViewsVisible(List<ViewGroup> views, boolean visible) {
		for (ViewGroup viewGroup : views) {
			viewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * A grid that is not empty shows the "sound on" icon and text; an empty grid shows "sound
	 * off".
	 */
	private void updateSoundIcon(@NonNull WrapperGrid grid) {
		if (!grid.isEmpty()) {
			ivControlSound.setImageResource(R.drawable.media_btn_chip_control_sound_on);
			tvControlSound.setText(R.string.chip_control_sound_on);
		} else {
			ivControlSound.setImageResource(R.drawable.media_btn_chip_control_sound_off);
			tvControlSound.setText(R.string.chip_control_sound_off);
		}
	}
	
	private void refreshControls() {
		if (currentGrid == null) return;
		if (currentGrid.isVideo()) {
			setViewsVisible(soundControlViews, true);
			setViewsVisible(otherControlViews, false);
			updateSoundIcon(currentGrid);
		} else {
			setViewsVisible(soundControlViews, false);
			setViewsVisible(otherControlViews, true);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.media_dialog_chip_control_layout;
	}
	
	/**
	 * The bound views are added to the groups here. refreshControls then applies any grid that
	 * showFor set before the content was ready.
	 */
	@Override
	public void onContentReady(View rootView) {
		super.onContentReady(rootView);
		
		soundControlViews.add(llControlSound);
		otherControlViews.add(llControlRotate);
		otherControlViews.add(llControlZoomIn);
		otherControlViews.add(llControlZoomOut);
		
		refreshControls();
	}
	
	public void setPlayControlListener(OnPlayControlListener playControlListener) {
		this.playControlListener = playControlListener;
	}
	
	/**
	 * Calling this while the popup is already showing only refreshes the controls; the position
	 * stays the same.
	 */
	public void showFor(View anchorView, WrapperGrid grid) {
		this.currentGrid = grid;
		
		refreshControls();
		
		if (!isShowing()) {
			showAsDropDown(anchorView, 0, 0);
		}
	}
	
	@OnClick(R2.id.iv_close)
	void onClose() {
		dismiss();
	}
	
	@OnClick(required = "checkLightClick", value = R2.id.ll_control_clip)
	void onClip() {
		if (playControlListener != null && currentGrid != null) {
			playControlListener.onClip(currentGrid);
		}
		dismiss();
		getMediaCallback().postEvent(16, null, "coalesce_video_clip");
	}
	
	@OnClick(required = "checkLightClick", value = R2.id.ll_control_replace)
	void onReplace() {
		if (playControlListener != null && currentGrid != null) {
			playControlListener.onReplace(currentGrid);
		}
		dismiss();
		if (currentGrid.getMediaFile().isVideoType()) {
			getMediaCallback().postEvent(16, null, "coalesce_video_replace");
		} else {
			getMediaCallback().postEvent(16, null, "coalesce_photo_replace");
		}
	}
	
	@OnClick(R2.id.ll_control_rotate)
	void onRotate() {
		// The angle comes from MatrixComputeHelper.getRotationDelta applied to the grid's zoom.
		float degree = MatrixComputeHelper.getRotationDelta(currentGrid.getZoom());
		if (playControlListener != null && currentGrid != null) {
			playControlListener.onRotate(currentGrid, degree);
		}
		getMediaCallback().postEvent(16, null, "coalesce_photo_rotate");
	}
	
	@OnClick(R2.id.ll_control_zoom_in)
	void onZoomIn() {
		if (playControlListener != null && currentGrid != null) {
			// Scale factors are 1.2 to zoom in and 0.8 to zoom out.
			playControlListener.onZoom(currentGrid, 1.2f);
		}
		getMediaCallback().postEvent(16, null, "coalesce_photo_zoomin");
	}
	
	@OnClick(R2.id.ll_control_zoom_out)
	void onZoomOut() {
		if (playControlListener != null && currentGrid != null) {
			playControlListener.onZoom(currentGrid, 0.8f);
		}
		getMediaCallback().postEvent(16, null, "coalesce_photo_zoomout");
	}
	
	@OnClick(R2.id.ll_control_sound)
	void onSound() {
		if (playControlListener != null && currentGrid != null) {
			// The listener gets the negated current flag as the requested new state. The icon and
			// the event key are read from the grid afterwards, so they reflect whatever state the
			// listener left.
			playControlListener.onSoundToggled(currentGrid, !currentGrid.isEmpty());
			
			updateSoundIcon(currentGrid);
			if (currentGrid.isEmpty()) {
				getMediaCallback().postEvent(16, null, "coalesce_video_sound_mute");
			} else {
				getMediaCallback().postEvent(16, null, "coalesce_video_sound_turnon");
			}
		}
	}
	
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCrate() {
		LifecycleInjector.inject(this);
	}
	
	/**
	 * Callbacks for the popup's actions, each given the grid the popup was opened for.
	 */
	public interface OnPlayControlListener {
		void onClip(@NonNull WrapperGrid source);
		
		/**
		 * The boolean is the requested new value of the grid's empty flag, not its current one.
		 */
		void onSoundToggled(@NonNull WrapperGrid source, boolean empty);
		
		void onReplace(@NonNull WrapperGrid source);
		
		void onRotate(@NonNull WrapperGrid source, float source1);
		
		void onZoom(@NonNull WrapperGrid source, float scale);
	}
}
