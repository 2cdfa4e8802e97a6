/*
 * Persists the video output mode as an int flag under one key and turns it into two encoder
 * switches held in the first slot of arrays on Hand. updateEncodeFlags derives those switches from
 * the capability checks and the stored mode, then writes back the mode that matches them.
 */
package com.garmemex.app.module.media.laboratory;

import com.prilanor.android.tools.common.helper.AppInternalFlagHelper;
import com.selnelio.tools.SystemKits;
import com.garmemex.app.basic.application.CoreApplication;

import selnelio.venus.helper.Hand;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stores the chosen video output type and applies it to the encoder flags.
 */

public class MediaLaboratoryHelper {

    /**
     * 0: default, 1: hard-encoded HD, 2: soft-encoded HD
     */
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoOutputType { }

    private MediaLaboratoryHelper() {
    }

    /**
     * Always false, so the hard H265 switch computed in updateEncodeFlags is always false too.
     */
    public static boolean supportsH265HardEncode() {
        return false;
    }

    public static boolean supportsHardEncode() {
        return false;
    }

    @VideoOutputType
    public static int getOutputType() {
        // Returns -1 when the flag was never saved, which matches none of the modes 0, 1 or 2.
        return (Integer) AppInternalFlagHelper.getFlag(CoreApplication.getInstance2(), "sp_video_output_type_new", -1);
    }

    /**
     * 重置画质
     */
    public static void resetOutputType() {
        updateEncodeFlags();
    }


    public static boolean isHighQualitySupported() {
        return supportsHardEncode() || isSoftEncodeAvailable();
    }

    public static boolean isSoftEncodeAvailable() {
        return SystemKits.isLollipopOrLater();
    }

    public static boolean isDefaultOutputType() {
        return getOutputType() == 0;
    }

    public static boolean isSoftOutputType() {
        return 2 == getOutputType();
    }

    public static void updateEncodeFlags() {
        // Example: stored mode 2 on Lollipop or later gives soft true and saves 2 again; a
        // never-saved mode (-1) gives both false and saves 0.
        Hand.kEnable_H265_Hard_Encode[0] = supportsHardEncode() && supportsH265HardEncode();
        Hand.kEnable_X264_Soft_Encode[0] = isSoftEncodeAvailable() && isSoftOutputType();

        if (Hand.kEnable_H265_Hard_Encode[0]) {
            saveOutputType(1);
        } else if (Hand.kEnable_X264_Soft_Encode[0]) {
            saveOutputType(2);
        } else {
            saveOutputType(0);
        }
    }

    public static void saveOutputType(@VideoOutputType int outputType) {
        AppInternalFlagHelper.putFlag(CoreApplication.getInstance2(), "sp_video_output_type_new", outputType);
    }
}
