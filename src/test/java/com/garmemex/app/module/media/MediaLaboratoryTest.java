package com.garmemex.app.module.media;

import android.os.Looper;
import android.view.View;

import com.garmemex.app.R;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryActivity;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnelio.venus.helper.Hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media laboratory (MediaLaboratoryActivity): the chosen video output mode is stored, drives the
 * encoder flags and is shown again when the screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLaboratoryTest {

    @Test
    public void outputModeIsStoredAndReadBack() {
        MediaLaboratoryActivity lab = Robolectric.buildActivity(MediaLaboratoryActivity.class).setup().get();
        // Nothing stored yet: the HD branch is taken and, hard encoding being unsupported, soft HD.
        assertEquals(2, MediaLaboratoryHelper.getOutputType());
        assertTrue(Hand.kEnable_X264_Soft_Encode[0]);
        assertEquals(View.GONE, lab.findViewById(R.id.mfv_media_laboratory_video_heigh).getVisibility());

        lab.findViewById(R.id.mfv_media_laboratory_video_def).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MediaLaboratoryHelper.getOutputType());
        assertFalse(Hand.kEnable_X264_Soft_Encode[0]);
        assertFalse(Hand.kEnable_H265_Hard_Encode[0]);

        // Reopened, the screen keeps the default and the stored value stays 0.
        Robolectric.buildActivity(MediaLaboratoryActivity.class).setup();
        assertTrue(MediaLaboratoryHelper.isDefaultOutputType());
    }
}
