package com.prilanor.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.media.ui.common.widget.MediaNewCommonDialog;
import com.prilanor.android.media.ui.common.widget.MediaPlayerDialog;
import com.prilanor.android.media.ui.core.player.EditorPlayerListener;
import com.prilanor.android.media.ui.core.player.MediaEditorPlayer;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.player.KsyPlayerView;
import com.prilanor.android.ui.custom.player.MediaMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import selnelio.medialib.R;

/**
 * The media editor's older screens, built and opened by nothing: its test console, declared
 * in the manifest (nothing in the app starts it), and its common dialog (no built page shows it),
 * and its player dialog, each on its own host as the framework runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EditorConsoleTest {

    private static List<String> entries(Spinner spinner) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) shown.add(spinner.getAdapter().getItem(i).toString());
        return shown;
    }

    @Test
    public void consoleListsTheTplsFolderAndItsDialogAnswersItsButtons() throws Exception {
        // the storage root's tpls folder: a template, an image, and a file that is neither
        File folder = new File(Environment.getExternalStorageDirectory(), "tpls");
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"spring_tpl.zip", "cover_image.jpg", "notes.txt"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        MediaConsoleActivity console = Robolectric.buildActivity(MediaConsoleActivity.class).setup().get();
        assertEquals(List.of("--选择主题模板--", "spring_tpl.zip"), entries(console.findViewById(R.id.spinner_tpl_selector)));
        assertEquals(List.of("--请选择图片--", new File(folder, "cover_image.jpg").getAbsolutePath()),
                entries(console.findViewById(R.id.spinner_image_selector)));

        // the common dialog: title and message shown, the two-button row with the given labels
        MediaNewCommonDialog dialog = MediaNewCommonDialog.show(console, "保存草稿", "退出前保存吗", "保存", "不保存");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("保存草稿", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("退出前保存吗", ((TextView) root.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("保存", ((TextView) root.findViewById(R.id.btn_yes)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.btn_force).getVisibility());
        // without a listener a button closes it
        root.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // with a listener the buttons go to it (as written: yes to onCancel, cancel to onConfirm),
        // and its dismissal is reported once; an empty title hides the title row
        List<String> heard = new ArrayList<>();
        MediaNewCommonDialog asked = MediaNewCommonDialog.show(console, "", "退出前保存吗", "保存", "不保存")
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(DialogBase alert) {
                        heard.add("cancel");
                        alert.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogBase alert) {
                        heard.add("confirm");
                    }

                    @Override
                    public void onDismissed(DialogBase alert) {
                        heard.add("dismissed");
                    }
                });
        asked.show();
        shadowOf(Looper.getMainLooper()).idle();
        View askedRoot = asked.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, askedRoot.findViewById(R.id.fl_title).getVisibility());
        askedRoot.findViewById(R.id.btn_cancel).performClick();
        askedRoot.findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirm", "cancel", "dismissed"), heard);
        assertFalse(asked.isShowing());

        // the player dialog: a player in the middle, released when the dialog goes
        MediaPlayerDialog player = new MediaPlayerDialog(console);
        player.show();
        shadowOf(Looper.getMainLooper()).idle();
        KsyPlayerView playerView = player.getDialog().getWindow().getDecorView().findViewById(R.id.media_ksy_player);
        playerView.setMonitor(new MediaMonitor() {
            @Override
            public void onReleased() {
                heard.add("player released");
            }
        });
        player.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player released", heard.get(heard.size() - 1));
    }

    /**
     * The older editor's player (its effect page's) seeks by a ratio of the video, as a drag on its
     * seek bar asks: a quarter of a 10 s video, with a dubbing track in place.
     */
    @Test
    public void olderEditorPlayerSeeksToARatioOfTheVideo() throws Exception {
        List<String> heard = new ArrayList<>();
        EditorConfig config = new EditorConfig(null);
        MetaData video = new MetaData(null, "/sdcard/clip.mp4");
        video.durationMs = 10000;
        config.setVideoSource(video);
        MediaEditorPlayer player = new MediaEditorPlayer(RuntimeEnvironment.getApplication(), config, new EditorPlayerListener() {
            @Override
            public void onTrackUpdated() {
                heard.add("tracks");
            }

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
                heard.add("error " + message);
            }

            @Override
            public void onProgress(int current, int duration) {
            }
        });
        File dubbing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dubbing.aac");
        assertTrue(dubbing.createNewFile());
        player.applyDubbing(dubbing.getAbsolutePath());
        player.seekToRatio(16, 0.25f);
        player.seekToRatio(16, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the dubbing went in without an error, and the seeks reported none
        assertEquals(List.of(), heard);
    }
}
