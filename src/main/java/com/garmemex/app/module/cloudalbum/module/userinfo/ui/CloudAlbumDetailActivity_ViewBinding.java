/*
 * Connects CloudAlbumDetailActivity to its layout: the constructor looks up each required view
 * under the root, stores it in the matching activity field, and attaches debounced click listeners
 * that call the activity's handlers. Nine clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after the activity's fields have been nulled. Both
 * btn_search and ll_cloud_album_search call onClickSearch. A second unbind throws
 * IllegalStateException.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout;

public class CloudAlbumDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; this field also tells unbind whether it has
     * already run.
     */
    private CloudAlbumDetailActivity target;

    /**
     * This field and the other View fields below exist only so unbind can remove the click
     * listeners; the activity's own fields are already null by then.
     */
    private View viewBtnBack;

    private View viewBtnOption;

    private View viewBtnSearch;

    private View viewBtnWechat;

    private View viewBtnPhone;

    private View viewBtnProgram;

    private View viewBtnCode;

    private View viewBtnShare;

    private View viewLlSearch;

    @UiThread
    public CloudAlbumDetailActivity_ViewBinding(CloudAlbumDetailActivity target) {
        // The decor view is the top of the window's hierarchy, so every lookup searches the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudAlbumDetailActivity_ViewBinding(final CloudAlbumDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, which is needed both as a plain View for its listener
        // and as a typed field on the activity.
        View view;
        // Each required lookup fails with an exception naming the field if the layout has no view
        // with that id, so a renamed id fails at bind time, not later.
        target.stateFrameLayout = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'stateFrameLayout'", LocalStateFrameLayout.class);
        target.llToolBarMenu = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar_menu, "field 'llToolBarMenu'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_cloud_album_detail_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_cloud_album_detail_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.llTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_cloud_album_detail_top_container, "field 'llTopContainer'", LinearLayout.class);
        target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.tb_cloud_album_detail_layout, "field 'toolBarLayout'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The description names both the field and the handler method, so a lookup failure reports
        // both.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        // A debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_option, "field 'btnOption' and method 'onClickOption'");
        target.btnOption = Utils.castView(view, R.id.btn_option, "field 'btnOption'", ImageView.class);
        viewBtnOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOption();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClickSearch'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageView.class);
        viewBtnSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch();
            }
        });
        target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_cloud_album_detail_bg, "field 'flBg'", FrameLayout.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_cloud_album_detail_bg, "field 'ivBg'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_cloud_album_detail_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_cloud_album_detail_name, "field 'tvName'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_cloud_album_detail_des, "field 'tvDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cloud_album_detail_wechat, "field 'btnWechat' and method 'onClickShareWeChatQRCode'");
        target.btnWechat = Utils.castView(view, R.id.btn_cloud_album_detail_wechat, "field 'btnWechat'", RelativeLayout.class);
        viewBtnWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareWeChatQRCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cloud_album_detail_phone, "field 'btnPhone' and method 'onClickCallPhone'");
        target.btnPhone = Utils.castView(view, R.id.btn_cloud_album_detail_phone, "field 'btnPhone'", RelativeLayout.class);
        viewBtnPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cloud_album_detail_program, "field 'btnProgram' and method 'onClickMiniProgram'");
        target.btnProgram = Utils.castView(view, R.id.btn_cloud_album_detail_program, "field 'btnProgram'", RelativeLayout.class);
        viewBtnProgram = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMiniProgram();
            }
        });
        target.ivProgramCommend = Utils.findRequiredViewAsType(source, R.id.ic_cloud_album_detail_program_recommend, "field 'ivProgramCommend'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_cloud_album_detail_code, "field 'btnCode' and method 'onClickQRCode'");
        target.btnCode = Utils.castView(view, R.id.btn_cloud_album_detail_code, "field 'btnCode'", RelativeLayout.class);
        viewBtnCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickQRCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cloud_album_detail_share, "field 'btnShare' and method 'onClickShare'");
        target.btnShare = Utils.castView(view, R.id.btn_cloud_album_detail_share, "field 'btnShare'", RelativeLayout.class);
        viewBtnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare();
            }
        });
        target.rlSearchContainer = Utils.findRequiredViewAsType(source, R.id.rl_cloud_album_search_container, "field 'rlSearchContainer'", RelativeLayout.class);
        // Second entry point to onClickSearch, besides btn_search, and kept in viewLlSearch so its
        // listener is removed too.
        view = Utils.findRequiredView(source, R.id.ll_cloud_album_search, "field 'llSearch' and method 'onClickSearch'");
        target.llSearch = Utils.castView(view, R.id.ll_cloud_album_search, "field 'llSearch'", LinearLayout.class);
        viewLlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch();
            }
        });
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_cloud_album_search, "field 'tvSearch'", TextView.class);
        target.tabData = Utils.findRequiredViewAsType(source, R.id.psts_cloud_album_detail_tab, "field 'tabData'", PagerSlidingTabStrip.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_cloud_album_detail_content, "field 'vpContent'", ViewPager.class);
        target.llDenyContainer = Utils.findRequiredViewAsType(source, R.id.ll_cloud_album_detail_deny_container, "field 'llDenyContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudAlbumDetailActivity target = this.target;
        // Guards against a double unbind; target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field set by the constructor, so the activity keeps no references to
        // its views after unbinding.
        target.stateFrameLayout = null;
        target.llToolBarMenu = null;
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.llTopContainer = null;
        target.toolBarLayout = null;
        target.tvTitle = null;
        target.btnBack = null;
        target.btnOption = null;
        target.btnSearch = null;
        target.flBg = null;
        target.ivBg = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvDes = null;
        target.btnWechat = null;
        target.btnPhone = null;
        target.btnProgram = null;
        target.ivProgramCommend = null;
        target.btnCode = null;
        target.btnShare = null;
        target.rlSearchContainer = null;
        target.llSearch = null;
        target.tvSearch = null;
        target.tabData = null;
        target.vpContent = null;
        target.llDenyContainer = null;

        // Listeners are removed from the stored views because the activity's fields were already
        // nulled above and can no longer reach them.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnOption.setOnClickListener(null);
        viewBtnOption = null;
        viewBtnSearch.setOnClickListener(null);
        viewBtnSearch = null;
        viewBtnWechat.setOnClickListener(null);
        viewBtnWechat = null;
        viewBtnPhone.setOnClickListener(null);
        viewBtnPhone = null;
        viewBtnProgram.setOnClickListener(null);
        viewBtnProgram = null;
        viewBtnCode.setOnClickListener(null);
        viewBtnCode = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewLlSearch.setOnClickListener(null);
        viewLlSearch = null;
    }
}
