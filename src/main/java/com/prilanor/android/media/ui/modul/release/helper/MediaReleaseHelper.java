/*
 * Static helpers for the release flow. They show a praise dialog that opens the app market, gated
 * by a per-version counter; read the host's Tiktok share flag; and write a type value into an
 * extras map.
 */
package com.prilanor.android.media.ui.modul.release.helper;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.tools.common.helper.AppInternalFlagHelper;
import com.selnelio.tools.SysSettingUtils;

import selnelio.medialib.media.controller.MediaConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MediaReleaseHelper {
    public static void showPraiseDialog(ActivityBase activity) {
        // The counter is stored per app version. The dialog appears only on the call that finds it
        // at 1, which is the second call. Each call up to the fourth adds one. From then on the
        // stored 3 makes the method return at once, so the dialog never shows again.
        int show = AppInternalFlagHelper.getIntFlagForVersion(activity, "sp_key_show_app_market_dialog");

        if (show > 2) return;

        if (++show == 2) {
            new PraiseDialog(activity, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    SysSettingUtils.openAppMarket(activity);
                    return null;
                }
            }).performShow();
        }

        AppInternalFlagHelper.incrementFlagForVersion(activity, "sp_key_show_app_market_dialog");
    }

    /**
     * The Tiktok share button shows when the host's config says so (setShowTiktokShareBtn).
     */
    public static boolean isTiktokShareAvailable(Context context, MediaConfig config) {
        // A null config counts as unavailable.
        return config != null && config.isShowTiktokShareBtn;
    }

    /**
     * A null extra is skipped. The return value is the constant 69 in every case.
     */
    public static int putTypeExtra(MediaContract contract, int type, ArrayMap<String, Object> extra) {
        if (extra != null) {
            extra.put("bundle_key_type", type);
        }

        return 69;
    }
}
