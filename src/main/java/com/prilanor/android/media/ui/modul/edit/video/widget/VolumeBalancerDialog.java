/*
 * Shows a bottom sheet with two volume rows, one for the video's original audio and one for added
 * music. Each row has a seek bar and a percentage label. When the view is created, the dialog
 * reads the editor config from the mixing player and enables a row only if that track exists. It
 * then sets the bar and label from the stored volume times 100. Moving a bar sends its progress
 * divided by 100 to the player's matching volume setter. A down arrow dismisses the dialog.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.modul.edit.video.player.VideoEditMixingPlayer;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.selnelio.tools.ScreenUtils;
import com.noober.background.drawable.DrawableCreator;

import selnelio.medialib.R;

public class VolumeBalancerDialog extends LocalDialogBase {
	private VideoEditMixingPlayer mixingPlayer;
	private SeekBar originSeekBar;
	private SeekBar musicSeekBar;
	private TextView originLabel;
	private TextView musicLabel;
	private TextView originNameLabel;
	private TextView musicNameLabel;
	
	public VolumeBalancerDialog(@NonNull ViewComponent parent, VideoEditMixingPlayer mixingPlayer) {
		super(parent);
		this.mixingPlayer = mixingPlayer;
		setGravity(Gravity.BOTTOM);
		// The height is fixed at 184 dp, converted to pixels for the current screen.
		setSize(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getActivity(), 184.0F));
		configure(true, false, true, 0f, R.style.PopAnim);
	}
	
	private void onDownClick(View view) {
		dismissSafely();
	}
	
	
	@Override
	protected int getLayoutRes() {
		return R.layout.media_dialog_video_edit_music_setting_layout;
	}
	
	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		originLabel = rootView.findViewById(R.id.tv_orign);
		musicLabel = rootView.findViewById(R.id.tv_music);
		originNameLabel = rootView.findViewById(R.id.tv_orign_name);
		musicNameLabel = rootView.findViewById(R.id.tv_music_name);
		
		// Only the corners named by the last two radius arguments get a 14 dp curve, and the fill
		// is solid white.
		Drawable drawable = new DrawableCreator.Builder()
						.setCornersRadius(0, 0, ScreenUtils.dpToPx(getActivity(), 14.0F), ScreenUtils.dpToPx(getActivity(), 14.0F))
						.setSolidColor(0xFFFFFFFF)
						.build();
		rootView.findViewById(R.id.rl_music_setting).setBackground(drawable);
		rootView.findViewById(R.id.iv_down).setOnClickListener(this::onDownClick);
		originSeekBar = rootView.findViewById(R.id.seekbar_orign);
		musicSeekBar = rootView.findViewById(R.id.seekbar_music);
		// The rows are filled only when a player and config exist; otherwise they keep their
		// layout defaults.
		if (mixingPlayer != null && mixingPlayer.getEditorConfig() != null) {
			updateVolumeRow(mixingPlayer.getEditorConfig().getMetaData().hasAudio(), mixingPlayer.getEditorConfig().getOriginVolume(), originLabel,  originSeekBar, originNameLabel);
			// The original row is enabled only when the metadata reports audio, and the music row
			// only when a music source is set.
			updateVolumeRow(mixingPlayer.getEditorConfig().getMusicSource() != null,   mixingPlayer.getEditorConfig().getMusicVolume(), musicLabel, musicSeekBar, musicNameLabel);
		}
		// The bars are bound after the rows are filled, so the initial setProgress calls never
		// reach the listener and opening the dialog writes nothing back to the player.
		bindSeekBar(originLabel, originSeekBar);
		bindSeekBar(musicLabel, musicSeekBar);
	}
	
	public void bindSeekBar(TextView label, SeekBar seekBar) {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Changes made by code leave the label alone, because setVolumeProgress or the
				// disabled branch already wrote it.
				if (fromUser) {
					label.setText(progress+"%");
				}
				// The value is read from the bar itself: progress 75 becomes 0.75, and it is sent
				// whether or not the user made the change.
				float value = seekBar.getProgress() * 1.0f/100;
				// The one listener body tells the rows apart by identity with the stored bar
				// fields, so those fields must be assigned before binding.
				if (seekBar == originSeekBar) {
					mixingPlayer.setOriginVolume(value);
				} else if (seekBar == musicSeekBar) {
					mixingPlayer.setMusicVolume(value);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
	
	public void updateVolumeRow(boolean enable, float volume,TextView label, SeekBar seekBar, TextView nameLabel) {
		// A disabled row gets zero progress, a fixed text, a half-transparent color and the
		// disabled thumb. It never receives the stored volume.
		seekBar.setEnabled(enable);
		if (enable) {
			nameLabel.setTextColor(0xFF131314);
			label.setTextColor(0xFF131314);
			setVolumeProgress(volume, label, seekBar);
			seekBar.setThumb(getActivity().getResources().getDrawable(R.drawable.media_seekbar_thumb_oval_enable));
		} else {
			seekBar.setProgress(0);
			label.setText("无");
			nameLabel.setTextColor(0x80131314);
			label.setTextColor(0x80131314);
			seekBar.setThumb(getActivity().getResources().getDrawable(R.drawable.media_seekbar_thumb_oval_disable));
		}
	}
	
	public void setVolumeProgress(float volume, TextView label, SeekBar seekBar) {
		// The cast truncates toward zero, so a volume of 0.756 shows as 75 on both the label and
		// the bar.
		int progress = (int) (volume * 100);
		label.setText(progress+"%");
		seekBar.setProgress(progress);
	}
}
