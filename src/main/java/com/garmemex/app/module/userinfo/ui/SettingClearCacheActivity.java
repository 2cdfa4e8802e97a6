/*
 * Shows device storage and per-category cache sizes, and lets the user clear caches. On load,
 * onBackgroundLoad measures free and total space of the external and internal directories and the
 * sizes of five caches, then hands the finished text to the UI thread. Clearing everything goes
 * through a confirmation dialog that calls CacheManagerService.cleanAllAsync with the handler and
 * the activity as a Runnable. run() measures the five caches again on the task pool and posts a
 * toast and refreshed labels. Row clicks pass a prompt string to showForceLogoutDialog.
 */
package com.garmemex.app.module.userinfo.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.format.Formatter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.LocalStorageManager;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.service.CacheManagerService;

import java.io.File;
import java.text.DecimalFormat;

@Deprecated
public class SettingClearCacheActivity extends BaseCoreActivity implements Runnable {

    /**
     * These views are filled in by the matching ViewBinding, which nulls them again when it
     * unbinds, so code that runs late checks isDestroyed before touching them.
     */
    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;

    @Bind(R.id.tv_video_theme_cache)
    TextView tvVideoThemeCache;

    @Bind(R.id.tv_video_scan_cache)
    TextView tvVideoScanCache;

    @Bind(R.id.tv_music_theme_cache)
    TextView tvMusicThemeCache;

    @Bind(R.id.tv_sticker_theme_cache)
    TextView tvStickerThemeCache;

    @Bind(R.id.tv_font_cache)
    TextView tvFontCache;

    @Bind(R.id.tv_storage_info)
    TextView tvStorageInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_cache;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onBackgroundLoad(Bundle preLoadBundle) {
        super.onBackgroundLoad(preLoadBundle);

        // Each storage that is present adds one label, its free space, "/" and its total space,
        // for example a label followed by "3.2 GB/64 GB". Only the external line ends in a
        // newline, so the internal line follows on its own line; when neither exists the storage
        // text is empty.
        StringBuffer buffer = new StringBuffer();
        if (LocalStorageManager.hasExternalDir()) {
            File file = LocalStorageManager.getExternalDir();
            buffer.append(getString(R.string.set_actcache_external_storage));
            buffer.append(Formatter.formatFileSize(SettingClearCacheActivity.this, file.getFreeSpace()));
            buffer.append("/");
            buffer.append(Formatter.formatFileSize(SettingClearCacheActivity.this, file.getTotalSpace()));
            buffer.append("\n");
        }
        if (LocalStorageManager.hasInternalDir()) {
            buffer.append(getString(R.string.set_actcache_internal_storage));
            File file = LocalStorageManager.getInternalDir();
            buffer.append(Formatter.formatFileSize(SettingClearCacheActivity.this, file.getFreeSpace()));
            buffer.append("/");
            buffer.append(Formatter.formatFileSize(SettingClearCacheActivity.this, file.getTotalSpace()));
        }

        // Sizes are converted to megabytes and formatted before switching threads, so only
        // finished strings cross to the UI thread.
        DecimalFormat format = FormatUtils.createDecimalFormat(1, false);
        final String videoCache = format.format(FileUtils.toMegabytes(CacheManagerService.getVideoCacheSize()));
        final String tempCache = format.format(FileUtils.toMegabytes(CacheManagerService.getWorkCacheSize()));
        final String bgmCache = format.format(FileUtils.toMegabytes(CacheManagerService.getMusicCacheSize()));
        final String stickerCache = format.format(FileUtils.toMegabytes(CacheManagerService.getStickingCacheSize()));
        final String fontCache = format.format(FileUtils.toMegabytes(CacheManagerService.getFontCacheSize()));

        // Views may only be changed on the UI thread, so the update is posted there whichever
        // thread runs this method. The isDestroyed check skips it if the activity has been
        // destroyed in the meantime.
        runOnUiThread(() -> {
            if (isDestroyed()) {
                return;
            }

            tvStorageInfo.setText(buffer);
            // Each label wraps the number in full-width parentheses followed by MB, so a formatted
            // value of "12.5" shows as "（12.5MB）".
            tvVideoThemeCache.setText("（" + videoCache + "MB）");
            tvVideoScanCache.setText("（" + tempCache + "MB）");
            tvMusicThemeCache.setText("（" + bgmCache + "MB）");
            tvStickerThemeCache.setText("（" + stickerCache + "MB）");
            tvFontCache.setText("（" + fontCache + "MB）");
        });
    }

