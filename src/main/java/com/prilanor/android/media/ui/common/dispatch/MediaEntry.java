/*
 * Starts the media module's pages from a host activity through static methods. Each page launcher
 * first takes a single launch lock, which an optional Validator can veto. It then builds an Intent
 * for the given activity class with a "token" extra plus page extras and starts it for a result.
 * Pages needing storage, camera or audio access go through PermissionKits first, then start either
 * at once or from the grant callback. Several overloads only forward to these launchers, and
 * static getters read the token, feature and data extras back out of a received Intent.
 */
package com.prilanor.android.media.ui.common.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.chip.album.MediaSelectorFragment;
import com.prilanor.android.media.ui.modul.chip.album.Options;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.selnelio.media.common.pager.WrapperArrayMap;

import selnelio.medialib.media.draft.DraftEntry;
import selnelio.medialib.media.meta.ThemeInfo;

import java.util.ArrayList;

public final class MediaEntry implements MediaFlag {
    
    private static final Logcat logger = Logcat.forClass(MediaEntry.class);
    
    /**
     * Bound to the main looper, so the delayed lock release posted by acquireLaunchLock runs on
     * the main thread whichever thread asked.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Optional gate: while null nothing is vetoed; when set, a false validate() refuses the launch
     * without setting launching.
     */
    private static Validator validator;
    
    /**
     * True from a successful acquire until releaseLaunchLock runs; it is volatile, and every read
     * and write here also holds the class monitor.
     */
    private static volatile boolean launching;
    
    private MediaEntry() { }
    
    public static synchronized boolean isLaunching() {
        return launching;
    }
    
    /**
     * Returns true and marks a launch as running only when none is marked and the validator, if
     * present, agrees; otherwise it returns false.
     */
    private static synchronized boolean acquireLaunchLock() {
        if (launching) {
            // A refused attempt schedules a release 1000 ms later, so the flag clears even if
            // nothing else releases it. For example, launch A at t=0 sets the flag, a tap at t=300
            // is refused and posts a release for t=1300, and a tap at t=1400 succeeds.
            handler.postDelayed(() -> releaseLaunchLockDelayed(), 1000);
            return false;
        }
        
        // Checked after the busy test and before the flag is set, so a veto leaves launching false
        // and posts no delayed release.
        if (null != validator && !validator.validate()) {
            return false;
        }
        
        launching = true;
        return true;
    }
    
    /**
     * Called only from the runnable posted in acquireLaunchLock.
     */
    private static void releaseLaunchLockDelayed() {
        releaseLaunchLock();
    }
    
    /**
     * Apart from the delayed release, this is the only place launching becomes false; none of the
     * launchers here call it after starting a page.
     */
    public static synchronized void releaseLaunchLock() {
        MediaEntry.launching = false;
    }

    /**
     * 打开相册选择滚动字幕页面
     */
    public static synchronized void openAlbumPicker(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker) {
        // Every launcher returns silently when the lock is refused, so its caller gets no signal
        // that no page opened.
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开相册选择滚动字幕");
        Intent intent = new Intent(activity, picker);
        // Each launcher writes a different power-of-two token: here 65536 = 2^16, for the camera 1
        // = 2^0, and for compress 128 = 2^7. getToken reads it back, with 0 when it is absent.
        intent.putExtra("token", 65536);

        // The cast requires an app.core.ViewComponent activity. When requestPermissions returns
        // true the intent starts at once; otherwise the callback starts it only when granted is
        // true. The lock taken above is not cleared on either path.
        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startStorageIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }


    /**
     * Grant callback shared by the subtitle album, video editor, sticking video and compress
     * launchers; granted is unboxed, so it must not be null.
     */
    private static void startStorageIfGranted(Activity activity, Intent intent, Boolean granted) {
        if (granted) {
            launch(activity, intent);
        }
    }
    /**
     * An Intent without a token yields 0, which no launcher here writes.
     */
    public static int getToken(@NonNull Intent intent) {
        return intent.getIntExtra("token", 0);
    }

    public static int getFeature(@NonNull Intent intent) {
        return intent.getIntExtra("feature", 0);
    }

    /**
     * Never returns null: a missing "data" extra, as when a launcher put a null Bundle, gives a
     * fresh empty Bundle.
     */
    public static Bundle getDataBundle(@NonNull Intent intent) {
        Bundle bundle = intent.getBundleExtra("data");
        return bundle != null ? bundle: new Bundle();
    }

