package com.prilanor.android.app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.prilanor.android.app.core.databinding.AppActAppLoadingBinding;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.VersionKits;

import java.io.File;

/**
 * The loading screen shown, in its own process (R.string.app_loading_process_name), while the
 * first run of a version installs the secondary dex files. When the install is done it writes the
 * dex cache file that the main process waits for in ApplicationBase.attachBaseContext, then
 * finishes. Back is ignored while it runs.
 */
public class ActAppLoading extends Activity {

    private static final Logcat logger = Logcat.forClass(ActAppLoading.class);

    /**
     * The marker file of this version's dex install.
     */
    @NonNull
    public static File getDexCacheFile(@NonNull Context context) {
        return new File(context.getCacheDir(), "multidex_" + VersionKits.getVersion(context));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppActAppLoadingBinding.inflate(getLayoutInflater()).getRoot());
        new Thread(this::installDex, "APP_LOADING").start();
    }

    private void installDex() {
        try {
            MultiDex.install(getApplication());
            File marker = getDexCacheFile(this);
            if (!marker.exists() && !marker.createNewFile()) {
                logger.error("dex cache file not created: " + marker);
            }
        } catch (Exception e) {
            logger.error(e);
        }
        runOnUiThread(this::finish);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
