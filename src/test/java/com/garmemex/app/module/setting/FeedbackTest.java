package com.garmemex.app.module.setting;

import android.widget.EditText;

import com.garmemex.app.R;
import com.prilanor.android.ui.DragRefreshListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback (route "feedback"): the text must hold fifteen characters before it is sent.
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
}
