package com.prilanor.android.media.ui.common.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.garmemex.app.module.loginregist.AppServer;
import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.modul.album.FragmentAlbum;
import com.prilanor.android.media.ui.modul.album.MediaAlbumFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.album.widget.AlbumMediaFileItemView;
import com.prilanor.android.media.ui.modul.chip.core.MediaChipFragment;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.FrameSwitchDialog;
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.MaskLayoutRatioSwitchPopWindow;
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.MaskLayoutSwitchDialog;
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.MaskLayoutSwitchAdapter;
import com.prilanor.android.media.ui.modul.edit.cwatermark.VideoEditWatermakerDiyFragment;
import com.prilanor.android.media.ui.modul.mv.FragmentMV;
import com.prilanor.android.media.ui.modul.chip.album.MediaSelectorFragment;
import com.prilanor.android.media.ui.modul.chip.album.Options;
import com.selnelio.media.common.pager.PagerActivity;
import com.selnelio.media.common.pager.PagerFragment;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.modul.tpl.v2.FragmentTplV2;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.content.MediaStoreScanCacheService;
import com.selnelio.tools.content.MediaStoreScanTest;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.media.ui.modul.release.ui.RectReleaseFragment;
import com.prilanor.android.media.ui.modul.release.ui.TplAdReleaseFragment;
import com.prilanor.android.media.ui.modul.release.ui.TplGIFReleaseFragment;
import com.prilanor.android.media.ui.modul.release.ui.TplReleaseFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;

