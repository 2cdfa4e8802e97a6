/*
 * Shows a TopicCollectionFragment for one topic category under a styled title bar.
 * performSetupView reads the title, topicCategoryId and type extras and defaults type to "video".
 * It closes the activity when no id is given. Otherwise it applies any explicit title and then
 * adds the fragment into fl_content through showTopicCollection.
 */
package com.garmemex.app.module.collection.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.app.core.ViewComponent;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.module.collection.fragment.TopicCollectionFragment;

/**
 * The route pattern has a topicCategoryId placeholder with the same name as the extra read in
 * performSetupView. The exit window animation is disabled.
 */
@Router("topic_set/:topicCategoryId")
@WindowAnimator(exitA = WindowAnimator.Anim.DISABLE)
public class TplCollectionNavActivity extends CommonFragmentActivity {
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    String title2;
    String topicCategoryId;
    private String type;

    /**
     * Uses add rather than replace, so each call puts another fragment into fl_content.
     * commitAllowingStateLoss lets the commit run even after state has been saved, at the cost of
     * that change not being restored.
     */
    public void showTopicCollection() {
        initTitleBar();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, TopicCollectionFragment.createWithCategory(type, topicCategoryId))
                .commitAllowingStateLoss();
    }

    public void initTitleBar() {
        getActionTitleBar().setBackgroundColor(getAppColor(R.color.app_main_color));
        getActionTitleBar().setBack(getResources().getDrawable(R.drawable.btn_common_white_back), " ");
        getActionTitleBar().setTitleColor(R.color.white);
        getActionTitleBar().setTitleSize(18);
        getActionTitleBar().hideBottomLine();
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        setColors(getAppColor(R.color.app_main_color));
        appendThemeFlags(actionBarFlag);
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);
        title2 = getIntent().getStringExtra("title");

        topicCategoryId = getIntent().getStringExtra("topicCategoryId");
        type = getIntent().getStringExtra("type");


        // The default is applied before the id check, so a missing "type" extra becomes "video".
        if (TextUtils.isEmpty(type)) {
            type = "video";
        }

        // With no category id there is nothing to show, so the activity closes before adding any
        // fragment.
        if (TextUtils.isEmpty(topicCategoryId)) {
            finish();
            return;
        }
        // An empty title leaves the bar's current title in place.
        if (!TextUtils.isEmpty(title2)) {

            getActionTitleBar().setNoLimitTitle(title2);
        }

        showTopicCollection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

}
