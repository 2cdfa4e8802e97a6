/*
 * Screen for the user's favorites that hosts a fragment. It sets a theme and a flag before setup,
 * then sets the title and places a UserFavoritesFragment into the content area.
 */
package com.garmemex.app.module.userinfo.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmemex.app.R;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.module.userinfo.fragment.UserFavoritesFragment;

public class UserFavoritesActivity extends CommonFragmentActivity {

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        // The theme and flag are applied in the pre-load step, after the base call and before view
        // setup.
        super.performPreLoad(savedInstanceState);
        setTheme(R.style.ActivityPull);
        appendThemeFlags(65536);
    }

    @Override
    protected void performSetupView(@NonNull View layout, @Nullable Bundle savedInstanceState) {
        super.performSetupView(layout, savedInstanceState);
        setActionTitle(getString(R.string.user_favorites));
        // The content fragment is added here together with the title.
        addFragment(R.id.fl_content, UserFavoritesFragment.newInstance(), null);
    }
}
