/*
 * Builds a label for the active host environment. It checks the debug config's flags in a fixed
 * order (debug, preduce, official, custom) and returns a Chinese prefix joined to that mode's
 * host, or "" when no flag is set.
 */
package com.garmemex.app.core.http.helper;

import com.prilanor.android.httpcommon.BHBHostSwitcher;
import com.prilanor.android.httpcommon.DebugConfig;
import com.prilanor.android.module.common.core.config.NativeData;
import com.prilanor.android.module.common.core.http.FTHostSwitcher;

public class FTHostEnvHelper {
    public static String describeHostEnv() {
        DebugConfig debugConfig = NativeData.getInstance().getDebugConfig();
        BHBHostSwitcher switcher = new FTHostSwitcher();
        // The first true flag in the chain wins; e.g. debug and custom both set gives the debug
        // label. The custom mode uses getCustomHost, while the others use the switcher's first
        // entry.
        String env = debugConfig.isDebug() ? "测试" + switcher.debug()[0] :
                debugConfig.isPreduce() ? "预备" + switcher.preduce()[0] :
                        debugConfig.isOfficial() ? "正式" + switcher.produce()[0] :
                                debugConfig.isCustom() ? "自定义" + debugConfig.getCustomHost() :
                                        "";
        return env;
    }
}
