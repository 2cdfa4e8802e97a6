package com.garmemex.app.module.navigation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.selnelio.tools.SharedPreferencesUtils;
import com.garmemex.app.basic.utils.Base64Utils;

/**
 * The guide flag is one string preference. isGuideShown returns true only while that preference is
 * empty or absent.
 */
public class FirstGuideHelper {

    public static boolean isGuideShown(Context context) {
        String value = SharedPreferencesUtils.getPreference(context, "sp_key_guide_pull", "");
        return TextUtils.isEmpty(value);
    }

    public static void markGuideShown(Context context) {
        SharedPreferencesUtils.putPreference(context, "sp_key_guide_pull", Base64Utils.encode("getGuide"));
    }

    /**
     * The album's publish guide has a flag of its own, kept as the pull guide's is.
     */
    public static boolean isPublishGuideNeeded(Context context) {
        String value = SharedPreferencesUtils.getPreference(context, "sp_key_guide_album_publish", "");
        return TextUtils.isEmpty(value);
    }

    public static void setPublishGuideShown(Context context) {
        SharedPreferencesUtils.putPreference(context, "sp_key_guide_album_publish", Base64Utils.encode("getGuide"));
    }

    /**
     * The album page's mini program mark has a flag of its own, kept as the pull guide's is.
     */
    public static boolean isProgramRecommendNeeded(Context context) {
        String value = SharedPreferencesUtils.getPreference(context, "sp_key_guide_album_program", "");
        return TextUtils.isEmpty(value);
    }

    public static void setProgramRecommendShown(Context context) {
        SharedPreferencesUtils.putPreference(context, "sp_key_guide_album_program", Base64Utils.encode("getGuide"));
    }
}
