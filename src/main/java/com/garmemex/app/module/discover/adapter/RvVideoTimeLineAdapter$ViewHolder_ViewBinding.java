/*
 * Connects a ViewHolder to the views of its row. The constructor looks up each required view by id
 * and assigns it to the matching holder field. It also attaches debouncing click listeners that
 * call the holder's user, isLike, cardAD, webPage, save, share and play methods. The eight
 * clickable views are kept in fields so that unbind can detach their listeners. unbind may run
 * once: it nulls each field the constructor assigned and removes the listeners, and a second call
 * throws.
 */
package com.garmemex.app.module.discover.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.text.ExpandableTextView;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.CustomImageView;
import com.garmemex.app.common.widget.NineGridlayout;

public class RvVideoTimeLineAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it is set to null by unbind, and that null is how a repeated unbind is
     * detected.
     */
    private RvVideoTimeLineAdapter.ViewHolder target;

    private View viewAvatar;
    private View viewName;
    private View viewLike;
    private View viewCardAd;
    private View viewWeb;
    private View viewSave;
    private View viewShare;
    private View viewCover;

    @UiThread
    public RvVideoTimeLineAdapter$ViewHolder_ViewBinding(final RvVideoTimeLineAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Avatar and name both call user(). They use findRequiredView followed by castView because
        // the raw View is needed again for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.selnelio_iv_avatar, "field 'ivAvatar' and method 'user'");
        target.ivAvatar = Utils.castView(view, R.id.selnelio_iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.user();
            }
        });
        view = Utils.findRequiredView(source, R.id.selnelio_tv_name, "field 'tvName' and method 'user'");
        target.tvName = Utils.castView(view, R.id.selnelio_tv_name, "field 'tvName'", TextView.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.user();
            }
        });
        // Views that have no click handler are found and cast in one call and are not stored here,
        // since unbind has no listener to remove from them.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.selnelio_tv_content, "field 'tvContent'", ExpandableTextView.class);
        target.ivIsTop = Utils.findRequiredViewAsType(source, R.id.ivIsTop, "field 'ivIsTop'", TextView.class);
        // llIsLike is declared as a plain View on the holder, so no cast is needed before
        // assigning it.
        view = Utils.findRequiredView(source, R.id.llIsLike, "field 'llIsLike' and method 'isLike'");
        target.llIsLike = view;
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isLike();
            }
        });
        target.tvIsLike = Utils.findRequiredViewAsType(source, R.id.tvIsLike, "field 'tvIsLike'", TextView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivIsLike, "field 'ivLike'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.selnelio_ll_card_ad, "field 'selnelio_ll_card_ad' and method 'cardAD'");
        target.selnelio_ll_card_ad = Utils.castView(view, R.id.selnelio_ll_card_ad, "field 'selnelio_ll_card_ad'", RelativeLayout.class);
        viewCardAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardAD();
            }
        });
        target.ivCardIcon = Utils.findRequiredViewAsType(source, R.id.ivCardIcon, "field 'ivCardIcon'", ImageView.class);
        target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tvCardTitle, "field 'tvCardTitle'", TextView.class);
        target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tvCardPrice, "field 'tvCardPrice'", TextView.class);
        target.tvCardNegative = Utils.findRequiredViewAsType(source, R.id.tvCardNegative, "field 'tvCardNegative'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selnelio_ll_web, "field 'selnelio_ll_web' and method 'webPage'");
        target.selnelio_ll_web = Utils.castView(view, R.id.selnelio_ll_web, "field 'selnelio_ll_web'", ViewGroup.class);
        viewWeb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.webPage();
            }
        });
        target.ivWebIcon = Utils.findRequiredViewAsType(source, R.id.ivWebIcon, "field 'ivWebIcon'", ImageView.class);
        target.tvWebTitle = Utils.findRequiredViewAsType(source, R.id.tvWebTitle, "field 'tvWebTitle'", TextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.llAdContent = Utils.findRequiredViewAsType(source, R.id.llAdContent, "field 'llAdContent'", LinearLayout.class);
        target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
        target.ivAdType = Utils.findRequiredViewAsType(source, R.id.ivAdType, "field 'ivAdType'", ImageView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_list_item_discover_tab_bottom_content, "field 'llBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_list_item_discover_feed_save, "field 'tvSave' and method 'save'");
        target.tvSave = Utils.castView(view, R.id.tv_list_item_discover_feed_save, "field 'tvSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        // The share id is cast to ImageView, so the layout must declare that view as an ImageView
        // or castView throws here.
        view = Utils.findRequiredView(source, R.id.tv_list_item_discover_feed_share, "field 'btnShare' and method 'share'");
        target.btnShare = Utils.castView(view, R.id.tv_list_item_discover_feed_share, "field 'btnShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        target.nineLayImgView = Utils.findRequiredViewAsType(source, R.id.nineLayImgView, "field 'nineLayImgView'", NineGridlayout.class);
        target.ivOneImg = Utils.findRequiredViewAsType(source, R.id.ivOneImg, "field 'ivOneImg'", CustomImageView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.selnelio_iv_cover, "field 'ivCover'", ImageView.class);
        target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.selnelio_iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
        // selnelio_fl_cover has no field of its own. The view is kept only so that unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.selnelio_fl_cover, "method 'play'");
        viewCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RvVideoTimeLineAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else so that a second call fails the null check above instead of
        // running on a released holder.
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.tvContent = null;
        target.ivIsTop = null;
        target.llIsLike = null;
        target.tvIsLike = null;
        target.ivLike = null;
        target.selnelio_ll_card_ad = null;
        target.ivCardIcon = null;
        target.tvCardTitle = null;
        target.tvCardPrice = null;
        target.tvCardNegative = null;
        target.selnelio_ll_web = null;
        target.ivWebIcon = null;
        target.tvWebTitle = null;
        target.rlContent = null;
        target.llAdContent = null;
        target.tvAdTitle = null;
        target.ivAdType = null;
        target.llBottom = null;
        target.tvSave = null;
        target.btnShare = null;
        target.nineLayImgView = null;
        target.ivOneImg = null;
        target.ivCover = null;
        target.ivPlayIcon = null;

        // Removing the listeners from the stored views means the row's view hierarchy no longer
        // reaches this holder through the anonymous listeners that captured it.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewCardAd.setOnClickListener(null);
        viewCardAd = null;
        viewWeb.setOnClickListener(null);
        viewWeb = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewCover.setOnClickListener(null);
        viewCover = null;
    }
}
