/*
 * A dialog with a tab strip over a pager that holds a VIP goods page, a coin goods page, both or
 * neither. The constructor takes both goods lists from the group entity. onViewCreated sizes the
 * pager, builds the pages through addPagerGroups, watches page changes and picks the starting
 * page, posting an analytics event that says which one. A purchase on any page comes back through
 * onRechargeClicked, which hands the goods id to the caller's listener and closes the dialog. An
 * int flag stored through AppInternalFlagHelper decides whether the guide image may still be
 * shown.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.listener.OnVipRechargeListener;
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.AppInternalFlagHelper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.adpater.CommonPagerAdapter;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class VipRechargeDialog extends LocalDialogBase implements BaseVipRechargeViewGroup.OnVipRechargeGroupListener {

    @BindView(R.id.pstr_dialog_vip_recharge)
    PagerSlidingTabStrip pageTabTrip;

    @BindView(R.id.vp_dialog_vip_recharge_goods)
    SuperViewPager viewPager;

    @BindView(R.id.iv_vip_top_guide)
    ImageView ivGuide;

    /**
     * Both lists come from the group entity at construction and are handed to the pages without
     * being copied here.
     */
    private List<GoodsInfoEntity> vipGoods;
    private List<GoodsInfoEntity> coinGoods;

    /**
     * Holds the last page index reported to onPageSelected; it is not written anywhere else.
     */
    private int pageIndex;
    private boolean showCoinGoods;

    private OnVipRechargeListener listener;
    private MTopicEntity topic;

    public VipRechargeDialog(@NonNull ViewComponent component, MTopicEntity topicEntity, GoodsGroupInfoEntity list, OnVipRechargeListener listener) {
        // This constructor never adds the coin page.
        this(component, topicEntity, list, false, listener);
    }

    private boolean needsVipPurchase(MTopicEntity topicEntity) {
        // Returns false for a null topic, so a null topic does not count as needing a VIP
        // purchase.
        return topicEntity != null && topicEntity.isVipTheme() && !GlobalUser.isVip();
    }

    public VipRechargeDialog(@NonNull ViewComponent component, MTopicEntity topicEntity, GoodsGroupInfoEntity groupInfoEntity, boolean showCoin, OnVipRechargeListener listener) {
        super(component);
        this.topic = topicEntity;
        // The group entity is dereferenced here, so a null group fails at construction.
        this.vipGoods = groupInfoEntity.vipServices;
        this.coinGoods = groupInfoEntity.coinGoods;
        this.showCoinGoods = showCoin;
        this.listener = listener;
        setSize(-1, -2);
        configure(true, true, false, 0.7f, R.style.PopAnim);
    }

    /**
     * Fills two parallel lists, so the title at index i labels the page at index i. The VIP page
     * is added for a null topic, for a topic that is not in the template market, or for a
     * template-market VIP topic when the user is not VIP. A template-market topic that needs no
     * purchase gets no VIP page, and with showCoinGoods false the lists stay empty.
     */
    private void addPagerGroups(List<BaseVipRechargeViewGroup> viewGroupList, List<String> titleList) {

        if (topic == null) {
            viewGroupList.add(new VipGoodsViewGroup(getComponent().getTheActivity(), topic, vipGoods, this));
            titleList.add("开通VIP");
        } else if (!topic.isTemplateMarket || needsVipPurchase(topic)) {
            viewGroupList.add(new VipGoodsViewGroup(getComponent().getTheActivity(), topic, vipGoods, this));
            titleList.add("开通VIP");
        }

        if (showCoinGoods) {
            viewGroupList.add(new CoinGoodsViewGroup(getComponent().getTheActivity(), topic, coinGoods, this));
            titleList.add("充值金币");
        }
    }

    @Override
    protected void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        // Pager height follows the size of a goods item laid out two per row
        int width = ScreenUtils.getDisplayWidth(getActivity());
        // Worked example: with a width of 1080 px and 3 px per dp, (1080 - 204) / 2 = 438, then
        // 438 * 149 / 144 = 453 using integer division, plus 516 gives a pager height of 969.
        int itemWidth = (width - ScreenUtils.dpToPx(getActivity(), 68f)) / 2;
        int itemHeight = itemWidth * 149 / 144;
        itemHeight = itemHeight + ScreenUtils.dpToPx(getActivity(), 172f);

        // The existing layout params are changed in place before the adapter is set, so the pages
        // are laid out at this height.
        viewPager.getLayoutParams().height = itemHeight;

        final List<BaseVipRechargeViewGroup> viewGroups = new ArrayList<>();
        final List<String> viewTitles = new ArrayList<>();
        addPagerGroups(viewGroups, viewTitles);

        final CommonPagerAdapter adapter = new CommonPagerAdapter(viewGroups, viewTitles);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                // The first time page 0 is selected while the flag is still 0, the flag is set to
                // 1 and the guide is hidden. Because of this, the guide can only appear again on a
                // later opening if the flag stays 0.
                if (pageIndex == 0) {
                    if (AppInternalFlagHelper.getIntFlag(getActivity(), "sp_key_show_dialog_vip_top_guide_flag") == 0) {
                        AppInternalFlagHelper.putIntFlag(getActivity(), "sp_key_show_dialog_vip_top_guide_flag", 1);
                        ivGuide.setVisibility(View.GONE);
                    }
                }
                // The event is posted only when the selected page is a VIP goods page. The bounds
                // check guards against an index that has no page.
                if (!CheckNullHelper.isIndexOutOfBounds(position, viewGroups)) {
                    BaseVipRechargeViewGroup baseVipRechargeViewGroup = viewGroups.get(position);
                    if (baseVipRechargeViewGroup instanceof VipGoodsViewGroup) {
                        AnalysisProxyUtils.postSimpleEvent("recharge_coin_click_vip");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        pageTabTrip.setViewPager(viewPager);
        // The recommend drawable goes on tab 0, whichever page ends up first.
        pageTabTrip.setTabRightDrawable(0, R.drawable.ic_open_vip_recommend);

        // With two pages, the coin page is at index 1, so the dialog opens on it. The guide shows
        // only for a null or non-template-market topic while the flag is still 0, and selecting
        // page 0 later hides it.
        if (showCoinGoods && viewGroups.size() >= 2) {
            viewPager.setCurrentItem(1);
            if ((topic == null || !topic.isTemplateMarket) && AppInternalFlagHelper.getIntFlag(getActivity(), "sp_key_show_dialog_vip_top_guide_flag") == 0) {
                ivGuide.setVisibility(View.VISIBLE);
            }
            AnalysisProxyUtils.postSimpleEvent("click_edit_coin_to_recharge");
        } else {
            AnalysisProxyUtils.postSimpleEvent("click_edit_exclusive_to_recharge");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_vip_recharge_layout;
    }

    @Override
    public void onRechargeClicked(String goodsId) {
        // The listener is called without a null check, and it runs before the dialog is dismissed.
        listener.onVipRechargeResult(goodsId);
        dismissSafely();
    }

    /**
     * The close click runs doClose only through the binding's session, which carries the
     * checkLightClick condition.
     */
    @OnClick(value = {
            R.id.iv_close
    }, required = "checkLightClick")
    public void doClose() {
        dismissSafely();
    }

}
