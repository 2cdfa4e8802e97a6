/*
 * Hosts ExtractMusicFragment once storage-write permission is granted, and decides at finish
 * whether to post ExtractCloseEvent. closeMusicLib starts from the close_music_lib extra,
 * defaulting to true. It is passed inverted as the fragment's flag and also decides whether the
 * close event is sent. A back key press, or an UpdateCloseMusicLibEvent from the fragment's close
 * button, first overwrites closeMusicLib with fromEditExtract, so on those paths the close event
 * follows the fromEditExtract extra.
 */
package com.garmemex.app.module.media.extract.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.garmemex.app.R;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.module.media.extract.fragment.ExtractMusicFragment;
import com.garmemex.app.module.media.music.event.ExtractCloseEvent;
import com.garmemex.app.module.media.music.event.UpdateCloseMusicLibEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtractMusicActivity extends CommonFragmentActivity {
    private boolean closeMusicLib = true;
    private boolean fromEditExtract = true;

    /**
     * Callback for the permission request: when granted it adds the fragment, and when refused it
     * finishes the activity, since there is nothing to show.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            addContentFragment(ExtractMusicFragment.newInstance(!closeMusicLib));
        } else {
            finish();
        }
    }

    @Override
    protected void performPreLoad(Bundle configs) {
        super.performPreLoad(configs);
        this.setColors(getAppColor(R.color.black_1d20));
        appendThemeFlags(4);
    }

    @Override
    protected boolean performRequestFinish(boolean activityFinish) {
        // Posted only when closeMusicLib is still true at finish time. The back key and
        // close-event paths may have reset it.
        if (closeMusicLib) {
            ExtractCloseEvent close = new ExtractCloseEvent();
            EventBus.getDefault().post(close);
        }
        return super.performRequestFinish(activityFinish);
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);

        // When the extra is absent, the field's initial value of true is used as the default.
        closeMusicLib = getIntent().getBooleanExtra("close_music_lib", closeMusicLib);
        fromEditExtract = getIntent().getBooleanExtra("fromEditExtract", true);
        getActionTitleBar().setVisibility(View.GONE);
        // When requestPermissions returns true the fragment is added here directly; otherwise
        // onPermissionResult handles the outcome.
        if (PermissionKits.requestPermissions(
                this, this::onPermissionResult,
                LocalPermissionManager.Permission.StorageWrite.name)) {//必要权限
            addContentFragment(ExtractMusicFragment.newInstance(!closeMusicLib));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCloseMusicLibEvent from) {
        // Ignores the event once this activity is no longer available.
        if (!isAvailable()) return;
        closeMusicLib = fromEditExtract;
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Set before the base class handles back, so any finish that follows sees
                // fromEditExtract in closeMusicLib.
                closeMusicLib = fromEditExtract;
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
