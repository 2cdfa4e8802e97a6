/*
 * Hosts a single AllRecCollectionFragment under a fixed title. When the view is set up, the
 * activity reads the "type" extra and uses "video" when it is null or empty. It then styles the
 * title bar and adds the fragment built for that type, so the fragment always receives a non-empty
 * type.
 */
package com.garmemex.app.module.collection.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.module.collection.fragment.AllRecCollectionFragment;

@Router("topic_set_list")
public class AllRecCollectionActivity extends CommonFragmentActivity {
    private String contentType;

    public void initTitleBar() {
        getActionTitleBar().setTitleSize(18);
        getActionTitleBar().setTitle("全部合集");
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(2);
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);
        Intent intent = getIntent();
        contentType = intent.getStringExtra("type");
        intent.getStringExtra("title");

        // An absent or empty "type" extra falls back to "video". For example, opening the route
        // with no extras creates the fragment with "video".
        if (TextUtils.isEmpty(contentType)) {
            contentType = "video";
        }

        // The title bar is styled before the content fragment is added.
        initTitleBar();
        addContentFragment(AllRecCollectionFragment.createWithType(contentType));
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Returns the context that ViewComponent resolves for this activity, rather than the
        // activity itself.
        return ViewComponent.getGlobalContext(this);
    }

}
