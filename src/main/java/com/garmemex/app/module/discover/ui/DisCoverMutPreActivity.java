/*
 * Full-screen preview pager for a list of detail images passed in the intent, starting at a given
 * index. performSetupView reads the list and index, installs the pager adapter and listens for
 * page changes. Each change stores the new index in currentItem and calls updatePagerViews, which
 * rewrites the counter text and the action label for that image. Clicking the label routes to the
 * image's topic link when it has a topic id, otherwise to its goods link when it has a goods id.
 * currentItem is the state shared by the page listener, the label refresh and the click handler.
 */
package com.garmemex.app.module.discover.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.ui.SuperViewPager;
import com.garmemex.app.R;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.module.discover.adapter.DisPreviewPagerAdapter;
import com.garmemex.app.module.discover.entity.MultiImageDetailsEntity;

import java.util.List;

public class DisCoverMutPreActivity extends LocalActivityBase {

    @Bind(R.id.tv_pager)
    TextView tv_pager;
    @Bind(R.id.viewPager)
    SuperViewPager viewPager;
    @Bind(R.id.tvUsePager)
    TextView tvUsePager;
    @Bind(R.id.rootView)
    RelativeLayout rootView;

    /**
     * Images from the "IMAGE_INFO" extra; the same list backs the pager adapter.
     */
    private List<MultiImageDetailsEntity> imageInfos;
    /**
     * Index of the shown page, set first from "CURRENT_ITEM" and then by onPageSelected.
     */
    private int currentItem;

    DisPreviewPagerAdapter pagerAdapter;

    public void initData() {

    }

    /**
     * Label choice: a topic id wins and shows the use-template text. Otherwise a goods id shows
     * earnings, price or a show-good label, depending on login and the earnings value. With
     * neither id, the label is hidden.
     */
    private void updatePagerViews() {
        logcat.debug("currentItem:" + currentItem + "..imageInfo:" + imageInfos.size());
        if (imageInfos == null || imageInfos.isEmpty()
                || currentItem > imageInfos.size()) {
            tvUsePager.setVisibility(View.GONE);
        } else {
            MultiImageDetailsEntity entity = imageInfos.get(currentItem);
            // With more than one image the counter is filled in; for index 1 of 3 images, "2" and
            // "3" go into the format string. With one image the counter is hidden.
            if (imageInfos.size() > 1) {
                tv_pager.setText(String.format(getString(R.string.select), String.valueOf(currentItem + 1), String.valueOf(imageInfos.size())));
            } else {
                tv_pager.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.topicId)) {
                tvUsePager.setVisibility(View.VISIBLE);
                tvUsePager.setText(getString(R.string.use_tpl));
            } else if (!TextUtils.isEmpty(entity.goodsId)) {
                tvUsePager.setVisibility(View.VISIBLE);
                if (GlobalUserLogin.isLoggedIn(this)) {
                    if (!TextUtils.isEmpty(entity.invitePersonEarn)) {
                        try {
                            // The earnings value is divided by 100 before formatting, so "1250"
                            // gives 12.5 to formatPrice. Zero or negative earnings fall back to
                            // the price text, using "0" when the price is empty.
                            float commission = Float.parseFloat(entity.invitePersonEarn);
                            if (commission > 0) {
                                String commissionStr = getString(R.string.commission_str) + CheckFormatHelper.formatPrice(commission / 100f) + "元" + "  |  ";
                                commissionStr = commissionStr + getString(R.string.promote_earn_str);
                                tvUsePager.setText(commissionStr);
                            } else {
                                String priceStr = getString(R.string.price_str) + (TextUtils.isEmpty(entity.price) ? "0" : entity.price) + "元" + "  |  ";
                                priceStr = priceStr + getString(R.string.promote_earn_str);
                                tvUsePager.setText(priceStr);
                            }
                        } catch (NumberFormatException e) {
                            tvUsePager.setVisibility(View.GONE);
                        }
                    } else {
                        // Logged-in users without an earnings value see the same show-good text as
                        // logged-out users.
                        tvUsePager.setText(getString(R.string.show_good));
                    }
                } else {
                    tvUsePager.setText(getString(R.string.show_good));
                }
            } else {
                tvUsePager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_discover_preview;
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(36864);
        setColors(getResources().getColor(R.color.black_1f22));
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        Intent intent = getIntent();
        // The caller must put the list under this key as a Serializable; the cast is unchecked.
        imageInfos = (List<MultiImageDetailsEntity>) intent.getSerializableExtra("IMAGE_INFO");
        currentItem = intent.getIntExtra("CURRENT_ITEM", 0);
        // Initialised here, before the pager adapter and its pages are created.
        MediaCacheManager.init(getApplicationContext());

        pagerAdapter = new DisPreviewPagerAdapter(getSupportFragmentManager(), imageInfos);

        viewPager.setAdapter(pagerAdapter);
        // The start page is set before the listener is attached, so the first refresh comes from
        // the direct updatePagerViews call below, not from onPageSelected.
        viewPager.setCurrentItem(currentItem);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                logcat.debug("onPageSelected...");
                updatePagerViews();
            }

        });
        updatePagerViews();
        // Brings both text overlays above the pager so they stay drawn over the images.
        tvUsePager.bringToFront();
        tv_pager.bringToFront();
    }

    @OnClick({R.id.tvUsePager})
    public void onViewClicked() {
        // Uses the same emptiness and index checks as updatePagerViews, and topic again takes
        // priority over goods.
        if (imageInfos != null && !imageInfos.isEmpty() && currentItem <= imageInfos.size()) {
            logcat.debug("onViewClicked...currentItem:" + currentItem);
            if (!TextUtils.isEmpty(imageInfos.get(currentItem).topicId)) {
                AppSchemeRouter.routeUrl(this, imageInfos.get(currentItem).topicLinkUrl);
            } else if (!TextUtils.isEmpty(imageInfos.get(currentItem).goodsId)) {
                GlobalUserLogin.isLoggedIn(this);
                AppSchemeRouter.routeUrl(this, imageInfos.get(currentItem).goodsLinkUrl);
            }
        }
    }
}
