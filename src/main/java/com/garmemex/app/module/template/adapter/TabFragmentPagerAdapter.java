/*
 * Feeds a tabbed pager its fragments and tab titles. refreshTabs replaces both together, and
 * titles are matched to fragments by index from the stored categories.
 */
package com.garmemex.app.module.template.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilanor.android.ui.adpater.CommonStateFragmentAdapter;
import com.garmemex.app.common.entity.TplCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends CommonStateFragmentAdapter {

    private List<TplCategoryEntity> categories = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The categories are copied rather than kept, so later changes to the caller's list do not
     * alter the titles.
     */
    public void refreshTabs(List<Fragment> fragments, List<TplCategoryEntity> categorys) {
        categories.clear();
        categories.addAll(categorys);
        super.setData(fragments, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no category gets a single space as its title.
        return position < categories.size() ? categories.get(position).name : " ";
    }

}