import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.media.draft.DraftEntry;
import selnelio.medialib.media.draft.MediaDraft;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.TplWorkDraft;
import selnelio.medialib.effect.edit.EditorWorkDraft;
import com.selnelio.tools.ObjectUtils;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.media.ui.modul.edit.video.player.VideoEditMixingPlayer;
import com.prilanor.android.media.ui.modul.edit.video.widget.VolumeBalancerDialog;
import com.prilanor.android.mediakits.entity.MetaData;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.venus.helper.MediaInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The editor host's dispatch: the intent that a MediaEntry opener builds carries a token, and
 * MediaActionContext opens the page (fragment) that the token names; with too little free storage
 * no page opens. The albums pick from the media store and go on to the page their params name; the
 * draft box restores a saved draft to its page and drops a broken one; the release page shares the
 * made work. The host runs on the framework's application (ApplicationBase), as the app's own
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MediaPagesTest {

    /** A host as the app's MediaCoreActivity builds it; the app's callback only configures the media here. */
    public static class Host extends PagerActivity implements MediaContract {
        /** The callback's methods as the host called them, with the last call's arguments. */
        static final java.util.Map<String, Object[]> calls = new java.util.HashMap<>();
        /** The server stand-in the chip page's layouts come from, when a test starts it. */
        static AppServer server;
        private MediaActionContext actionContext;
        private MediaCallback callback;

        // as the app's host answers its pages
        @Override
        public MediaCallback getCallback2() {
            return callback;
        }

        @Override
        public MediaConfig getConfig() {
            return actionContext.getConfig();
        }

        @Override
        public MediaWorkMeta getOutput() {
            return actionContext.getWorkMeta();
        }

        @Override
        protected int getLayoutResId() {
            return selnelio.medialib.R.layout.media_activity_core_layout;
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            MediaCallback callback = (MediaCallback) Proxy.newProxyInstance(getClassLoader(),
                    new Class<?>[]{MediaCallback.class}, (proxy, method, args) -> {
                        calls.put(method.getName(), args);
                        if ("fetchLayouts".equals(method.getName()) && server != null) {
                            // as the app's callback answers the chip page: the server's border styles for the count
                            String styles = com.alibaba.fastjson.JSON.parseObject(server.call("GET", "border/style/all/" + args[1], null)).getString("data");
                            ((com.selnelio.media.common.listener.MediaCommonDataListener<Object>) args[2]).onSuccess(new java.util.ArrayList<>(
                                    com.prilanor.android.httpcore.Parsable.defaultJsonEngine.parseArray(styles, MaskLayoutInfoEntity.class)));
                        }
                        if ("configureMedia".equals(method.getName())) {
                            // as the app's callback does, from the server config's file_scan_mimes
                            ((MediaConfig) args[0]).setSupportMediaMimeType(new String[]{"image/jpeg", "video/mp4"});
                            return args[0];
                        }
                        // primitives answer their default value (false, 0), objects null
                        Class<?> type = method.getReturnType();
                        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                    });
            actionContext = new MediaActionContext(this, callback);
            this.callback = callback;
            addCallback(actionContext);
            actionContext.onRestoreState(state);
        }
    }

    private final TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // the app names its launcher and home screens at start; here the framework tests' own
        TestActivities.route();
        // as the app's start does before the editor's pages (their asset zips, their downloads)
        AssetsLoader.init(app);
        com.selnelio.tools.http.multipart.download.Downloader.init(app);
        Host.calls.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ServiceController<MediaStoreScanCacheService> scanService;

    private final List<org.robolectric.android.controller.ActivityController<Host>> hosts = new java.util.ArrayList<>();
    /** The default handler for threads' uncaught exceptions: put back once a test's check of them is done, and after the test. */
    private final Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();

    /** A host started with the intent; destroyed after the test (MediaActionContext keeps the live one process-wide). */
    private Host host(Intent intent) {
        org.robolectric.android.controller.ActivityController<Host> controller = Robolectric.buildActivity(Host.class, intent);
        hosts.add(controller);
        return controller.setup().get();
    }

    @After
    public void stopScanService() throws Exception {
        for (org.robolectric.android.controller.ActivityController<Host> controller : hosts) controller.pause().stop().destroy();
        if (Host.server != null) Host.server.close();
        Host.server = null;
        Thread.setDefaultUncaughtExceptionHandler(crashes);
        // the scan cache service is process-wide: leave none behind for the tests after this one
        if (scanService != null) scanService.destroy();
        MediaStoreScanTest.FakeMediaProvider.images.clear();
    }

    private void freeStorage(int megabytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, megabytes * 256, megabytes * 256);
    }

    private List<String> pagesOf(Intent intent) {
        Host host = host(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // the page on top of the host's stack, shown in its container
        PagerFragment page = host.getCurrentFragment();
        String shown = page != null && page.isAdded() ? page.getClass().getSimpleName() : "none";
        return List.of(shown, host.isFinishing() ? "finished" : "open");
    }

    /** The intent an opener starts, taken from the launching activity. */
    private Intent opened(Runnable opener, Host launcher) {
        MediaEntry.releaseLaunchLock();
        opener.run();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void tokenOpensItsPage() {
        freeStorage(512);
        Host launcher = host(null);

        Intent album = opened(() -> MediaEntry.openCommonAlbum(launcher, Host.class,
                new AlbumOpenParams().setMaxSelectCount(3)), launcher);
        assertEquals(524288, MediaEntry.getToken(album));
        assertEquals(List.of(MediaAlbumFragment.class.getSimpleName(), "open"), pagesOf(album));

        Intent selector = opened(() -> MediaEntry.openMediaAlbum(launcher, Host.class, Options.create()), launcher);
        assertEquals(131072, MediaEntry.getToken(selector));
        assertEquals(List.of(MediaSelectorFragment.class.getSimpleName(), "open"), pagesOf(selector));
    }

    @Test
    public void aPageRecreatedFromItsSavedStateKeepsItsWork() {
        freeStorage(512);
        Host launcher = host(null);
        Intent album = opened(() -> MediaEntry.openCommonAlbum(launcher, Host.class,
                new AlbumOpenParams().setMaxSelectCount(3)), launcher);
        Host first = host(album);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle saved = new Bundle();
        first.actionContext.saveStateToBundle(saved);

        // the host made again from its saved state, as after the process was stopped
        org.robolectric.android.controller.ActivityController<Host> again =
                Robolectric.buildActivity(Host.class, new Intent(app, Host.class));
        hosts.add(again);
        Host restored = again.setup(saved).get();
        assertEquals(524288, restored.actionContext.getToken());
        assertEquals(first.getOutput(), restored.getOutput());
    }

    @Test
    public void tooLittleStorageOpensNoPage() {
        freeStorage(50);
        Intent album = new Intent(app, Host.class).putExtra("token", 524288)
                .putExtra("PARAMS_OPTION", new AlbumOpenParams());
        assertEquals("none", pagesOf(album).get(0));
    }

    /** Idles the main looper until the condition holds (the scan runs on the service's thread). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** A finger on the view at its place on the screen (AppServer.touch), then what it set off. */
    private static void touch(View view) {
        AppServer.touch(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app's start runs: picture files really decoded
    public void commonAlbumPicksFromTheMediaStoreAndStartsTheNamedPage() throws Exception {
        com.garmemex.app.StartRunner.nativeGraphicsReady(); // the host's part, as the app's start does
        freeStorage(512);
        Host.server = new AppServer();
        List<Throwable> died = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        // the device's pictures: two in the Camera folder
        for (int i = 1; i <= 2; i++) {
            File picture = new File(app.getFilesDir(), "p" + i + ".jpg");
            // a whole JPEG (the face check decodes the picture)
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
            MediaStoreScanTest.FakeMediaProvider.images.add(new Object[]{(long) i, picture.getPath(), "Camera", 1700000000L + i});
        }
        Robolectric.setupContentProvider(MediaStoreScanTest.FakeMediaProvider.class, MediaStore.AUTHORITY);
        scanService = Robolectric.buildService(MediaStoreScanCacheService.class).create().startCommand(0, 1);

        // as the app's group_photos route opens it
        Host launcher = host(null);
        Intent intent = opened(() -> MediaEntry.openCommonAlbum(launcher, Host.class, new AlbumOpenParams()
                .setSelectMode(AlbumUIStyleConfig.SelectModel.MULTIPLE)
                .setMaxImageCount(9).setMaxVideoCount(4).setMaxSelectCount(9)
                .setNextStartTargetAction(AlbumNextActionConfig.NextAction.START_FRAGMENT, MediaChipFragment.class)), launcher);
        Host host = host(intent);
        RecyclerView grid = host.findViewById(selnelio.medialib.R.id.rv_media_album_content);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2
                && grid.findViewHolderForAdapterPosition(1) != null);

        // a finger on each picture, on the title (the folder list), on the folder, then on 下一步
        for (int i = 0; i < 2; i++) {
            touch(((AlbumMediaFileItemView) grid.findViewHolderForAdapterPosition(i).itemView).getIvThumb());
        }
        RecyclerView folders = host.findViewById(selnelio.medialib.R.id.rv_media_album_dir);
        touch(host.findViewById(selnelio.medialib.R.id.tv_media_selector_title_text));
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(1, folders.getAdapter().getItemCount());
        touch(folders.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.GONE, folders.getVisibility());
        touch(host.findViewById(selnelio.medialib.R.id.tv_media_album_next_step));

        PagerFragment next = host.getCurrentFragment();
        assertEquals(MediaChipFragment.class, next.getClass());
        assertEquals(2, ((List<?>) next.getInjectExtra().get("album_result")).size());
        // its bottom bar: 比例 touched at its place opens the ratios, touched again closes them
        View ratios = host.findViewById(selnelio.medialib.R.id.rl_ratio_view);
        touch(host.findViewById(selnelio.medialib.R.id.tv_nav_ratio));
        assertEquals(View.VISIBLE, ratios.getVisibility());
        assertEquals(13, ((RecyclerView) host.findViewById(selnelio.medialib.R.id.rv_ratio)).getAdapter().getItemCount());
        touch(host.findViewById(selnelio.medialib.R.id.tv_nav_ratio));
        assertEquals(View.GONE, ratios.getVisibility());
        // 布局 touched at its place lists the built-in layout for two (applied as the page opened) and
        // the server's border style; that one touched is downloaded and applied, then a ratio
        // touched is applied: the page stays up and no thread dies on the way
        touch(host.findViewById(selnelio.medialib.R.id.tv_nav_layout));
        RecyclerView layouts = host.findViewById(selnelio.medialib.R.id.rv_layout);
        MaskLayoutSwitchAdapter listed = (MaskLayoutSwitchAdapter) layouts.getAdapter();
        assertEquals(List.of("5d76f8e760343600401fd9b9", "b1"), List.of(listed.getItem(0).getId(), listed.getItem(1).getId()));
        touch(layouts.findViewHolderForAdapterPosition(1).itemView);
        AppServer.await(() -> !listed.getItem(1).getJsonPath().isEmpty());
        touch(host.findViewById(selnelio.medialib.R.id.tv_nav_ratio));
        touch(((RecyclerView) host.findViewById(selnelio.medialib.R.id.rv_ratio)).findViewHolderForAdapterPosition(2).itemView);
        AppServer.settle(1);
        assertEquals(next, host.getCurrentFragment());
        assertEquals(List.of(), died);
        Thread.setDefaultUncaughtExceptionHandler(crashes);

        // the media selector, as the cloud album's publish page opens it: the two pictures, then
        // 完成, each touched at its place, close the picker (the picks go back as its activity
        // result, which the framework's finish re-reads from fields Robolectric's shadow leaves unset)
        Intent picker = opened(() -> MediaEntry.openMediaAlbum(launcher, Host.class, Options.create()
                .setSelectMultipleType(false).setMaxVideoCount(1).setMaxImageCount(9).setMaxCount(9)
                .setCallbackAction(1).setMediaType(0)), launcher);
        Host selector = host(picker);
        RecyclerView pictures = selector.findViewById(selnelio.medialib.R.id.rv_media_album);
        await(() -> pictures.getAdapter() != null && pictures.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            touch(pictures.findViewHolderForAdapterPosition(i).itemView);
        }
        assertEquals("已选2/9个素材", ((android.widget.TextView) selector.findViewById(selnelio.medialib.R.id.tv_media_selected_count)).getText().toString());
        touch(selector.findViewById(selnelio.medialib.R.id.stv_media_action_next));
        assertTrue(selector.isFinishing());

        // a single pick with the face check, as a cloud template asks: the face finder finds no
        // face in the picture, the result dialog says so, and 重新选择 touched at its place closes it
        Intent faces = opened(() -> MediaEntry.openCommonAlbum(launcher, Host.class, new AlbumOpenParams()
                .setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE).setNeedFaceAction(true)), launcher);
        Host faceHost = host(faces);
        RecyclerView faceGrid = faceHost.findViewById(selnelio.medialib.R.id.rv_media_album_content);
        await(() -> faceGrid.getAdapter() != null && faceGrid.findViewHolderForAdapterPosition(0) != null);
        touch(((AlbumMediaFileItemView) faceGrid.findViewHolderForAdapterPosition(0).itemView).getIvThumb());
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(selnelio.medialib.R.id.tv_reselect_pic) != null);
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        touch(result.findViewById(selnelio.medialib.R.id.tv_reselect_pic));
        assertFalse(result.isShowing());
        assertEquals(MediaAlbumFragment.class, faceHost.getCurrentFragment().getClass());

        // the old album, as the photo movie opens it (album_token 2: pictures by day), by finger:
        // the portrait shape, the day's select-all, then next goes on to the photo movie's page
        Intent mv = opened(() -> MediaEntry.openPhotoMv(launcher, Host.class, null, 0), launcher);
        Host old = host(mv);
        RecyclerView days = old.findViewById(selnelio.medialib.R.id.media_rv_album_list);
        await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 3
                && days.findViewHolderForAdapterPosition(0) != null);
        touch(old.findViewById(selnelio.medialib.R.id.media_album_rb_rect));
        touch(days.findViewHolderForAdapterPosition(0).itemView.findViewById(selnelio.medialib.R.id.media_ctv_album_select));
        touch(old.findViewById(selnelio.medialib.R.id.media_ctv_action_bar_next));
        PagerFragment movie = old.getCurrentFragment();
        assertEquals(FragmentMV.class, movie.getClass());
        assertEquals(2, ((List<?>) movie.getInjectExtra().get("album_result")).size());
        assertEquals(com.prilanor.android.ui.custom.container.AspectRatio.Ratio_9x16, movie.getInjectExtra().get("aspect_ratio"));
        // its grid shows both pictures decoded (150-wide thumbs) in place of the placeholder
        RecyclerView photos = movie.getView().findViewById(selnelio.medialib.R.id.media_rv_mv_photos);
        await(() -> java.util.stream.IntStream.range(0, 2).allMatch(i -> photos.findViewHolderForAdapterPosition(i) != null
                && ((android.widget.ImageView) photos.findViewHolderForAdapterPosition(i).itemView.findViewById(selnelio.medialib.R.id.media_iv_mv_photo))
                .getDrawable() instanceof android.graphics.drawable.BitmapDrawable shown && shown.getBitmap().getWidth() == 150));

        // leaving with the photos picked: back to the album, whose close finishes the host; it
        // goes, the page and its photos with it
        touch(movie.getView().findViewById(selnelio.medialib.R.id.media_ctv_action_bar_up));
        assertEquals(FragmentAlbum.class, old.getCurrentFragment().getClass());
        touch(old.getCurrentFragment().getView().findViewById(selnelio.medialib.R.id.media_ctv_action_bar_up));
        assertTrue(old.isFinishing());
        hosts.remove(hosts.size() - 1).pause().stop().destroy();
        assertEquals(null, com.prilanor.android.media.ui.modul.mv.PhotoManager.getInstance());
    }

    private Boolean saved(java.util.function.Consumer<selnelio.medialib.media.draft.SaveCallback> save) throws InterruptedException {
        java.util.concurrent.atomic.AtomicReference<Boolean> saved = new java.util.concurrent.atomic.AtomicReference<>();
        save.accept(saved::set);
        await(() -> saved.get() != null);
        return saved.get();
    }

    @Test
    @Config(shadows = com.prilanor.android.ui.DragRefreshListTest.ShadowDecodeResource.class) // the page's lists read their divider colour as a bitmap first
    public void draftBoxRestoresASavedDraftToItsPageAndDropsABrokenOne() throws Exception {
        freeStorage(512);
        MediaPrepare.init(app, false, true);
        ThemeInfo theme = ThemeInfo.createTpl(2, "t100", new File(app.getFilesDir(), "tpl/t100").getPath(),
                null, "Spring", null, "Spring", "share", "", "", "o1", false, 0, false, false, false,
                false, false, false, new java.util.ArrayList<>(), null).setEncryptKey("k1");
        TplWorkDraft tpl = new TplWorkDraft();
        tpl.themeInfo = theme;
        MediaDraft draft = new MediaDraft(new MediaWorkMeta(new MediaConfig()));
        assertEquals(Boolean.TRUE, saved(callback -> draft.saveTpl(tpl, callback)));

        // the drafts list opens the entry of a keyed template: the template maker's page
        Host launcher = host(null);
        Intent intent = opened(() -> MediaEntry.openDraftBox(launcher, Host.class,
                DraftEntry.generateWork(draft.getId(), tpl.savePath, null, null), null), launcher);
        assertEquals(64, MediaEntry.getToken(intent));
        assertEquals(List.of(FragmentTplV2.class.getSimpleName(), "open"), pagesOf(intent));
        assertTrue(Host.calls.containsKey("saveDraft"));

        // a video editor's draft as it stands in its folder (saving one grabs a video frame, which
        // needs the media codecs these machines lack), the draft's copy of its video gone
        File folder = new File(MediaPrepare.getBasePath(), "draft/d9/work");
        assertTrue(folder.mkdirs());
        EditorWorkDraft edit = new EditorWorkDraft();
        edit.config = new EditorConfig(null);
        edit.config.setVideoSource(new File(folder, "2ew").getPath());
        edit.savePath = new File(folder, "1.edr").getPath();
        ObjectUtils.writeObjectToFile(edit.savePath, edit);
        Intent brokenIntent = opened(() -> MediaEntry.openDraftBox(launcher, Host.class,
                DraftEntry.generateWork("d9", null, edit.savePath, null), null), launcher);
        Host.calls.clear();
        assertEquals("none", pagesOf(brokenIntent).get(0));
        // (the exit dialog shows the same message)
        assertTrue(((String) Host.calls.get("reportError")[2]).endsWith("msg: 草稿箱失效"));
        assertFalse(new File(edit.savePath).exists());
    }

    @Test
    public void releasePageSharesTheMadePicture() throws Exception {
        freeStorage(512);
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        // a made picture handed on as the jigsaw maker hands its result (type 2: a cover)
        File made = new File(app.getFilesDir(), "made.jpg");
        Files.write(made.toPath(), new byte[]{1, 2, 3});
        host.getOutput().filePath = made.getPath();
        WrapperArrayMap extras = new WrapperArrayMap();
        MediaActionContext.getInstance().openPage(MediaReleaseHelper.putTypeExtra(host, 2, extras), extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TplReleaseFragment.class, host.getCurrentFragment().getClass());
        // released: the working draft is dropped and the drafts list told
        assertTrue(Host.calls.containsKey("updateDraft"));

        host.findViewById(selnelio.medialib.R.id.tvShareDouYin).performClick();
        Object[] shared = Host.calls.get("share");
        assertEquals(com.selnelio.tools.share.Platform.Tiktok, shared[0]);
        assertEquals(made.getPath(), ((com.selnelio.tools.share.ShareEntity) shared[1]).getImageFile());
    }

    /** A made video that is already a release copy is not copied again, and the release page plays it all the same. */
    @Test
    public void releasePagePlaysAMadeVideoThatIsAReleaseCopy() throws Exception {
        freeStorage(512);
        // as the app's start does (the page's player caches in its folders)
        com.prilanor.android.file.WorkspaceManager.init(new com.prilanor.android.module.common.core.file.AppFileProvider(app));
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        File made = new File(app.getFilesDir(), "1700000000000rcl.mp4");
        Files.write(made.toPath(), new byte[]{1, 2, 3});
        host.getOutput().filePath = made.getPath();
        WrapperArrayMap extras = new WrapperArrayMap();
        MediaActionContext.getInstance().openPage(MediaReleaseHelper.putTypeExtra(host, 1, extras), extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TplReleaseFragment.class, host.getCurrentFragment().getClass());

        com.prilanor.android.player.ExoPlayerView player = host.findViewById(selnelio.medialib.R.id.player);
        await(() -> made.getPath().equals(player.getSourceUri()));
        File temp = new File(MediaPrepare.getBasePath(), "temp");
        assertTrue(temp.list() == null || temp.list().length == 0);
    }

    /**
     * A publish's upload, as the transfer service broadcasts its end: failed, then done with the
     * share fields, each reaches the callback with the host's work, marked and filled.
     */
    @Test
    public void uploadEndReachesTheCallbackWithTheWork() {
        freeStorage(512);
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> heard = new java.util.ArrayList<>();
        com.prilanor.android.media.ui.core.transfer.TransferCallback callback = (info, success) -> heard.add(List.of(info, success, info.published));
        // the app's start makes the broadcast hub; dropped again after this test
        com.prilanor.android.basic.content.BroadcastManager.getInstance(app);

        new com.prilanor.android.media.ui.core.transfer.MediaTransfer(host.actionContext, callback);
        com.prilanor.android.basic.content.BroadcastManager.sendLocalBroadcast(
                new Intent("com.selnelio.media.transfer.receiver").putExtra("status", -1).putExtra("progress", 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(host.getOutput(), false, false)), heard);

        heard.clear();
        new com.prilanor.android.media.ui.core.transfer.MediaTransfer(host.actionContext, callback);
        com.prilanor.android.basic.content.BroadcastManager.sendLocalBroadcast(
                new Intent("com.selnelio.media.transfer.receiver").putExtra("status", 1).putExtra("progress", 100)
                        .putExtra("shareUrl", "https://share.example/w/7").putExtra("thumbUrl", "https://share.example/w/7.jpg")
                        .putExtra("intent_key_share_title", "春游"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(host.getOutput(), true, true)), heard);
        assertEquals("https://share.example/w/7", host.getOutput().shareInfo.getShareUrl());
        assertEquals("https://share.example/w/7.jpg", host.getOutput().shareInfo.getImageUrl());
        assertEquals("春游", host.getOutput().shareInfo.getTitle());
        com.prilanor.android.basic.content.BroadcastManager.release();
    }

    /**
     * The clip page (7) as the album opens it for a picked video (album_token 8): its cut fails
     * here (these machines lack the media codecs), and the page stays instead of handing on no video.
     */
    @Test
    @Config(shadows = com.garmemex.app.module.review.ShadowVision.class, instrumentedPackages = "selnelio.venus.vision")
    public void clipPageThatFailsToCutStaysOpen() throws Exception {
        freeStorage(512);
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        File video = new File(app.getFilesDir(), "v1.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        WrapperArrayMap extras = new WrapperArrayMap();
        extras.put("album_token", 8);
        extras.put("uri", video.getPath());
        extras.put("media_file", new com.selnelio.tools.content.MediaFile("1", "v1", video.getPath(), "Camera", 2,
                3, 640, 480, 10000, 0, 0, 0, "video/mp4", 0, 0, 0, false, "", ""));
        MediaActionContext.getInstance().openPage(7, extras);
        shadowOf(Looper.getMainLooper()).idle();
        PagerFragment clip = host.getCurrentFragment();
        assertEquals(com.prilanor.android.media.ui.modul.clip.video.FragmentClip.class, clip.getClass());

        // the page takes taps 2 s after it starts
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        touch(clip.getView().findViewById(selnelio.medialib.R.id.media_ctv_action_bar_next));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clip, host.getCurrentFragment());
    }

    /**
     * The older release pages (nothing opens them: pages 38 and 65 stand in no page table, page 69
     * is TplReleaseFragment), started on the host as the page table starts a page.
     */
    /** The GIF decoder is native (absent here): a file that is no GIF fails to open, as on a device. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
    public static class ShadowGifInfoHandle {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__(String path) throws java.io.IOException {
            throw new java.io.IOException("not a GIF: " + path);
        }
    }

    @Test
    @Config(shadows = ShadowGifInfoHandle.class)
    public void olderReleasePagesShareTheMadeVideoAndPreviewTheGif() throws Exception {
        freeStorage(512);
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        File made = new File(app.getFilesDir(), "made.mp4");
        Files.write(made.toPath(), new byte[]{1, 2, 3});
        host.getOutput().filePath = made.getPath();
        host.getConfig().setShowTiktokShareBtn(true);

        // the rect release page: the made video copied to the work folder's temp, the ad asked
        // for in the page root, the draft dropped, the video shared to Tiktok
        host.getDispatchManager().startFragmentWithMap(new RectReleaseFragment(), new WrapperArrayMap());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RectReleaseFragment.class, host.getCurrentFragment().getClass());
        File temp = new File(MediaPrepare.getBasePath(), "temp");
        await(() -> temp.list() != null && temp.list().length == 1);
        assertEquals(3, temp.listFiles()[0].length());
        assertEquals(host.findViewById(selnelio.medialib.R.id.fragment_root), Host.calls.get("attachAd")[0]);
        assertTrue(Host.calls.containsKey("onDraftDeleted"));
        View tiktok = host.findViewById(selnelio.medialib.R.id.media_btn_tpl_rect_release_share_tiktok);
        assertEquals(View.VISIBLE, tiktok.getVisibility());
        tiktok.performClick();
        assertEquals(made.getPath(), ((com.selnelio.tools.share.ShareEntity) Host.calls.get("share")[1]).videoUri);

        // the GIF release pages: the thumbnail opens the preview (51) of the GIF; the ad page asks
        // for its ad in its ad frame
        File gif = new File(app.getFilesDir(), "made.gif");
        Files.write(gif.toPath(), new byte[]{'G', 'I', 'F'});
        for (PagerFragment page : new PagerFragment[]{new TplGIFReleaseFragment(), new TplAdReleaseFragment()}) {
            WrapperArrayMap extras = new WrapperArrayMap();
            extras.put("bundle_key_type", 3);
            extras.put("bundle_key_gif_path", gif.getPath());
            host.getDispatchManager().startFragmentWithMap(page, extras);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, host.getCurrentFragment());
            Host.calls.remove("openPage");
            page.getView().findViewById(selnelio.medialib.R.id.media_iv_gif_thumb).performClick();
            Object[] preview = Host.calls.get("openPage");
            assertEquals(51, preview[0]);
            assertEquals(gif.getPath(), ((java.util.Map<?, ?>) preview[2]).get("intent_key_preview_path"));
        }
        assertEquals(host.findViewById(selnelio.medialib.R.id.fl_release_ad), Host.calls.get("loadReleaseAd")[0]);
    }

    /** A made video that is already a release copy is not copied again, and the page's loading closes all the same. */
    @Test
    public void rectReleasePageOnAReleaseCopyClosesItsLoading() throws Exception {
        freeStorage(512);
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        File made = new File(app.getFilesDir(), "1700000000000rcl.mp4");
        Files.write(made.toPath(), new byte[]{1, 2, 3});
        host.getOutput().filePath = made.getPath();

        host.getDispatchManager().startFragmentWithMap(new RectReleaseFragment(), new WrapperArrayMap());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RectReleaseFragment.class, host.getCurrentFragment().getClass());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The older watermark page (page 39; the page table opens PosterOnWatermarkDiyFragment, 52,
     * under the same name): started with a watermark, it shows its panel with the save button.
     */
    @Test
    public void olderWatermarkPageOpensWithItsPanel() {
        freeStorage(512);
        Host host = host(new Intent(app, Host.class).putExtra("token", 524288).putExtra("PARAMS_OPTION", new AlbumOpenParams()));
        WrapperArrayMap extras = new WrapperArrayMap();
        extras.put("waterinfo_key", new com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData());
        host.getDispatchManager().startFragmentWithMap(new VideoEditWatermakerDiyFragment(), extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoEditWatermakerDiyFragment.class, host.getCurrentFragment().getClass());
        assertEquals(app.getString(selnelio.medialib.R.string.makewater),
                ((android.widget.TextView) host.findViewById(selnelio.medialib.R.id.media_ctv_action_bar_next)).getText().toString());
    }

    /**
     * The chip page's older dialogs (its built delegates do their work now; no built page shows
     * them), shown on the host: the frame dialog reports its bars, the layout dialog pages the
     * layouts it loads 14 to a page with a dot each, the ratio window picks a ratio.
     */
    @Test
    public void chipDialogsReportTheirChoices() {
        Host host = host(null);
        List<String> heard = new java.util.ArrayList<>();
        FrameSwitchDialog frame = new FrameSwitchDialog(host, new FrameSwitchDialog.OnFrameSwitchListener() {
            @Override
            public void onRadiusChanged(int progress) {
                heard.add("radius " + progress);
            }

            @Override
            public void onFrameChanged(int progress) {
                heard.add("frame " + progress);
            }
        });
        frame.performShow();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.SeekBar radius = frame.getView().findViewById(selnelio.medialib.R.id.seekbar_radius);
        radius.setProgress(30);
        frame.getView().findViewById(selnelio.medialib.R.id.sll_frame_reset).performClick();
        assertEquals(List.of("radius 30", "radius 0"), heard);
        assertEquals("frame_reset", Host.calls.get("postEvent")[2]);

        MaskLayoutSwitchDialog layouts = new MaskLayoutSwitchDialog(host, 2, new MaskLayoutSwitchDialog.OnLayoutSwitchListener() {
            @Override
            public void onLayoutSelected(MaskLayoutInfoEntity item) {
                heard.add("layout " + item.getId());
            }

            @Override
            public void onPlayModeChanged(int mode) {
            }
        }, () -> heard.add("show frame"));
        layouts.performShow();
        shadowOf(Looper.getMainLooper()).idle();
        layouts.loadLayouts();
        java.util.ArrayList<MaskLayoutInfoEntity> loaded = new java.util.ArrayList<>();
        for (int i = 0; i < 15; i++) loaded.add(new MaskLayoutInfoEntity("l" + i + ".json", android.R.drawable.btn_star, "l" + i));
        ((com.selnelio.media.common.listener.MediaCommonDataListener<java.util.ArrayList<MaskLayoutInfoEntity>>) Host.calls.get("loadMaskLayouts")[2]).onSuccess(loaded);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pages = layouts.getView().findViewById(selnelio.medialib.R.id.vp_layout);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) layouts.getView().findViewById(selnelio.medialib.R.id.ll_indicator)).getChildCount());
        layouts.getView().findViewById(selnelio.medialib.R.id.ll_frame).performClick();
        assertEquals("show frame", heard.get(heard.size() - 1));

        MaskLayoutRatioSwitchPopWindow ratios = new MaskLayoutRatioSwitchPopWindow(host, ratio -> heard.add("ratio " + ratio.key + ":" + ratio.value));
        ratios.showAt(host.getWindow().getDecorView(), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(selnelio.medialib.R.id.rv_layout_size);
        assertEquals(13, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(second, 1);
        second.itemView.performClick();
        assertEquals("ratio 4.0:5.0", heard.get(heard.size() - 1));
    }

    /** The layout window loaded twice with the same 15 layouts lists them once: still two pages. */
    @Test
    public void layoutWindowLoadedTwiceListsEachLayoutOnce() {
        Host host = host(null);
        MaskLayoutSwitchDialog layouts = new MaskLayoutSwitchDialog(host, 2, new MaskLayoutSwitchDialog.OnLayoutSwitchListener() {
            @Override
            public void onLayoutSelected(MaskLayoutInfoEntity item) {
            }

            @Override
            public void onPlayModeChanged(int mode) {
            }
        }, () -> { });
        layouts.performShow();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<MaskLayoutInfoEntity> loaded = new java.util.ArrayList<>();
        for (int i = 0; i < 15; i++) loaded.add(new MaskLayoutInfoEntity("l" + i + ".json", android.R.drawable.btn_star, "l" + i));
        for (int load = 0; load < 2; load++) {
            layouts.loadLayouts();
            ((com.selnelio.media.common.listener.MediaCommonDataListener<java.util.ArrayList<MaskLayoutInfoEntity>>) Host.calls.get("loadMaskLayouts")[2]).onSuccess(loaded);
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.viewpager.widget.ViewPager pages = layouts.getView().findViewById(selnelio.medialib.R.id.vp_layout);
        assertEquals(2, pages.getAdapter().getCount());
    }

    /**
     * The video editor's mixing player, as its page builds it, on a clip with sound and a chosen
     * music. Its preview editor is the native engine's, absent here: run with the engine's vision
     * package instrumented, its native calls do nothing.
     */
    private VideoEditMixingPlayer mixingPlayer(Host host) {
        VideoEditMixingPlayer player = new VideoEditMixingPlayer(host, new PlayerListener() {
            @Override
            public void onLoadingChanged(boolean loading) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rotation) {
            }

            @Override
            public void onPlayStateChanged(int state) {
            }

            @Override
            public void onError(int what, String message) {
            }

            @Override
            public void onProgress(int current, int duration) {
            }
        });
        // a 10 s 720x1280 clip with a 44.1 kHz sound track, as the engine's probe reports it
        int[] probed = {10000, 720, 1280, 0, 30, 2000000, 2, 44100, 128000, 10000, 10000};
        ClassParameter<?>[] args = new ClassParameter<?>[12];
        args[0] = ClassParameter.from(String.class, "/sdcard/clip.mp4");
        for (int i = 1; i < args.length; i++) args[i] = ClassParameter.from(int.class, probed[i - 1]);
        player.getEditorConfig().setVideoSource(new MetaData(ReflectionHelpers.callConstructor(MediaInfo.class, args), "/sdcard/clip.mp4"));
        player.getEditorConfig().setMusicSource(new MusicInfo(MusicInfo.TYPE_MUSIC_LIB, "m1", "/sdcard/song.mp3", "song", 0, 15000, null));
        return player;
    }

    /** The mixing player's volume setters each set the track they name; the export reads them from its config. */
    @Test
    @Config(instrumentedPackages = "selnelio.venus.vision")
    public void mixingPlayerSetsTheVolumeOfTheTrackItNames() {
        VideoEditMixingPlayer player = mixingPlayer(host(null));
        EditorConfig config = player.getEditorConfig();
        player.setMusicVolume(0.4f);
        assertEquals(0.4f, config.getMusicVolume(), 0f);
        assertEquals(1f, config.getOriginVolume(), 0f);
        player.setOriginVolume(0.7f);
        assertEquals(0.7f, config.getOriginVolume(), 0f);
        assertEquals(0.4f, config.getMusicVolume(), 0f);
        assertEquals(1f, config.getDubbingVolume(), 0f);
        player.release3();
    }

    /** The volume dialog's original-sound slider sets the clip's volume, its music slider the music's. */
    @Test
    @Config(instrumentedPackages = "selnelio.venus.vision")
    public void volumeDialogSlidersEachSetTheirOwnTrack() {
        Host host = host(null);
        VideoEditMixingPlayer player = mixingPlayer(host);
        EditorConfig config = player.getEditorConfig();
        VolumeBalancerDialog dialog = new VolumeBalancerDialog(host, player);
        dialog.performShow();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.SeekBar origin = dialog.getView().findViewById(selnelio.medialib.R.id.seekbar_orign);
        android.widget.SeekBar music = dialog.getView().findViewById(selnelio.medialib.R.id.seekbar_music);
        assertEquals(100, origin.getProgress());
        assertEquals(100, music.getProgress());
        origin.setProgress(30);
        assertEquals(0.3f, config.getOriginVolume(), 1e-6f);
        assertEquals(1f, config.getMusicVolume(), 0f);
        music.setProgress(60);
        assertEquals(0.6f, config.getMusicVolume(), 1e-6f);
        assertEquals(0.3f, config.getOriginVolume(), 1e-6f);
        dialog.dismissSafely();
        player.release3();
    }

    /**
     * Template pages each open their own import dialog: a camera shot taken from the later page's
     * dialog reaches that page alone, not also the page before it in the same host.
     */
    @Test
    public void cameraShotFromALaterImportDialogReachesOnlyItsPage() {
        Host host = host(null);
        List<String> earlier = new java.util.ArrayList<>();
        List<String> later = new java.util.ArrayList<>();
        for (List<String> picked : List.of(earlier, later)) {
            com.prilanor.android.media.ui.modul.tpl.common.widget.MediaImportDialog.newInstance(host, false,
                    new com.prilanor.android.media.ui.modul.tpl.common.widget.MediaImportDialog.ImportCallback() {
                        @Override
                        public boolean allowImport() {
                            return true;
                        }

                        @Override
                        public boolean onImageSelected(String source) {
                            picked.add(source);
                            return true;
                        }
                    }).performShow();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the camera (request 2001) answers the shot
        shadowOf(host).callOnActivityResult(2001, android.app.Activity.RESULT_OK, null);
        assertEquals(List.of(), earlier);
        assertEquals(1, later.size());
    }
}
