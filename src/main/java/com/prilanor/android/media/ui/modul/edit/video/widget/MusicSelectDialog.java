/*
 * Shows a bottom sheet offering two music sources and a cancel button. Each of the three click
 * handlers must first pass a click-delay check and then dismisses the dialog. Only the two source
 * handlers go on to notify the optional listener. That listener is read at click time, so it can
 * be set at any point before a tap.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget;

import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.BaseMediaDialog;

import selnelio.medialib.R;

public class MusicSelectDialog extends BaseMediaDialog {
	private OnMusicSelectedClickListener listener8;
	
	public MusicSelectDialog(@NonNull ViewComponent parent) {
		super(parent);
		setGravity(Gravity.BOTTOM);
		setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		configure(true, true, true, 0.3f, R.style.PopAnim);
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.media_dialog_music_select_layout;
	}
	
	public void setOnMusicSelectedClickListener(OnMusicSelectedClickListener listener) {
		this.listener8 = listener;
	}
	
	@OnClick(R.id.tv_music_Lib)
	public void performMusicLibClick() {
		// If the delay check fails, the handler returns before dismissing or notifying, so the tap
		// has no effect.
		if (!checkClickDelay(null))
			return;
		
		// Dismissal comes before the callback, so the listener runs with this dialog already
		// closing.
		dismissSafely();
		if (listener8 != null)
			listener8.onMusicLibClick();
	}
	
	@OnClick(R.id.tv_album)
	public void performAlbumClick() {
		if (!checkClickDelay(null))
			return;
		
		dismissSafely();
		if (listener8 != null)
			listener8.onAlbumClick();
	}
	
	@OnClick(R.id.tv_cancel)
	public void performCaneClick() {
		if (!checkClickDelay(null))
			return;
		
		dismissSafely();
	}
	
	public interface OnMusicSelectedClickListener {
		void onMusicLibClick();
		
		void onAlbumClick();
	}
}