    /**
     * Builds a new map on each call, holding the data bundle (empty when absent) under the single
     * key "extra".
     */
    @NonNull
    public static synchronized WrapperArrayMap getExtrasMap(@NonNull Intent intent) {
        WrapperArrayMap extras = new WrapperArrayMap();
        Bundle data = getDataBundle(intent);
        extras.put("extra", data);
        return extras;
    }
    /**
     * 打开拍摄界面
     */
    public static synchronized void openCamera(@NonNull Activity activity, @NonNull Class<? extends Activity> recorder,
                                               @Nullable Bundle input, int enableFeature)
    {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开拍摄");

        Intent intent = new Intent(activity, recorder);
        // The feature value is read back by getFeature, which defaults to 0; the caller's bundle
        // goes under "data" and may be null.
        intent.putExtra("token", 1);
        intent.putExtra("feature", enableFeature);
        intent.putExtra("data", input);

        // The recorder asks for camera, audio recording and storage write in one request;
        // startCameraIfGranted launches only on a true grant.
        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startCameraIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.Camera.name, LocalPermissionManager.Permission.RecordAudio.name, LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }
    /**
     * 打开视频选择页
     */
    public static synchronized void openVideoClip(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker) {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开视频选择页");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 8192);

        Bundle configs = new Bundle();
        // The clip action travels inside the "data" bundle, so the receiving side finds it through
        // getDataBundle under the "FragSelector.KEY_ACTION" key.
        configs.putString("FragSelector.KEY_ACTION", "FragSelector.ACTION_CLIP");
        intent.putExtra("data", configs);

        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startClipIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }


    private static void startCameraIfGranted(Activity activity, Intent intent, Boolean granted) {
        if (granted) {
            launch(activity, intent);
        }
    }


    private static void startClipIfGranted(Activity activity, Intent intent, Boolean granted) {
        if (granted) {
            launch(activity, intent);
        }
    }
    /**
     * 打开小视频转发界面
     */
    public static synchronized void openVideoShare(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker) {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开小视频转发");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 512);

        // The share page, the draft box and the template maker start without any permission
        // request.
        launch(activity, intent);
    }

    /**
     * 打开草稿箱界面
     */
    public static synchronized void openDraftBox(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                 @NonNull DraftEntry option, Bundle configs)
    {
        if (!acquireLaunchLock()) {
            return;
        }


        logger.error("打开草稿箱");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 64);
        // The draft entry goes under "draft_input"; configs may be null, in which case
        // getDataBundle on the receiving side returns an empty Bundle.
        intent.putExtra("draft_input", option);
        intent.putExtra("data", configs);

