/*
 * Backs a fragment pager with two parallel lists, pages and their categories, which setItems
 * replaces together. The page count follows the fragment list, while titles come from the category
 * at the same position, so the two lists may differ in length. Because getItemPosition always
 * reports POSITION_NONE, each notifyDataSetChanged makes the pager recreate its pages, and
 * destroyItem also hides the outgoing fragment.
 */
package com.garmemex.app.module.navigation.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilanor.android.ui.adpater.CommonStateFragmentAdapter;
import com.garmemex.app.common.entity.IntroCategory;

import java.util.ArrayList;
import java.util.List;

public class AlbumPagerAdapter extends CommonStateFragmentAdapter {
    private List<Fragment> fragmentList;
    private List<IntroCategory> categories;

    public AlbumPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragmentList = new ArrayList<>();
        categories = new ArrayList<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // During the first notify in setItems the list is already empty, so this guard skips
        // positions that no longer have a fragment.
        if (position < fragmentList.size()) {
            Fragment f = fragmentList.get(position);
            fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
        }
    }

    public void setItems(List<Fragment> fragments, List<IntroCategory> categories) {
        fragmentList.clear();
        this.categories.clear();
        // Notifying while both lists are empty lets the pager remove every old page before the new
        // ones are added.
        notifyDataSetChanged();

        fragmentList.addAll(fragments);
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < categories.size()) {
            return categories.get(position).name;
        } else {
            return " ";
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
