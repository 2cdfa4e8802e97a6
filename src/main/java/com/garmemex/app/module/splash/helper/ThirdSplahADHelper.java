/*
 * Reports whether the config selects either of its two third-party splash ad types.
 */
package com.garmemex.app.module.splash.helper;

import com.garmemex.app.config.GlobalConfig;

public class ThirdSplahADHelper {
    public static boolean isThirdPartyAdEnabled() {
        return GlobalConfig.getConfigInfo().isSplashAdTypeGdt()
                || GlobalConfig.getConfigInfo().isSplashAdTypeTt();
    }
}
