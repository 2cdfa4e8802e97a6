/*
 * Category screen that loads a list of menu entries from the server and turns each entry into a
 * tab, with one child fragment per entry, shown in a pager under a tab strip. The first load
 * starts when the fragment first becomes visible. Responses go through applyMenuList, which
 * rebuilds the tabs only when the list has changed. A scheme URI can arrive before or after the
 * menus load. Its host picks the tab by action type, and its path segments are handed to that tab
 * as preselected tags. These are stored in fields, so applyMenuList can apply them when the menus
 * arrive later. A refresh-state view shows loading, empty and network-error states, each with a
 * retry.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.category.data.entity.CategoryTabMenuEntity;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity;
import com.prilanor.android.module.listener.IResponseScheme;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.CommonPagerFragmentAdapter;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.core.http.MenuHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.helper.MainTplShopHelper;
import com.garmemex.app.module.navigation.fragment.MainNavgationTabFragment;
import com.garmemex.app.module.serach.ui.TplSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MainNavigationListFragment extends LocalFragmentBase implements IResponseScheme {
    @BindView(R.id.pstp_main_type_list_recommend_menu)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @BindView(R.id.cvp_main_type_list_container)
    ViewPager viewPager;
    @BindView(R.id.tv_search)
    TextView tvSearchHotKey;
    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    @BindView(R.id.ll_search)
    ViewGroup vpSearchContainer;

    private CommonPagerFragmentAdapter pagerAdapter;

    /**
     * Fragment for the tab picked by selectedIndex; it receives the scheme's path segments as
     * selected tags.
     */
    private MainNavgationTabFragment currentTab;

    /**
     * Tab to show. It is set from a scheme host match, and otherwise keeps its last value across
     * menu rebuilds.
     */
    private int selectedIndex = 0;
    /**
     * True until the fragment is first visible; it gates the one automatic menu request and is
     * passed to applyMenuList as its first-load flag.
     */
    private boolean firstLoad = true;
    private MenuHttpClient menuClient;
    /**
     * Host and path segments kept from the last scheme, so a scheme that arrives before the menus
     * can still select a tab once they load.
     */
    private String hostActionType;
    private String[] pathSegments;


    /**
     * Parallel lists: tabFragments index i is built from menuEntities index i, and both are
     * replaced together in applyMenuList.
     */
    private List<MMenuEntity> menuEntities = new ArrayList<>();
    private ArrayList<MainNavgationTabFragment> tabFragments = new ArrayList<>();

    /**
     * Hides both the loading indicator and any state view currently shown.
     */
    private void hideRefreshState() {
        refreshStateView.hideLoading();
        refreshStateView.dissmiss();
    }

    private void loadMenuList() {

        // Created once and reused, so every retry goes through the same client.
        if (menuClient == null) {
            menuClient = new MenuHttpClient(this);
        }
        menuClient.getTopicCategoryMenu(new HttpClientBase.PojoCallback<CategoryTabMenuEntity>(getTheActivity()) {

            ///////////////////////////////////////////
            //-- refresh empty
            ///////////////////////////////////////////
            private void retryAfterNetworkError(View view) {
                refreshStateView.showLoading();
                loadMenuList();
            }

            private void retryAfterEmpty(View view) {
                refreshStateView.showLoading();
                loadMenuList();
            }

            private void retryAfterError(View view) {
                refreshStateView.showLoading();
                loadMenuList();
            }

            @Override
            public void onSuccess(@NonNull CategoryTabMenuEntity result) {

                // An empty category list counts as the empty state, and that state's retry reloads
                // the menus.
                if (CheckNullHelper.isCollectionEmpty(result.getTopicCategory())) {
                    hideRefreshState();
                    refreshStateView.setEmptyState(v -> retryAfterError(v));
                    return;
                }
                // Reads firstLoad when the response is handled; onVisibilityChanged sets it to
                // false right after starting the first request.
                applyMenuList(result.getTopicCategory(), firstLoad);
                hideRefreshState();
            }

            @Override
            public boolean onError(ClientError error) {
                MainNavigationListFragment.this.logcat.error(MainNavigationListFragment.class.getSimpleName(), "loadMenuList..onFail.." + error.getPrettyMsg());
                hideRefreshState();
                // State views with retry appear only while the pager has no pages; if tabs are
                // already showing, a failed reload just hides the loading indicator.
                if (pagerAdapter.isEmpty()) {
                    if (error.isNetwork()) {
                        refreshStateView.setNetworkState(v -> retryAfterNetworkError(v));
                    } else {
                        refreshStateView.setEmptyState(v -> retryAfterEmpty(v));
                    }
                }
                return true;
            }


        });

    }

    private void handleSchemeUri(String scheme) {
        if (TextUtils.isEmpty(scheme)) return;
        Uri schemeUri = Uri.parse(scheme);

        hostActionType = schemeUri.getHost();
        String path = schemeUri.getPath();
        path = path.replaceFirst("/category/", "");
        pathSegments = path.split("/");

        // If the menus are not loaded yet, only the host and segments are stored here, and
        // applyMenuList uses them later. The loop does not break, so when several menus share the
        // action type, the last one wins.
        if (!CheckNullHelper.isCollectionEmpty(menuEntities)) {
            for (int i = 0; i < menuEntities.size(); i++) {
                if (menuEntities.get(i).actionType.equals(hostActionType)) {
                    selectedIndex = i;
                    // Makes sure the matched index has a built tab before the pager is moved.
                    if (selectedIndex < tabFragments.size()) {
                        viewPager.setCurrentItem(selectedIndex);
                        currentTab = tabFragments.get(selectedIndex);
                        if (!CheckNullHelper.isArrayEmpty(pathSegments)) {
                            currentTab.setSelectedTags(pathSegments);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSchemeResponse(@Nullable String scheme) {
        handleSchemeUri(scheme);
    }

    /**
     * Runs only after the binding's click session passes the checkLightClick condition.
     */
    @OnClick(value = R.id.ll_search, required = "checkLightClick")
    public void doSearchClick() {
        // The text view is null once the binding has been cleared.
        if (tvSearchHotKey == null) return;

        String hotKey = tvSearchHotKey.getText().toString();
        // The search hint text shown in the box is passed as the search keyword.
        startActivity(TplSearchActivity.createIntent(getTheActivity(), "all", hotKey, true));
        AnalysisProxyUtils.postSimpleEvent("sort_search");
    }

    /**
     * Titles come out in menu order, which matches the order of the fragments handed to the
     * adapter.
     */
    public ArrayList<String> collectMenuNames(List<MMenuEntity> menus) {
        ArrayList<String> menuNames = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            menuNames.add(menus.get(i).name);
        }
        return menuNames;
    }

    /**
     * When the new list is equivalent to the current one, nothing is rebuilt, and the selected tab
     * reloads its tags only on a later load, not on the first. Otherwise both lists are replaced
     * and a new fragment is made per menu. Example: menus [video, poster] with stored host
     * "poster" give selectedIndex 1, and the poster fragment becomes currentTab with the stored
     * segments.
     */
    public void applyMenuList(List<MMenuEntity> menuEntityList, boolean isFirstLoad) {
        // A null or empty list leaves the current tabs untouched.
        if (CheckNullHelper.isCollectionEmpty(menuEntityList)) return;

        if (MainTplShopHelper.areMenuListsEquivalent(this.menuEntities, menuEntityList)) {
            if (tabFragments != null
                    && !tabFragments.isEmpty()
                    && tabFragments.get(selectedIndex) != null
                    && !isFirstLoad) {
                tabFragments.get(selectedIndex).loadTagCategories();
            }

            logcat.info("data no change");
            return;
        } else {
            logcat.debug("data  change");
        }
        this.menuEntities.clear();
        this.menuEntities.addAll(menuEntityList);
        this.tabFragments.clear();
        for (int i = 0; i < menuEntities.size(); i++) {
            MMenuEntity menu = menuEntities.get(i);
            MainNavgationTabFragment tempFragment = MainNavgationTabFragment.newInstance(menu.id, menu.name, menu.actionType);
            if (menu.actionType.equals(hostActionType)) {
                selectedIndex = i;
            }
            // When no menu matches the host, the tab at the previous selectedIndex still becomes
            // currentTab.
            if (selectedIndex == i) {
                currentTab = tempFragment;
                if (!CheckNullHelper.isArrayEmpty(pathSegments)) {
                    currentTab.setSelectedTags(pathSegments);
                }
            }
            tabFragments.add(tempFragment);
        }

        // 加载完数据
        if (!CheckNullHelper.isCollectionEmpty(tabFragments) && viewPager != null) {
            // The pager is skipped when its view is not bound. When the pager is set, titles and
            // fragments go to the adapter together, so the tab strip labels line up with the
            // pages.
            pagerAdapter.setData(tabFragments, collectMenuNames(menuEntities));
            if (selectedIndex < tabFragments.size()) {
                viewPager.setCurrentItem(selectedIndex);
            }
        }

    }

    /**
     * Public entry point that reissues the menu request, for example from outside this fragment.
     */
    public void reloadMenuList() {
        loadMenuList();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_main_type_list_layout;
    }

    @Override
    protected void onSetupView(@NonNull View contentView, Bundle state) {
        super.onSetupView(contentView, state);
        // Loading stays visible from setup until the first response hides it.
        refreshStateView.showLoading();
        pagerSlidingTabStrip.setBoldTab(true);
        // Keeps two pages on each side of the current page alive, so nearby tabs are not recreated
        // when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                logcat.info("onPageSelected...");
                // Checks the position against the menu list before reading it; only video and
                // poster menus send an analytics event.
                if (!CheckNullHelper.isIndexOutOfBounds(position, menuEntities)) {
                    if (menuEntities.get(position).isVideoType()) {
                        AnalysisProxyUtils.postSimpleEvent("sort_video");
                    } else if (menuEntities.get(position).isPosterType()) {
                        AnalysisProxyUtils.postSimpleEvent("sort_picture");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is created here, and loadMenuList's error path calls pagerAdapter.isEmpty(),
        // so setup has to run before any response arrives.
        pagerAdapter = new CommonPagerFragmentAdapter<>(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        //重设搜索框动态宽高
        ViewGroup.LayoutParams params = vpSearchContainer.getLayoutParams();
        // The width is 39% of the screen width, so a 1080 px screen gives (int) 421.2 = 421 px.
        // The height is 32 dp converted to pixels.
        params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.39f);
        params.height = ScreenUtils.dpToPx(getContext(), 32f);
        // The params object was changed in place, so a layout pass has to be requested for the new
        // size to take effect.
        vpSearchContainer.requestLayout();
    }

    @Override
    protected void onVisibilityChanged(boolean visibleToUser, boolean isHappenedInResume) {
        super.onVisibilityChanged(visibleToUser, isHappenedInResume);
        // Starts the menu load only the first time the fragment becomes visible; later visibility
        // changes do not reload it.
        if (visibleToUser && firstLoad) {
            reloadMenuList();
            firstLoad = false;
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

}
