package com.garmemex.app.module.review;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import selnelio.venus.helper.MediaInfo;
import selnelio.venus.vision.Vision;

/**
 * Stand-in for the native media engine's probe (Vision.getMediaInfo is a JNI method; the engine's
 * library is absent on a JVM host): every file reads as no video (no size, no duration), as a
 * picture does. Use: @Config(shadows = ShadowVision.class, instrumentedPackages = "selnelio.venus.vision").
 */
@Implements(value = Vision.class, isInAndroidSdk = false)
public class ShadowVision {

    @Implementation
    protected static MediaInfo getMediaInfo(String inputPath) {
        ClassParameter<?>[] args = new ClassParameter<?>[12];
        args[0] = ClassParameter.from(String.class, inputPath);
        for (int i = 1; i < args.length; i++) {
            args[i] = ClassParameter.from(int.class, 0);
        }
        return ReflectionHelpers.callConstructor(MediaInfo.class, args);
    }
}
