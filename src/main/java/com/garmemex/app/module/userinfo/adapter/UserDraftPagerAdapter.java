/*
 * Pages the user's drafts by type, with one page per entry in DraftConstant.typeLabels, titled by
 * that label. Each page is a UserDraftFragment built for the user id and the typeKeys entry at the
 * same index, so typeKeys needs at least as many entries. Before the first page is instantiated,
 * any fragment registered under the tag findFragmentName computes for it is removed synchronously.
 * A returned fragment that is not yet added is then shown through the fragment manager directly.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.garmemex.app.module.userinfo.entity.DraftConstant;
import com.garmemex.app.module.userinfo.fragment.UserDraftFragment;

import java.lang.reflect.Method;

public class UserDraftPagerAdapter extends FragmentStatePagerAdapter {
    private String userId;
    private FragmentManager fragmentManager;

    public UserDraftPagerAdapter(String userId, FragmentManager fm) {
        super(fm);
        new ArrayMap<>();
        this.userId = userId;
        this.fragmentManager = fm;
    }

    // Builds the pager's fragment tag through reflection; returns "" when that fails.
    private String findFragmentName(int viewId, int index) {
        try {
            Method method = FragmentStatePagerAdapter.class.getDeclaredMethod("makeFragmentName", new Class[]{int.class, long.class});
            // setAccessible allows the call even when the method is not public. The index is boxed
            // as a long to match the looked-up parameter type.
            method.setAccessible(true);
            return (String) method.invoke(this, new Object[]{Integer.valueOf(viewId), Long.valueOf(index)});
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void removeFragment(ViewGroup container, int index) {
        Fragment f = fragmentManager.findFragmentByTag(findFragmentName(container.getId(), index));
        if (f == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(f);
        fragmentTransaction.commit();
        // Applies the removal now, so the following super.instantiateItem cannot find the removed
        // fragment.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public int getCount() {
        return DraftConstant.typeLabels.length;
    }

    @Override
    public Fragment getItem(int position) {
        return UserDraftFragment.newInstance(userId, DraftConstant.typeKeys[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DraftConstant.typeLabels[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            this.removeFragment(container, position);
        }
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(container.getId(), fragment);
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            // commitAllowingStateLoss permits the commit after state is saved, and
            // executePendingTransactions applies it before the fragment is returned.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
