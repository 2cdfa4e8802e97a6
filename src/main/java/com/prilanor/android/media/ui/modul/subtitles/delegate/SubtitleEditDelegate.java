/*
 * Links the subtitle text panel and style panel to the playback delegate through
 * OnSubtitleEditListener. Showing a panel or enabling editing pauses playback. Hiding it either
 * restarts from the beginning, when the shared SubtitleInfoEntity reports a modification (the flag
 * is cleared), or simply resumes. Style edits are written into that entity and then refresh the
 * preview. A touch release outside an open panel closes it, and the text panel's bottom margin
 * follows the keyboard inset while that inset animates. setCorePlayDelegate must be called before
 * the panels report, because most callbacks use corePlayDelegate without a null check.
 */
package com.prilanor.android.media.ui.modul.subtitles.delegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleConfigColorInfo;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleEditListener;
import com.prilanor.android.media.ui.modul.subtitles.widget.SubtitleEditConfigPanel;
import com.prilanor.android.media.ui.modul.subtitles.widget.SubtitleEditTextPanel;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsAnimationExtKt;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;

import inject.LifecycleInjector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class SubtitleEditDelegate extends BaseMediaDelegate implements OnSubtitleEditListener {
	private SubtitleInfoEntity subtitleInfo;
	private SubtitleEditTextPanel textPanel;
	private SubtitleEditConfigPanel configPanel;
	private SubtitleCorePlayDelegate corePlayDelegate;
	
	private RelativeLayout actionBar;
	private Logcat logger = Logcat.forObject(this);
	
	/**
	 * Source-only marker for the int config codes listed on onStyleChanged; it declares no allowed
	 * values, so nothing is enforced.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER})
	public @interface SubtitleConfigType {
	}
	
	public SubtitleEditDelegate(MediaFragment fragment, SubtitleInfoEntity subtitleInfo) {
		super(fragment);
		this.subtitleInfo = subtitleInfo;
	}
	
	/**
	 * @param shown 面板是否显示
	 */
	@Override
	public void onPreviewChanged(boolean shown) {
		logger.i("onPanelShown: " + shown);
		
		if (shown) {
			// Navigation-bar fitting is attached to the style panel only on the first show. The
			// helper is bound to the fragment lifecycle, and the flag stops a second helper from
			// being attached on each show.
			if (!insetsApplied) {
				WindowInsetsViewFitConfig config = new WindowInsetsViewFitConfig().addNavigationBarFit(configPanel, true);
				
				ViewFitWindowInsetsDelegate helper = new ViewFitWindowInsetsDelegate();
				helper.attach(getFragment().getLifecycle(), configPanel, config);
				insetsApplied = true;
			}
			
			// The action bar is hidden while a panel covers the preview, and it comes back when
			// the panel closes.
			actionBar.setVisibility(View.GONE);
			corePlayDelegate.pausePlayback();
		}
		else {
			actionBar.setVisibility(View.VISIBLE);
			
			// The flag is cleared before restarting, so the next close without edits only resumes
			// instead of jumping back to 0 again.
			if (subtitleInfo.isModified()) {
				subtitleInfo.clearModified();
				corePlayDelegate.seekToStartAndPlay();
			} else {
				corePlayDelegate.resumePlayback();
			}
		}
	}
	
	/**
	 * Starts false; onPreviewChanged sets it once the inset helper is attached.
	 */
	private boolean insetsApplied;
	
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCrate() {
		LifecycleInjector.inject(this);
	}
	
	@Override
	public void onViewBound() {
		super.onViewBound();
		
		this.actionBar = getView2().findViewById(R.id.media_action_bar);
		this.textPanel = getView2().findViewById(R.id.media_subtitle_edit_text_panel);
		this.configPanel = getView2().findViewById(R.id.media_subtitle_edit_config_panel);
		textPanel.setSubtitleInfoEntity(subtitleInfo);
		configPanel.setSubtitleInfoEntity(subtitleInfo);
		textPanel.setOnSubtitleEditListener(this);
		configPanel.setOnSubtitleEditListener(this);
		
		// 文字面板跟随输入法弹出与收起
		WindowInsetsAnimationExtKt.setInsetsAnimationCallback(textPanel,
				new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
					@NonNull
					@Override
					public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> list) {
						// On each animation frame the bottom margin is set to the current keyboard
						// inset, so the panel rides on top of the keyboard. The insets are
						// returned unchanged so that dispatch continues down the subtree.
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textPanel.getLayoutParams();
						layoutParams.setMargins(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
						textPanel.setLayoutParams(layoutParams);
						return insets;
					}
					
					@Override
					public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
						// Visibility is decided from the keyboard state once the animation ends,
						// so the panel hides when the keyboard closes.
						if (KeyBoardUtils.isKeyboardShowing(getTheActivity())) {
							textPanel.setVisibility(View.VISIBLE);
						} else {
							textPanel.setVisibility(View.GONE);
						}
					}
				});
	}
	
	/**
	 * 隐藏配置面板
	 */
	public void hideConfigPanel() {
		configPanel.hide();
	}
	
	/**
	 * 隐藏文字编辑面板
	 */
	public void hideTextPanel() {
		textPanel.hide();
	}
	
	/**
	 * 判断配置面板是否处于显示状态
	 */
	public boolean isConfigPanelShown() {
		return configPanel.isTypePanelShown();
	}
	
	@Override
	public void onEditEnabled(boolean editable) {
		logger.i("onPanelShown: " + editable);
		// This follows the same rule as onPreviewChanged: editing pauses playback, and leaving
		// edit mode restarts from 0 after a change or resumes otherwise.
		if (editable) {
			corePlayDelegate.pausePlayback();
		} else if (subtitleInfo.isModified()) {
			subtitleInfo.clearModified();
			corePlayDelegate.seekToStartAndPlay();
		} else {
			corePlayDelegate.resumePlayback();
		}
	}
	
	/**
	 * 判断文字编辑面板是否处于显示状态
	 */
	public boolean isTextPanelShown() {
		return textPanel.isTypePanelShown();
	}
	
	public void setCorePlayDelegate(SubtitleCorePlayDelegate corePlayDelegate) {
		this.corePlayDelegate = corePlayDelegate;
	}
	
	/**
	 * 显示配置面板
	 */
	public void showConfigPanel() {
		configPanel.show();
	}
	
	/**
	 * 显示文字编辑面板
	 */
	public void showTextPanel() {
		// Insets are requested again before showing, so the margin callback gets the current
		// keyboard height.
		textPanel.requestApplyInsets();
		textPanel.show();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger release is examined, and the style panel is checked before the text panel.
		// Returning true tells the caller that the touch closed a panel.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (isConfigPanelShown() &&
							!ViewKits.isTouchInViews(
											event.getX(),
											event.getY(), configPanel)) {
				hideConfigPanel();
				return true;
			}
			else if (isTextPanelShown()) {
				Rect rect = ViewKits.getScreenRect(textPanel);
				int dp50 = ViewKits.scaleDp(getAppContext(), 50);
				// A negative inset grows the rect 50 dp above and below the panel. For example, if
				// dp50 is 150, a panel from 1000 to 1200 accepts touches from 850 to 1350.
				rect.inset(0, -dp50);
				
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					hideTextPanel();
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 执行字幕配置
	 * @param config 配置类型：0 文字，1 滚动速度，2 字体，3 字号，4 颜色
	 * @param v 文字
	 * @param scrollSpeed 滚动速度
	 * @param fontName 字体
	 * @param fontSize 字号
	 * @param colorInfo 颜色
	 */
	@Override
	public void onStyleChanged(@SubtitleConfigType int config, String text, int scrollSpeed, String fontName, int fontSize, SubtitleConfigColorInfo colorInfo) {
		logger.i("onSubtitleChange: " + config + "; " + text);
		// Each value is applied only when config selects it, the value is non-null or non-zero,
		// and it differs from the stored one. A scroll speed or font size of 0 is ignored.
		if (config == 0 && text != null && !text.equals(subtitleInfo.getText())) {
			subtitleInfo.setText(text);
		}
		
		if (config == 1 && scrollSpeed != 0 && scrollSpeed != subtitleInfo.scrollSpeed) {
			subtitleInfo.setScrollSpeed(scrollSpeed);
		}
		
		if (config == 2 && fontName != null && !fontName.equals(subtitleInfo.fontName)) {
			subtitleInfo.setFontName(fontName);
		}
		
		if (config == 3 && fontSize != 0 && fontSize != subtitleInfo.textSize) {
			subtitleInfo.setTextSize(fontSize);
		}
		
		if (config == 4 && colorInfo != null && !colorInfo.equals(subtitleInfo.colorInfo)) {
			subtitleInfo.setColorInfo(colorInfo);
		}
		
		// 字幕有改动时刷新预览
		if (null != corePlayDelegate && subtitleInfo.isModified()) {
			if (config == 1) {
				corePlayDelegate.restartSubtitlePreview();
			} else {
				corePlayDelegate.stopSubtitlePreview();
			}
		}
	}
}
