/*
 * Pager adapter with exactly one page: a local selector fragment that receives the screen's
 * SelectorConfig. The page count, items and titles all come from two public lists indexed by the
 * same position.
 */
package com.prilanor.android.media.ui.modul.selector;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragAdapter extends FragmentPagerAdapter {

    /**
     * The two lists must stay the same length, because getPageTitle looks up titles with the
     * positions counted from fragments.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * FragSelector.initArgs calls this with its child fragment manager, so the page lives inside
     * the selector screen.
     */
    FragAdapter(FragmentManager fm, FragSelector.SelectorConfig config) {
        super(fm);
        titles.add("本地");

        FragSelectorNative fragment = new FragSelectorNative();
        fragment.setConfig(config);
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
