/*
 * Binds the views of a MainMineFragment's layout into the fragment's fields, routes clicks on them
 * to its handler methods, and undoes both on unbind. The constructor looks up each id in the given
 * source view and assigns the typed views to the fragment. It wraps each clickable view in a
 * debouncing listener that calls one fragment method. Clickable views are also kept in this
 * object's own fields so unbind can detach their listeners later. The binding holds the fragment
 * from construction until unbind, which may run only once; after it, both the fragment's fields
 * and the listeners are gone.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.MainFunctionItemView;

public class MainMineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect that it has already
     * run.
     */
    private MainMineFragment target;

    /**
     * Views that received a click listener, kept so unbind can clear each listener; for the last
     * five there is no matching fragment field, so these are the only references to them.
     */
    private View ivUserHeadView;
    private View tvUserNameView;
    private View tvUserHintView;
    private View rlContactCustormerView;
    private View rlVipView;
    private View rlMyOrderView;
    private View rlHelpCenterView;
    private View rlFeedbackView;
    private View rlInviteFriendView;
    private View rlMyCoinView;
    private View rechargeHistroyView;
    private View settingView;
    private View favoritesView;
    private View tradingHistroyView;
    private View makeHistroyView;
    private View specialEffectWorkView;

    /**
     * Must run on the UI thread. Each findRequired* call throws when the id is absent from source,
     * and the quoted description names the field and method in that error, so a layout missing any
     * of these ids fails here rather than later with a null field.
     */
    @UiThread
    public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
        this.target = target;

        target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitleContainer'", RelativeLayout.class);
        target.rlUserStatusBg = Utils.findRequiredViewAsType(source, R.id.rl_user_status, "field 'rlUserStatusBg'", RelativeLayout.class);

        // findRequiredView followed by castView keeps the untyped View for the listener while the
        // field gets the typed ImageView; castView throws with the description if the view is not
        // of that type.
        View ivUserHeadBtn = Utils.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'doViewCheckLogin'");
        target.ivUserHead = Utils.castView(ivUserHeadBtn, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
        ivUserHeadView = ivUserHeadBtn;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a fast double tap calls the handler once.
        ivUserHeadBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doViewCheckLogin();
            }
        });
        // The name and hint texts share the head image's handler, so tapping any of the three
        // header views runs doViewCheckLogin.
        View tvUserNameBtn = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUserName' and method 'doViewCheckLogin'");
        target.tvUserName = Utils.castView(tvUserNameBtn, R.id.tv_username, "field 'tvUserName'", TextView.class);
        tvUserNameView = tvUserNameBtn;
        tvUserNameBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doViewCheckLogin();
            }
        });
        View tvUserHintBtn = Utils.findRequiredView(source, R.id.tv_userhint, "field 'tvUserHint' and method 'doViewCheckLogin'");
        target.tvUserHint = Utils.castView(tvUserHintBtn, R.id.tv_userhint, "field 'tvUserHint'", TextView.class);
        tvUserHintView = tvUserHintBtn;
        tvUserHintBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doViewCheckLogin();
            }
        });

        // Display-only views: they get fields but no listeners, so unbind only nulls them.
        target.tvUserRoleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_mine_user_role_hint, "field 'tvUserRoleHint'", TextView.class);
        target.tvMakeHistroyNum = Utils.findRequiredViewAsType(source, R.id.tv_make_histroy_num, "field 'tvMakeHistroyNum'", TextView.class);
        target.tvSpecialEffectWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_special_effect_work_num, "field 'tvSpecialEffectWorkNum'", TextView.class);
        target.tvTradingHistroyNum = Utils.findRequiredViewAsType(source, R.id.tv_trading_histroy_num, "field 'tvTradingHistroyNum'", TextView.class);
        target.tvFavoriteNum = Utils.findRequiredViewAsType(source, R.id.tv_favorite_num, "field 'tvFavoriteNum'", TextView.class);

        // The contact item's click goes to vipGroup, the handler named in the description, not to
        // a contact-named method.
        View contactCustormerBtn = Utils.findRequiredView(source, R.id.rl_main_mine_contact_custormer, "field 'rlContactCustormer' and method 'vipGroup'");
        target.rlContactCustormer = Utils.castView(contactCustormerBtn, R.id.rl_main_mine_contact_custormer, "field 'rlContactCustormer'", MainFunctionItemView.class);
        rlContactCustormerView = contactCustormerBtn;
        contactCustormerBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.vipGroup();
            }
        });

        View vipBtn = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'vipUpgrade'");
        target.rlVip = Utils.castView(vipBtn, R.id.rl_vip, "field 'rlVip'", MainFunctionItemView.class);
        rlVipView = vipBtn;
        vipBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.vipUpgrade();
            }
        });

        // rlShopman is bound without a click handler, so no listener field is kept for it.
        target.rlShopman = Utils.findRequiredViewAsType(source, R.id.rl_shopman, "field 'rlShopman'", MainFunctionItemView.class);

        View myOrderBtn = Utils.findRequiredView(source, R.id.rl_myorder, "field 'rlMyOrder' and method 'myOrder'");
        target.rlMyOrder = Utils.castView(myOrderBtn, R.id.rl_myorder, "field 'rlMyOrder'", MainFunctionItemView.class);
        rlMyOrderView = myOrderBtn;
        myOrderBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.myOrder();
            }
        });

        View helpCenterBtn = Utils.findRequiredView(source, R.id.rl_helpcenter, "field 'rlHelpCenter' and method 'helpCenter'");
        target.rlHelpCenter = Utils.castView(helpCenterBtn, R.id.rl_helpcenter, "field 'rlHelpCenter'", MainFunctionItemView.class);
        rlHelpCenterView = helpCenterBtn;
        helpCenterBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.helpCenter();
            }
        });

        View feedbackBtn = Utils.findRequiredView(source, R.id.rl_main_mine_feedback, "field 'rlFeedback' and method 'feedback'");
        target.rlFeedback = Utils.castView(feedbackBtn, R.id.rl_main_mine_feedback, "field 'rlFeedback'", MainFunctionItemView.class);
        rlFeedbackView = feedbackBtn;
        feedbackBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // castParam casts the clicked view to RelativeLayout for feedback's single
                // parameter and throws, naming the method and parameter positions, if the view is
                // not one.
                target.feedback(Utils.castParam(view, "doClick", 0, "feedback", 0, RelativeLayout.class));
            }
        });

        View inviteFriendBtn = Utils.findRequiredView(source, R.id.rl_invite_friend, "field 'rlInviteFriend' and method 'doInviteFriend'");
        target.rlInviteFriend = Utils.castView(inviteFriendBtn, R.id.rl_invite_friend, "field 'rlInviteFriend'", MainFunctionItemView.class);
        rlInviteFriendView = inviteFriendBtn;
        inviteFriendBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doInviteFriend();
            }
        });

        View myCoinBtn = Utils.findRequiredView(source, R.id.rl_my_coin, "field 'rlMyCoin' and method 'performMyCoin'");
        target.rlMyCoin = Utils.castView(myCoinBtn, R.id.rl_my_coin, "field 'rlMyCoin'", MainFunctionItemView.class);
        rlMyCoinView = myCoinBtn;
        myCoinBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.performMyCoin();
            }
        });

        target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);

        // From here on, views are bound for clicks only. The fragment gets no field for them, so
        // the views stored here are the only handles unbind can use.
        View rechargeHistroyBtn = Utils.findRequiredView(source, R.id.mfv_main_mine_rechrage_histroy, "method 'performRechargeHistroy'");
        rechargeHistroyView = rechargeHistroyBtn;
        rechargeHistroyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.performRechargeHistroy();
            }
        });

        View settingBtn = Utils.findRequiredView(source, R.id.rl_setting, "method 'mySet'");
        settingView = settingBtn;
        settingBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.mySet();
            }
        });

        View favoritesBtn = Utils.findRequiredView(source, R.id.rl_favorites, "method 'favorites'");
        favoritesView = favoritesBtn;
        favoritesBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.favorites();
            }
        });

        View tradingHistroyBtn = Utils.findRequiredView(source, R.id.rl_trading_histroy, "method 'doClickTradingHistroy'");
        tradingHistroyView = tradingHistroyBtn;
        tradingHistroyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickTradingHistroy();
            }
        });

        View makeHistroyBtn = Utils.findRequiredView(source, R.id.ll_make_histroy, "method 'doClickMakeHistroy'");
        makeHistroyView = makeHistroyBtn;
        makeHistroyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickMakeHistroy();
            }
        });

        View specialEffectWorkBtn = Utils.findRequiredView(source, R.id.rel_special_effect_work, "method 'doClickEffectWork'");
        specialEffectWorkView = specialEffectWorkBtn;
        specialEffectWorkBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClickEffectWork();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MainMineFragment target = this.target;
        // A null target means unbind already ran; throwing turns a double unbind into an immediate
        // error instead of a null dereference further down.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to views of a layout that may be discarded; any fragment
        // code that runs after unbind sees null in these fields.
        target.rlTitleContainer = null;
        target.rlUserStatusBg = null;
        target.ivUserHead = null;
        target.tvUserName = null;
        target.tvUserHint = null;
        target.tvUserRoleHint = null;
        target.tvMakeHistroyNum = null;
        target.tvSpecialEffectWorkNum = null;
        target.tvTradingHistroyNum = null;
        target.tvFavoriteNum = null;
        target.rlContactCustormer = null;
        target.rlVip = null;
        target.rlShopman = null;
        target.rlMyOrder = null;
        target.rlHelpCenter = null;
        target.rlFeedback = null;
        target.rlInviteFriend = null;
        target.rlMyCoin = null;
        target.tvFavorite = null;


        // Each anonymous listener captured the fragment, so clearing the listeners breaks the
        // view-to-fragment link before the binding drops its own view references.
        ivUserHeadView.setOnClickListener(null);
        ivUserHeadView = null;
        tvUserNameView.setOnClickListener(null);
        tvUserNameView = null;
        tvUserHintView.setOnClickListener(null);
        tvUserHintView = null;
        rlContactCustormerView.setOnClickListener(null);
        rlContactCustormerView = null;
        rlVipView.setOnClickListener(null);
        rlVipView = null;
        rlMyOrderView.setOnClickListener(null);
        rlMyOrderView = null;
        rlHelpCenterView.setOnClickListener(null);
        rlHelpCenterView = null;
        rlFeedbackView.setOnClickListener(null);
        rlFeedbackView = null;
        rlInviteFriendView.setOnClickListener(null);
        rlInviteFriendView = null;
        rlMyCoinView.setOnClickListener(null);
        rlMyCoinView = null;
        rechargeHistroyView.setOnClickListener(null);
        rechargeHistroyView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        favoritesView.setOnClickListener(null);
        favoritesView = null;
        tradingHistroyView.setOnClickListener(null);
        tradingHistroyView = null;
        makeHistroyView.setOnClickListener(null);
        makeHistroyView = null;
        specialEffectWorkView.setOnClickListener(null);
        specialEffectWorkView = null;
    }
}
