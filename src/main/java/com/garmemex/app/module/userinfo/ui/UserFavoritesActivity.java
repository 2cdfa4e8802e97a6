package com.garmemex.app.module.userinfo.ui;

import android.os.Bundle;

import com.garmemex.app.R;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.module.userinfo.fragment.UserFavoritesFragment;

public class UserFavoritesActivity extends CommonFragmentActivity {

    @Override
    public void onReady() {
    }

    @Override
    public void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setThemeRes(R.style.ActivityPull);
        applyTransitionFlags(new int[]{65536});
    }

    @Override
    public void setupTitleBar() {
        setTitleText(getString(R.string.user_favorites));
        // The content fragment is added here together with the title, not in onReady, which does
        // nothing.
        addFragment(R.id.fl_content, UserFavoritesFragment.newInstance());
    }
}
