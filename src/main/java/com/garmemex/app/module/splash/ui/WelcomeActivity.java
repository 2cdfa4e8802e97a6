/*
 * Shows a swipeable series of welcome pages in a ViewPager with a circle indicator, plus a start
 * button that opens MainFrameActivity. The pager's scroll listener shows the button once the last
 * page is reached and runs a slide-up and fade-in; buttonRevealed, set by that animation, keeps it
 * from starting again. The views arrive through @Bind fields that WelcomeActivity_ViewBinding
 * fills, and the button's clicks reach click() through that binding's listener.
 */
package com.garmemex.app.module.splash.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.splash.fragment.WelcomePageFragment;
import com.garmemex.app.module.splash.widget.CircleIndicator;

/**
 * 欢迎页
 */
@Deprecated
public class WelcomeActivity extends LocalActivityBase {

    /**
     * Each entry is passed to WelcomePageFragment.newInstance for the page at that index, and the
     * array's length is the page count, so its last index decides when the start button appears.
     */
    public static final int[] welcomePageIds = new int[0];

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @Bind(R.id.tvStart)
    TextView tvStart;

    /**
     * Set on the animation's first frame, not its end, so scroll events that arrive while it runs
     * don't start a second one.
     */
    private boolean buttonRevealed = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void performPreLoad(Bundle bundle) {
        super.performPreLoad(bundle);
        appendThemeFlags(1, 32);
    }

    @Override
    protected void performSetupView(@NonNull View view, @Nullable Bundle bundle) {
        // The lines after the base call read the @Bind fields, so those fields must already be
        // filled when this runs.
        super.performSetupView(view, bundle);
        tvStart.setText(getResources().getString(R.string.immediately_use));
        setupViewPager();
    }

    @OnClick(R.id.tvStart)
    public void click() {
        GlobalUserLogin.isLoggedIn(this.getTheActivity());
        //跳转至首页
        Intent intent = new Intent();
        // Finishing after the start keeps Back in the main frame from returning to the welcome
        // pages.
        intent.setClass(this, MainFrameActivity.class);
        startActivity(intent);
        finish();
    }

    private void startButtonAnimation() {
        // The first animator moves tvStart from its current translationY up to minus 57dp, and the
        // second fades it from 0.1 to full opacity; the set runs both for 500 ms with ease-in-out.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(tvStart.getTranslationY(), -ScreenUtils.dpToPx(this, 57.0F));
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The activity may be gone or unbound while frames still arrive; those frames
                // change nothing.
                if (!isAvailable() || tvStart == null) {
                    return;
                }
                float val = (Float) animation.getAnimatedValue();
                tvStart.setTranslationY(val);
                buttonRevealed = true;
            }
        });
        ValueAnimator alphaAnim2 = ValueAnimator.ofFloat(0.1f, 1);
        alphaAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isAvailable() || tvStart == null) {
                    return;
                }
                float val = (Float) animation.getAnimatedValue();
                tvStart.setAlpha(val);
                buttonRevealed = true;
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(alphaAnim, alphaAnim2);
        animatorSet.start();
    }

    public void setupViewPager() {
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            // Keyed by position, so a repeated getItem for the same page returns the instance made
            // first.
            ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<>();

            @Override
            public int getCount() {
                return welcomePageIds.length;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragmentCache.get(position);
                if (fragment == null) {
                    fragment = WelcomePageFragment.newInstance(welcomePageIds[position]);
                    fragmentCache.put(position, fragment);
                }
                return fragment;
            }
        });
        circleIndicator.setViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {
                // Only scrolling on the last page shows the button and fades the indicator; its
                // alpha is 1 minus the offset, so an offset of 0.25 gives 0.75.
                if (currentPage == welcomePageIds.length - 1) {
                    tvStart.setVisibility(View.VISIBLE);
                    if (!buttonRevealed) {
                        startButtonAnimation();
                    }
                    circleIndicator.setAlpha(1 - positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
