/*
 * Hosts a music picker that switches between a ServerMusicFragment list and a
 * NativeMusicRvFragment list inside one container, and hands the chosen track back to the caller
 * as a "music" extra with RESULT_OK. Both fragments are created on first use and then shown or
 * hidden, while nativeMusicShown tells the back path which list is on screen. In "music_muxer"
 * mode it asks for storage write permission and opens ExtractMusicActivity instead of showing the
 * server list, then reacts to extraction events from the event bus. The MusicPlayManager instance
 * is stopped on each switch and follows the activity's pause, resume and destroy.
 */
package com.garmemex.app.module.media.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.prilanor.android.module.common.widget.CommonTitleBar;
import com.garmemex.app.R;
import com.garmemex.app.module.media.extract.ui.ExtractMusicActivity;
import com.garmemex.app.module.media.extract.widget.ExtractImportStateDialog;
import com.garmemex.app.module.media.music.controller.MusicPlayManager;
import com.garmemex.app.module.media.music.event.ExtractCloseEvent;
import com.garmemex.app.module.media.music.event.ExtractCompleteEvent;
import com.garmemex.app.module.media.music.fragment.NativeMusicRvFragment;
import com.garmemex.app.module.media.music.fragment.ServerMusicFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicLibraryActivity extends LocalActivityBase {
    /**
     * Created by showServerMusic on first use and reused afterwards; in muxer mode it stays null
     * until an extraction completes.
     */
    Fragment serverMusicFragment;
    /**
     * Created by showNativeMusic on first use and reused, so the local list keeps its state
     * between switches.
     */
    Fragment nativeMusicFragment;
    /**
     * True while the local list is on screen; handleBack uses it to choose between going back to
     * the server list and finishing.
     */
    private boolean nativeMusicShown;
    /**
     * Passed to ServerMusicFragment; falls back to "music" when the extra is missing or empty.
     */
    private String musicType;
    /**
     * True only when the raw "musicType" extra equals "music_muxer"; it skips the initial server
     * list and routes setup to the extraction screen.
     */
    private boolean isMusicMuxer;

    /**
     * Registered as an extra handler in performSetupView. Only messages whose what equals 1280 are
     * handled, and their obj must be a Parcelable or the cast throws ClassCastException; the track
     * goes back as the "music" extra with RESULT_OK before the activity finishes with a slide
     * transition. Other messages are ignored.
     */
    private void returnPickedMusic(Message response) {
        if (response.what == 1280) {
            Intent data = new Intent();
            data.putExtra("music", (Parcelable) response.obj);
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(
                    R.anim.ui_act_fade_in_slide_from_right,
                    R.anim.ui_act_fade_out_slide_all_from_left
            );
        }

    }

    /**
     * Permission callback for muxer mode: when granted it opens the same extraction screen as the
     * direct path in performSetupView; when denied the activity finishes, since this mode has
     * shown no list of its own.
     */
    private void onExtractPermissionResult(Boolean result) {
        if (result) {
            Intent intent = new Intent(this, ExtractMusicActivity.class);
            intent.putExtra("close_music_lib", false);
            intent.putExtra("fromEditExtract", true);
            dispatchActivity(intent, null);
        } else {
            finish();
        }
    }

    /**
     * Adds the server fragment only once, then shows it; it does not hide the local fragment, so
     * returnToServerMusic hides that first. commitAllowingStateLoss lets the switch run even after
     * the state was saved, but then the change is not kept in that saved state.
     */
    private void showServerMusic() {
        if (serverMusicFragment == null) {
            serverMusicFragment = ServerMusicFragment.newInstance(1, musicType, isMusicMuxer);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!serverMusicFragment.isAdded())
            transaction.add(R.id.fl_content, serverMusicFragment, "servermusic");

        transaction.show(serverMusicFragment);
        transaction.commitAllowingStateLoss();
        // Makes the back arrow and the right option visible again; showNativeMusic sets the option
        // to INVISIBLE.
        getActionTitleBar().getLeftBack().setVisibility(View.VISIBLE);
        getActionTitleBar().getRightOption().setVisibility(View.VISIBLE);
        setTitle(R.string.theme_music);
    }

    /**
     * Sets the flag before switching so a back press returns to the server list, and stops
     * playback before the local list appears.
     */
    private void showNativeMusic() {
        nativeMusicShown = true;
        MusicPlayManager.getInstance().stopPlayer();
        if (nativeMusicFragment == null) {
            nativeMusicFragment = NativeMusicRvFragment.newIntance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!nativeMusicFragment.isAdded())
            transaction.add(R.id.fl_content, nativeMusicFragment, "nativemusic");
        if (serverMusicFragment != null)
            transaction.hide(serverMusicFragment);
        transaction.show(nativeMusicFragment);
        transaction.commitAllowingStateLoss();
        // INVISIBLE rather than GONE keeps the title bar layout in place while the option cannot
        // be tapped again.
        getActionTitleBar().getRightOption().setVisibility(View.INVISIBLE);
        setTitle(R.string.media_native_music);
    }

    /**
     * When the local fragment exists, its keyboard is hidden and the fragment hidden at once, and
     * showing the server list waits 100 before running; otherwise the delay is 0. Example: the
     * first call from initTitleBar posts showServerMusic with 0, a later back from the local list
     * posts it with 100.
     */
    private void returnToServerMusic() {
        int delayTime = 0;
        if (nativeMusicFragment != null) {
            ((NativeMusicRvFragment) nativeMusicFragment).hideKeyboard();
            delayTime = 100;
            getSupportFragmentManager().beginTransaction().hide(nativeMusicFragment).commitAllowingStateLoss();
        }
        nativeMusicShown = false;
        MusicPlayManager.getInstance().stopPlayer();
        postDelay(() -> {
            showServerMusic();
        }, delayTime);
    }

    /**
     * Outside muxer mode it shows the server list first, then styles the title bar and installs
     * the callback that routes back presses and the right option.
     */
    public void initTitleBar() {
        if (!isMusicMuxer) {
            returnToServerMusic();
        }
        getActionTitleBar().setBackgroundResource(R.color.white);
        getActionTitleBar().setTitleColor(R.color.black_important);
        getActionTitleBar().setOptions(getString(R.string.localmusic));
        getActionTitleBar().setOptionColor(R.color.text_black_color);
        getActionTitleBar().setCallback(new CommonTitleBar.TitleBarCallback() {

            // Returns true to consume the press and applies the same two-level back as handleBack.
            @Override
            public boolean interceptBack() {
                handleBack();
                return true;
            }

            // Opens the local list only with storage write permission: a true return from
            // requestPermissions switches at once, otherwise onPermissionGranted does the switch
            // when a true result arrives.
            @Override
            public void onOptionClick() {
                super.onOptionClick();
                if (PermissionKits.requestPermissions(MusicLibraryActivity.this,
                        this::onPermissionGranted,
                        LocalPermissionManager.Permission.StorageWrite.name)) {
                    MusicPlayManager.getInstance().stop();
                    showNativeMusic();
                }
            }

            private void onPermissionGranted(Boolean result) {
                if (result) {
                    MusicPlayManager.getInstance().stop();
                    showNativeMusic();
                }
            }

        });
    }

    /**
     * Pauses the player with the activity; performResume resumes it and performPreDestroy releases
     * it.
     */
    @Override
    protected void performPause() {
        super.performPause();
        MusicPlayManager.getInstance().pause4();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_music_library_layout;
    }


    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * From the local list it returns to the server list; otherwise it finishes through
     * performFinish.
     */
    public void handleBack() {
        if (nativeMusicShown)
            returnToServerMusic();
        else performFinish();
    }

    @Override
    protected void performResume() {
        super.performResume();
        MusicPlayManager.getInstance().resume();
    }

    @Override
    protected void performPreDestroy() {
        super.performPreDestroy();
        MusicPlayManager.getInstance().release();
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        setColors(getAppColor(R.color.white));
        appendThemeFlags(16);
    }

    /**
     * Routes finish requests through handleBack and returns false; with the local list shown, this
     * returns to the server list instead of closing.
     */
    @Override
    protected boolean performRequestFinish(boolean closed) {
        super.performRequestFinish(closed);
        handleBack();
        return false;
    }

    /**
     * initTitleBar runs last because it depends on isMusicMuxer, which is set here.
     */
    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        musicType = getIntent().getStringExtra("musicType");
        if (TextUtils.isEmpty(musicType)) {
            logcat.i("MusicLibraryActivity  musicType is null");
            musicType = "music";
        }
        // isMusicMuxer comes from the raw extra, not from the defaulted musicType; without the
        // extra it stays false.
        if (getIntent().hasExtra("musicType")) {
            isMusicMuxer = "music_muxer".equals((getIntent().getStringExtra("musicType")));
            if (isMusicMuxer) {
                // A true return from requestPermissions opens the extraction screen at once;
                // otherwise onExtractPermissionResult decides.
                if (PermissionKits.requestPermissions(this,
                        this::onExtractPermissionResult,
                        LocalPermissionManager.Permission.StorageWrite.name)) {
                    Intent intent = new Intent(this, ExtractMusicActivity.class);
                    intent.putExtra("close_music_lib", false);
                    intent.putExtra("fromEditExtract", true);
                    dispatchActivity(intent, null);
                }
            }
        }
        getHandler().addExtraHandler((response) -> {
            returnPickedMusic(response);
        });
        initTitleBar();
    }

    /**
     * Closes this picker when the extraction flow reports closing, unless the activity is no
     * longer available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtractCloseEvent event) {
        if (!isAvailable()) {
            return;
        }
        finish();
    }

    /**
     * Relays a track picked in a child activity: only RESULT_OK with a non-null "music" extra is
     * passed on before finishing; anything else leaves the picker open.
     */
    @Override
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getParcelableExtra("music") != null) {
            Intent intent = new Intent();
            intent.putExtra("music", (Parcelable) data.getParcelableExtra("music"));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * In muxer mode the server list was never built, so a completed extraction switches musicType
     * to "music" and shows it, before the availability check. The dialog then appears after the
     * 2000 delay only if the activity is still available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtractCompleteEvent event) {
        if (serverMusicFragment == null) {
            musicType = "music";
            returnToServerMusic();
        }
        if (!isAvailable()) {
            return;
        }
        //弹出提取成功弹窗
        ExtractImportStateDialog.create(this, true).showDelayed(2000);
    }

}
