/*
 * Base application layer between ApplicationBase and CoreApplication. Its only added work is in
 * applyPatch, which, after the parent's patch step, initialises local notifications, the
 * downloader and Glide, in the main process only.
 */
package com.garmemex.app.basic.application;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.component.content.LocalNotificationManager;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.system.ProcessKits;
import com.selnelio.tools.http.multipart.download.Downloader;

/**
 * 描述：应用程序基类
 */
public abstract class LocalApplication extends ApplicationBase {

    public LocalApplication() {

    }

    @Override
    protected void onInitAsync(boolean patched) throws Exception {
        super.onInitAsync(patched);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void setInstance() {
        super.setInstance();
    }

    @Override
    protected void applyPatch(boolean patched) throws Exception {
        super.applyPatch(patched);
        // Secondary processes skip all three, so code running there cannot assume they are
        // initialised.
        if (ProcessKits.isMainProcess(this)) {

            LocalNotificationManager.init(this);
            Downloader.init(this);
            GlideLoader.init(this);
        }
    }
}
