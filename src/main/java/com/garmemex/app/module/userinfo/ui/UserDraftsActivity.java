/*
 * Lists the current user's drafts in a ViewPager with a tab strip, plus a drop-down tab picker
 * that can be opened over the pages. The picker and its mask are shown and hidden with animations,
 * and a finish or back request first closes an open picker. When the activity on top of the
 * navigation stack is MediaCoreActivity at setup, setup posts a draft count of 0 and adds a close
 * option. That option clears the saved unfinished template and finishes the activity.
 */
package com.garmemex.app.module.userinfo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.selnelio.tools.annotation.AccessPermission;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.mainframe.event.UpdateUserDraftNumEvent;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.userinfo.adapter.UserDraftPagerAdapter;
import com.garmemex.app.module.userinfo.helper.UserUnfinshCoinTplHelper;
import com.garmemex.app.module.userinfo.widget.TabPickerView;

import org.greenrobot.eventbus.EventBus;

/**
 * @target 个人草稿列表
 */
@AccessPermission("USER")
public class UserDraftsActivity extends LocalActivityBase implements TabPickerView.OnCloseListener {
    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @Bind(R.id.navigation)
    PagerSlidingTabStrip navigation;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.tab_picker)
    TabPickerView tabPickerView;
    @Bind(R.id.trans_layout)
    View transLayout;


    /**
     * Read from the "draft_id" extra and passed to UserDraftPagerAdapter; orderNo is read from
     * "orderNo" but not used here.
     */
    public String draftId;
    public String orderNo;

    /**
     * The animation is attached before setting GONE so the exit animation plays on the picker and
     * the mask together.
     */
    private void hideTabPicker() {
        tabPickerView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
        tabPickerView.setVisibility(View.GONE);
        transLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.mask_out));
        transLayout.setVisibility(View.GONE);
    }

    /**
     * Made VISIBLE before the enter animation is attached so the animation has a visible view to
     * run on.
     */
    private void showTabPicker() {
        tabPickerView.setVisibility(View.VISIBLE);
        tabPickerView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
        transLayout.setVisibility(View.VISIBLE);
        transLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.mask_in));
    }

    /**
     * While the picker is open, a finish or back request only closes it and returns false; the
     * next request goes to the base class.
     */
    @Override
    protected boolean performRequestFinish(boolean backPressed) {
        if(tabPickerView.getVisibility() == View.VISIBLE) {
            hideTabPicker();
            return false;
        } else {
            return super.performRequestFinish(backPressed);
        }
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        draftId = getIntent().getStringExtra("draft_id");
        orderNo = getIntent().getStringExtra("orderNo");
        actionTitleBar.setTitle(getString(R.string.setting_drafts));
        // Checked once during setup; if MediaCoreActivity is on top, the title bar gets a close
        // option and a draft-count event of 0 is posted.
        if(Navigation.getTopActivity() instanceof MediaCoreActivity){
            EventBus.getDefault().post(new UpdateUserDraftNumEvent(0));
            actionTitleBar.setOptions(R.drawable.btn_media_action_close_selector);
            actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
                @Override
                public void onOptionsClick() {
                    // Clears the stored unfinished template for the current user before leaving
                    // through the close option.
                    UserUnfinshCoinTplHelper.clearShowTpl();
                    Navigation.isActivityPresent(MainFrameActivity.class);
                    finish();
                }
            });
        }

        UserDraftPagerAdapter adapter = new UserDraftPagerAdapter(draftId, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to 4 pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        navigation.setViewPager(viewPager);

        // The picker reports its choice through onItemSelected below.
        tabPickerView.setOnCloseListener(this);
    }

    @OnClick({R.id.iv_close})
    public void close() {
        hideTabPicker();
    }

    /**
     * Always closes the picker; a position of -1 leaves the current page as it is.
     */
    @Override
    public void onItemSelected(int position) {
        hideTabPicker();

        if(position != -1) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Highlights the page already shown so the picker opens on the current tab.
     */
    @OnClick({R.id.iv_actionbar_left})
    public void open() {
        showTabPicker();
        tabPickerView.setSelectedPos(viewPager.getCurrentItem());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_drafts;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
