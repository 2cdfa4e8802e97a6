/*
 * Deprecated title bar that, when inflated with attributes, applies the app's back icon,
 * background and option colour, and in debug builds shows a description of the host environment.
 */
package com.garmemex.app.basic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.garmemex.app.R;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.core.http.helper.FTHostEnvHelper;

@Deprecated
public class ActionTitleBar extends CommonTitleBar {

    /**
     * This constructor skips initInfo, so bars created in code keep the superclass defaults unless
     * initInfo is called explicitly.
     */
    public ActionTitleBar(Context context) {
        super(context);
    }

    public ActionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInfo();
    }

    public void initInfo() {
        setLeftBackDrawble(R.drawable.ic_common_back);
        setBackgroundResource(R.color.actionbar_bg_color);
        setOptionColor(R.color.app_main_color);
        // Both the debug line's visibility and its text depend on the build type, so release
        // builds never compute the host description.
        setDebugInfoVisible(AppBuildConfig.isDebugBuild());
        if (AppBuildConfig.isDebugBuild()) {
            setDebugInfoText(FTHostEnvHelper.describeHostEnv());
        }
    }
}
