/*
 * Hosts a TplMakeHistoryFragment in the layout's container. registerLifecycle applies the theme
 * and a flag before initData sets the title and adds the fragment.
 */
package com.garmemex.app.module.userinfo.ui;

import android.os.Bundle;

import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.module.userinfo.fragment.TplMakeHistoryFragment;

public class TplMakeHistoryActivity extends BaseCoreActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tpl_make_history;
    }

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);

        setThemeRes(R.style.ActivityPull);
        addFlags(new int[]{65536});
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setTitle(R.string.make_histroy_str);
        // A new fragment is created each time initData runs and is placed into R.id.container.
        TplMakeHistoryFragment fragment =new TplMakeHistoryFragment();
        addFragment(R.id.container,fragment);
    }
}
