/*
 * Hosts one fragment, named by class in the launching Intent, inside the fl_content container,
 * with an optional action title bar above it. The Intent extras are read twice: performPreLoad
 * uses the title-bar flag to choose theme flags, and performSetupView then sets up the bar, the
 * title and the fragment. The fragment is created only when fl_content is empty, so a fragment the
 * FragmentManager restored after the activity was recreated is not added a second time.
 */
package com.garmemex.app.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.garmemex.app.R;

/**
 * 通用 Activity，由 Intent 指定的 Fragment 填充内容
 */
public class CommonFragmentActivity extends LocalActivityBase {

    private boolean showTitleBar;
    private String title;
    private String fragmentName;
    private Bundle fragmentBundle;

    /**
     * Adds the fragment to the container viewId in its own transaction and commits it, so the add
     * runs later rather than at once. A null fragment is ignored, and a null or empty tag adds it
     * without a tag.
     */
    public void addFragment(@IdRes int viewId, Fragment fragment, String tag) {
        if (fragment != null
            && getSupportFragmentManager() != null
            && getSupportFragmentManager().beginTransaction() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();;
            if (TextUtils.isEmpty(tag)) {
                transaction.add(viewId, fragment);
            } else {
                transaction.add(viewId, fragment, tag);
            }
            transaction.commit();
        }
    }

    public void addContentFragment(Fragment fragment) {
        addFragment(R.id.fl_content, fragment, null);
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(2);
        // The title bar is shown by default when the extra is missing.
        showTitleBar = getIntent().getBooleanExtra("intent_key_is_show_title_bar", true);
        if (showTitleBar) {
            appendThemeFlags(2, actionBarFlag);
        }
    }

    @Override
    protected void performSetupView(@NonNull View layout, @Nullable Bundle savedInstanceState) {
        super.performSetupView(layout, savedInstanceState);
        // The extras are read again here because performPreLoad only kept the title-bar flag.
        title = getIntent().getStringExtra("intent_key_title");
        showTitleBar = getIntent().getBooleanExtra("intent_key_is_show_title_bar", true);
        if (showTitleBar) {
            getActionTitleBar().setDriverLineVisible(true);
        }
        fragmentName = getIntent().getStringExtra("intent_key_is_fragment_name");
        fragmentBundle = getIntent().getBundleExtra("intent_key_is_fragment_bundle");
        // The container check stops a second copy from being stacked on a restored fragment.
        if (!TextUtils.isEmpty(fragmentName)
            && getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            // Fragment.instantiate builds the class by name through its no-argument constructor,
            // and the bundle, which may be null, becomes its arguments.
            addFragment(R.id.fl_content,
                Fragment.instantiate(getTheActivity(), fragmentName, fragmentBundle), null);
        }
        if (!showTitleBar) {
            getActionTitleBar().setVisibility(View.GONE);
        }
        // Without a title extra, the bar keeps whatever title the base class set.
        if (!TextUtils.isEmpty(title)) {
            setActionTitle(title);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity_base_fragment_layout;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
