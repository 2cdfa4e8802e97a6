/*
 * Hosts the media editing screens inside one pager activity. On a fresh launch it reads the
 * intent's token and extras, picks a page id and pushes the matching fragment; on recreation it
 * restores its state from a Bundle instead. Every page opens through openPageInternal, which maps
 * an id to a fragment class and optional permissions, then builds the fragment on the main thread
 * through postSafe. The config, work meta and draft objects are per-instance state that
 * saveStateToBundle writes out. A static single slot exposes the newest instance and its activity
 * to other code until canFinish clears it.
 */
package com.prilanor.android.media.ui.common.dispatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.modul.album.FragmentAlbum;
import com.prilanor.android.media.ui.modul.album.MediaAlbumFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.chip.album.MediaSelectorFragment;
import com.prilanor.android.media.ui.modul.clip.FragmentSuperClip;
import com.prilanor.android.media.ui.modul.clip.tpl.v1.FragmentTplClip;
import com.prilanor.android.media.ui.modul.clip.tpl.v2.FragmentTplClipV2;
import com.prilanor.android.media.ui.modul.clip.video.FragmentClip;
import com.prilanor.android.media.ui.modul.compress.CompressVideoFragment;
import com.prilanor.android.media.ui.modul.cover.VideoCoverSelectFragment;
import com.prilanor.android.media.ui.modul.edit.cwatermark.FragmentPictureCut;
import com.prilanor.android.media.ui.modul.edit.cwatermark.PosterOnWatermarkDiyFragment;
import com.prilanor.android.media.ui.modul.edit.poster.PosterEditFragment;
import com.prilanor.android.media.ui.modul.edit.video.VideoEditFragment;
import com.prilanor.android.media.ui.modul.gif.Video2GifFragment;
import com.prilanor.android.media.ui.modul.mv.FragmentMV;
import com.prilanor.android.media.ui.modul.mv.FragmentPhotoEditor;
import com.prilanor.android.media.ui.modul.release.ui.TplReleaseFragment;
import com.prilanor.android.media.ui.modul.selector.FragSelector;
import com.prilanor.android.media.ui.modul.shoot.FragmentShoot;
import com.prilanor.android.media.ui.modul.sticking.StickingVideoFragment;
import com.prilanor.android.media.ui.modul.subtitles.SubtitleVideoFragment;
import com.prilanor.android.media.ui.modul.tpl.gif.TplGifFragment;
import com.prilanor.android.media.ui.modul.tpl.poster.TplPosterFragment;
import com.prilanor.android.media.ui.modul.tpl.v1.FragmentRectTpl;
import com.prilanor.android.media.ui.modul.tpl.v1.FragmentTemplate;
import com.prilanor.android.media.ui.modul.tpl.v2.FragmentTplV2;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.selnelio.media.Kits;
import com.selnelio.media.common.dispatch.FragmentManagerProxy;
import com.selnelio.media.common.pager.PagerActivity;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.StorageUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.AsyncWrapperThread;
import com.selnelio.tools.media.SysMediaUtils;
import com.selnelio.tools.security.EncryptKits;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.EditorWorkDraft;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.media.draft.DraftEntry;
import selnelio.medialib.media.draft.MediaDraft;
import selnelio.medialib.media.draft.PosterEditorWorkDraft;
import selnelio.medialib.media.meta.MediaData;
import selnelio.medialib.media.meta.MusicData;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.TplWorkDraft;

import java.io.File;

/**
 * Ties the FragmentManagerProxy lifecycle callbacks to the media flows. The constructor stores the
 * callback and registers itself as the current instance, so constructing a second instance
 * replaces the first in sInstances.
 */
public final class MediaActionContext extends FragmentManagerProxy implements MediaFlag, FragFlag {
    /**
     * Single-slot holder for the newest instance. The constructor writes it, getInstance and
     * getCurrentActivity read it, and canFinish sets it back to null, after which
     * getCurrentActivity returns null.
     */
    private static final MediaActionContext[] sInstances = new MediaActionContext[1];
    /**
     * One MediaData object for the whole process, shared by every instance; nothing here replaces
     * or resets it, canFinish included.
     */
    private static final MediaData sMediaData = new MediaData();