        launch(activity, intent);
    }

    public static synchronized void openTemplateMaker(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                      @NonNull ThemeInfo option, @Nullable Bundle configs)
    {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开模板制作");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 2);
        intent.putExtra("tpl_input", option);
        intent.putExtra("data", configs);

        launch(activity, intent);
    }

    /**
     * 打开照片MV页面
     */
    public static synchronized void openPhotoMv(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                @Nullable Bundle input, int enableFeature)
    {
        if (!acquireLaunchLock()) {
            return;
        }


        logger.error("打开照片MV");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 4);
        intent.putExtra("feature", enableFeature);
        intent.putExtra("data", input);

        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startMvIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }


    private static void startMvIfGranted(Activity activity, Intent intent, Boolean granted) {
        if (granted) {
            launch(activity, intent);
        }
    }


    /**
     * Grant callback shared by openCommonAlbum and both branches of openMediaAlbum.
     */
    private static void startAlbumIfGranted(Activity activity, Intent intent, Boolean granted) {
        if (granted) {
            launch(activity, intent);
        }
    }


    public static synchronized void openCommonAlbum(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                    @NonNull AlbumOpenParams option)
    {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.debug("打开通用的相册选择页面");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 524288);
        intent.putExtra("PARAMS_OPTION", option);

        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startAlbumIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }

    /**
     * Opens the template maker for a downloaded template (the same as openTemplateMaker).
     */
    public static void start(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                             @NonNull ThemeInfo option, @Nullable Bundle configs) {
        // This overload and the other forwarders (openMediaCore, openAlbum, the Options launch,
        // the video start and openMedia) are not synchronized themselves. The lock and the class
        // monitor come from the launcher each one calls.
        openTemplateMaker(activity, picker, option, configs);
    }

    public static void openMediaCore(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                     @NonNull ThemeInfo option, @Nullable Bundle configs) {
        openTemplateMaker(activity, picker, option, configs);
    }

    /**
     * Opens the common album with its parameters (the same as openCommonAlbum).
     */
    public static void openAlbum(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                 @NonNull AlbumOpenParams option) {
        openCommonAlbum(activity, picker, option);
    }

    /**
     * 打开媒体选择页: the picked files come back under Options.KEY_RESULT.
     */
    public static synchronized void openMediaAlbum(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                   @NonNull Options option) {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.debug("打开媒体选择页");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 131072);
        intent.putExtra(MediaSelectorFragment.PARAMS_OPTION, option);

        // The album's pages are basic.base components: they ask through PermissionKits.checkPermissions.
        boolean held = activity instanceof ViewComponent
                ? PermissionKits.requestPermissions((ViewComponent) activity, granted -> startAlbumIfGranted(activity, intent, granted),
                    LocalPermissionManager.Permission.StorageWrite.name)
                : PermissionKits.checkPermissions((com.prilanor.android.basic.base.ViewComponent) activity,
                    granted -> startAlbumIfGranted(activity, intent, granted), LocalPermissionManager.Permission.StorageWrite.name);
        // An activity implementing neither ViewComponent type fails with ClassCastException in the
        // second branch before this check is reached.
        if (held) {
            launch(activity, intent);
        }
    }

    public static void launch(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker, @NonNull Options option) {
        openMediaAlbum(activity, picker, option);
    }

    /**
     * 打开视频编辑: the video opens in the video editor; stickers only when sticker is set.
     */
    public static synchronized void openWithVideo(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                  @NonNull String videoPath, boolean sticker) {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开视频编辑");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 32);
        // The path goes under "effect_uri" and the sticker switch under "effect_Sticker_enable";
        // openMedia always passes false for the switch.
        intent.putExtra("effect_uri", videoPath);
        intent.putExtra("effect_Sticker_enable", sticker);

        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startStorageIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }

    public static void start(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                             @NonNull String videoPath, boolean sticker) {
        openWithVideo(activity, picker, videoPath, sticker);
    }

    public static void openMedia(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                 @NonNull String videoPath) {
        openWithVideo(activity, picker, videoPath, false);
    }

    /**
     * 打开卡点视频: the images are fitted to music.
     */
    public static synchronized void openWithImages(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                                   @NonNull ArrayList<String> images) {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开卡点视频");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 262144);
        // The image paths go as a string list under "album_result"; the list is passed on without
        // any size check.
        intent.putStringArrayListExtra("album_result", images);

        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startStorageIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }

    /**
     * 打开视频压缩: watermark adds the app's watermark; tag goes with the data bundle.
     */
    public static synchronized void launch(@NonNull Activity activity, @NonNull final Class<? extends Activity> picker,
                                           @NonNull String videoPath, @Nullable String tag, boolean watermark) {
        if (!acquireLaunchLock()) {
            return;
        }

        logger.error("打开视频压缩");
        Intent intent = new Intent(activity, picker);
        intent.putExtra("token", 128);
        // For the compress page the path goes under "input" and the watermark switch under
        // "compress_watermark". The tag, which may be null, goes into a new data bundle under
        // "tag".
        intent.putExtra("input", videoPath);
        intent.putExtra("compress_watermark", watermark);
        Bundle data = new Bundle();
        data.putString("tag", tag);
        intent.putExtra("data", data);

        if (PermissionKits.requestPermissions((ViewComponent) activity, granted -> startStorageIfGranted(activity, intent, granted),
            LocalPermissionManager.Permission.StorageWrite.name)) {
            launch(activity, intent);
        }
    }

    /**
     * 开始执行跳转页面操作
     */
    public static synchronized void launch(@NonNull Activity activity, Intent intent) {
        // Every page started here uses request code 40, so the caller cannot tell which launcher
        // started a page from the request code alone.
        activity.startActivityForResult(intent, 40);
    }
    
    /**
     * Host-supplied gate consulted by acquireLaunchLock; returning false cancels a launch before
     * the lock is set.
     */
    public interface Validator {
        boolean validate();
    }
    
}
