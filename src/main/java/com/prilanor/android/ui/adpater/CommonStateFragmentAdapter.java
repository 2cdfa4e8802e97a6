/*
 * Backs a pager with a caller-supplied list of fragments and titles, and reaches into the private
 * "mFragments" cache of FragmentStatePagerAdapter by reflection to hide or remove cached instances
 * through the FragmentManager. setData fills the lists, and getCount, getItem and getPageTitle
 * read them. destroyItem hides the fragment at a position. instantiateItem removes any cached
 * fragment and clears its slot, so the base class rebuilds the page from getItem and the result is
 * then shown. If the reflective read fails, the cache looks empty and the hide and remove steps do
 * nothing.
 */
package com.prilanor.android.ui.adpater;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.tools.common.helper.CheckNullHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommonStateFragmentAdapter extends FragmentStatePagerAdapter {

    public FragmentManager fragmentManager;

    public CommonStateFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();

    // Reads the fragments kept internally by FragmentStatePagerAdapter
    private ArrayList<Fragment> getFragments() {
        try {
            // The field name must match the private field in the library class. On any failure the
            // catch returns a fresh empty list, which callers treat as "nothing cached".
            Field fragmentsFild = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
            fragmentsFild.setAccessible(true);
            return (ArrayList<Fragment>) fragmentsFild.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private List<String> titles = new ArrayList<>();

    public void hideFragment(int position) {
        ArrayList<Fragment> fragments = getFragments();
        if (CheckNullHelper.isCollectionEmpty(fragments)) return;
        Fragment removeFragment = CheckNullHelper.isIndexOutOfBounds(position, fragments) ? null : getFragments().get(position);
        if (removeFragment == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(removeFragment);
        transaction.commit();
        // Runs the commit at once, so the fragment is already hidden when this returns rather than
        // on a later frame.
        fragmentManager.executePendingTransactions();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Skips the hide when the position is beyond the current list, for example after setData
        // has shrunk it.
        if (position < fragments.size()) {
            hideFragment(position);
        }
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        this.fragments.clear();
        this.titles.clear();
        // The lists are empty here, so getItemPosition returns POSITION_NONE for every live page
        // and the pager drops them before the new fragments are added.
        notifyDataSetChanged();
        if (!CheckNullHelper.isCollectionEmpty(fragments)) {
            this.fragments.addAll(fragments);
        }
        if (!CheckNullHelper.isCollectionEmpty(titles)) {
            this.titles.addAll(titles);
        }
        // The lists are non-empty again unless both inputs were empty, so pages report
        // POSITION_UNCHANGED and are built from the new list.
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        ArrayList<Fragment> fragments = getFragments();
        if (CheckNullHelper.isCollectionEmpty(fragments)) return;
        Fragment removeFragment = CheckNullHelper.isIndexOutOfBounds(position, fragments) ? null : getFragments().get(position);
        if (removeFragment == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(removeFragment);
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 本方法主要用于更新fragment
        return CheckNullHelper.isCollectionEmpty(fragments) ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least as many entries as fragments, or this throws for the higher
        // positions.
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The old instance is removed and its cache slot nulled so that super.instantiateItem
        // finds no cached fragment and calls getItem instead of reusing it.
        removeFragment(position);
        ArrayList<Fragment> cached = getFragments();
        if (!CheckNullHelper.isIndexOutOfBounds(position, cached)) {
            cached.set(position, null);
        }
        Fragment touchItem  = (Fragment) super.instantiateItem(container, position);
        // getItem can return an instance hidden earlier by destroyItem, so it is shown again.
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved.
        fragmentManager.beginTransaction().show(touchItem).commitAllowingStateLoss();
        return touchItem;
    }
}
