package com.garmemex.app.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.AppServer;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.DragRefreshListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback (route "feedback"): the text must hold fifteen characters before it is sent, and it is sent
 * with the type the user chose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class)
public class FeedbackTest {

    @Test
    public void feedbackNeedsFifteenCharacters() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("too short");
        assertFalse(feedback.checkInput());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("导出的视频没有声音，换了模板也一样");
        assertTrue(feedback.checkInput());
    }

    /**
     * The log that a feedback uploads is the day's log that the app's logger writes (a warning and
     * above, into the log folder): its copy holds what the app logged.
     */
    @Test
    public void feedbackUploadsTheDaysLogOfTheApp() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Logcat.forClass(FeedbackTest.class).warn("export failed: no audio track");
        AppServer.await(() -> {
            File copy = new File(feedback.createLogFile());
            try {
                return copy.exists() && new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8)
                        .contains("export failed: no audio track");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void feedbackIsSentWithTheChosenType() throws Exception {
        AppServer server = new AppServer();
        try {
            server.point();
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            RecyclerView types = feedback.findViewById(R.id.rv_feedback_type_list);
            AppServer.await(() -> typeNamed(types, "功能建议") != null);
            AppServer.tapItem(types, typeNamed(types, "功能建议"));
            ((EditText) feedback.findViewById(R.id.et_content)).setText("导出的视频没有声音，换了模板也一样");
            AppServer.tap(feedback.getTitleBar().findViewById(R.id.tv_options));
            AppServer.await(() -> server.said("[feedback] fb3: 导出的视频没有声音"));
        } finally {
            server.close();
        }
    }

    /** The title bar's back button has its icon on the left alone: no other side gets drawable padding. */
    @Test
    public void backButtonPadsOnlyTheSideOfItsIcon() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView back = feedback.getTitleBar().findViewById(R.id.tv_back);
        assertTrue(back.getCompoundDrawables()[0] != null);
        assertEquals(back.getPaddingRight(), back.getCompoundPaddingRight());
        assertEquals(back.getPaddingTop(), back.getCompoundPaddingTop());
    }

    private static View typeNamed(RecyclerView types, String name) {
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView text = types.getChildAt(i).findViewById(R.id.tv_list_item_feed_back_list_name);
            if (text != null && name.contentEquals(text.getText())) return types.getChildAt(i);
        }
        return null;
    }
}
