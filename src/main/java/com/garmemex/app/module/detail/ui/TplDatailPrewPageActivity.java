/*
 * Hosts a PreImageFragment for a URL on a black background. Callers build the launch Intent with
 * one of the two static factories, and performSetupView reads the extras back, prepares the media
 * cache and hands the URL to the fragment. The "poster" flag picks the fragment mode: "poster"
 * when true and "gif" when false.
 */
package com.garmemex.app.module.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.garmemex.app.R;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.module.discover.fragment.PreImageFragment;

@WindowAnimator(exitA = WindowAnimator.Anim.DISABLE)
public class TplDatailPrewPageActivity extends CommonFragmentActivity {

    @Bind(R.id.fl_content)
    FrameLayout flContent;
    String url;
    private boolean poster;

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Leaves the "poster" extra unset, so performSetupView falls back to its default of true and
     * the fragment opens in "poster" mode.
     */
    public static Intent intentForUrl(Context context, String url) {
        Intent intent = new Intent(context, TplDatailPrewPageActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Sets the same extra as intentForUrl plus an explicit mode. For example, isPoster false makes
     * performSetupView pass "gif" to the fragment.
     */
    public static Intent intentForPoster(Context context, String url, boolean isPoster) {
        Intent intent = new Intent(context, TplDatailPrewPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("poster", isPoster);
        return intent;
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(1, 256);
        setColors(getAppColor(R.color.black));
    }

    @Override
    protected void performSetupView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.performSetupView(root, savedInstanceState);
        url = getIntent().getStringExtra("url");
        poster = getIntent().getBooleanExtra("poster", true);
        // Initialised before the fragment is created and added.
        MediaCacheManager.init(getApplicationContext());
        // The third argument is always false from this screen.
        addContentFragment(PreImageFragment.newInstance(url, poster ? "poster" : "gif", false));
    }
}
