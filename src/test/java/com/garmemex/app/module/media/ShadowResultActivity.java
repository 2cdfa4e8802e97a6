package com.garmemex.app.module.media;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity keeps a result only in the shadow; the framework's Activity keeps it
 * in mResultCode/mResultData, which the app core's ActivityBase reads back when it finishes
 * (setResultData), so a screen that calls setResult and then finish() reports RESULT_CANCELED under
 * the plain shadow. This one keeps both, as on a device.
 * Use: @Config(shadows = ShadowResultActivity.class).
 */
@Implements(Activity.class)
public class ShadowResultActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Override
    @Implementation
    protected void setResult(int resultCode, Intent data) {
        super.setResult(resultCode, data);
        ReflectionHelpers.setField(Activity.class, activity, "mResultCode", resultCode);
        ReflectionHelpers.setField(Activity.class, activity, "mResultData", data);
    }
}
