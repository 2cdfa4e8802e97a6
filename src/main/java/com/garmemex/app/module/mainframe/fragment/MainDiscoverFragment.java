/*
 * Fragment for the discover screen, with a title bar, a tab strip, a view pager, a tools entry
 * view and a refresh-state view. All of these are filled in by the matching binding class from the
 * layout named in bindLayout. The only behavior here is showing or hiding the tab strip on
 * request. The app context comes from ViewComponent's global lookup for this fragment.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.module.mainframe.widget.MediaToolsEntryView;

import java.util.ArrayList;

public final class MainDiscoverFragment extends LocalFragmentBase {
    @BindView(R.id.tv_discover_main_title_bar)
    View titleBar;

    @BindView(R.id.pstb_discover_main_navition)
    PagerSlidingTabStrip navigation;
    @BindView(R.id.vp_discover_main_content)
    ViewPager viewPager;
    @BindView(R.id.mtv_fragment_tools_entry_container)
    MediaToolsEntryView mediaToolsEntryView;
    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;

    private ArrayList<DiscoverPage> navigations = new ArrayList<>();

    @Override
    protected void onSetupView(@NonNull View view, Bundle state) {
        super.onSetupView(view, state);
    }

    /**
     * Shows or hides the tab strip over the discover pages, as a page's list slides.
     */
    public void setTabBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden strip gives up its layout space to the pager
        // below it.
        navigation.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_main_discover_layout;
    }

    /**
     * Resolves the context through ViewComponent for this fragment, not through the fragment's own
     * attached context.
     */
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
