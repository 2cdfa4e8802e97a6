/*
 * Drives the main screen's four-tab bottom bar: it builds the tabs, swaps the fragment shown in
 * the content area when a tab is chosen, and slides the bar out of and back into view. A selection
 * arrives through onComplete, the callback handed to the adapter. The promote and mine tabs first
 * pass a privacy dialog, and promote also needs a login; if either step fails, the bar goes back
 * to the current tab. A chosen tab goes through commitNavigatorTransaction, then handleSchemeUrl,
 * then postEvent. The last two read mCurrent, so the fragment must be switched first.
 */
package com.garmemex.app.module.mainframe.ui;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.module.api.PromoteApi;
import com.prilanor.android.module.category.api.CategoryRouterAPI;
import com.prilanor.android.module.category.provider.CategoryProvider;
import com.prilanor.android.module.home.api.HomeRouterAPI;
import com.prilanor.android.module.home.provider.HomeRouterServiceProvider;
import com.prilanor.android.module.listener.IResponseScheme;
import com.prilanor.android.module.promote.provider.PromoteProvider;
import com.prilanor.android.ui.anim.AnimationHelper;
import com.garmemex.app.R;
import com.garmemex.app.common.helper.PrivacyHelper;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.fragment.MainDiscoverFragment;
import com.garmemex.app.module.mainframe.fragment.MainMineFragment;
import com.garmemex.app.module.mainframe.fragment.MainNavigationListFragment;

import java.util.List;

public class NavigatorDelegate implements ValueCallback<Integer> {
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentModule and the constructor reads
     * it back.
     */
    private static final String TAB_CACHE_INDEX_KEY = "currentIndex";

    private final MainFrameActivity mComponent;
    private final NavigatorBar mNavigatorBar;
    private final NavigatorAdapter mAdapter;
    private final FragmentManager mManager;
    private final String[] mTabTexts;
    /**
     * Default icons, kept so resetTabItemViewState can restore a tab's original look after
     * updateItemViewTab has changed it.
     */
    private final Drawable[] mTabIcons;
    /**
     * The four tabs are held so commitNavigatorTransaction and onComplete can tell them apart by
     * identity rather than by index.
     */
    private final NavigatorAdapter.Tab home;
    private final NavigatorAdapter.Tab category;
    private final NavigatorAdapter.Tab promote;
    private final NavigatorAdapter.Tab mine;

    @AutoWired
    private transient HomeRouterAPI homeRouterAPI = new HomeRouterServiceProvider();
    @AutoWired
    private transient CategoryRouterAPI categoryRouterAPI = new CategoryProvider();
    @AutoWired
    transient PromoteApi promoteApi = new PromoteProvider();

    /**
     * Index of the tab whose fragment is shown. It stays -1 until the first commit and is set only
     * after a transaction has run.
     */
    private int mCurrentModule = -1;
    /**
     * Params waiting for the current fragment; handleSchemeUrl clears them only once a fragment
     * implementing IResponseScheme has taken them.
     */
    private String mSchemeParams = "";
    private final PrivacyHelper privacyHelper = new PrivacyHelper();
    private Fragment mCurrent;
    /**
     * At most one of these is kept while running; each is cleared when its run ends or when the
     * opposite direction starts.
     */
    private ValueAnimator hideAnimator, showAnimator;
    /**
     * Becomes true only when a hide run has finished. Show starts only while it is true, and hide
     * only while it is false.
     */
    private boolean isNavigationBarHide = false;