    /**
     * Launch token taken from the intent. initNormalModules switches on its exact value, and it is
     * saved to and restored from the Bundle under "token".
     */
    private int token;

    /**
     * Created in onRestoreState, recreated on demand by getProgressDialog and dismissed in
     * canFinish.
     */
    private InternalProgressDialog progressDialog;
    private final MediaCallback callback2;
    /**
     * Linked chain: at construction workMeta is built from config and draft from workMeta. onInit
     * later replaces each of the three with its own deserialized copy from the Bundle.
     */
    private MediaConfig config = new MediaConfig();
    private MediaWorkMeta workMeta = new MediaWorkMeta(config);
    private MediaDraft draft = new MediaDraft(workMeta);

    /**
     * Partial wake lock that onDestroy takes and onCreated releases; null whenever this class
     * holds none.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Worker thread created in onRestoreState to run prepareMediaFiles off the main thread, and
     * shut down by the no-argument onInit.
     */
    private AsyncWrapperThread workThread;

    public MediaActionContext(PagerActivity activity, MediaCallback callback) {
        super(activity);
        this.callback2 = callback;
        sInstances[0] = this;
    }
    
    /**
     * Hands the current config to the callback and returns whatever it gives back; the config
     * field itself is not reassigned here.
     */
    private MediaConfig obtainConfig() {
        return callback2.configureMedia(config);
    }

    private void createFromIntent(Intent intent) throws Exception {
        logcat.i("createFromIntent()");

        // The token is stored first because initNormalModules switches on the field, not on the
        // intent.
        token = MediaEntry.getToken(intent);
        initNormalModules(intent);

        // After the token's own flow has run, a token for which hasFlag reports bit 1048576 also
        // requests page -1. That id matches no case in openPageInternal, so fragmentClass stays
        // null and openFragment returns without pushing a page.
        if (Kits.hasFlag(MediaEntry.getToken(intent), 1048576)) {
            openPage(-1, null);
        }
    }

    public static MediaData getMediaData() {
        return sMediaData;
    }

    public static PagerActivity getCurrentActivity() {
        // Null once canFinish has cleared the slot or before any instance exists, so callers must
        // check the result.
        return sInstances[0] == null ? null : sInstances[0].getPagerActivity();
    }

    /**
     * Chooses the first page from the exact token value. A token that combines bits, such as 2
     * plus 1048576, matches no case and opens nothing here. Each case copies the intent's extras
     * map, adds the keys the target page reads, and may seed workMeta or draft before calling
     * openPage. Exceptions propagate to onRestoreState, which shows the init-failure dialog and
     * exits.
     */
    private void initNormalModules(Intent intent) throws Exception {
        logcat.i("initNormalModules()");

        switch (token) {
            case 2: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                // themeInfo is dereferenced right away, so an intent without "tpl_input" throws a
                // NullPointerException that ends in onRestoreState's catch.
                ThemeInfo themeInfo = (ThemeInfo) intent.getSerializableExtra("tpl_input");

                config.douyinSubject = themeInfo.douyinSubject;
                workMeta.setThemeInfo(themeInfo);
                extras.put("tpl_input", themeInfo);

                // Order of checks: a market template goes to page 49 first. With an empty encrypt
                // key, dubbing goes to 8, the next check to 36, and anything else to 2. With a
                // key, poster goes to 50, GIF to 64, and anything else to 49.
                if (themeInfo.isTemplateMarket) {
                    logcat.i("打开云端渲染模板的制作");
                    openPage(49, extras);
                }
                else if (TextUtils.isEmpty(themeInfo.getEncryptKey())) {
                    if (themeInfo.isDubbing()) {
                        logcat.i("打开配音模板");
                        extras.put("effect_uri", themeInfo.getDubbingVideo());
                        // The music extra is added only when the dubbing music file exists;
                        // without it, page 8 gets just the video uri and the dubbing flag.
                        if (FileUtils.isFileExists(themeInfo.getDubbingMusic())) {
                            extras.put("effect_music", new MusicInfo("native", themeInfo.id, themeInfo.desc, themeInfo.getDubbingMusic(), themeInfo.cover));
                        }
                        extras.put("effect_dubbing_enable", themeInfo.isEntryDubbing());
                        openPage(8, extras);
                    }
                    else if (themeInfo.isWechatVideo()) {
                        logcat.i("打开长视频模板制作");
                        openPage(36, extras);
                    }
                    else {
                        logcat.i("打开小视频模板制作");
                        openPage(2, extras);
                    }
                }
                else {
                    if (themeInfo.isPoster()) {
                        logcat.i("打开海报模板制作");
                        openPage(50, extras);
                    } else if (themeInfo.isGIF()) {
                        logcat.i("打开GIF模板制作");
                        openPage(64, extras);
                    } else {
                        logcat.i("打开新版小视频模板制作");
                        openPage(49, extras);
                    }
                }
                break;
            }

            case 1: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);

