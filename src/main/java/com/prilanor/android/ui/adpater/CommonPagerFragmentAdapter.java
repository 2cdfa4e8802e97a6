/*
 * FragmentPagerAdapter over a caller-supplied list of fragments and titles. When a page is
 * created, any fragment already registered under that page's pager tag is removed first. The base
 * class then adds the fragment from getItem, and it is shown. When a page is destroyed, the base
 * class detaches it and it is also hidden. setData swaps both lists and notifies twice, so old
 * pages are dropped before the new ones are set up.
 */
package com.prilanor.android.ui.adpater;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.tools.common.helper.CheckNullHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommonPagerFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<T> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public CommonPagerFragmentAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    public CommonPagerFragmentAdapter(FragmentManager fm, List<T> items, List<String> titles) {
        super(fm);

        this.fragmentManager = fm;
        // Null or empty lists are not adopted and the empty defaults stay; non-empty ones are kept
        // by reference.
        if (!CheckNullHelper.isCollectionEmpty(items)) {
            this.fragments = items;
        }

        if (!CheckNullHelper.isCollectionEmpty(titles)) {
            this.titles = titles;
        }
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Guarded because setData may already have shrunk the list by the time the pager destroys
        // an old page.
        if (position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void setData(List<T> items, List<String> titles) {
        // Copies are taken before clearing, so passing in the very lists this adapter holds does
        // not empty them.
        items = items == null ? null : new ArrayList<>(items);
        titles = titles == null ? null : new ArrayList<>(titles);
        fragments.clear();
        this.titles.clear();
        // This first notify runs with empty lists, so getItemPosition returns POSITION_NONE and
        // the pager drops its current pages.
        notifyDataSetChanged();

        if (!CheckNullHelper.isCollectionEmpty(items)) {
            this.fragments.addAll(items);
        }

        if (!CheckNullHelper.isCollectionEmpty(titles)) {
            this.titles.addAll(titles);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除一个Fragment
     */
    public void removeFragment(ViewGroup container, int index) {
        // The tag is built the way FragmentPagerAdapter names its fragments, from the container id
        // and the page index used as item id.
        String name = getFragmentName(container.getId(), index);//获得fragment的tag
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null)
            return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);//移除fragment
        ft.commit();
        // Runs the removal now, so the base instantiateItem no longer finds the old fragment by
        // tag and adds the one from getItem instead.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Calls FragmentPagerAdapter's makeFragmentName with (int, long) by reflection. On any failure
     * the error is logged and an empty tag is returned.
     */
    private String getFragmentName(int viewId, int id) {
        try {
            Method declaredMethod = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", new Class[]{int.class, long.class});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(this, new Object[]{viewId, id});
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return CheckNullHelper.isCollectionEmpty(fragments) ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titles has fewer entries than fragments.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        removeFragment(container, position);
        // The base class looks up the fragment by its tag; since that fragment was just removed,
        // it adds the one from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shown again because destroyItem hid it.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