    public NavigatorDelegate(MainFrameActivity component, Bundle savedInstanceState) {
        mComponent = component;
        mManager = mComponent.getTheFragmentManager();
        mNavigatorBar = component.navigationBar;
        mAdapter = new NavigatorAdapter(mComponent, this);

        Resources res = component.getResources();
        mTabTexts = res.getStringArray(R.array.main_tab_title);

        // Order must match the title array and the tab list below: 0 home, 1 category, 2 promote,
        // 3 mine.
        mTabIcons = new Drawable[]{
                res.getDrawable(R.drawable.bg_main_tab_mall_selector),
                res.getDrawable(R.drawable.bg_main_tab_type_selector),
                res.getDrawable(R.drawable.bg_main_tab_discover_selector),
                res.getDrawable(R.drawable.bg_main_tab_mine_selector)};

        home = new NavigatorAdapter.Tab(mTabTexts[0], mTabIcons[0]);
        category = new NavigatorAdapter.Tab(mTabTexts[1], mTabIcons[1]);
        promote = new NavigatorAdapter.Tab(mTabTexts[2], mTabIcons[2]);
        mine = new NavigatorAdapter.Tab(mTabTexts[3], mTabIcons[3]);

        mAdapter.setTabs(new NavigatorAdapter.Tab[]{home, category, promote, mine});

        // After recreation the saved index is restored; a missing key keeps -1, which the
        // selection below turns into tab 0.
        if (null != savedInstanceState) {
            mCurrentModule = savedInstanceState.getInt(TAB_CACHE_INDEX_KEY, mCurrentModule);
        }

        mNavigatorBar.setAdapter(mAdapter);
        mAdapter.selectTab((-1 != mCurrentModule) ? mCurrentModule : 0);
    }

    /**
     * The tab index doubles as the fragment tag, e.g. id 2 gives tag "2", so a fragment added
     * earlier, including one the FragmentManager restored, is found and reused instead of created
     * again.
     */
    private void commitNavigatorTransaction(final NavigatorAdapter.Tab tab, int id) {
        final String tag = String.valueOf(id);
        FragmentTransaction transaction = mManager.beginTransaction();

        // Every fragment the manager holds is hidden first, so only the chosen one is visible
        // after the commit.
        final List<Fragment> fragmentList = mManager.getFragments();
        for (Fragment fragment : fragmentList) {
            transaction.hide(fragment);
        }

        Fragment fragment = mManager.findFragmentByTag(tag);
        // Created only on first visit; tabs are matched by identity, and any tab other than the
        // first three gets the mine page.
        if (null == fragment) {
            if (home == tab) {
                fragment = homeRouterAPI.getHomeFragment();
            } else if (category == tab) {
                fragment = categoryRouterAPI.getCategoryPage();
            } else if (promote == tab) {
                fragment = promoteApi.getPromoteMainPage();
            } else {
                fragment = new MainMineFragment();
            }
            transaction.add(R.id.fl_content, fragment, tag);
        }

        mCurrent = fragment;
        transaction.show(fragment);
        // After the commit, the bottom bar is slid back into view in case a page had hidden it.
        transaction.runOnCommit(() -> controlNavigationBar(false));
        // Runs synchronously, so the chosen fragment is already shown when handleSchemeUrl and
        // postEvent run next; allowing state loss lets a switch after onSaveInstanceState go
        // through.
        transaction.commitNowAllowingStateLoss();
        mCurrentModule = id;
    }

