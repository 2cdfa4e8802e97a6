package com.prilanor.android.pager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.prilanor.android.data.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ViewPager adapter whose pages are fragments built from (title, item) pairs. Each page's
 * fragment is created once by createFragment and added through getFragmentManager(); a page that
 * leaves the window is detached, and pages dropped by clearAll are removed. The page title is the
 * pair's title.
 */
public abstract class FragPagerAdapter<ITEM extends Serializable, Frag extends Fragment> extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<KeyValuePair<String, ITEM>> items = new ArrayList<>();
    private final SparseArray<Frag> fragments = new SparseArray<>();
    @Nullable
    private FragmentTransaction curTransaction;
    @Nullable
    private Fragment currentPrimaryItem;

    public FragPagerAdapter(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    protected FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Builds the fragment of a page, once per page.
     */
    protected abstract Frag createFragment(int position, ITEM item);

    public void addItems(@NonNull Collection<? extends KeyValuePair<String, ITEM>> pairs) {
        items.addAll(pairs);
        notifyDataSetChanged();
    }

    /**
     * Drops every page; their fragments are removed at the pager's next update.
     */
    public void clearAll() {
        items.clear();
        fragments.clear();
        notifyDataSetChanged();
    }

    /**
     * The pages' (title, item) pairs, in order.
     */
    public List<KeyValuePair<String, ITEM>> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Replaces the title and item of a page; its fragment stays.
     */
    public void setItem(int position, @NonNull KeyValuePair<String, ITEM> pair) {
        items.set(position, pair);
        notifyDataSetChanged();
    }

    public ITEM getItemData(int position) {
        return items.get(position).value;
    }

    /**
     * The fragment of a page, created on first use.
     */
    public Frag getItem(int position) {
        Frag fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position, getItemData(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).key;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOfValue((Frag) object);
        return index < 0 ? POSITION_NONE : fragments.keyAt(index);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = getFragmentManager().beginTransaction();
        }
        Frag fragment = getItem(position);
        if (fragment.isDetached()) {
            curTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            curTransaction.add(container.getId(), fragment, "frag_pager:" + container.getId() + ":" + position);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = getFragmentManager().beginTransaction();
        }
        if (fragments.indexOfValue((Frag) fragment) >= 0) {
            curTransaction.detach(fragment);
        } else {
            curTransaction.remove(fragment);
        }
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            // Cleared before committing: a transaction runs once, also when its commit throws or a
            // layout during it updates the pager again.
            FragmentTransaction transaction = curTransaction;
            curTransaction = null;
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }
}
