/*
 * Connects the cache settings screen's layout to SettingClearCacheActivity. It fills the title bar
 * and six text fields, and wires six clickable rows and the clear-all button to the activity's
 * clear methods. Every click handler first asks the activity's checkLightClick() and does nothing
 * when it returns false, so that one check guards all clearing actions. The clickable views are
 * not activity fields; this object alone holds them, so unbind can remove their listeners.
 */
package com.garmemex.app.module.userinfo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class SettingClearCacheActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the bindings as already cleared.
   */
  private SettingClearCacheActivity target;

  /**
   * These row views are held only for listener removal, since the activity has no field for them.
   */
  private View viewVideoThemeCache;

  private View viewVideoScanCache;

  private View viewMusicThemeCache;

  private View viewStickerThemeCache;

  private View viewFontCache;

  private View viewH5Cache;

  private View viewClearAll;

  @UiThread
  public SettingClearCacheActivity_ViewBinding(SettingClearCacheActivity target) {
    // The root is the window's decor view, so the activity's content must be set before
    // construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingClearCacheActivity_ViewBinding(final SettingClearCacheActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw, quoting the description, when an id is missing or the view is of
    // another type.
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.tvVideoThemeCache = Utils.findRequiredViewAsType(source, R.id.tv_video_theme_cache, "field 'tvVideoThemeCache'", TextView.class);
    target.tvVideoScanCache = Utils.findRequiredViewAsType(source, R.id.tv_video_scan_cache, "field 'tvVideoScanCache'", TextView.class);
    target.tvMusicThemeCache = Utils.findRequiredViewAsType(source, R.id.tv_music_theme_cache, "field 'tvMusicThemeCache'", TextView.class);
    target.tvStickerThemeCache = Utils.findRequiredViewAsType(source, R.id.tv_sticker_theme_cache, "field 'tvStickerThemeCache'", TextView.class);
    target.tvFontCache = Utils.findRequiredViewAsType(source, R.id.tv_font_cache, "field 'tvFontCache'", TextView.class);
    target.tvStorageInfo = Utils.findRequiredViewAsType(source, R.id.tv_storage_info, "field 'tvStorageInfo'", TextView.class);
    // The description names only a method, because this row is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.ll_video_theme_cache, "method 'clearVideoTheme'");
    viewVideoThemeCache = view;
    // The debouncing listener ignores follow-up clicks until a reset posted to the main thread
    // runs, so one quick double tap produces at most one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A false result from checkLightClick drops the click before clearVideoTheme runs; the
        // same guard comes before each handler below.
        if (!target.checkLightClick()) {
          return;
        }

        target.clearVideoTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_scan_cache, "method 'clearVideoScan'");
    viewVideoScanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick()) {
          return;
        }

        target.clearVideoScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music_theme_cache, "method 'clearMusicTheme'");
    viewMusicThemeCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick()) {
          return;
        }

        target.clearMusicTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sticker_theme_cache, "method 'clearStickerTheme'");
    viewStickerThemeCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick()) {
          return;
        }

        target.clearStickerTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_font_cache, "method 'clearFont'");
    viewFontCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick()) {
          return;
        }

        target.clearFont();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h5_cache, "method 'clearH5'");
    viewH5Cache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick()) {
          return;
        }

        target.clearH5();
      }
    });
    // Clear-all opens the confirmation dialog through clearAll, under the same guard.
    view = Utils.findRequiredView(source, R.id.tv_clearall, "method 'clearAll'");
    viewClearAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick()) {
          return;
        }

        target.clearAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingClearCacheActivity target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven fields assigned above are cleared here; rows without fields need only
    // listener removal.
    target.actionTitleBar = null;
    target.tvVideoThemeCache = null;
    target.tvVideoScanCache = null;
    target.tvMusicThemeCache = null;
    target.tvStickerThemeCache = null;
    target.tvFontCache = null;
    target.tvStorageInfo = null;

    // Removing the listeners breaks the link from each row view to the activity captured in its
    // handler.
    viewVideoThemeCache.setOnClickListener(null);
    viewVideoThemeCache = null;
    viewVideoScanCache.setOnClickListener(null);
    viewVideoScanCache = null;
    viewMusicThemeCache.setOnClickListener(null);
    viewMusicThemeCache = null;
    viewStickerThemeCache.setOnClickListener(null);
    viewStickerThemeCache = null;
    viewFontCache.setOnClickListener(null);
    viewFontCache = null;
    viewH5Cache.setOnClickListener(null);
    viewH5Cache = null;
    viewClearAll.setOnClickListener(null);
    viewClearAll = null;
  }
}