    //底部导航栏 显示/隐藏动画
    void controlNavigationBar(boolean hide) {
        // The bar moves by a negative bottom margin equal to the animated value, so hiding a 150
        // px bar ends at bottomMargin -150. Height is read at call time, so an unmeasured bar
        // gives 0 and nothing moves.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mNavigatorBar.getLayoutParams();
        final float height = mNavigatorBar.getMeasuredHeight();
        if (hide) {
            // Reversing direction cancels the other run first, so the two never write the margin
            // at once.
            if (null != this.showAnimator) {
                this.showAnimator.cancel();
                this.showAnimator = null;
            }
            // A new hide starts only if none is running and the bar is not already hidden, so
            // repeated calls do nothing.
            if (null == hideAnimator && !isNavigationBarHide) {
                hideAnimator = AnimationHelper.animateFloat(0, height, 500, (value, removed) -> {
                    // Updates are skipped once the activity reports it is no longer available.
                    if (!mComponent.isAvailable()) return;
                    params.bottomMargin = (int) -value;
                    mNavigatorBar.requestLayout();
                    // When the run ends, the flag flips and the animator slot is freed so the next
                    // toggle can start.
                    if (removed) {
                        isNavigationBarHide = true;
                        hideAnimator = null;
                    }
                }, mNavigatorBar);
            }
        } else {
            if (null != this.hideAnimator) {
                this.hideAnimator.cancel();
                this.hideAnimator = null;
            }
            // Mirrors the hide path: it starts only from a fully hidden bar and animates the
            // margin from -height back to 0.
            if (null == showAnimator && isNavigationBarHide) {
                showAnimator = AnimationHelper.animateFloat(height, 0, 500, (value, removed) -> {
                    if (!mComponent.isAvailable()) return;
                    params.bottomMargin = (int) -value;
                    mNavigatorBar.requestLayout();
                    if (removed) {
                        isNavigationBarHide = false;
                        showAnimator = null;
                    }
                }, mNavigatorBar);
            }
        }
    }

    private void handleSchemeUrl() {
        // Any pending scheme URL on the activity is consumed here.
        if (!TextUtils.isEmpty(mComponent.pendingScheme)) {
            mComponent.pendingScheme = "";
        }
        if (!TextUtils.isEmpty(mSchemeParams)) {
            // If the current fragment does not implement IResponseScheme, the params stay stored
            // and are offered again on the next call.
            if (mCurrent instanceof IResponseScheme) {
                ((IResponseScheme) mCurrent).onSchemeResponse(mSchemeParams);
                mSchemeParams = "";
            }
        }

        // Whenever the category page is not the one shown, tab 1's title goes back to its default
        // while its current icon and click listener are kept.
        if (!isCurrentModule(MainNavigationListFragment.class)) {
            final NavigatorAdapter.Tab itemView = mAdapter.getTab(1);
            itemView.update(mTabTexts[1], itemView.getIcon(), itemView.getClickListener());
            mAdapter.notifyTabChanged(1);
        }
    }

    /**
     * Reports a click only for the category, discover and mine pages; any other page sends
     * nothing.
     */
    private void postEvent() {
        if (isCurrentModule(MainNavigationListFragment.class)) {
            AnalysisProxyUtils.postSimpleEvent("click_sort_tab");
        } else if (isCurrentModule(MainDiscoverFragment.class)) {
            AnalysisProxyUtils.postSimpleEvent("click_discover_tab");
        } else if (isCurrentModule(MainMineFragment.class)) {
            AnalysisProxyUtils.postSimpleEvent("click_my_tab");
        }
    }

    private void switchTabStyle(int toIndex, String schemeParam) {
        mSchemeParams = schemeParam;
        // A different, valid index goes through the adapter's selection. If the target is already
        // shown or is -1, the stored params go to the current fragment right away.
        if (toIndex != -1 && toIndex != mCurrentModule) {
            mAdapter.selectTab(toIndex);
        } else {
            handleSchemeUrl();
        }
    }

    private void switchToTargetNavigationTab(NavigatorAdapter.Tab tab, int id) {
        //先切换fragment，再处理scheme，最后上报事件
        commitNavigatorTransaction(tab, id);
        handleSchemeUrl();
        postEvent();
    }

    /********************** 对外接口 **********************/

    void doTabSwitchTplShop(String params) {
        // Tab 0; tab 1 is also reset to its default text and icon with no click listener.
        switchTabStyle(0, params);
        resetTabItemViewState(1);
    }

    void doTabSwitchCategory(String params) {
        switchTabStyle(1, params);
    }

    /**
     * Clears the unread dot on tab 2 before selecting it; this and doTabSwitchPromote both target
     * index 2.
     */
    void doTabSwitchDiscover(String params) {
        setDiscoverUnread(false);
        switchTabStyle(2, params);
        resetTabItemViewState(1);
    }