                // 判断是否需要导入音乐
                if ((MediaEntry.getFeature(intent) & 1) != 0) {
                    // With feature bit 1 set, the Bundle under "extra" must be present; a null
                    // music parcel only skips the "music_input" extra.
                    Bundle cake = (Bundle) extras.get("extra");
                    MediaMusicInfo music = cake.getParcelable("music_input");
                    if (music != null) {
                        extras.put("music_input", new MusicInfo("import", new MusicData(music)));
                    }
                }

                openPage(1, extras);
                break;
            }

            case 4: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                // The Bundle is read before the feature check because "tag" is taken from it
                // unconditionally, so this case needs "extra" even without bit 1.
                Bundle cake = (Bundle) extras.get("extra");

                // 判断是否需要导入音乐
                if ((MediaEntry.getFeature(intent) & 1) != 0) {
                    MediaMusicInfo music = cake.getParcelable("music_input");
                    // Unlike case 1, the imported music is stored on workMeta rather than in the
                    // page extras.
                    workMeta.setMusicInfo(new MusicInfo("import", new MusicData(music)));
                }

                workMeta.tag = cake.getString("tag");
                // Cases 4, 512, 1024, 65536 and 8 all open album page 6 and differ only in
                // "album_token": 2, 6, 8, 17 and 4 respectively.
                extras.put("album_token", 2);
                openPage(6, extras);
                break;
            }

            case 512: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                extras.put("album_token", 6);
                openPage(6, extras);
                break;
            }

            case 1024: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                extras.put("album_token", 8);
                openPage(6, extras);
                break;
            }

            case 65536: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                extras.put("album_token", 17);
                openPage(6, extras);
                break;
            }

            case 8: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                extras.put("album_token", 4);
                // This album flow also passes the intent's serializable "data" through as
                // "album_meta".
                extras.put("album_meta", intent.getSerializableExtra("data"));
                openPage(6, extras);
                break;
            }

            case 128: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);

                // The input path is kept on workMeta as well as passed to the page. The watermark
                // flag defaults to true when the extra is absent.
                workMeta.filePath = intent.getStringExtra("input");
                extras.put("compress_input", workMeta.filePath);
                extras.put("compress_watermark", intent.getBooleanExtra("compress_watermark", true));
                openPage(21, extras);
                break;
            }

            case 64: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);

                DraftEntry entry = (DraftEntry) intent.getSerializableExtra("draft_input");
                // restore runs first and the token is set even when restore fails, so the draft
                // passed to canExport already carries this token.
                boolean restored = draft.restore(entry);
                draft.setToken(token);

                // On failure the work draft is deleted (with true), the callback is told, and the
                // exit dialog is shown. The return skips the page choice entirely.
                if (!restored) {
                    draft.getWorkDraft().delete(true);
                    callback2.canExport(draft);
                    showErrorDialogAndExit("素材缺失，草稿箱失效", "草稿箱失效");
                    return;
                }

                logcat.i("draftVersionCode: " + draft.getVersion());
                // The runtime type of the opened draft picks the page: EditorWorkDraft goes to 8,
                // PosterEditorWorkDraft to 51, and TplWorkDraft to a template page. Any other type
                // opens nothing.
                Object openedDraft = draft.getOpenDraft();

                if (openedDraft instanceof EditorWorkDraft) {
                    openPage(8, extras);
                }
                else if (openedDraft instanceof PosterEditorWorkDraft) {
                    openPage(51, extras);
                }
                else if (openedDraft instanceof TplWorkDraft) {
                    TplWorkDraft tplWorkDraft = draft.getWorkDraft().getTplWorkDraft();
                    // The draft goes to the callback's saveDraft before the theme is applied and
                    // the template page opens.
                    callback2.saveDraft(draft);

                    // 打开模板制作器
                    workMeta.setThemeInfo(draft.getWorkDraft().getTplWorkDraft().themeInfo);
                    ThemeInfo tpl = tplWorkDraft.themeInfo;
                    extras.put("tpl_input", tpl);

                    // Same split as case 2 but without the market or dubbing checks. With no
                    // encrypt key, only classic (2), poster (50) and the third kind (36) have
                    // pages, so any other unencrypted template opens nothing. With a key, poster
                    // goes to 50, GIF to 64, and anything else to 49.
                    if (TextUtils.isEmpty(tpl.getEncryptKey())) {
                        if (tpl.isClassic()) {
                            openPage(2, extras);
                        }
                        else if (tpl.isPoster()){
                            openPage(50, extras);
                        }
                        else if (tpl.isWechatVideo()) {
                            openPage(36, extras);
                        }
                    }
                    else {
                        if (tpl.isPoster()) {
                            openPage(50, extras);
                        }
                        else if (tpl.isGIF()) {
                            openPage(64, extras);
                        }
                        else {
                            openPage(49, extras);
                        }
                    }
                }
                break;
            }

            case 8192: {
                // Forwards the extras unchanged to page 56.
                openPage(56, MediaEntry.getExtrasMap(intent));
                break;
            }

            case 32: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                extras.put("effect_uri", intent.getStringExtra("effect_uri"));
                // The sticker flag defaults to false when the extra is absent.
                extras.put("effect_Sticker_enable", intent.getBooleanExtra("effect_Sticker_enable", false));
                openPage(8, extras);
                break;
            }

            case 32768: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                String mediaResult = intent.getStringExtra("album_result");
                extras.put("album_result", mediaResult);
                openPage(70, extras);
                break;
            }

            case 131072: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                // The key constant is shared with MediaSelectorFragment, so both sides read and
                // write the same entry.
                String key = MediaSelectorFragment.PARAMS_OPTION;
                extras.put(key, intent.getSerializableExtra(key));
                openPage(72, extras);
                break;
            }

            case 262144: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                // Same "album_result" key as case 32768, but this case copies a string list where
                // that one copies a single string.
                extras.put("album_result", intent.getStringArrayListExtra("album_result"));
                openPage(80, extras);
                break;
            }

            case 524288: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);

                AlbumOpenParams params = (AlbumOpenParams) intent.getSerializableExtra("PARAMS_OPTION");
                extras.put("PARAMS_OPTION", params);

                try {
                    // The theme comes from the first entry of the params' extras. A null params,
                    // an empty list or a non-ThemeInfo entry throws; the exception is logged, and
                    // page 82 still opens with whatever params arrived.
                    ThemeInfo t = (ThemeInfo) params.getExtras().get(0);
                    workMeta.setThemeInfo(t);
                }
                catch (Exception e) {
                    logcat.i(e);
                }

                openPage(82, extras);
                break;
            }

            case 1048576: {
                WrapperArrayMap extras = MediaEntry.getExtrasMap(intent);
                ThemeInfo themeInfo = (ThemeInfo) intent.getSerializableExtra("tpl_input");
                // Stores the theme and passes it along. Page -1 has no fragment class, so only
                // workMeta and the extras map change.
                workMeta.setThemeInfo(themeInfo);
                extras.put("tpl_input", themeInfo);
                openPage(-1, extras);
                break;
            }
        }
    }

    public void prepareMediaFiles() {
        // Runs on workThread, posted from onRestoreState; canFinish undoes it with
        // MediaPrepare.release.
        MediaPrepare.initWithActivity(activity);
    }

    private void openFragment(Class fragmentClass, WrapperArrayMap params) {
        // A null class returns quietly, which is how unknown page ids end. Fragment.instantiate
        // needs a public no-argument constructor, and the cast means every class in
        // openPageInternal's table has to be a PagerFragment.
        if (fragmentClass == null) return;
        getPagerActivity().getDispatchManager().startFragmentWithMap((PagerFragment) Fragment.instantiate(getPagerActivity(), fragmentClass.getCanonicalName()), params);
    }

    private void postOpenFragment(Class fragmentClass, WrapperArrayMap params) {
        // Goes through postSafe so the fragment transaction runs on the main thread, even when a
        // page is opened from a worker thread or a permission callback.
        postSafe(() -> openFragment(fragmentClass, params));
    }

    private void onPermissionResult(Runnable runnable, Boolean aBoolean) {
        // On a grant, the deferred page open runs. On a denial, the activity closes with
        // RESULT_CANCELED only when canPop returns true; otherwise nothing happens and the current
        // page stays.
        if (aBoolean) {
            runnable.run();
        }
        else if (getCurrentActivity().canPop()) {
            exitWithResult(null, false);
        }
    }

    @Deprecated
    public static MediaActionContext getInstance() {
        return sInstances[0];
    }

    @Override
    public void onCreated() {
        super.onCreated();

        // Undoes the setup done in onDestroy: the keep-screen-on flag, the raised brightness and
        // the partial wake lock.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams params = window.getAttributes();
        // Only a positive override is reset. Setting -1 hands brightness back to the user's
        // preference, and zero or an existing -1 is left untouched.
        if(params.screenBrightness > 0) {
            params.screenBrightness = -1;
            window.setAttributes(params);
        }

        // The isHeld check comes first because releasing a lock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = null;

        // 隐藏键盘
        KeyBoardUtils.hideSoftInputFromView(getPagerActivity(), window.getDecorView());
    }

    public void openPage(int pageId, WrapperArrayMap extras) {
        // Default entry: no transition, not forward, position 2. Every flow in initNormalModules
        // uses it.
        openPageInternal(pageId, extras, false, false, 2);
    }

    public void openPageInternal(int pageId, WrapperArrayMap extras, boolean trans, boolean forward, int position) {
        // Both start as null. An id with no case keeps them null, so the runnable runs at once and
        // openFragment drops the null class.
        Class fragmentClass = null;
        String[] permissions = null;

        switch (pageId) {
            case 1: {
                fragmentClass = FragmentShoot.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.Camera.name,
                        LocalPermissionManager.Permission.RecordAudio.name,
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            // Ids 8 and 68 share VideoEditFragment.
            case 8:
            case 68: {
                fragmentClass = VideoEditFragment.class;
                break;
            }

            case 6: {
                fragmentClass = FragmentAlbum.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            case 2: {
                fragmentClass = FragmentTemplate.class;
                break;
            }

            case 51: {
                fragmentClass = PosterEditFragment.class;
                break;
            }

            case 7: {
                fragmentClass = FragmentClip.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            case 49: {
                fragmentClass = FragmentTplV2.class;
                break;
            }

            case 3: {
                fragmentClass = FragmentTplClip.class;
                break;
            }

            case 4: {
                fragmentClass = FragmentMV.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            case 5: {
                fragmentClass = FragmentPhotoEditor.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            case 57: {
                fragmentClass = VideoCoverSelectFragment.class;
                break;
            }

            case 40: {
                fragmentClass = FragmentPictureCut.class;
                break;
            }

            case 52: {
                fragmentClass = PosterOnWatermarkDiyFragment.class;
                break;
            }

            case 21: {
                fragmentClass = CompressVideoFragment.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            case 80: {
                fragmentClass = StickingVideoFragment.class;
                break;
            }

            case 36: {
                fragmentClass = FragmentRectTpl.class;
                break;
            }

            case 64: {
                fragmentClass = TplGifFragment.class;
                break;
            }

            case 70: {
                fragmentClass = SubtitleVideoFragment.class;
                break;
            }

            case 69: {
                fragmentClass = TplReleaseFragment.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }

            case 66: {
                fragmentClass = Video2GifFragment.class;
                break;
            }

            case 72: {
                fragmentClass = MediaSelectorFragment.class;
                break;
            }

            case 48: {
                fragmentClass = FragmentTplClipV2.class;
                break;
            }

            case 50: {
                fragmentClass = TplPosterFragment.class;
                break;
            }

            case 55: {
                fragmentClass = FragmentSuperClip.class;
                break;
            }

            case 82: {
                fragmentClass = MediaAlbumFragment.class;
                // This album page asks only for StorageRead, while album page 6 asks for
                // StorageWrite.
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageRead.name
                };
                break;
            }

            case 56: {
                fragmentClass = FragSelector.class;
                permissions = new String[] {
                        LocalPermissionManager.Permission.StorageWrite.name
                };
                break;
            }
        }

        // Effectively-final copy so the lambda can capture the chosen class.
        Class finalFragmentClass = fragmentClass;
        Runnable runnable = () -> postOpenFragment(finalFragmentClass, extras);

        // Without permissions the page opens at once. With permissions, it opens at once only when
        // requestPermissions returns true; otherwise it opens later through onPermissionResult.
        // When getCurrentActivity is null, nothing is requested and nothing opens.
        if (permissions == null) {
            runnable.run();
        }
        else if (getCurrentActivity() != null
                && PermissionKits.requestPermissions(getCurrentActivity(), aBoolean -> onPermissionResult(runnable, aBoolean), permissions)) {
            runnable.run();
        }
    }

    public void openPageAnimated(int pageId, WrapperArrayMap extras) {
        // Same path as openPage except that trans is true.
        openPageInternal(pageId, extras, true, false, 2);
    }

    public void postSafe(Runnable runnable) {
        // A null runnable is ignored.
        if (runnable == null) return;
        // On the main thread the runnable runs inline, so the caller sees its effect immediately.
        // From another thread it is queued on the handler, and canFinish drops anything still
        // queued.
        if (SystemKits.isMainThread()) {
            runnable.run();
        }
        else {
            handler.post(runnable);
        }
    }

    public void showLoadingDialog() {
        // Plain loading with an empty message; showLoadingDialogRes uses showForceLoading with a
        // string resource instead.
        getPagerActivity().showLoading("");
    }

    public void showLoadingDialogRes(@StringRes int resId) {
        getPagerActivity().showForceLoading(resId);
    }

    @Override
    public boolean canFinish() {
        // Teardown order: hide the loading UI and the progress dialog, drop queued work, release
        // prepared media, clear the static slot and the launch lock, then defer to the superclass.
        hideLoading();

        if (progressDialog != null) progressDialog.dismissSafely();
        // Removes every pending postSafe runnable, including queued page opens and error dialogs,
        // so none runs against a finishing activity.
        handler.removeCallbacksAndMessages(null);
        MediaPrepare.release();

        // Cleared before super.canFinish, so getInstance and getCurrentActivity return null from
        // this point on.
        sInstances[0] = null;
        MediaEntry.releaseLaunchLock();
        return super.canFinish();
    }

    /**
     * The bitmap cache goes with the host, once its pages are released: the pager's own callback,
     * added before this one, detaches them first, and a page's photos drop their entries from the
     * cache as they go (FragmentMV), which a cache cleared at the finish no longer had.
     */
    @Override
    public void onDetach(@NonNull ViewComponent component) {
        super.onDetach(component);
        MediaCacheManager.clear();
    }

    @Override
    public void onStop2() {
        super.onStop2();
        logcat.i("onRestart()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any activity result, the callback gets the current config again; the value it
        // returns is not stored.
        obtainConfig();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onDestroy() {
        // If a lock taken by an earlier call is still held, the method returns at once and the
        // window flag and brightness are left as they are.
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }

        // A partial lock keeps the CPU running; it is acquired with no timeout and stays held
        // until onCreated releases it.
        wakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MediaActionContext");
        if (!wakeLock.isHeld()) wakeLock.acquire();

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams params = window.getAttributes();
        // A dim screen is raised to 0.6: for example, 0.3 becomes 0.6, while 0.8 or the default -1
        // is left alone.
        if(params.screenBrightness > 0 && params.screenBrightness < 0.6f) {
            params.screenBrightness = 0.6f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onShow() {
        logcat.i("onStart()");
    }

    @Override
    public void onHide() {
        logcat.i("onStop()");
    }

    @Override
    protected void onInit(Bundle saveBundle) throws Exception {
        super.onInit(saveBundle);

        logcat.i("restoreFromBundle()");

        // Reads the keys saveStateToBundle wrote. The deserialized objects replace those built at
        // construction.
        token = saveBundle.getInt("token");
        config = (MediaConfig) saveBundle.getSerializable("config");
        workMeta = (MediaWorkMeta) saveBundle.getSerializable("meta");
        draft = (MediaDraft) saveBundle.getSerializable("draft");

        String packVar = saveBundle.getString("fragment");
        MediaFragment fragment = (MediaFragment) activity.getSupportFragmentManager().findFragmentByTag(packVar);
    }

    @Override
    public void onDestroyView() {

    }

    /** 文件加、解密方法*/
    public boolean encryptFile(boolean encrypt, @NonNull File file) {
        // Encrypts when encrypt is true and decrypts when it is false, using the same key both
        // ways, so a file is restored by calling again with the flag flipped. The result comes
        // straight from EncryptKits.crypt.
        return EncryptKits.crypt("FILE_KEY_PLACEHOLDER".toCharArray(), file, encrypt);
    }

    @Deprecated
    public final void showErrorDialog(final String stack, @NonNull final String msg) {
        postSafe(new Runnable() {
            @Override
            public void run() {
                // The liveness check comes before logging, so a finishing or destroyed activity
                // gets neither the report nor the dialog. A null stack prints as "null".
                if (!isActivityAlive()) return;
                logcat.i("stack: " + stack + "; msg: " + msg);
                // Reported with code 8 under "media_entry", using the same text as the log line.
                callback2.reportError(8, "media_entry", "stack: " + stack + "; msg: " + msg);
                CommonAlertDialog.create(getPagerActivity(), getString(R.string.media_dialog_quit_title), msg, null, null, getString(R.string.media_ok)).setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // Cancelling this variant does not close the activity; it moves the
                        // dispatcher on with addNextFragment when a fragment is showing.
                        if (getCurrentActivity().getCurrentFragment() != null) {
                            getCurrentActivity().getDispatchManager().addNextFragment();
                        }
                    }
                }).performShow();
            }
        });
    }

    @Deprecated
    public final void showErrorDialogAndExit(final String stack, @NonNull final String msg) {
        postSafe(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) return;
                logcat.i("stack: " + stack + "; msg: " + msg);
                callback2.reportError(8, "media_entry", "stack: " + stack + "; msg: " + msg);
                CommonAlertDialog.create(getPagerActivity(), getString(R.string.media_dialog_quit_title), msg, null, null, getString(R.string.media_ok)).setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // Here cancelling closes the activity with RESULT_CANCELED; the failed
                        // draft restore and the storage and init failures in onRestoreState use
                        // this variant.
                        exitWithResult(null, false);
                    }
                }).performShow();
            }
        });
    }

    public final void exitWithResult(Intent data, boolean success) {
        logcat.i("exit--->" + success);
        if (data == null) {
            // Sets RESULT_OK or RESULT_CANCELED, attaching data only when it is given. Unlike
            // finishOk, it does not call the callback's finishEdit.
            activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
        else {
            activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }

        activity.finish();
        // Called after finish so the close uses these animations instead of the default ones.
        activity.overridePendingTransition(R.anim.fade_enter, R.anim.push_bottom_out);
    }

    /** 展示提示信息，退出应用并返回结果 */
    public final void showErrorDialogAndFinish(final String stack, @NonNull final String msg) {
        postSafe(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) return;
                logcat.i("stack: " + stack + "; msg: " + msg);
                callback2.reportError(8, "media_entry", "stack: " + stack + "; msg: " + msg);
                CommonAlertDialog.create(getPagerActivity(), getString(R.string.media_dialog_quit_title), msg, null, null, getString(R.string.media_ok)).setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // This variant closes with RESULT_OK through finishOk, so the callback's
                        // finishEdit also runs.
                        finishOk(null);
                    }
                }).performShow();
            }
        });
    }

    public final void finishOk(Intent data) {
        if (data == null) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.setResult(Activity.RESULT_OK, data);
        }

        // The callback hears that editing ended before the activity finishes; the result is
        // RESULT_OK whether or not data is given.
        if (callback2 != null)
            callback2.finishEdit();
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_enter, R.anim.push_bottom_out);
    }

    @Deprecated
    public MediaCallback getCallback() {
        return callback2;
    }

    @Deprecated
    public synchronized MediaConfig getConfig() {
        return config;
    }

    public MediaDraft getDraft() {
        return draft;
    }

    public int getToken() {
        return token;
    }

    @Override
    public void onRestoreState(Bundle saveBundle) {
        // Main setup for both a fresh launch (null bundle) and a recreation. The content view,
        // dialog, config, worker thread and caches are set up before the storage check, and the
        // check runs before any page opens.
        this.activity.setContentView(R.layout.media_activity_core_layout);

        try {
            progressDialog = InternalProgressDialog.create(getCurrentActivity());
            callback2.configureMedia(config);
            workThread = new AsyncWrapperThread("mediaInit");
            MediaCacheManager.init(this.activity.getApplicationContext());

            SysMediaUtils.init(getCurrentActivity());

            // 外部存储剩余空间检查
            if (!StorageUtils.hasEnoughSpace(100)) {
                // When the check fails, the exit dialog is shown, the intent is not processed and
                // prepareMediaFiles is never posted.
                showErrorDialogAndExit(null, getString(R.string.media_dialog_storage_too_small));
                return;
            }

            // File preparation runs on the worker thread while the main thread opens the first
            // page.
            workThread.post(this::prepareMediaFiles);

            // A null bundle means a fresh launch driven by the intent; otherwise the saved fields
            // are restored.
            if (saveBundle == null) {
                createFromIntent(activity.getIntent());
            }
            else {
                onInit(saveBundle);
            }
        } catch (Exception e) {
            // Any failure, such as a bad intent extra or a failed restore, shows the exit dialog
            // with the stack trace. The message re-checks free space, so a disk that filled up
            // meanwhile reads as a storage error rather than an init failure.
            showErrorDialogAndExit(Log.getStackTraceString(e), getString(StorageUtils.hasEnoughSpace(100) ? R.string.media_dialog_init_fail : R.string.media_dialog_storage_too_small));
        }
    }

    @Override
    public void onInit() {
        // Stops the worker thread started in onRestoreState. It is null-checked because the thread
        // exists only once that setup has run.
        if (workThread != null) workThread.shutdown();
        logcat.i("onDestroy");
    }

    @Deprecated
    public MediaWorkMeta getWorkMeta() {
        return workMeta;
    }

    public InternalProgressDialog getProgressDialog() {
        // Returns the shared dialog, already showing. It is created for the current activity when
        // none exists, and a second call does not show it again.
        InternalProgressDialog dialog = progressDialog;
        if (dialog == null) {
            dialog = InternalProgressDialog.create(getCurrentActivity());
            progressDialog = dialog;
        }

        if (!dialog.isShowing()) {
            dialog.performShow();
        }

        return dialog;
    }

    public void hideLoading() {
        getPagerActivity().hideLoading();
    }

    public void saveStateToBundle(Bundle outState) {
        logcat.i("onSaveInstanceState()");

        // Keys must match those read in onInit: "token", "fragment", "config", "meta" and "draft".
        outState.putInt("token", token);
        // The fragment name is written only when canPop returns false, so onInit can read null for
        // "fragment".
        if (!getPagerActivity().canPop()) {
            PagerFragment lastFragment = getPagerActivity().getCurrentFragment();
            outState.putString("fragment", lastFragment.getKeyName().name);
        }

        outState.putSerializable("config", config);
        outState.putSerializable("meta", workMeta);
        outState.putSerializable("draft", draft);
    }

    /** Activity存活状态检查 */
    public boolean isActivityAlive() {
        // True only when the activity exists and is neither finishing nor destroyed; the error
        // dialogs check it so they never attach to a dying window.
        return !(getPagerActivity() == null || getPagerActivity().isFinishing()
                || getPagerActivity().isDestroyed());
    }
}