    @Override
    public void initData() {

        actionTitleBar.setTitle(getString(R.string.title_clean_cache));
    }

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);
        addFlags(33554432);
    }

    @OnClick(value = R.id.tv_clearall, required = "checkLightClick")
    public void clearAll() {
        // The cleaning starts from the listener's onCancel callback, after the base implementation
        // runs. Passing this gives cleanAllAsync the activity as the Runnable, and its run()
        // re-measures the caches.
        SimpleAlertDialog.createWithMessage(getTheActivity(), getString(R.string.sure_to_clear_all_caches))
                .setListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        CacheManagerService.cleanAllAsync(handler, SettingClearCacheActivity.this);
                    }
                })
                .show();
    }

    /**
     * Each row click, from clearVideoTheme through clearH5, only looks up its own prompt string
     * and passes it on. The binding calls it only after checkLightClick() returns true.
     */
    @OnClick(value = R.id.ll_video_theme_cache, required = "checkLightClick")
    public void clearVideoTheme() {
        showForceLogoutDialog(getString(R.string.title_be_sure_clear_theme_cache));
    }

    @OnClick(value = R.id.ll_video_scan_cache, required = "checkLightClick")
    public void clearVideoScan() {
        showForceLogoutDialog(getString(R.string.title_be_sure_clear_video_cache));
    }

    @OnClick(value = R.id.ll_music_theme_cache, required = "checkLightClick")
    public void clearMusicTheme() {
        showForceLogoutDialog(getString(R.string.title_be_sure_clear_music_theme_cache));
    }

    @OnClick(value = R.id.ll_sticker_theme_cache, required = "checkLightClick")
    public void clearStickerTheme() {
        showForceLogoutDialog(getString(R.string.title_be_sure_clear_sticker_theme_cache));
    }

    @OnClick(value = R.id.ll_font_cache, required = "checkLightClick")
    public void clearFont() {
        showForceLogoutDialog(getString(R.string.title_be_sure_clear_font_theme_cache));
    }

    @OnClick(value = R.id.ll_h5_cache, required = "checkLightClick")
    public void clearH5() {
        showForceLogoutDialog(getString(R.string.title_be_sure_clear_viph5_cache));
    }

    /**
     * Re-measures the same five caches as onBackgroundLoad but leaves the storage text unchanged.
     * The size calls run on ThreadHelper's task pool and not on the thread that invokes run().
     */
    @Override
    public void run() {
        ThreadHelper.runOnTaskPool(() -> {
            DecimalFormat format = FormatUtils.createDecimalFormat(1, false);
            final String videoCache = format.format(FileUtils.toMegabytes(CacheManagerService.getVideoCacheSize()));
            final String tempCache = format.format(FileUtils.toMegabytes(CacheManagerService.getWorkCacheSize()));
            final String bgmCache = format.format(FileUtils.toMegabytes(CacheManagerService.getMusicCacheSize()));
            final String stickerCache = format.format(FileUtils.toMegabytes(CacheManagerService.getStickingCacheSize()));
            final String fontCache = format.format(FileUtils.toMegabytes(CacheManagerService.getFontCacheSize()));

            runOnUiThread(() -> {
                // The toast is shown before the isDestroyed check, so it appears even when the
                // label updates are skipped.
                showToastResId(R.string.already_clear);
                if (isDestroyed()) {
                    return;
                }

                tvVideoThemeCache.setText("（" + videoCache + "MB）");
                tvVideoScanCache.setText("（" + tempCache + "MB）");
                tvMusicThemeCache.setText("（" + bgmCache + "MB）");
                tvStickerThemeCache.setText("（" + stickerCache + "MB）");
                tvFontCache.setText("（" + fontCache + "MB）");
            });
        });
    }

    private void showForceLogoutDialog(String title) {

    }
}