    void doTabSwitchPromote(String params) {
        switchTabStyle(2, params);
    }

    void doTabSwitchMine(String params) {
        switchTabStyle(3, params);
        resetTabItemViewState(1);
    }

    /**
     * Stores the full URL as the pending scheme but passes only the pattern as params; e.g. "home"
     * reaches tab 2 through doTabSwitchDiscover. An unknown pattern switches nothing and leaves
     * the URL pending.
     */
    void gotoMainScheme(String pattern, String schemeUrl) {
        mComponent.pendingScheme = schemeUrl;
        if ("theme_home".equals(pattern)) doTabSwitchTplShop(pattern);
        else if ("hot_feed".equals(pattern) || "home".equals(pattern)) doTabSwitchDiscover(pattern);
        else if ("mine".equals(pattern)) doTabSwitchMine(pattern);
        else if ("promote".equals(pattern)) doTabSwitchPromote(pattern);
    }

    void resetTabItemViewState(int index) {
        NavigatorAdapter.Tab itemView = mAdapter.getTab(index);
        // The click listener is set to null, which drops any listener given through
        // updateItemViewTab.
        itemView.update(mTabTexts[index], mTabIcons[index], null);
        mAdapter.notifyTabChanged(index);
    }

    void updateItemViewTab(int itemViewIdx, int newDrawId, String newText, View.OnClickListener newClicker) {
        NavigatorAdapter.Tab itemView = mAdapter.getTab(itemViewIdx);
        // Same as the overload below, except that the icon is resolved from a drawable resource id
        // through the activity.
        itemView.update(newText, mComponent.getAppDrawable(newDrawId), newClicker);
        mAdapter.notifyTabChanged(itemViewIdx);
    }

    void setDiscoverUnread(boolean unread) {
        // The dot is on tab 2. A new unread mark is ignored while tab 2 is the one shown.
        if (unread && 2 == mCurrentModule) return;
        NavigatorAdapter.Tab item = mAdapter.getTab(2);
        item.setHotDotCount(unread ? 1 : 0);
        mAdapter.notifyTabChanged(2);
    }

    void updateItemViewTab(int itemViewIdx, Drawable newNormalDrawable, String newStateText, View.OnClickListener newStateClicker) {
        final NavigatorAdapter.Tab itemView = mAdapter.getTab(itemViewIdx);
        itemView.update(newStateText, newNormalDrawable, newStateClicker);
        mAdapter.notifyTabChanged(itemViewIdx);
    }

    NavigatorAdapter.Tab getItemViewTab(int index) {
        return mAdapter.getTab(index);
    }
    /********* adapter 交互接口 *********/

    @Override
    public void onComplete(final Integer index) {
        // Promote and mine first go through the privacy dialog: its first callback continues the
        // switch, and its second puts the selection back on mCurrentModule.
        final NavigatorAdapter.Tab item = mAdapter.getTab(index);
        if (item == promote || item == mine) {
            privacyHelper.showDialogIfNeeded(mComponent, () -> {
                if (item == promote) {//需要登录
                    // If checkLoggedIn fails, the selection goes back to mCurrentModule and no
                    // fragment changes.
                    if (!mComponent.checkLoggedIn(null)) {
                        mAdapter.selectTab(mCurrentModule);
                        return;
                    }
                }
                switchToTargetNavigationTab(item, index);
            }, () -> {
                mAdapter.selectTab(mCurrentModule);
            });
        } else {
            switchToTargetNavigationTab(item, index);
        }
    }

    /********** 业务接口 **********/

    boolean isCurrentModule(Class<? extends Fragment> fragmentClass) {
        // False while mCurrent is null, that is, before the first fragment commit.
        return fragmentClass.isInstance(mCurrent);
    }

    void onSaveInstanceState(Bundle outState) {
        // The constructor reads this back when the activity is recreated.
        outState.putInt(TAB_CACHE_INDEX_KEY, mCurrentModule);
    }
}
